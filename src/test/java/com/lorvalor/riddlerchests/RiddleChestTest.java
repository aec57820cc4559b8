/*
 * Plays the riddle flow of loot chests end to end. Opening an unsolved loot chest shows a
 * RiddleScreen instead of the chest. A wrong or empty answer keeps the screen open, and the right
 * answer opens the chest and closes the screen after a delay counted in ticks. Other tests cover
 * the answer-matching rules, the reach check on answers, per-player and per-dimension inventories,
 * and the cases that open a chest without a riddle. RIDDLE_CHANCE and ENABLE_RIDDLES are static,
 * so @AfterEach puts them back for the next test.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.PerPlayerInventoryManager;
import com.lorvalor.riddlerchests.lootr.RiddleFileManager;
import com.lorvalor.riddlerchests.lootr.RiddleManager;
import com.lorvalor.riddlerchests.lootr.RiddlerConfig;
import com.lorvalor.riddlerchests.lootr.client.RiddleScreen;

import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RiddleChestTest extends GameTest {

    /**
     * Restores the two riddle switches that the last test changes, since they are static and would
     * carry into later tests.
     */
    @AfterEach
    void defaultSettings() {
        RiddlerConfig.ENABLE_RIDDLES.set(true);
        RiddlerConfig.RIDDLE_CHANCE.set(1.0);
    }

    @Test
    void aLootChestShowsItsOwnRiddleOnEveryClick() {
        Main game = gameWithLootChests(1);

        String first = game.run("open 1 64 0");
        assertInstanceOf(RiddleScreen.class, game.minecraft.screen);
        assertTrue(first.contains("Solve the Riddle"));
        // Both opens show the same riddle, so the riddle is fixed per chest rather than drawn
        // again on each click.
        assertEquals(answerTo(first), answerTo(game.run("open 1 64 0")));
        assertFalse(first.contains("menu"));
    }

    @Test
    void aWrongAnswerIsRefusedAndTheRightOneOpensTheChest() {
        Main game = gameWithLootChests(1);
        String answer = answerTo(game.run("open 1 64 0"));

        String wrong = game.run("answer not " + answer);
        assertTrue(wrong.contains("Incorrect! Try again.") && wrong.contains("[Type your answer here...]"));
        assertFalse(wrong.contains("menu"));

        // With nothing after the command, the box gets an empty string and the button is pressed;
        // the screen itself answers, without a reply from the server.
        String empty = game.run("answer");
        assertTrue(empty.contains("Please enter an answer!"), "an empty answer is not sent, so the server does not refuse it");

        // The box gets " EGG "-style text, with one leading space and one trailing space, in upper
        // case, so this checks trimming and case-blind matching. Using enter presses the Enter key
        // instead of the button.
        String right = game.run("enter  " + answer.toUpperCase() + " ");
        assertTrue(right.contains("Correct! Opening chest..."));
        assertFalse(right.contains("screen closed"), "the screen waits out its delay in game ticks, not by holding up the client");
        assertFalse(menu(right).isEmpty());
        // A one-second wait runs 20 client ticks, which the test expects to be enough for the
        // screen's close delay.
        assertTrue(game.run("wait 1").contains("screen closed"));
        assertNull(game.minecraft.screen);
    }

    @Test
    void answerMatchingIgnoresCaseAndSpacesAndTakesAnyListedAnswer() {
        // The listed answer " Steps" has its own space and capital, so matching trims and ignores
        // case on both sides: "steps" matches it, while "step" matches no listed answer.
        RiddleFileManager.RiddleEntry riddle = new RiddleFileManager.RiddleEntry("q", new String[]{"footsteps", " Steps"}, true, null);
        assertTrue(riddle.isCorrectAnswer("  FootSteps "));
        assertTrue(riddle.isCorrectAnswer("steps"));
        assertFalse(riddle.isCorrectAnswer("step"));
    }

    @Test
    void anAnswerFromOutOfReachIsIgnored() {
        Main game = gameWithLootChests(1);
        String answer = answerTo(game.run("open 1 64 0"));
        // At x 20 the player is far from the chest at 1 64 0, so the answer sent next gets no
        // reply of any kind.
        game.run("tp 20 64 0");

        String ignored = game.run("answer " + answer);
        assertFalse(ignored.contains("Correct") || ignored.contains("Incorrect") || ignored.contains("menu"));
    }

    @Test
    void eachPlayerGetsAndKeepsTheirOwnInventory() {
        Main game = gameWithLootChests(1);
        // Alex solves the riddle and takes the first stack; the stacks returned are what Alex
        // should see from now on.
        game.run("player Alex");
        Map<Integer, String> alex = solveAndTakeOne(game, "1 64 0");

        String reopened = game.run("open 1 64 0");
        assertFalse(reopened.contains("screen"), "a solved chest opens at once");
        assertEquals(alex, menu(reopened), "the stack is still gone");

        game.run("player Bea");
        // Bea gets her own riddle screen, and once she answers, her menu differs from what Alex
        // has left.
        String bea = game.run("open 1 64 0");
        assertInstanceOf(RiddleScreen.class, game.minecraft.screen);
        assertNotEquals(alex, menu(game.run("answer " + answerTo(bea))));

        game.run("player Alex");
        assertEquals(alex, menu(game.run("open 1 64 0")));

        // The fifth tp argument moves the player into the_nether, and loot then builds a chest
        // there at the same coordinates as the one in the overworld.
        game.run("tp 0 64 0 the_nether");
        game.run("loot 1 64 0 chests/simple_dungeon");
        assertTrue(game.run("open 1 64 0").contains("screen Riddle Chest"), "a chest at the same place in another dimension is another chest");
    }

    @Test
    void placedChestsSneakingClicksAndRiddlesOffOpenWithoutARiddle() {
        Main game = gameWithLootChests(3);
        // Chest 4 is placed without a loot table, so it opens as a plain chest with no riddle.
        game.run("place 4 64 0");

        assertTrue(game.run("open 4 64 0").contains("menu Chest"));
        assertFalse(menu(game.run("sneak-open 1 64 0")).isEmpty(), "the plain game opens the chest with its loot");
        assertNull(game.minecraft.screen);

        // With riddles off, the chest opens at once, yet the player is still recorded as having
        // accessed it under the UUID PerPlayerInventoryManager gives that position.
        RiddlerConfig.ENABLE_RIDDLES.set(false);
        assertFalse(menu(game.run("open 2 64 0")).isEmpty());
        assertNull(game.minecraft.screen);
        assertTrue(RiddleManager.hasPlayerAccessedChest(PerPlayerInventoryManager.getOrCreateChestUUID(new BlockPos(2, 64, 0), game.server.overworld()),
            game.player.getUUID(), game.server));

        RiddlerConfig.ENABLE_RIDDLES.set(true);
        RiddlerConfig.RIDDLE_CHANCE.set(0.0);
        assertFalse(menu(game.run("open 3 64 0")).isEmpty());
        assertNull(game.minecraft.screen);
    }
}
