// Stand-in for Lootr's chest block entity, which the start places in Lootr mode. Its loot stays with each player's copy.
package noobanidus.mods.lootr.common.block.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;
import noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity;

public class LootrChestBlockEntity extends ChestBlockEntity implements ILootrBlockEntity {
    private final UUID infoId = UUID.randomUUID();

    public LootrChestBlockEntity(BlockPos pos) {
        super(pos);
    }

    public UUID getInfoUUID() {
        return infoId;
    }

    public ResourceKey<LootTable> getInfoLootTable() {
        return getLootTable();
    }

    @Override
    public void unpackLootTable(Player player) {
    }
}
