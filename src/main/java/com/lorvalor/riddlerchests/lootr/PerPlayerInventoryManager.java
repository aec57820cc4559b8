/*
 * Keeps, for each dimension, per-player copies of loot chests so that every player who opens a
 * chest gets their own loot, and saves them with the world. openInventory finds or creates the
 * chest's record by its UUID. It then finds or rolls that player's item list and opens a 27-slot
 * chest menu over that exact list, so changes made in the menu land in the saved data. The menu's
 * container marks the manager dirty on changes, and the game later writes everything through save
 * and reads it back through load. Chest UUIDs come from a position-to-UUID map filled by
 * getOrCreateChestUUID.
 */
package com.lorvalor.riddlerchests.lootr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages per-player inventories for lootr chests
 */
public class PerPlayerInventoryManager extends SavedData {
    /**
     * Key under which this data is held in each dimension's data storage, so renaming it would
     * stop earlier saved chests from being found.
     */
    private static final String DATA_NAME = "riddlechest_inventories";
    
    // Map: Chest UUID -> ChestData
    private final Map<UUID, ChestData> chestInventories = new HashMap<>();
    // Map: BlockPos -> Chest UUID for quick lookup
    private final Map<BlockPos, UUID> positionToUUID = new HashMap<>();
    
    /**
     * A position gets a random UUID the first time it is asked for and returns that same UUID
     * afterwards; the lambda runs only for a missing key, so the data is marked dirty only when a
     * new UUID is assigned.
     */
    public static UUID getOrCreateChestUUID(BlockPos pos, Level level) {
        PerPlayerInventoryManager manager = get(level);
        return manager.positionToUUID.computeIfAbsent(pos, p -> {
            UUID uuid = UUID.randomUUID();
            manager.setDirty();
            return uuid;
        });
    }
    
