// Stand-in for Lootr's ILootrInfoProvider: a Lootr container's id and loot table.
package noobanidus.mods.lootr.common.api.data;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

public interface ILootrInfoProvider {
    UUID getInfoUUID();

    ResourceKey<LootTable> getInfoLootTable();

    /** The Lootr container at this position, or null. */
    static ILootrInfoProvider of(BlockPos pos, Level level) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity instanceof ILootrInfoProvider provider ? provider : null;
    }
}
