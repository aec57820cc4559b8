// Stand-in for Minecraft's int-array NBT tag.
package net.minecraft.nbt;

public record IntArrayTag(int[] data) implements Tag {
    public int getId() {
        return TAG_INT_ARRAY;
    }
}
