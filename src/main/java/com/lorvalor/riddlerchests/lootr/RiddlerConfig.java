/*
 * Declares the mod's configuration as a ModConfigSpec built once in a static block, in three
 * sections: riddle behavior, break protection and display. Each setting is a public value handle
 * read with get(). Three helpers turn raw settings into what callers need: a show-or-skip
 * decision, a timeout in milliseconds and a chat color with a fallback.
 */
package com.lorvalor.riddlerchests.lootr;

import net.minecraft.ChatFormatting;
import net.neoforged.neoforge.common.ModConfigSpec;

public class RiddlerConfig {

    /**
     * Assigned last in the static block, after all values are defined on the same builder.
     */
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.DoubleValue RIDDLE_CHANCE;
    public static final ModConfigSpec.BooleanValue ENABLE_RIDDLES;

    public static final ModConfigSpec.BooleanValue DELETE_ITEMS_ON_BREAK;
    public static final ModConfigSpec.BooleanValue ENABLE_BREAK_WARNING;
    public static final ModConfigSpec.BooleanValue REQUIRE_SHIFT_TO_BREAK;
    public static final ModConfigSpec.IntValue WARNING_TIMEOUT_SECONDS;
    public static final ModConfigSpec.ConfigValue<String> WARNING_COLOR;

    public static final ModConfigSpec.ConfigValue<String> RIDDLE_GUI_TITLE;
    public static final ModConfigSpec.BooleanValue SHOW_RIDDLE_NUMBER;
    
    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push and pop nest the following keys under a named section; each push here is matched by
        // a pop before the next section starts.
        builder.comment("Riddle Behavior Settings")
               .push("riddles");
        
        // The range limits values to 0.0 through 1.0, with a default of 1.0.
        RIDDLE_CHANCE = builder
            .comment("Probability that a riddle will appear when opening a chest",
                    "1.0 = 100% (every chest has a riddle)",
                    "0.5 = 50% (half of chests have riddles)",
                    "0.0 = 0% (riddles disabled)")
            .defineInRange("riddleChance", 1.0, 0.0, 1.0);
        
        ENABLE_RIDDLES = builder
            .comment("Master switch for the entire riddle system",
                    "Set to false to disable all riddles")
            .define("enableRiddles", true);
        
        builder.pop();
        
        builder.comment("Chest Break Protection Settings")
               .push("breakProtection");
        
        DELETE_ITEMS_ON_BREAK = builder
            .comment("Whether items are deleted when breaking unsolved riddle chests",
                    "true = Items deleted (punishing)",
                    "false = Items drop normally")
            .define("deleteItemsOnBreak", true);

        ENABLE_BREAK_WARNING = builder
            .comment("Whether to show a warning when trying to break a chest",
                    "true = Show warning and require confirmation",
                    "false = Allow immediate breaking (dangerous if deleteItemsOnBreak is true!)")
            .define("enableBreakWarning", true);

        REQUIRE_SHIFT_TO_BREAK = builder
            .comment("Whether player must hold SHIFT to confirm breaking after warning",
                    "true = Requires SHIFT + mine (safer)",
                    "false = Just mine twice (no SHIFT needed)")
            .define("requireShiftToBreak", true);
        
        // Limited to 1 through 300 seconds, with a default of 10.
        WARNING_TIMEOUT_SECONDS = builder
            .comment("How long (in seconds) the break warning lasts",
                    "After this time, player must trigger the warning again")
            .defineInRange("warningTimeoutSeconds", 10, 1, 300);
        
        builder.pop();

        builder.comment("Display and UI Settings")
               .push("display");
        
        // Stored as free text; it is checked only when getWarningColorFormatting converts it.
        WARNING_COLOR = builder
            .comment("Color of warning messages",
                    "Valid colors: BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED,",
                    "DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,",
                    "LIGHT_PURPLE, YELLOW, WHITE")
            .define("warningColor", "RED");

        RIDDLE_GUI_TITLE = builder
            .comment("Title shown at the top of the riddle GUI")
            .define("riddleGuiTitle", "Solve the Riddle");
        
        SHOW_RIDDLE_NUMBER = builder
            .comment("Whether to show riddle number in GUI (future feature)")
            .define("showRiddleNumber", true);
        
        builder.pop();
        
        SPEC = builder.build();
    }
    
    /**
     * Check if a riddle should appear based on config settings.
     */
    public static boolean shouldShowRiddle() {
        // Master switch
        if (!ENABLE_RIDDLES.get()) {
            return false;
        }
        
        // Apply chance
        double chance = RIDDLE_CHANCE.get();
        // The ends of the range return without drawing a random number.
        if (chance >= 1.0) {
            return true;  // 100% chance, always show
        }
        if (chance <= 0.0) {
            return false;  // 0% chance, never show
        }
        
        // Random chance
        return Math.random() < chance;
    }
    
    /**
     * Get the warning timeout in milliseconds.
     */
    public static long getWarningTimeoutMillis() {
        // The long literal makes the product a long, e.g. 10 seconds gives 10000.
        return WARNING_TIMEOUT_SECONDS.get() * 1000L;
    }
    
    /**
     * Get ChatFormatting color from string config value.
     * Falls back to RED if invalid.
     */
    public static ChatFormatting getWarningColorFormatting() {
        try {
            // valueOf needs the exact upper-case constant name, so "red" throws and falls back to
            // RED.
            return ChatFormatting.valueOf(WARNING_COLOR.get());
        } catch (IllegalArgumentException e) {
            return ChatFormatting.RED;
        }
    }
}
