/*
 * Writes the common TOML config file before the game is built and checks that its values reach the
 * riddle screen's title, the warning's colour and the warning timeout. Also checks that
 * shouldShowRiddle follows both ENABLE_RIDDLES and RIDDLE_CHANCE.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.RiddlerConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {

    @Test
    void theConfigFileSetsTheRiddleTitleAndTheWarningColour() throws Exception {
        Path file = dir.resolve("config/riddler_chests-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
            [riddles]
            enableRiddles = true
            riddleChance = 1
            [breakProtection]
            warningTimeoutSeconds = 3
            [display]
            warningColor = "GOLD"
            riddleGuiTitle = "Answer me this"
            """);
        // The game is built only after the file exists, so loading the mod picks up these values
        // instead of its defaults.
        Main game = gameWithLootChests(1);

        assertTrue(game.run("open 1 64 0").contains("\n  Answer me this\n"));
        assertTrue(game.run("break 1 64 0").contains("chat [GOLD, BOLD] ⚠ WARNING"));
        // The file's 3 seconds come back as 3000 milliseconds.
        assertEquals(3000L, RiddlerConfig.getWarningTimeoutMillis());
    }

    @Test
    void riddlesShowByChanceOnlyWhileEnabled() {
        assertTrue(RiddlerConfig.shouldShowRiddle());
        // A chance of 0 never shows a riddle, and with the chance back at 1, turning riddles off
        // still hides them.
        RiddlerConfig.RIDDLE_CHANCE.set(0.0);
        assertFalse(RiddlerConfig.shouldShowRiddle());
        RiddlerConfig.RIDDLE_CHANCE.set(1.0);
        RiddlerConfig.ENABLE_RIDDLES.set(false);
        assertFalse(RiddlerConfig.shouldShowRiddle());
    }
}
