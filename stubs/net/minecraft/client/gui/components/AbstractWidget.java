// Stand-in for Minecraft's widget: something a screen draws.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final Component message;

    /**
     * Takes only the message here, unlike Minecraft's widget, whose constructor also takes
     * position and size.
     */
    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
