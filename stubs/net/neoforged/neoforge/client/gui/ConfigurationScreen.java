// Stand-in for NeoForge's configuration screen: a plain screen that lists its mod's config values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * The parent is dropped in this stub, while NeoForge's screen keeps it to return to on close.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 20;
        for (var entry : mod.configs.entrySet()) {
            for (ModConfigSpec.ConfigValue<?> value : entry.getValue().values) {
                graphics.drawString(font, entry.getKey() + " " + value.path + " = " + value.get(), 20, y += 10, 0xFFFFFF);
            }
        }
    }
}
