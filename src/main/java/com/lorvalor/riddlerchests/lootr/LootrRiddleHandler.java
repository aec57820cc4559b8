package com.lorvalor.riddlerchests.lootr;

import com.lorvalor.riddlerchests.RiddlerChests;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handles Lootr chest interactions with riddle system.
 * Intercepts chest opening to check if player needs to answer a riddle.
 * 
 * This handler works with both:
 * - Lootr-integrated mode (when Lootr is loaded)
 * - Standalone mode (per-player inventories without Lootr)
 */
@EventBusSubscriber(modid = RiddlerChests.MOD_ID)
public class LootrRiddleHandler {
    
    /**
     * Read once when the class loads. Each Lootr reflection path below checks this first, so Lootr
     * classes are never looked up without Lootr present.
     */
    private static final boolean LOOTR_LOADED = ModList.get().isLoaded("lootr");
    
    // Track break warnings: player UUID -> {chest position, timestamp}
    private static final Map<UUID, BreakWarning> breakWarnings = new HashMap<>();
    
    /**
     * Represents a break warning for a specific chest position
     */
    private record BreakWarning(BlockPos position, long timestamp) {
        /**
         * The timeout is read from config on each call, so a changed setting also applies to
         * warnings already stored. At exactly the timeout a warning still counts as live.
         */
        boolean isExpired() {
            long timeout = RiddlerConfig.getWarningTimeoutMillis();
            return System.currentTimeMillis() - timestamp > timeout;
        }
    }
    
