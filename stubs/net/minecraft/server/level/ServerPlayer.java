// Stand-in for Minecraft's ServerPlayer: keeps its chat lines and its open menu.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<Component> chat = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    public Component containerTitle;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, UUID uuid) {
        super(server.overworld(), uuid);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    /**
     * Unlike Minecraft, this stub neither closes the open menu first nor tells the client, and a
     * null menu is stored as given.
     */
    public void openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerTitle = provider.getDisplayName();
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
    }
}
