/*
 * Adds two client-only listeners to the mod event bus: one logs when client setup runs, and the
 * other receives the menu-screen registration event but registers nothing.
 */
package com.lorvalor.riddlerchests;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-side setup and initialization
 * Only loaded on client
 */
@OnlyIn(Dist.CLIENT)
public class ClientSetup {
    
    /**
     * Must be called before the bus fires these events; RiddlerChests calls it from its
     * constructor, and only on a client.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ClientSetup::clientSetup);
        modEventBus.addListener(ClientSetup::registerScreens);
    }
    
    private static void clientSetup(FMLClientSetupEvent event) {
        RiddlerChests.LOGGER.info("Riddler Chests client setup!");
    }
    
    private static void registerScreens(RegisterMenuScreensEvent event) {
    }
}