    /**
     * Handle right-clicking on loot containers
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the server decides access; on the client the click passes through unchanged.
        if (event.getLevel().isClientSide()) {
            return;
        }
        
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        
        // Check if this is a valid container
        if (!isValidContainer(blockEntity)) {
            return;
        }
        
        // Don't cancel shift-clicking (placing items, etc.)
        if (event.getEntity().isShiftKeyDown()) {
            return;
        }
        
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        
        // Get or create chest identifier
        ChestIdentifier chestId = getChestIdentifier(blockEntity, pos, level);
        // Null only when a Lootr container yields no provider UUID and is not a
        // RandomizableContainerBlockEntity; the click then proceeds as normal.
        if (chestId == null) {
            return;
        }
        
        // Check if this is a player-placed chest (no loot table)
        if (isPlayerPlaced(blockEntity)) {
            // Player-placed chests work normally, no riddles
            return;
        }
        
        // Check if player has already accessed this chest (bypass riddle check)
        if (RiddleManager.hasPlayerAccessedChest(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.getServer())) {
            // Canceling stops the block's own open; the code below opens the Lootr view or the
            // per-player inventory instead of the shared contents.
            event.setCanceled(true);
            
            // Open based on mode
            if (isLootrContainer(blockEntity)) {
                // Lootr mode: use Lootr's API
                try {
                    // Lootr is reached by reflection so this class links without Lootr; the same
                    // open sequence is repeated in each access branch below.
                    Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                        .getMethod("of", BlockPos.class, Level.class)
                        .invoke(null, pos, level);
                    if (provider != null) {
                        Class.forName("noobanidus.mods.lootr.common.api.LootrAPI")
                            .getMethod("handleProviderOpen", 
                                Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider"), 
                                ServerPlayer.class)
                            .invoke(null, provider, serverPlayer);
                    }
                } catch (Exception e) {
                    // A failure is only logged. The event stays canceled, so that click opens
                    // nothing.
                    RiddlerChests.LOGGER.error("Failed to open Lootr chest", e);
                }
            } else {
                // Standalone mode, or a container that is not Lootr's: open our inventory directly
                PerPlayerInventoryManager.openInventory(serverPlayer, chestId, (RandomizableContainerBlockEntity) blockEntity);
            }
            return;
        }
        
        // If riddles are disabled, mark as accessed and allow direct access
        if (!RiddlerConfig.ENABLE_RIDDLES.get()) {
            // Marking before opening means later clicks take the already-accessed path, even if
            // riddles are enabled again.
            RiddleManager.markChestAccessed(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.getServer());
            event.setCanceled(true);
            
            // Open based on mode
            if (isLootrContainer(blockEntity)) {
                try {
                    Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                        .getMethod("of", BlockPos.class, Level.class)
                        .invoke(null, pos, level);
                    if (provider != null) {
                        Class.forName("noobanidus.mods.lootr.common.api.LootrAPI")
                            .getMethod("handleProviderOpen", 
                                Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider"), 
                                ServerPlayer.class)
                            .invoke(null, provider, serverPlayer);
                    }
                } catch (Exception e) {
                    RiddlerChests.LOGGER.error("Failed to open Lootr chest", e);
                }
            } else {
                // This cast holds: a valid container that is not Lootr's can only be a
                // RandomizableContainerBlockEntity.
                PerPlayerInventoryManager.openInventory(serverPlayer, chestId, (RandomizableContainerBlockEntity) blockEntity);
            }
            return;
        }
        
        // Check if player needs to answer a riddle
        boolean needsRiddle = RiddleManager.doesPlayerNeedRiddle(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.getServer());
        
        if (!needsRiddle) {
            // No riddle needed, mark as accessed and allow access
            RiddleManager.markChestAccessed(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.getServer());
            event.setCanceled(true);
            
            // Open based on mode
            if (isLootrContainer(blockEntity)) {
                try {
                    Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                        .getMethod("of", BlockPos.class, Level.class)
                        .invoke(null, pos, level);
                    if (provider != null) {
                        Class.forName("noobanidus.mods.lootr.common.api.LootrAPI")
                            .getMethod("handleProviderOpen", 
                                Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider"), 
                                ServerPlayer.class)
                            .invoke(null, provider, serverPlayer);
                    }
                } catch (Exception e) {
                    RiddlerChests.LOGGER.error("Failed to open Lootr chest", e);
                }
            } else {
                PerPlayerInventoryManager.openInventory(serverPlayer, chestId, (RandomizableContainerBlockEntity) blockEntity);
            }
            return;
        }
        
        // Player needs to answer a riddle - cancel event and show riddle
        event.setCanceled(true);
        
        // The riddle depends only on the chest UUID and the server, so every player sees the same
        // riddle for one chest.
        String riddle = RiddleManager.getRiddleForChest(chestId.uuid(), serverPlayer.getServer());
        
        // Send riddle to client to open GUI
        RiddleNetworking.sendRiddleToClient(serverPlayer, pos, riddle);
    }
    
    /**
     * Handle breaking chest blocks with warning system
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        
        // Warnings are keyed by player UUID, so breaks without a server player are left alone.
        if (!(event.getPlayer() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        
        Level level = serverPlayer.level();
        BlockPos pos = event.getPos();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        
        // Check if this is a valid container
        if (!isValidContainer(blockEntity)) {
            return;
        }
        
        ChestIdentifier chestId = getChestIdentifier(blockEntity, pos, level);
        if (chestId == null) {
            return;
        }
        
        // Check if this is a player-placed chest (no loot table)
        if (isPlayerPlaced(blockEntity)) {
            // Regular breaking behavior for player-placed chests
            return;
        }
        
        // Check if player has already solved this riddle
        boolean hasSolved = RiddleManager.hasPlayerAccessedChest(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.getServer());
        
        // Any recorded access counts here, including access granted with riddles disabled or with
        // no riddle needed.
        if (hasSolved) {
            // Player has solved it, allow normal breaking
            return;
        }
        
        // If break warning is disabled, just delete loot on break and allow normal breaking
        if (!RiddlerConfig.ENABLE_BREAK_WARNING.get()) {
            // The break event fires before the block is removed, so clearing here means the
            // contents do not drop.
            if (RiddlerConfig.DELETE_ITEMS_ON_BREAK.get()) {
                clearChestLoot(blockEntity);
            }
            // Allow normal breaking
            return;
        }
        
        // Check if player already received a warning
        UUID playerUUID = serverPlayer.getUUID();
        // One warning per player. A break at another chest replaces it below, so alternating
        // between two chests never confirms either.
        BreakWarning warning = breakWarnings.get(playerUUID);
        
        // With shift required, the first attempt may be made without shift, but the confirming one
        // must use it; a plain retry only renews the warning and its timestamp.
        boolean shiftRequired = RiddlerConfig.REQUIRE_SHIFT_TO_BREAK.get();
        boolean isShiftBreaking = serverPlayer.isShiftKeyDown();
        
        // Determine if this is a confirmation break
        boolean isConfirmed = warning != null && 
                              warning.position.equals(pos) && 
                              !warning.isExpired() &&
                              (!shiftRequired || isShiftBreaking);
        
        if (isConfirmed) {
            // User confirmed - delete items if configured
            if (RiddlerConfig.DELETE_ITEMS_ON_BREAK.get()) {
                clearChestLoot(blockEntity);
            }
            // Removed on confirmation so the next unsolved chest starts with a fresh warning.
            breakWarnings.remove(playerUUID);
            // Allow the break to proceed
            if (RiddlerConfig.DELETE_ITEMS_ON_BREAK.get()) {
                serverPlayer.sendSystemMessage(
                    Component.literal("Chest broken. All items inside have been deleted.")
                        .withStyle(RiddlerConfig.getWarningColorFormatting())
                );
            }
            // Returning without canceling lets the break go through.
            return;
        }
        
        // Cancel the break and show warning
        event.setCanceled(true);
        
        // Store warning
        breakWarnings.put(playerUUID, new BreakWarning(pos, System.currentTimeMillis()));
        
        // Send warning message
        ChatFormatting color = RiddlerConfig.getWarningColorFormatting();
        if (RiddlerConfig.DELETE_ITEMS_ON_BREAK.get()) {
            serverPlayer.sendSystemMessage(
                Component.literal("⚠ WARNING: Breaking this chest will DELETE all items inside!")
                    .withStyle(color, ChatFormatting.BOLD)
            );
        } else {
            serverPlayer.sendSystemMessage(
                Component.literal("⚠ WARNING: You haven't solved this riddle yet!")
                    .withStyle(color, ChatFormatting.BOLD)
            );
        }
        serverPlayer.sendSystemMessage(
            Component.literal("This chest contains a riddle you haven't solved yet.")
                .withStyle(ChatFormatting.YELLOW)
        );
        
        // Show appropriate confirmation instructions
        if (shiftRequired) {
            serverPlayer.sendSystemMessage(
                Component.literal("If you're sure you want to break it, hold SHIFT while mining.")
                    .withStyle(ChatFormatting.AQUA)
            );
        } else {
            serverPlayer.sendSystemMessage(
                Component.literal("Mine again to confirm breaking.")
                    .withStyle(ChatFormatting.AQUA)
            );
        }
        
        // Clean up expired warnings
        cleanupExpiredWarnings();
    }
    
    /**
     * Clear all loot from a container block entity
     */
    private static void clearChestLoot(BlockEntity blockEntity) {
        // Only RandomizableContainerBlockEntity contents are touched. Dropping the loot table
        // first keeps loot from generating later into the emptied container.
        if (blockEntity instanceof RandomizableContainerBlockEntity container) {
            // Remove the loot table so no loot will generate
            container.setLootTable(null);
            // Clear all items
            container.clearContent();
        }
    }
    
