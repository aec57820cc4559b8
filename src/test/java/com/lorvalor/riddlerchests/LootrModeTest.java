/*
 * Runs with lootr loaded and follows one game through three kinds of chest. A loot chest built as
 * Lootr's asks a riddle, then opens Lootr's menu and records the access under Lootr's info UUID. A
 * Lootr chest without a loot table opens a plain menu with no riddle. A chest placed as a vanilla
 * loot chest asks a riddle and then keeps its own stacks.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.RiddleManager;
import com.lorvalor.riddlerchests.lootr.client.RiddleScreen;

import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import noobanidus.mods.lootr.common.api.data.ILootrInfoProvider;

import org.junit.jupiter.api.Test;

/** Loads lootr beside the mod before the mod's classes load: this class runs in a JVM of its own. */
class LootrModeTest extends GameTest {

    @Test
    void lootrChestsAskARiddleAndOpenThroughLootr() {
        // Passing "lootr" makes the loot command build LootrChestBlockEntity chests instead of
        // plain chests.
        Main game = gameWithLootChests(1, "lootr");
        String riddle = game.run("open 1 64 0");
        assertInstanceOf(RiddleScreen.class, game.minecraft.screen);

        String opened = game.run("answer " + answerTo(riddle));
        assertTrue(opened.contains("menu Lootr Chest"));
        assertFalse(menu(opened).isEmpty());
        assertTrue(RiddleManager.hasPlayerAccessedChest(ILootrInfoProvider.of(new BlockPos(1, 64, 0), game.server.overworld()).getInfoUUID(),
            game.player.getUUID(), game.server), "the chest is keyed by Lootr's UUID");
        // A second open after solving goes straight to the Lootr menu with no riddle screen.
        assertTrue(game.run("open 1 64 0").contains("menu Lootr Chest"));

        // Chest 2 is a Lootr chest with no loot table, so it opens the plain "Chest" menu and no
        // screen is shown.
        String noLootTable = game.run("loot 2 64 0") + game.run("open 2 64 0");
        assertTrue(noLootTable.contains("menu Chest"));
        assertNull(game.minecraft.screen);

        // The place command builds a ChestBlockEntity even with lootr loaded, so chest 3 is a
        // vanilla chest that still has a loot table.
        game.run("place 3 64 0 chests/simple_dungeon");
        Map<Integer, String> plainChest = menu(game.run("answer " + answerTo(game.run("open 3 64 0"))));
        assertFalse(plainChest.isEmpty(), "a loot chest that is not Lootr's opens with its own inventory");
        // Opening again shows the same stacks, so the inventory made when the riddle was solved is
        // kept rather than rolled again.
        assertEquals(plainChest, menu(game.run("open 3 64 0")));
    }
}
