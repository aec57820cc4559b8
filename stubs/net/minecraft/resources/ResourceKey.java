// Stand-in for Minecraft's ResourceKey: the id of a registry entry such as a loot table.
package net.minecraft.resources;

/**
 * Keeps only the location; Minecraft's keys also carry their registry's name.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
