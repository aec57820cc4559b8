/*
 * Supplies the riddle list from a pretty-printed JSON file in the riddlerchests folder under the
 * game config directory, caching it in a static field after the first read. A missing, empty or
 * null-parsing file is replaced by ten built-in riddles, which are also written to disk. A file
 * that fails to parse is left on disk, and the built-ins are used in memory instead. reload clears
 * the cache and reads again, and getEnabledRiddles filters the cached list on each call.
 */
package com.lorvalor.riddlerchests.lootr;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvalor.riddlerchests.RiddlerChests;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Manages the external riddles configuration file
 */
public class RiddleFileManager {
    /**
     * Gson maps each RiddleEntry's public fields by name, and pretty printing keeps the written
     * file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "riddlerchests";
    private static final String RIDDLES_FILE = "riddles.json";
    
    /**
     * Null means not yet loaded; loadRiddles fills it and reload clears it.
     */
    private static List<RiddleEntry> riddles = null;
    
    /**
     * Riddle entry structure
     */
    public static class RiddleEntry {
        public String question;
        public String[] answers;
        /**
         * Gson builds entries with the no-argument constructor, so an entry whose JSON has no
         * "enabled" key reads as false and is filtered out by getEnabledRiddles.
         */
        public boolean enabled;
        public String description; // Optional description for organization
        
        public RiddleEntry() {}
        
        public RiddleEntry(String question, String[] answers, boolean enabled, String description) {
            this.question = question;
            this.answers = answers;
            this.enabled = enabled;
            this.description = description;
        }
        
        /**
         * Check if an answer is correct (case-insensitive, ignoring surrounding whitespace)
         */
        public boolean isCorrectAnswer(String playerAnswer) {
            // Both sides are lower-cased and trimmed before comparing, so " Echo " matches a
            // stored "echo", but "the echo" does not.
            String normalized = playerAnswer.toLowerCase().trim();
            for (String validAnswer : answers) {
                if (validAnswer.toLowerCase().trim().equals(normalized)) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * Get the primary answer (first in list)
         */
        public String getPrimaryAnswer() {
            // An empty answers array gives an empty string instead of an index error.
            return answers.length > 0 ? answers[0] : "";
        }
    }
    
    /**
     * Load riddles from the config file, creating default if needed
     */
    public static List<RiddleEntry> loadRiddles() {
        // Later calls return the same cached list object, so changes made to it by callers are
        // what saveRiddles writes.
        if (riddles != null) {
            return riddles;
        }
        
        Path riddlesPath = getRiddlesPath();
        File riddlesFile = riddlesPath.toFile();
        
        // Create default riddles if file doesn't exist
        if (!riddlesFile.exists()) {
            // A missing file is written out at once, so the defaults appear on disk for editing.
            riddles = createDefaultRiddles();
            saveRiddles();
            RiddlerChests.LOGGER.info("Created default riddles file at {}", riddlesPath);
            return riddles;
        }
        
        // Load existing riddles
        try (FileReader reader = new FileReader(riddlesFile)) {
            Type listType = new TypeToken<ArrayList<RiddleEntry>>(){}.getType();
            // Gson returns null for a file with no JSON content, and that case is handled below
            // together with an empty list.
            riddles = GSON.fromJson(reader, listType);
            
            if (riddles == null || riddles.isEmpty()) {
                RiddlerChests.LOGGER.warn("Riddles file is empty, creating defaults");
                riddles = createDefaultRiddles();
                saveRiddles();
            } else {
                RiddlerChests.LOGGER.info("Loaded {} riddles from {}", riddles.size(), riddlesPath);
            }
            
            return riddles;
        } catch (Exception e) {
            // Keep the file as written, so its riddles are not lost to the defaults
            RiddlerChests.LOGGER.error("Failed to load riddles file, using defaults", e);
            // These defaults stay cached, so every later call returns them until reload reads the
            // file again.
            riddles = createDefaultRiddles();
            return riddles;
        }
    }
    
    /**
     * Create a default set of riddles
     */
    private static List<RiddleEntry> createDefaultRiddles() {
        List<RiddleEntry> defaultRiddles = new ArrayList<>();
        
        defaultRiddles.add(new RiddleEntry(
            "I speak without a mouth and hear without ears. I have no body, but I come alive with wind. What am I?",
            new String[]{"echo"},
            true,
            "Classic riddle about sound reflection"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "What has keys but no locks, space but no room, and you can enter but can't go inside?",
            new String[]{"keyboard"},
            true,
            "Technology riddle"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "I'm tall when I'm young, and I'm short when I'm old. What am I?",
            new String[]{"candle"},
            true,
            "Fire and light"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "What gets wet while drying?",
            new String[]{"towel"},
            true,
            "Bathroom item"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "I can travel around the world while staying in a corner. What am I?",
            new String[]{"stamp"},
            true,
            "Mail riddle"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "I have cities, but no houses. I have mountains, but no trees. I have water, but no fish. What am I?",
            new String[]{"map"},
            true,
            "Geography riddle"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "The more you take, the more you leave behind. What am I?",
            new String[]{"footsteps", "steps"},
            true,
            "Walking riddle"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "I have a head and a tail but no body. What am I?",
            new String[]{"coin"},
            true,
            "Money riddle"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "Light as a feather, yet the strongest person can't hold me for five minutes. What am I?",
            new String[]{"breath"},
            true,
            "Body function"
        ));
        
        defaultRiddles.add(new RiddleEntry(
            "What begins with T, ends with T, and has T in it?",
            new String[]{"teapot"},
            true,
            "Wordplay riddle"
        ));
        
        return defaultRiddles;
    }
    
    /**
     * Save current riddles to file
     */
    public static void saveRiddles() {
        // Does nothing before any load, because there is no list to write.
        if (riddles == null) {
            return;
        }
        
        Path riddlesPath = getRiddlesPath();
        
        // createDirectories lets the first save work even when the riddlerchests folder does not
        // exist yet; an I/O error is logged and the cached list is kept.
        try {
            // Ensure parent directory exists
            Files.createDirectories(riddlesPath.getParent());
            
            // Write riddles to file
            try (FileWriter writer = new FileWriter(riddlesPath.toFile())) {
                GSON.toJson(riddles, writer);
                RiddlerChests.LOGGER.info("Saved {} riddles to {}", riddles.size(), riddlesPath);
            }
        } catch (IOException e) {
            RiddlerChests.LOGGER.error("Failed to save riddles file", e);
        }
    }
    
    /**
     * Get the path to the riddles file
     */
    private static Path getRiddlesPath() {
        // Resolves the file under the game config directory as riddlerchests/riddles.json.
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR).resolve(RIDDLES_FILE);
    }
    
    /**
     * Reload riddles from file
     */
    public static void reload() {
        // Clearing the cache forces loadRiddles to read the file again instead of returning the
        // old list.
        riddles = null;
        loadRiddles();
        RiddlerChests.LOGGER.info("Reloaded riddles file");
    }
    
    /**
     * Get all enabled riddles
     */
    public static List<RiddleEntry> getEnabledRiddles() {
        // Builds a new list on each call, so removing items from the result leaves the cache
        // unchanged.
        List<RiddleEntry> allRiddles = loadRiddles();
        List<RiddleEntry> enabled = new ArrayList<>();
        
        for (RiddleEntry riddle : allRiddles) {
            if (riddle.enabled) {
                enabled.add(riddle);
            }
        }
        
        return enabled;
    }
}
