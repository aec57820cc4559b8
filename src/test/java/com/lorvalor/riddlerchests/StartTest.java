/*
 * Builds a game in the default client environment and checks what loading the mod leaves behind.
 * That is the riddles file with ten entries, the three riddle payload types registered,
 * RiddlerConfig.SPEC registered as the COMMON config, and a config screen factory. It then sets
 * FMLEnvironment.dist to DEDICATED_SERVER and builds another game, expecting the config to be
 * registered but no screen factory.
 */
package com.lorvalor.riddlerchests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.lorvalor.riddlerchests.lootr.RiddleNetworking;
import com.lorvalor.riddlerchests.lootr.RiddlerConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {

    @Test
    void loadingTheModWritesDefaultRiddlesAndRegistersPayloadsConfigAndClientConfigScreen() throws Exception {
        Main game = game();

        String riddles = Files.readString(dir.resolve("config/riddlerchests/riddles.json"));
        assertEquals(10, JsonParser.parseString(riddles).getAsJsonArray().size());
        assertTrue(PayloadRegistrar.REGISTERED.keySet().containsAll(List.of(
            RiddleNetworking.RiddlePayload.TYPE, RiddleNetworking.AnswerPayload.TYPE, RiddleNetworking.ResultPayload.TYPE)));
        assertSame(RiddlerConfig.SPEC, game.container.configs.get(ModConfig.Type.COMMON));
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // The config command opens the screen from the registered factory, whose drawn lines show
        // each setting as section.key = value.
        assertTrue(game.run("config").contains("display.riddleGuiTitle = Solve the Riddle"));

        // A dedicated server registers the config but not the client's config screen.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        Main server = game();
        assertSame(RiddlerConfig.SPEC, server.container.configs.get(ModConfig.Type.COMMON));
        assertFalse(server.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }
}
