// Stand-in for Minecraft's chest menu: keeps the container it shows.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    private ChestMenu(int containerId, Container container) {
        super(containerId);
        this.container = container;
    }

    /**
     * Ignores the player inventory and adds no slots, unlike Minecraft's chest menu.
     */
    public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(containerId, container);
    }

    public Container getContainer() {
        return container;
    }
}
