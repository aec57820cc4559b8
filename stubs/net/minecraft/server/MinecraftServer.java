// Stand-in for Minecraft's (integrated) server: its dimensions' levels, the loot tables and the players.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    public final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Registries registries;
    /** Levels by dimension name, each made on first use. */
    public final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, Map<String, CompoundTag>> savedData;

    /** Starts a server with these loot tables, loading each dimension's saved data. */
    public MinecraftServer(Map<ResourceLocation, LootTable> lootTables, Map<String, Map<String, CompoundTag>> savedData) {
        this.registries = new Registries(lootTables);
        this.savedData = savedData;
    }

    public ServerLevel overworld() {
        return getLevel("overworld");
    }

    /**
     * Any name makes a new level here; Minecraft returns null for a dimension it lacks.
     */
    public ServerLevel getLevel(String dimension) {
        return levels.computeIfAbsent(dimension, name -> new ServerLevel(this, savedData.getOrDefault(name, Map.of())));
    }

    public Registries reloadableRegistries() {
        return registries;
    }

    public record Registries(Map<ResourceLocation, LootTable> lootTables) {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key.location(), LootTable.EMPTY);
        }
    }
}
