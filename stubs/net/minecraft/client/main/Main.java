// The stand-in game's start: plays NeoForge loading Riddler Chests in a single-player game (game directory run/),
// then reads a player's actions, one a line, from standard input and prints what the player sees after each.
package net.minecraft.client.main;

import com.lorvalor.riddlerchests.ExampleModClient;
import com.lorvalor.riddlerchests.RiddlerChests;
import com.lorvalor.riddlerchests.lootr.LootrRiddleHandler;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import noobanidus.mods.lootr.common.block.entity.LootrChestBlockEntity;
import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's Main, which only has a static main that parses launch options and starts the
 * game, this class is an object that holds a whole single-player game. That is the client, the mod
 * container, a game event bus, the server and the joined player, with run playing one action at a
 * time.
 */
public class Main {
    private static final Map<ResourceLocation, LootTable> LOOT_TABLES = Map.of(
        ResourceLocation.parse("chests/simple_dungeon"), new LootTable(List.of(
            new LootTable.Entry("minecraft:bread", 1, 3), new LootTable.Entry("minecraft:bone", 1, 8),
            new LootTable.Entry("minecraft:iron_ingot", 1, 4), new LootTable.Entry("minecraft:saddle", 1, 1))),
        ResourceLocation.parse("chests/abandoned_mineshaft"), new LootTable(List.of(
            new LootTable.Entry("minecraft:rail", 4, 8), new LootTable.Entry("minecraft:torch", 1, 16),
            new LootTable.Entry("minecraft:coal", 3, 8), new LootTable.Entry("minecraft:diamond", 1, 2))));

    public final Minecraft minecraft = new Minecraft("Dev");
    public final ModContainer container = new ModContainer(RiddlerChests.MOD_ID);
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final Level clientLevel = new Level(true);
    private final boolean lootr;
    public MinecraftServer server;
    public ServerPlayer player;

