// Stand-in for Minecraft's (integrated) server: the overworld, the loot tables and the players.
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
    private final ServerLevel overworld;

    /** Starts a server with these loot tables, loading the world's saved data. */
    public MinecraftServer(Map<ResourceLocation, LootTable> lootTables, Map<String, CompoundTag> savedData) {
        this.registries = new Registries(lootTables);
        this.overworld = new ServerLevel(this, savedData);
    }

    public ServerLevel overworld() {
        return overworld;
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