    /**
     * Clean up expired break warnings
     */
    private static void cleanupExpiredWarnings() {
        // Entries leave the map only here or on confirmation, so a player who never breaks again
        // keeps one stale entry.
        breakWarnings.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }
    
    /**
     * Checks if a block entity is a valid container
     */
    private static boolean isValidContainer(BlockEntity blockEntity) {
        // Null when no block entity exists at the position.
        if (blockEntity == null) {
            return false;
        }
        
        // Check for Lootr container
        if (isLootrContainer(blockEntity)) {
            return true;
        }
        
        // Check for vanilla container
        return blockEntity instanceof RandomizableContainerBlockEntity;
    }
    
    /**
     * Checks if a block entity is a Lootr container
     */
    static boolean isLootrContainer(BlockEntity blockEntity) {
        try {
            // Short-circuit: the class lookup runs only when Lootr is loaded, and a missing
            // interface counts as not Lootr.
            return LOOTR_LOADED && Class.forName("noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity").isInstance(blockEntity);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Gets a chest identifier using Lootr's system
     */
    private static ChestIdentifier getChestIdentifier(BlockEntity blockEntity, BlockPos pos, Level level) {
        // Try to get Lootr UUID if available
        if (LOOTR_LOADED) {
            try {
                Class<?> lootrInterface = Class.forName("noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity");
                if (lootrInterface.isInstance(blockEntity)) {
                    // Get info provider using reflection
                    Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                        .getMethod("of", BlockPos.class, Level.class)
                        .invoke(null, pos, level);
                    
                    if (provider != null) {
                        // getInfoUUID is looked up on the provider's runtime class. If any step
                        // fails, a RandomizableContainerBlockEntity falls back to a position-based
                        // UUID below.
                        UUID uuid = (UUID) provider.getClass().getMethod("getInfoUUID").invoke(provider);
                        return new ChestIdentifier(uuid, pos);
                    }
                }
            } catch (Exception e) {
                RiddlerChests.LOGGER.error("Failed to get Lootr chest UUID", e);
            }
        }
        
        // Fall back to our own UUID management for vanilla chests
        if (blockEntity instanceof RandomizableContainerBlockEntity) {
            UUID uuid = PerPlayerInventoryManager.getOrCreateChestUUID(pos, level);
            return new ChestIdentifier(uuid, pos);
        }
        
        return null;
    }
    
    /**
     * Checks if this is a player-placed chest (no loot table)
     */
    private static boolean isPlayerPlaced(BlockEntity blockEntity) {
        if (LOOTR_LOADED) {
            try {
                Class<?> lootrInterface = Class.forName("noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity");
                if (lootrInterface.isInstance(blockEntity)) {
                    // A Lootr container counts as player-placed only when its info loot table is
                    // null. On a reflection failure the vanilla check below decides.
                    Object lootTable = lootrInterface.getMethod("getInfoLootTable").invoke(blockEntity);
                    return lootTable == null;
                }
            } catch (Exception e) {
                RiddlerChests.LOGGER.error("Failed to check Lootr loot table", e);
            }
        }
        
        if (blockEntity instanceof RandomizableContainerBlockEntity container) {
            return container.getLootTable() == null;
        }
        
        // Given the callers' isValidContainer check, this is reached only for a Lootr container
        // whose reflection failed; it is treated as a loot chest.
        return false;
    }
    
    /**
     * Represents a chest identifier with UUID and position
     */
    public record ChestIdentifier(UUID uuid, BlockPos pos) {}
}
