package com.lorvalor.riddlerchests.lootr.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Handles client-side opening of the riddle screen.
 */
@OnlyIn(Dist.CLIENT)
public class ClientRiddleHandler {

    /**
     * Opens the riddle screen on the client.
     * 
     * @param riddle   The riddle text to display.
     * @param chestPos The block position of the chest being unlocked.
     */
    public static void openRiddleScreen(String riddle, BlockPos chestPos) {
        // Replaces whatever screen is open. The chest position is not checked here; it is only
        // carried along so the answer can be sent with it.
        Minecraft.getInstance().setScreen(new RiddleScreen(riddle, chestPos));
    }
}
