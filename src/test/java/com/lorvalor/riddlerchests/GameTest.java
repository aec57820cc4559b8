package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.RiddleFileManager;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.io.TempDir;

/** Plays the mod through the stand-in game's start, as a player would. */
abstract class GameTest {
    /**
     * Matches menu lines as the game prints them: two spaces, "slot", the index, a colon and the
     * stack.
     */
    private static final Pattern SLOT = Pattern.compile("  slot (\\d+): (.+)");

    /**
     * Each test gets a fresh directory, so config and riddle files do not carry from one test to
     * the next.
     */
    @TempDir
    Path dir;

    Main game(String... mods) {
        return new Main(dir, mods);
    }

    /** A game with loot chests at 1 64 0, 2 64 0, and so on. */
    Main gameWithLootChests(int count, String... mods) {
        Main game = game(mods);
        // A count of 3 gives chests at 1 64 0, 2 64 0 and 3 64 0, each with the simple_dungeon
        // table. A count below 1 places none.
        for (int x = 1; x <= count; x++) game.run("loot " + x + " 64 0 chests/simple_dungeon");
        return game;
    }

    /** Solves the riddle of the chest at X Y Z, takes its first stack and returns the stacks left. */
    static Map<Integer, String> solveAndTakeOne(Main game, String pos) {
        Map<Integer, String> stacks = menu(game.run("answer " + answerTo(game.run("open " + pos))));
        // menu returns a TreeMap, so this is the lowest filled slot. An empty menu throws here.
        int slot = stacks.keySet().iterator().next();
        assertTrue(game.run("take " + slot).contains("took " + stacks.remove(slot)));
        return stacks;
    }

    /** The first answer of the riddle on the screen in this output (the screen wraps it over lines). */
    static String answerTo(String output) {
        // Drawn lines start with two spaces, and joining them with one space rebuilds a wrapped
        // question: "What has\n  hands" becomes "What has hands".
        String shown = output.replace("\n  ", " ");
        // Only enabled riddles are searched, and the first whose question appears wins. If none
        // appears, this throws NoSuchElementException.
        return RiddleFileManager.getEnabledRiddles().stream()
            .filter(riddle -> shown.contains(riddle.question))
            .findFirst().orElseThrow().getPrimaryAnswer();
    }

    /** The open chest menu's stacks by slot in this output. */
    static Map<Integer, String> menu(String output) {
        // Stacks are sorted by slot, so two menus with the same stacks compare equal and iterate
        // in slot order.
        Map<Integer, String> stacks = new TreeMap<>();
        Matcher matcher = SLOT.matcher(output);
        while (matcher.find()) stacks.put(Integer.parseInt(matcher.group(1)), matcher.group(2));
        return stacks;
    }
}
