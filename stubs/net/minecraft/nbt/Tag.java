// Stand-in for Minecraft's NBT tag, in memory, with the type ids the mod checks.
package net.minecraft.nbt;

public interface Tag {
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    int getId();
}
