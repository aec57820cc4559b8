// Stand-in for Minecraft's NbtUtils: UUIDs and block positions as int-array tags.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
    public static IntArrayTag createUUID(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /**
     * Here a tag that is not an int array, or a short array, fails with a cast or index error;
     * Minecraft throws IllegalArgumentException.
     */
    public static UUID loadUUID(Tag tag) {
        int[] data = ((IntArrayTag) tag).data();
        return new UUID((long) data[0] << 32 | data[1] & 0xFFFFFFFFL, (long) data[2] << 32 | data[3] & 0xFFFFFFFFL);
    }

    public static Tag writeBlockPos(BlockPos pos) {
        return new IntArrayTag(new int[]{pos.x(), pos.y(), pos.z()});
    }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        return tag.get(key) instanceof IntArrayTag array && array.data().length == 3
            ? Optional.of(new BlockPos(array.data()[0], array.data()[1], array.data()[2]))
            : Optional.empty();
    }
}