    /**
     * Must run on the server, because get throws on a client level; the chest record is created
     * before the player's list, because the list lives inside the record.
     */
    public static void openInventory(ServerPlayer player, LootrRiddleHandler.ChestIdentifier chestId, RandomizableContainerBlockEntity originalContainer) {
        PerPlayerInventoryManager manager = get(player.serverLevel());
        
        // The key is the UUID from the identifier, not a position, so two identifiers with the
        // same UUID share one record.
        ChestData chestData = manager.chestInventories.computeIfAbsent(chestId.uuid(), uuid -> {
            ChestData data = new ChestData(uuid);
            manager.setDirty();
            return data;
        });
        
        // Get or create inventory for this player
        NonNullList<ItemStack> playerInventory = chestData.getOrCreatePlayerInventory(
            player.getUUID(), originalContainer, player.level().registryAccess()
        );
        
        // Mark manager as dirty to save changes
        manager.setDirty();
        
        // Create and open menu
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public @NotNull Component getDisplayName() {
                return originalContainer.getDisplayName();
            }
            
            @Override
            public @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInv, @NotNull Player player) {
                // The container wraps the same list object stored in ChestData, not a copy, so
                // taking or placing items edits the saved inventory directly.
                return ChestMenu.threeRows(containerId, playerInv, new PerPlayerContainer(playerInventory, manager));
            }
        };
        
        // Opens the menu defined just above, which shows the original container's name over this
        // player's own items.
        player.openMenu(menuProvider);
    }
    
    /**
     * Returns the manager for the given level, creating an empty one if the level has none stored
     * yet.
     */
    private static PerPlayerInventoryManager get(Level level) {
        if (level.isClientSide()) {
            throw new IllegalStateException("Cannot access PerPlayerInventoryManager on client side");
        }
        
        // Each dimension keeps its own chests, as positions repeat across dimensions
        DimensionDataStorage storage = ((ServerLevel) level).getDataStorage();
        // The storage either reads the saved tag through load or builds an empty manager with the
        // constructor; the null argument passes no data-fix type.
        return storage.computeIfAbsent(
            new SavedData.Factory<>(PerPlayerInventoryManager::new, PerPlayerInventoryManager::load, null),
            DATA_NAME
        );
    }
    
    /**
     * Rebuilds both maps from a tag written by save, skipping any entry that is incomplete instead
     * of failing.
     */
    public static PerPlayerInventoryManager load(CompoundTag nbt, HolderLookup.Provider provider) {
        PerPlayerInventoryManager manager = new PerPlayerInventoryManager();
        
        // Load position to UUID mappings
        if (nbt.contains("PositionMappings", Tag.TAG_LIST)) {
            ListTag list = nbt.getList("PositionMappings", Tag.TAG_COMPOUND);
            for (Tag tag : list) {
                CompoundTag mapping = (CompoundTag) tag;
                // A missing or malformed "Pos" yields null here, and such a mapping is dropped by
                // the check below.
                BlockPos pos = NbtUtils.readBlockPos(mapping, "Pos").orElse(null);
                if (pos != null && mapping.hasUUID("UUID")) {
                    UUID uuid = mapping.getUUID("UUID");
                    manager.positionToUUID.put(pos, uuid);
                }
            }
        }
        
        // Load chest data
        if (nbt.contains("ChestData", Tag.TAG_LIST)) {
            ListTag list = nbt.getList("ChestData", Tag.TAG_COMPOUND);
            for (Tag tag : list) {
                CompoundTag chestTag = (CompoundTag) tag;
                // ChestData.load returns null when a record has no "ChestUUID", and such a record
                // is left out.
                ChestData chestData = ChestData.load(chestTag, provider);
                if (chestData != null) {
                    manager.chestInventories.put(chestData.chestUUID, chestData);
                }
            }
        }
        
        return manager;
    }
    
    /**
     * Writes both maps as lists of compounds in the layout that load reads back; HashMap order
     * means list order can differ between saves.
     */
    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag nbt, HolderLookup.@NotNull Provider provider) {
        // Save position to UUID mappings
        ListTag positionList = new ListTag();
        // Each entry becomes one compound holding "Pos" and "UUID".
        for (Map.Entry<BlockPos, UUID> entry : positionToUUID.entrySet()) {
            CompoundTag mapping = new CompoundTag();
            mapping.put("Pos", NbtUtils.writeBlockPos(entry.getKey()));
            mapping.putUUID("UUID", entry.getValue());
            positionList.add(mapping);
        }
        nbt.put("PositionMappings", positionList);
        
        // Save chest data
        ListTag chestList = new ListTag();
        // Each chest writes its own compound, including every player's items.
        for (ChestData chestData : chestInventories.values()) {
            chestList.add(chestData.save(provider));
        }
        nbt.put("ChestData", chestList);
        
        return nbt;
    }
    
    /**
     * Container wrapper for per-player inventories
     */
    private static class PerPlayerContainer implements Container {
        /**
         * Shared by reference with the ChestData map, so this container owns no separate copy; its
         * size is whatever size the player's list was created with.
         */
        private final NonNullList<ItemStack> items;
        private final PerPlayerInventoryManager manager;
        
        public PerPlayerContainer(NonNullList<ItemStack> items, PerPlayerInventoryManager manager) {
            this.items = items;
            this.manager = manager;
        }
        
        @Override
        public int getContainerSize() {
            return items.size();
        }
        
        @Override
        public boolean isEmpty() {
            for (ItemStack item : items) {
                if (!item.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        
        @Override
        public @NotNull ItemStack getItem(int slot) {
            // An out-of-range slot returns EMPTY instead of throwing, for example slot 30 of a
            // 27-slot list.
            return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
        }
        
        @Override
        public @NotNull ItemStack removeItem(int slot, int amount) {
            // ContainerHelper.removeItem splits off up to amount items and returns EMPTY when the
            // slot is empty or out of range, so the manager is marked dirty only when something
            // was actually taken.
            ItemStack result = ContainerHelper.removeItem(items, slot, amount);
            if (!result.isEmpty()) {
                setChanged();
            }
            return result;
        }
        
        @Override
        public @NotNull ItemStack removeItemNoUpdate(int slot) {
            return ContainerHelper.takeItem(items, slot);
        }
        
        @Override
        public void setItem(int slot, @NotNull ItemStack stack) {
            // Out-of-range writes are ignored without error.
            if (slot >= 0 && slot < items.size()) {
                items.set(slot, stack);
                setChanged();
            }
        }
        
        /**
         * Every change marks the whole manager dirty, so the next world save writes every chest in
         * this dimension, not just this one.
         */
        @Override
        public void setChanged() {
            manager.setDirty(); // Save changes back to the manager
        }
        
        @Override
        public boolean stillValid(@NotNull Player player) {
            return true;
        }
        
        @Override
        public void clearContent() {
            // A NonNullList made with a default keeps its size and sets each slot back to EMPTY on
            // clear, so slot indexes stay valid afterwards.
            items.clear();
            setChanged();
        }
    }
    
    /**
     * Data for a single chest
     */
    private static class ChestData {
        /**
         * Identity used as the key in chestInventories and written as "ChestUUID".
         */
        private final UUID chestUUID;
        /**
         * Player UUID to that player's item list; the list is rolled once and then reused on every
         * later open.
         */
        private final Map<UUID, NonNullList<ItemStack>> playerInventories = new HashMap<>();
        private boolean baseInventoryGenerated = false;
        /**
         * Written only while baseInventoryGenerated is true, and read back at a fixed 27 slots.
         */
        private NonNullList<ItemStack> baseInventory = NonNullList.withSize(27, ItemStack.EMPTY);
        
        public ChestData(UUID chestUUID) {
            this.chestUUID = chestUUID;
        }
        
        /**
         * Returns the cached list for a returning player, including any items they already took; a
         * new player gets a list sized to the original container and filled from its loot table.
         */
        public NonNullList<ItemStack> getOrCreatePlayerInventory(UUID playerUUID, RandomizableContainerBlockEntity originalContainer, HolderLookup.Provider registryAccess) {
            return playerInventories.computeIfAbsent(playerUUID, uuid -> {
                // Create a new inventory for this player
                NonNullList<ItemStack> inventory = NonNullList.withSize(originalContainer.getContainerSize(), ItemStack.EMPTY);
                
                // Generate unique loot for this player
                ResourceKey<LootTable> lootTableKey = originalContainer.getLootTable();
                // With no loot table or no level, the new player's list stays all EMPTY.
                if (lootTableKey != null && originalContainer.getLevel() != null) {
                    ServerLevel serverLevel = (ServerLevel) originalContainer.getLevel();
                    LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(lootTableKey);
                    LootParams lootParams = new LootParams.Builder(serverLevel)
                        .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(originalContainer.getBlockPos()))
                        .create(LootContextParamSets.CHEST);
                    
                    // Generate loot for this player
                    SimpleContainer tempContainer = new SimpleContainer(originalContainer.getContainerSize());
                    // A chest without a stored seed gets a fresh random one for this roll, so that
                    // player's loot is not tied to any other player's roll.
                    long seed = originalContainer.getLootTableSeed();
                    if (seed == 0L) {
                        seed = serverLevel.random.nextLong();
                    }
                    // Add player UUID to seed for unique loot per player
                    seed ^= uuid.getLeastSignificantBits();
                    // XOR with the player UUID's low 64 bits makes each player's seed differ; for
                    // example, a seed of 0x0F and low bits of 0x01 give 0x0E.
                    lootTable.fill(tempContainer, lootParams, seed);
                    
                    // Copy to our inventory
                    for (int i = 0; i < tempContainer.getContainerSize() && i < inventory.size(); i++) {
                        // Items are copied so the stored list does not hold the same stack objects
                        // as the throwaway container.
                        inventory.set(i, tempContainer.getItem(i).copy());
                    }
                }
                
                // Whatever is returned here is stored in the map by computeIfAbsent and handed
                // back on every later call for this player.
                return inventory;
            });
        }
        
        private void generateBaseInventory(RandomizableContainerBlockEntity container) {
            if (baseInventoryGenerated) return;
            
            // Generate the base inventory without player context
            container.unpackLootTable(null);
            
            // Copy the generated items
            baseInventory = NonNullList.withSize(container.getContainerSize(), ItemStack.EMPTY);
            for (int i = 0; i < container.getContainerSize() && i < baseInventory.size(); i++) {
                baseInventory.set(i, container.getItem(i).copy());
            }
            
            baseInventoryGenerated = true;
        }
        
        /**
         * Only non-empty stacks are written, each with its slot index, so empty slots cost nothing
         * and come back as EMPTY on load.
         */
        public CompoundTag save(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("ChestUUID", chestUUID);
            tag.putBoolean("BaseGenerated", baseInventoryGenerated);
            
            // Save base inventory
            if (baseInventoryGenerated) {
                ListTag baseList = new ListTag();
                for (int i = 0; i < baseInventory.size(); i++) {
                    ItemStack stack = baseInventory.get(i);
                    if (!stack.isEmpty()) {
                        CompoundTag itemTag = new CompoundTag();
                        // The slot index is stored as a byte and is read back with & 255, so
                        // indexes 0 to 255 survive the round trip.
                        itemTag.putByte("Slot", (byte) i);
                        itemTag.put("item", stack.save(provider));
                        baseList.add(itemTag);
                    }
                }
                tag.put("BaseInventory", baseList);
            }
            
            // Save player inventories
            ListTag playerList = new ListTag();
            for (Map.Entry<UUID, NonNullList<ItemStack>> entry : playerInventories.entrySet()) {
                CompoundTag playerTag = new CompoundTag();
                playerTag.putUUID("PlayerUUID", entry.getKey());
                
                ListTag itemsList = new ListTag();
                for (int i = 0; i < entry.getValue().size(); i++) {
                    ItemStack stack = entry.getValue().get(i);
                    if (!stack.isEmpty()) {
                        CompoundTag itemTag = new CompoundTag();
                        itemTag.putByte("Slot", (byte) i);
                        itemTag.put("item", stack.save(provider));
                        itemsList.add(itemTag);
                    }
                }
                playerTag.put("Items", itemsList);
                playerList.add(playerTag);
            }
            tag.put("PlayerInventories", playerList);
            
            return tag;
        }
        
        @Nullable
        public static ChestData load(CompoundTag tag, HolderLookup.Provider provider) {
            if (!tag.hasUUID("ChestUUID")) {
                return null;
            }
            
            UUID chestUUID = tag.getUUID("ChestUUID");
            ChestData data = new ChestData(chestUUID);
            // A missing "BaseGenerated" reads as false.
            data.baseInventoryGenerated = tag.getBoolean("BaseGenerated");
            
            // Load base inventory
            if (tag.contains("BaseInventory", Tag.TAG_LIST)) {
                ListTag baseList = tag.getList("BaseInventory", Tag.TAG_COMPOUND);
                data.baseInventory = NonNullList.withSize(27, ItemStack.EMPTY);
                
                for (Tag itemTag : baseList) {
                    CompoundTag itemCompound = (CompoundTag) itemTag;
                    // & 255 turns the signed byte back into 0 to 255, for example byte -1 becomes
                    // 255, and the size check then drops any slot past 26.
                    int slot = itemCompound.getByte("Slot") & 255;
                    if (slot < data.baseInventory.size() && itemCompound.contains("item")) {
                        ItemStack stack = ItemStack.parseOptional(provider, itemCompound.getCompound("item"));
                        data.baseInventory.set(slot, stack);
                    }
                }
            }
            
            // Load player inventories
            if (tag.contains("PlayerInventories", Tag.TAG_LIST)) {
                ListTag playerList = tag.getList("PlayerInventories", Tag.TAG_COMPOUND);
                for (Tag playerTag : playerList) {
                    CompoundTag playerCompound = (CompoundTag) playerTag;
                    if (!playerCompound.hasUUID("PlayerUUID")) continue;
                    
                    UUID playerUUID = playerCompound.getUUID("PlayerUUID");
                    // Each loaded player list is rebuilt at 27 slots, whatever size it had when it
                    // was saved.
                    NonNullList<ItemStack> inventory = NonNullList.withSize(27, ItemStack.EMPTY);
                    
                    if (playerCompound.contains("Items", Tag.TAG_LIST)) {
                        ListTag itemsList = playerCompound.getList("Items", Tag.TAG_COMPOUND);
                        for (Tag itemTag : itemsList) {
                            CompoundTag itemCompound = (CompoundTag) itemTag;
                            int slot = itemCompound.getByte("Slot") & 255;
                            if (slot < inventory.size() && itemCompound.contains("item")) {
                                ItemStack stack = ItemStack.parseOptional(provider, itemCompound.getCompound("item"));
                                inventory.set(slot, stack);
                            }
                        }
                    }
                    
                    // A player entry with no "Items" list still loads, as an all-EMPTY inventory.
                    data.playerInventories.put(playerUUID, inventory);
                }
            }
            
            return data;
        }
    }
}
