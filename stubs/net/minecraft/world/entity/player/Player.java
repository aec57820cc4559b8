// Stand-in for Minecraft's Player: UUID, level, position, sneaking and reach.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private Level level;
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private Vec3 position = new Vec3(0, 64, 0);
    private boolean shiftKeyDown;

    public Player(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Whether the player's eyes are within 4.5 + extra blocks of the block's centre. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        // Measures to the block's centre with a fixed 4.5 and eye height 1.62; Minecraft measures
        // to the nearest point of the block's box, using the player's reach attribute.
        Vec3 centre = Vec3.atCenterOf(pos);
        double dx = position.x() - centre.x(), dy = position.y() + 1.62 - centre.y(), dz = position.z() - centre.z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz) <= 4.5 + extra;
    }
}
