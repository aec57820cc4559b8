/*
 * Entry point that NeoForge builds with the mod event bus. It wires up common setup, networking
 * registration, the common config spec and, on clients only, the client listeners. Common setup
 * then loads the riddles and logs three things: whether lootr is present, the configured riddle
 * chance and how many riddles are enabled.
 */
package com.lorvalor.riddlerchests;

import com.mojang.logging.LogUtils;
import com.lorvalor.riddlerchests.lootr.RiddleFileManager;
import com.lorvalor.riddlerchests.lootr.RiddleNetworking;
import com.lorvalor.riddlerchests.lootr.RiddlerConfig;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Riddler Chests - Main Mod Class
 * 
 * This mod integrates with Lootr to add per-player inventories and riddle-based access control.
 */
@Mod(RiddlerChests.MOD_ID)
public class RiddlerChests {
    
    public static final String MOD_ID = "riddler_chests";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RiddlerChests(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        
        // Register networking
        modEventBus.addListener(RiddleNetworking::register);
        
        // Register config (common = shared between client and server)
        modContainer.registerConfig(ModConfig.Type.COMMON, RiddlerConfig.SPEC);
        
        // Register client-only features
        if (FMLEnvironment.dist.isClient()) {
            // The dist check keeps the client-only ClientSetup from loading on a dedicated server.
            ClientSetup.init(modEventBus);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Load riddles
        RiddleFileManager.loadRiddles();
        
        if (ModList.get().isLoaded("lootr")) {
            LOGGER.info("Riddler Chests initialized with Lootr integration!");
        } else {
            LOGGER.info("Riddler Chests initialized in standalone mode (no Lootr detected)");
        }
        
        // The config value is treated as a fraction and multiplied by 100 for display, so 0.25 is
        // reported as 25 percent.
        LOGGER.info("Riddle chance: {}%", RiddlerConfig.RIDDLE_CHANCE.get() * 100);
        // Runs after loadRiddles, so the count reflects the riddles just loaded.
        LOGGER.info("Loaded {} riddles", RiddleFileManager.getEnabledRiddles().size());
    }
}
