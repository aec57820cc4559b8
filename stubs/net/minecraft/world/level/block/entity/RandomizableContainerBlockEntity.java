// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container with a loot table and seed that fill it once.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements MenuProvider {
    private final SimpleContainer items = new SimpleContainer(27);
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos) {
        super(pos);
    }

    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable) {
        this.lootTable = lootTable;
    }

    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    public long getLootTableSeed() {
        return lootTableSeed;
    }

    /**
     * The player is ignored in this stub, while Minecraft adds its luck and the entity to the loot
     * parameters when one is given.
     */
    public void unpackLootTable(Player player) {
        if (lootTable == null || level == null || level.getServer() == null) return;
        LootTable table = level.getServer().reloadableRegistries().getLootTable(lootTable);
        lootTable = null;
        table.fill(items, new LootParams.Builder((ServerLevel) level)
            .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(getBlockPos()))
            .create(LootContextParamSets.CHEST), lootTableSeed);
    }

    public int getContainerSize() {
        return items.getContainerSize();
    }

    public ItemStack getItem(int slot) {
        return items.getItem(slot);
    }

    public void clearContent() {
        items.clearContent();
    }

    public Component getDisplayName() {
        return Component.literal("Chest");
    }

    /**
     * No lock check here, unlike Minecraft, which gives no menu to a player who cannot open the
     * container.
     */
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        unpackLootTable(player);
        return ChestMenu.threeRows(containerId, playerInventory, items);
    }
}
