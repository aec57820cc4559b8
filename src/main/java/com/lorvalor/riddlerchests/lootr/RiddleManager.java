/*
 * Keeps world-saved riddle state: for each chest UUID, which enabled riddle it was given, and for
 * each chest, which player UUIDs have solved it. Every public method is static and first fetches
 * the single instance from the overworld's data storage through get, so all dimensions share one
 * copy. A chest gets its riddle on the first getRiddleForChest call; validateAnswer only checks
 * against that stored index and never assigns one, so the question must be fetched before an
 * answer can pass. Changes call setDirty so the game writes them with save, and load rebuilds the
 * same two maps on the next start.
 */
package com.lorvalor.riddlerchests.lootr;

import com.lorvalor.riddlerchests.RiddlerChests;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.NotNull;

public class RiddleManager extends SavedData {

    /**
     * Key under which the data storage files this data.
     */
    private static final String DATA_NAME = "riddlechest_data";

    // Per-chest riddle assignments (UUID -> Riddle Index)
    private final Map<UUID, Integer> chestRiddles = new HashMap<>();

    // Track which players have solved which chests (ChestUUID -> Set of PlayerUUIDs)
    private final Map<UUID, Set<UUID>> solvedRiddles = new HashMap<>();
    
    /**
     * The map stores a position in the enabled-riddle list, not the riddle itself, so the chest's
     * question is whatever entry currently sits at that position.
     */
    public static String getRiddleForChest(UUID chestUUID, MinecraftServer server) {
        RiddleManager manager = get(server);
        List<RiddleFileManager.RiddleEntry> riddles = RiddleFileManager.getEnabledRiddles();
        
        // Returns the placeholder text without storing any assignment, so a later call still
        // assigns once riddles exist.
        if (riddles.isEmpty()) {
            RiddlerChests.LOGGER.warn("No riddles available!");
            return "No riddles configured. Please add riddles to config/riddlerchests/riddles.json";
        }
        
        // Check if this chest already has a riddle assigned
        Integer riddleIndex = manager.chestRiddles.get(chestUUID);
        
        // Also covers a stored index made stale by a shorter list, e.g. index 4 with 3 enabled
        // riddles: 4 >= 3, so a new index from 0 to 2 is drawn and saved over it.
        if (riddleIndex == null || riddleIndex >= riddles.size()) {
            // No valid riddle assigned yet, pick a random one
            riddleIndex = new Random().nextInt(riddles.size());
            manager.chestRiddles.put(chestUUID, riddleIndex);
            // Without this the new assignment would be lost at the next save.
            manager.setDirty();
        }
        
        return riddles.get(riddleIndex).question;
    }
    
    /**
     * Validate an answer for a specific chest.
     */
    public static boolean validateAnswer(UUID chestUUID, String answer, MinecraftServer server) {
        RiddleManager manager = get(server);
        List<RiddleFileManager.RiddleEntry> riddles = RiddleFileManager.getEnabledRiddles();
        
        if (riddles.isEmpty()) {
            return false;
        }
        
        Integer riddleIndex = manager.chestRiddles.get(chestUUID);
        
        // A missing or stale index is rejected, not reassigned, so the answer fails until
        // getRiddleForChest has given the chest a valid riddle.
        if (riddleIndex == null || riddleIndex >= riddles.size()) {
            return false;
        }
        
        return riddles.get(riddleIndex).isCorrectAnswer(answer);
    }
    
    /**
     * Mark a chest as accessed by a player after they solved the riddle.
     */
    public static void markChestAccessed(UUID chestUUID, UUID playerUUID, MinecraftServer server) {
        RiddleManager manager = get(server);
        // A set, so solving the same chest twice adds no duplicate entry.
        manager.solvedRiddles.computeIfAbsent(chestUUID, k -> new HashSet<>()).add(playerUUID);
        manager.setDirty();
    }
    
    /**
     * Check if a player has already solved a riddle for this chest.
     */
    public static boolean hasPlayerAccessedChest(UUID chestUUID, UUID playerUUID, MinecraftServer server) {
        RiddleManager manager = get(server);
        Set<UUID> solvers = manager.solvedRiddles.get(chestUUID);
        return solvers != null && solvers.contains(playerUUID);
    }
    
