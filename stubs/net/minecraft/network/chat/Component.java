// Stand-in for Minecraft's text component: a literal text that keeps its colour and style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return new Component("");
    }

    public Component withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public String getString() {
        return text;
    }

    /**
     * Returns the formats as a list; Minecraft's returns a Style.
     */
    public List<ChatFormatting> getStyle() {
        return style;
    }
}
