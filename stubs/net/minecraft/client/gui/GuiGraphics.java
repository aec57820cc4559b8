// Stand-in for Minecraft's GuiGraphics: keeps the lines drawn, so that the start can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void drawString(Font font, String text, int x, int y, int color) {
        lines.add(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }
}
