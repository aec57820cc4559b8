/*
 * Checks how the riddles JSON file under config/riddlerchests decides which riddles chests ask.
 * @Order(1) puts the first test ahead of the unannotated one, which JUnit orders after every
 * annotated test, so the file is written before any game in this class starts. The second test
 * edits the file and calls RiddleFileManager.reload to check empty, unparsable and all-disabled
 * files.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvalor.riddlerchests.lootr.RiddleFileManager;
import com.lorvalor.riddlerchests.lootr.RiddleManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The mod reads the riddles file once: the start's own read comes first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RiddleFileTest extends GameTest {
    /**
     * Two enabled riddles and one disabled one, whose answer "age" is later used to show that
     * disabled riddles are neither asked nor accepted.
     */
    private static final String OWN_RIDDLES = """
        [
          {"question": "What has to be broken before you can use it?", "answers": ["egg"], "enabled": true},
          {"question": "What has hands but can't clap?", "answers": ["clock"], "enabled": true},
          {"question": "What goes up but never comes down?", "answers": ["age"], "enabled": false}
        ]
        """;

    /**
     * Creates the folder under the test's temporary game directory and returns the file's path
     * without writing the file.
     */
    private Path riddlesFile() throws Exception {
        Path file = dir.resolve("config/riddlerchests/riddles.json");
        Files.createDirectories(file.getParent());
        return file;
    }

    @Test
    @Order(1)
    void chestsAskOnlyTheEnabledRiddlesOfTheFile() throws Exception {
        Files.writeString(riddlesFile(), OWN_RIDDLES);
        Main game = game();

        assertEquals(2, RiddleFileManager.getEnabledRiddles().size());
        // Eight chests in two rows: chest % 4 + 1 gives x from 1 to 4 and chest / 4 gives z 0 or
        // 1, so chest 5 sits at 2 64 1.
        for (int chest = 0; chest < 8; chest++) {
            String pos = (chest % 4 + 1) + " 64 " + chest / 4;
            game.run("loot " + pos + " chests/simple_dungeon");
            String answer = answerTo(game.run("open " + pos));
            assertTrue(answer.equals("egg") || answer.equals("clock"));
            assertTrue(game.run("answer age").contains("Incorrect! Try again."), "a disabled riddle's answer is not taken");
        }
    }

    @Test
    void emptyAndMalformedFilesFallBackToTheDefaultsAndReloadReadsEdits() throws Exception {
        Main game = game();
        Path file = riddlesFile();
        // An empty file written after start, followed by a reload, must bring back the ten
        // built-in riddles.
        Files.writeString(file, "");
        RiddleFileManager.reload();
        assertEquals(10, RiddleFileManager.getEnabledRiddles().size());
        assertTrue(Files.readString(file).contains("footsteps"), "an empty file is replaced by the defaults");

        // Replaces the egg riddle's answers array with a bare string, so the file no longer has
        // the shape the reader expects.
        String mistyped = OWN_RIDDLES.replace("[\"egg\"]", "\"egg\"");
        Files.writeString(file, mistyped);
        RiddleFileManager.reload();
        assertEquals(10, RiddleFileManager.getEnabledRiddles().size());
        assertEquals(mistyped, Files.readString(file), "a file that does not parse keeps its riddles for its author to mend");

        // With every riddle disabled, none is enabled, a chest gets a message asking for riddles
        // to be added, and no answer is accepted.
        Files.writeString(file, OWN_RIDDLES.replace("\"enabled\": true", "\"enabled\": false"));
        RiddleFileManager.reload();
        assertEquals(0, RiddleFileManager.getEnabledRiddles().size());
        // A freshly drawn UUID is a chest that has never been given a riddle.
        UUID chest = UUID.randomUUID();
        assertTrue(RiddleManager.getRiddleForChest(chest, game.server).contains("Please add riddles to config/riddlerchests/riddles.json"));
        assertFalse(RiddleManager.validateAnswer(chest, "egg", game.server));
    }
}
