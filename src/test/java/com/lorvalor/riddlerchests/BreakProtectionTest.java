/*
 * Plays breaks against loot chests and checks break protection. The first break of an unsolved
 * chest is cancelled with a warning in chat. A second break confirms it only if it hits the same
 * chest, comes before the timeout, and has shift held while shift is required. Tests change static
 * RiddlerConfig values, so the @AfterEach method puts back the values the tests expect at their
 * start. Results are matched by substring against the printed output, where chat lines read "chat
 * [style] text".
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.RiddlerConfig;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BreakProtectionTest extends GameTest {
    private static final String CANCELLED = "break cancelled";
    private static final String DELETED = "chest broken, dropped nothing";

    /**
     * Runs after every test because config values are static and outlive the test that set them,
     * and the next test would otherwise start with them.
     */
    @AfterEach
    void defaultSettings() {
        RiddlerConfig.REQUIRE_SHIFT_TO_BREAK.set(true);
        RiddlerConfig.WARNING_TIMEOUT_SECONDS.set(10);
        RiddlerConfig.DELETE_ITEMS_ON_BREAK.set(true);
        RiddlerConfig.ENABLE_BREAK_WARNING.set(true);
        RiddlerConfig.WARNING_COLOR.set("RED");
    }

    @Test
    void breakingAnUnsolvedChestWarnsThenDeletesItsLootOnConfirmation() {
        Main game = gameWithLootChests(1);

        String warning = game.run("break 1 64 0");
        assertTrue(warning.contains(CANCELLED));
        assertTrue(warning.contains("chat [RED, BOLD] ⚠ WARNING: Breaking this chest will DELETE all items inside!"));
        assertTrue(warning.contains("hold SHIFT while mining"));

        String confirmed = game.run("sneak-break 1 64 0");
        assertTrue(confirmed.contains(DELETED));
        assertTrue(confirmed.contains("chat [RED] Chest broken. All items inside have been deleted."));
    }

    @Test
    void confirmationNeedsShiftWhenRequiredTheSameChestAndNoTimeout() {
        Main game = gameWithLootChests(3);

        game.run("break 1 64 0");
        assertTrue(game.run("break 1 64 0").contains(CANCELLED), "a plain second break while shift is required warns again");
        assertTrue(game.run("sneak-break 2 64 0").contains(CANCELLED), "a warning for another chest does not confirm this one");

        // With shift no longer required, a plain break of chest 2 confirms the warning that the
        // sneak-break just above gave for chest 2.
        RiddlerConfig.REQUIRE_SHIFT_TO_BREAK.set(false);
        assertTrue(game.run("break 2 64 0").contains(DELETED));

        // With a one-second timeout, the 1.2-second wait below outlasts the warning, so the next
        // break counts as a first break again.
        RiddlerConfig.WARNING_TIMEOUT_SECONDS.set(1);
        assertTrue(game.run("break 3 64 0").contains("Mine again to confirm breaking."));
        game.run("wait 1.2");
        assertTrue(game.run("break 3 64 0").contains(CANCELLED), "an expired warning confirms nothing");
    }

    @Test
    void keptLootDropsAndWithoutWarningsLootIsDeletedAtOnce() {
        Main game = gameWithLootChests(2);
        // With deletion off, the warning says the riddle is unsolved rather than that items will
        // be deleted, and the confirmed break drops the loot instead.
        RiddlerConfig.DELETE_ITEMS_ON_BREAK.set(false);
        RiddlerConfig.WARNING_COLOR.set("PINK");

        String warning = game.run("break 1 64 0");
        assertTrue(warning.contains("chat [RED, BOLD] ⚠ WARNING: You haven't solved this riddle yet!"), "an unknown colour falls back to RED");
        String broken = game.run("sneak-break 1 64 0");
        assertTrue(broken.contains("chest broken, dropped minecraft:"));
        assertFalse(broken.contains("deleted"));

        RiddlerConfig.DELETE_ITEMS_ON_BREAK.set(true);
        // With warnings off, even a first plain break goes through at once and deletes the loot.
        RiddlerConfig.ENABLE_BREAK_WARNING.set(false);
        assertTrue(game.run("break 2 64 0").contains(DELETED));
    }

    @Test
    void solvedAndPlacedChestsBreakAtOnce() {
        // Chest 2 is placed with no loot table, so it breaks without a warning and drops nothing.
        // Chest 1 is solved first, so its break also skips the warning and drops its loot.
        Main game = gameWithLootChests(1);
        game.run("place 2 64 0");
        game.run("answer " + answerTo(game.run("open 1 64 0")));

        assertTrue(game.run("break 1 64 0").contains("chest broken, dropped minecraft:"));
        assertTrue(game.run("break 2 64 0").contains(DELETED));
    }
}
