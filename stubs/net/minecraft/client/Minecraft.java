// Stand-in for Minecraft's client: the user, the client's player, the open screen, its task queue and the integrated server.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public Screen screen;
    public Player player;
    public User user;
    public MinecraftServer integratedServer;

    public Minecraft(String userName) {
        this.user = new User(userName);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public MinecraftServer getSingleplayerServer() {
        return integratedServer;
    }

    /** Shows the screen at the window's GUI size (427 x 240) and runs its init. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Queues the task for the client's next frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public record User(String getName) {
    }
}