    /** Loads the mod with these other mods (such as lootr) as NeoForge does, starts the server and joins as Dev. */
    public Main(Path gameDir, String... mods) {
        FMLPaths.gameDir = gameDir;
        ModList.get().loaded.add(RiddlerChests.MOD_ID);
        ModList.get().loaded.addAll(List.of(mods));
        lootr = ModList.get().isLoaded("lootr");
        boolean client = FMLEnvironment.dist.isClient();
        IEventBus modBus = BusBuilder.builder().build();
        new RiddlerChests(modBus, container);
        gameBus.register(LootrRiddleHandler.class);
        if (client) {
            new ExampleModClient(container);
            modBus.register(ExampleModClient.class);
        }
        // These events are posted only after the mod's constructors have put their listeners on
        // this bus, and the client setup and menu screen events are skipped when
        // FMLEnvironment.dist is not a client.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterMenuScreensEvent());
        }
        startServer(Map.of());
        join("Dev");
    }

    /**
     * Reads one action per line from standard input and prints the output of each, printing a
     * RuntimeException as an error line instead of stopping.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of("run"), args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                System.out.print(game.run(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private void startServer(Map<String, Map<String, CompoundTag>> savedData) {
        Map<String, ServerLevel> old = server == null ? Map.of() : server.levels;
        server = new MinecraftServer(LOOT_TABLES, savedData);
        minecraft.integratedServer = server;
        // Block entities are moved from each old level into the new level of the same name, where
        // Minecraft would load them from saved chunks; only the levels' data storage goes through
        // savedData.
        old.forEach((dimension, level) -> List.copyOf(level.blockEntities.values()).forEach(server.getLevel(dimension)::setBlockEntity));
    }

    private void join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = server.players.computeIfAbsent(uuid, id -> new ServerPlayer(server, id));
        minecraft.user = new Minecraft.User(name);
        minecraft.player = new Player(clientLevel, uuid);
        minecraft.setScreen(null);
    }

    /** Runs one action and returns what the player then sees. */
    public String run(String line) {
        String[] args = line.trim().split("\\s+");
        String command = args[0];
        // The text is everything after the command with one separating space removed, so "enter
        // EGG " gives " EGG ", keeping the extra space and the trailing one.
        String text = line.stripLeading().substring(command.length()).replaceFirst("^ ", "");
        StringBuilder out = new StringBuilder();
        ServerLevel level = player.serverLevel();
        if (List.of("player", "place", "open", "sneak-open", "break", "sneak-break", "restart").contains(command)) {
            minecraft.setScreen(null);
            player.containerMenu = null;
        }
        player.setShiftKeyDown(command.startsWith("sneak-"));
        switch (command) {
            case "player" -> join(args[1]);
            case "loot", "place" -> {
                RandomizableContainerBlockEntity chest = lootr && command.equals("loot") ? new LootrChestBlockEntity(pos(args)) : new ChestBlockEntity(pos(args));
                if (args.length > 4) chest.setLootTable(new ResourceKey<>(ResourceLocation.parse(args[4])), level.random.nextLong());
                level.setBlockEntity(chest);
            }
            case "open", "sneak-open" -> {
                BlockPos pos = pos(args);
                if (!gameBus.post(new PlayerInteractEvent.RightClickBlock(player, pos)).isCanceled()
                    && level.getBlockEntity(pos) instanceof MenuProvider provider) {
                    player.openMenu(provider);
                }
            }
            case "answer", "enter" -> {
                Screen screen = minecraft.screen;
                if (screen == null || !(screen.getFocused() instanceof EditBox box)) {
                    out.append("no answer box on screen\n");
                } else {
                    box.insertText(text);
                    if (command.equals("enter")) screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
                    else screen.renderables.stream().filter(Button.class::isInstance).map(Button.class::cast).findFirst().orElseThrow().onPress();
                }
            }
            case "take" -> {
                if (player.containerMenu instanceof ChestMenu menu) {
                    Container chest = menu.getContainer();
                    int slot = Integer.parseInt(args[1]);
                    ItemStack taken = chest.removeItem(slot, chest.getItem(slot).getCount());
                    if (!taken.isEmpty()) player.getInventory().items.add(taken);
                    out.append("took ").append(taken.isEmpty() ? "nothing" : taken).append('\n');
                } else {
                    out.append("no chest menu open\n");
                }
            }
            case "tp" -> {
                player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                if (args.length > 4) player.setLevel(server.getLevel(args[4]));
            }
            case "break", "sneak-break" -> {
                BlockPos pos = pos(args);
                BlockEntity block = level.getBlockEntity(pos);
                if (block == null) {
                    out.append("no chest there\n");
                } else if (gameBus.post(new BlockEvent.BreakEvent(level, pos, player)).isCanceled()) {
                    out.append("break cancelled\n");
                } else {
                    StringBuilder drops = new StringBuilder();
                    if (block instanceof RandomizableContainerBlockEntity chest) {
                        chest.unpackLootTable(null);
                        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                            if (!chest.getItem(slot).isEmpty()) drops.append(' ').append(chest.getItem(slot));
                        }
                    }
                    level.blockEntities.remove(pos);
                    out.append("chest broken, dropped").append(drops.length() == 0 ? " nothing" : drops).append('\n');
                }
            }
            case "wait" -> {
                double seconds = Double.parseDouble(args[1]);
                try {
                    Thread.sleep((long) (seconds * 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The client ticks its open screen 20 times a second.
                Screen shown = minecraft.screen;
                // Ticks are counted after the sleep instead of running on a client loop as in
                // Minecraft: "wait 1" gives 20 ticks, stopping early once the screen closes.
                for (int tick = 0; tick < seconds * 20 && minecraft.screen != null; tick++) minecraft.screen.tick();
                if (shown != null && minecraft.screen == null) out.append("screen closed\n");
            }
            case "config" -> minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
            case "restart" -> {
                Map<String, Map<String, CompoundTag>> savedData = new HashMap<>();
                server.levels.forEach((dimension, world) -> savedData.put(dimension, world.getDataStorage().save()));
                startServer(savedData);
                join(minecraft.getUser().getName());
                out.append("server restarted\n");
            }
            default -> out.append("unknown command: ").append(command).append('\n');
        }
        return out.append(seen()).toString();
    }

    private static BlockPos pos(String[] args) {
        return new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
    }

    /** New chat lines, the open screen as drawn and the open chest menu; then the client's queued tasks run. */
    private String seen() {
        StringBuilder out = new StringBuilder();
        for (Component message : player.chat) out.append("chat ").append(message.getStyle()).append(' ').append(message.getString()).append('\n');
        player.chat.clear();
        Screen screen = minecraft.screen;
        if (screen != null) {
            GuiGraphics graphics = new GuiGraphics();
            screen.render(graphics, 0, 0, 0);
            out.append("screen ").append(screen.getTitle().getString()).append('\n');
            graphics.lines.forEach(drawn -> out.append("  ").append(drawn).append('\n'));
        }
        if (player.containerMenu instanceof ChestMenu menu) {
            out.append("menu ").append(player.containerTitle.getString()).append('\n');
            for (int slot = 0; slot < menu.getContainer().getContainerSize(); slot++) {
                ItemStack stack = menu.getContainer().getItem(slot);
                if (!stack.isEmpty()) out.append("  slot ").append(slot).append(": ").append(stack).append('\n');
            }
        }
        // Queued client tasks run after the screen and menu have been printed, so most of their
        // effects show in the next action's output; only a closed screen is reported here.
        minecraft.runTasks();
        if (screen != null && minecraft.screen == null) out.append("screen closed\n");
        return out.toString();
    }
}
