// Stand-in for Lootr's API: opens a player's own copy of a Lootr container, filled once from its loot table.
package noobanidus.mods.lootr.common.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import noobanidus.mods.lootr.common.api.data.ILootrInfoProvider;

public final class LootrAPI {
    /** Each player's copy of each Lootr container: container id -> player id -> inventory. */
    private static final Map<UUID, Map<UUID, SimpleContainer>> INVENTORIES = new HashMap<>();

    public static void handleProviderOpen(ILootrInfoProvider provider, ServerPlayer player) {
        // Copies live only in this in-memory map and are lost when the game stops, unlike Lootr,
        // which keeps each player's inventory in saved level data.
        SimpleContainer inventory = INVENTORIES.computeIfAbsent(provider.getInfoUUID(), id -> new HashMap<>())
            .computeIfAbsent(player.getUUID(), id -> {
                SimpleContainer container = new SimpleContainer(27);
                if (provider.getInfoLootTable() != null) {
                    player.server.reloadableRegistries().getLootTable(provider.getInfoLootTable()).fill(container,
                        new LootParams.Builder(player.serverLevel()).create(LootContextParamSets.CHEST), player.serverLevel().random.nextLong());
                }
                return container;
            });
        player.openMenu(new MenuProvider() {
            public Component getDisplayName() {
                return Component.literal("Lootr Chest");
            }

            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player opener) {
                return ChestMenu.threeRows(containerId, playerInventory, inventory);
            }
        });
    }
}
