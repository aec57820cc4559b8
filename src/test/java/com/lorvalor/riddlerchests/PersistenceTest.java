/*
 * Solves one chest and takes a stack from it, then looks at the riddle of a second chest and
 * restarts the server. After the restart it checks that the chest's UUID, the solved state, the
 * remaining stacks and the riddle chosen for the second chest all come back from the saved level
 * data.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.PerPlayerInventoryManager;
import com.lorvalor.riddlerchests.lootr.client.RiddleScreen;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class PersistenceTest extends GameTest {

    @Test
    void solvedChestsRiddlesInventoriesAndChestIdsSurviveARestart() {
        Main game = gameWithLootChests(2);
        Map<Integer, String> inventory = solveAndTakeOne(game, "1 64 0");
        String asked = answerTo(game.run("open 2 64 0"));
        UUID chestId = PerPlayerInventoryManager.getOrCreateChestUUID(new BlockPos(1, 64, 0), game.server.overworld());

        assertTrue(game.run("restart").contains("server restarted"));

        assertEquals(chestId, PerPlayerInventoryManager.getOrCreateChestUUID(new BlockPos(1, 64, 0), game.server.overworld()));
        String reopened = game.run("open 1 64 0");
        // No screen line in the output means no riddle was asked again after the restart.
        assertFalse(reopened.contains("screen"));
        assertEquals(inventory, menu(reopened));
        assertEquals(asked, answerTo(game.run("open 2 64 0")));
        // Bea never solved chest 1, so she still gets the riddle: the restored solved state
        // belongs to Dev alone.
        game.run("player Bea");
        game.run("open 1 64 0");
        assertInstanceOf(RiddleScreen.class, game.minecraft.screen);
    }
}