    /**
     * Get the RiddleManager saved data from the server.
     */
    private static RiddleManager get(MinecraftServer server) {
        // Always the overworld's storage, whatever dimension the chest is in.
        DimensionDataStorage storage = server.overworld().getDataStorage();
        // Loads the stored data through load on first use or creates an empty instance, then
        // returns the same cached object on later calls; the null third argument means no
        // data-fixer type is applied.
        return storage.computeIfAbsent(
            new SavedData.Factory<>(
                RiddleManager::new,
                RiddleManager::load,
                null
            ),
            DATA_NAME
        );
    }

    /**
     * A player who solved the chest is never asked again; anyone else gets a fresh
     * shouldShowRiddle decision, which can be random, so repeated calls may disagree.
     */
    public static boolean doesPlayerNeedRiddle(UUID chestUUID, UUID playerUUID, MinecraftServer server) {
        RiddleManager manager = get(server);
        Set<UUID> solvers = manager.solvedRiddles.get(chestUUID);
        if (solvers != null && solvers.contains(playerUUID)) {
            // Player already solved this chest's riddle, no need to show it again
            return false;
        }
        return RiddlerConfig.shouldShowRiddle();
    }

    public static RiddleManager load(CompoundTag nbt, HolderLookup.Provider provider) {
        RiddleManager manager = new RiddleManager();
        
        // Load chest riddle assignments
        if (nbt.contains("ChestRiddles", Tag.TAG_LIST)) {
            ListTag list = nbt.getList("ChestRiddles", Tag.TAG_COMPOUND);
            for (Tag tag : list) {
                CompoundTag entry = (CompoundTag) tag;
                // Entries without a chest UUID are skipped; a missing RiddleIndex reads as 0.
                if (entry.hasUUID("ChestUUID")) {
                    UUID chestUUID = entry.getUUID("ChestUUID");
                    int riddleIndex = entry.getInt("RiddleIndex");
                    manager.chestRiddles.put(chestUUID, riddleIndex);
                }
            }
        }
        
        // Load solved riddles data (persists across restarts)
        if (nbt.contains("SolvedRiddles", Tag.TAG_LIST)) {
            ListTag list = nbt.getList("SolvedRiddles", Tag.TAG_COMPOUND);
            for (Tag tag : list) {
                CompoundTag entry = (CompoundTag) tag;
                if (entry.hasUUID("ChestUUID")) {
                    UUID chestUUID = entry.getUUID("ChestUUID");
                    Set<UUID> solvers = new HashSet<>();
                    
                    if (entry.contains("Solvers", Tag.TAG_LIST)) {
                        // Solver UUIDs are stored as int-array tags, the form NbtUtils.createUUID
                        // writes in save.
                        ListTag solversList = entry.getList("Solvers", Tag.TAG_INT_ARRAY);
                        for (Tag solverTag : solversList) {
                            solvers.add(NbtUtils.loadUUID(solverTag));
                        }
                    }
                    
                    manager.solvedRiddles.put(chestUUID, solvers);
                }
            }
        }
        
        return manager;
    }

    /**
     * Writes each map as a list of compound tags with the same key names load reads, replacing any
     * earlier lists in the tag.
     */
    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag nbt, HolderLookup.@NotNull Provider provider) {
        // Save chest riddle assignments
        ListTag chestList = new ListTag();
        for (Map.Entry<UUID, Integer> entry : chestRiddles.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("ChestUUID", entry.getKey());
            entryTag.putInt("RiddleIndex", entry.getValue());
            chestList.add(entryTag);
        }
        nbt.put("ChestRiddles", chestList);
        
        // Save solved riddles data (persists across restarts)
        ListTag solvedList = new ListTag();
        for (Map.Entry<UUID, Set<UUID>> entry : solvedRiddles.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("ChestUUID", entry.getKey());
            
            ListTag solversList = new ListTag();
            for (UUID solverUUID : entry.getValue()) {
                solversList.add(NbtUtils.createUUID(solverUUID));
            }
            entryTag.put("Solvers", solversList);
            
            solvedList.add(entryTag);
        }
        nbt.put("SolvedRiddles", solvedList);
        
        return nbt;
    }
}
