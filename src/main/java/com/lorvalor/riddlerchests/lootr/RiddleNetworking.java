/*
 * Carries the riddle exchange between server and client. The server sends a RiddlePayload holding
 * the chest position and question, and the client opens the riddle screen. The client returns an
 * AnswerPayload with that position and the typed text. The server checks reach, resolves a chest
 * UUID, checks the answer through RiddleManager and replies with a ResultPayload. On success it
 * records the solve and opens either the Lootr chest or a per-player inventory. Lootr classes are
 * reached only through reflection by class name, so this class links no Lootr types.
 */
package com.lorvalor.riddlerchests.lootr;

import com.lorvalor.riddlerchests.RiddlerChests;
import com.lorvalor.riddlerchests.lootr.client.ClientRiddleHandler;
import com.lorvalor.riddlerchests.lootr.client.RiddleScreen;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RiddleNetworking {

    // Check once if Lootr is loaded
    private static final boolean LOOTR_LOADED = ModList.get().isLoaded("lootr");
    
    /**
     * Register all network payloads for riddle system.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("riddler_chests");
        
        // The playToClient and playToServer calls fix each payload's direction; RiddlePayload and
        // ResultPayload go to clients, and AnswerPayload goes to the server.
        registrar.playToClient(RiddlePayload.TYPE, RiddlePayload.STREAM_CODEC, RiddleNetworking::handleRiddlePayload);
        registrar.playToServer(AnswerPayload.TYPE, AnswerPayload.STREAM_CODEC, RiddleNetworking::handleAnswerPayload);
        registrar.playToClient(ResultPayload.TYPE, ResultPayload.STREAM_CODEC, RiddleNetworking::handleResultPayload);
    }
    
    /**
     * Send riddle question to client when opening a chest.
     */
    public static void sendRiddleToClient(ServerPlayer player, BlockPos pos, String riddle) {
        PacketDistributor.sendToPlayer(player, new RiddlePayload(pos, riddle));
    }
    
    /**
     * Send answer result back to client.
     */
    public static void sendResultToClient(ServerPlayer player, boolean correct) {
        PacketDistributor.sendToPlayer(player, new ResultPayload(correct));
    }
    
    /**
     * Handle riddle payload on client side - opens the GUI.
     */
    private static void handleRiddlePayload(RiddlePayload payload, IPayloadContext context) {
        // Handlers are called off the main game thread, so screen and world work is queued onto
        // the main thread.
        context.enqueueWork(() -> {
            if (context.player().level().isClientSide()) {
                ClientRiddleHandler.openRiddleScreen(payload.riddle, payload.pos);
            }
        });
    }
    
    /**
     * Handle answer payload on server side - validates answer and opens chest.
     */
    private static void handleAnswerPayload(AnswerPayload payload, IPayloadContext context) {
        // Everything that reads the world or saved data runs inside the queued task on the server
        // thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                Level level = serverPlayer.level();
                BlockPos pos = payload.pos;

                // Only accept answers for chests the player can actually reach
                if (!level.isLoaded(pos) || !serverPlayer.canInteractWithBlock(pos, 1.0)) return;

                // Check block entity first
                BlockEntity blockEntity = level.getBlockEntity(pos);
                LootrRiddleHandler.ChestIdentifier chestId = getChestIdentifier(blockEntity, pos, level);
                // Blocks that are neither Lootr nor randomizable containers yield null; the answer
                // is ignored and the client gets no result.
                if (chestId == null) return;
                
                boolean correct = RiddleManager.validateAnswer(chestId.uuid(), payload.answer, serverPlayer.server);
                
                if (correct) {
                    // Mark as solved
                    RiddleManager.markChestAccessed(chestId.uuid(), serverPlayer.getUUID(), serverPlayer.server);
                    sendResultToClient(serverPlayer, true);
                    
                    // Open the chest: Lootr's through Lootr, others with per-player inventories
                    if (LootrRiddleHandler.isLootrContainer(blockEntity)) {
                        openLootrChest(chestId, serverPlayer, level);
                    } else if (blockEntity instanceof RandomizableContainerBlockEntity container) {
                        PerPlayerInventoryManager.openInventory(serverPlayer, chestId, container);
                    }
                } else {
                    sendResultToClient(serverPlayer, false);
                }
            }
        });
    }
    
    /**
     * Open a Lootr chest using reflection. Only called when LOOTR_LOADED is true.
     */
    private static void openLootrChest(LootrRiddleHandler.ChestIdentifier chestId, ServerPlayer player, Level level) {
        try {
            Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                .getMethod("of", BlockPos.class, Level.class)
                .invoke(null, chestId.pos(), level);

            if (provider != null) {
                Class.forName("noobanidus.mods.lootr.common.api.LootrAPI")
                    .getMethod("handleProviderOpen",
                            Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider"),
                            ServerPlayer.class)
                    .invoke(null, provider, player);
            }
        } catch (Exception e) {
            RiddlerChests.LOGGER.error("Failed to open Lootr chest", e);
        }
    }
    
    /**
     * Tries the Lootr info UUID first; if Lootr is absent, the block is not a Lootr block entity,
     * the provider is null or reflection throws, it falls back to a UUID from
     * PerPlayerInventoryManager for randomizable containers, else null.
     */
    private static LootrRiddleHandler.ChestIdentifier getChestIdentifier(BlockEntity blockEntity,
                                                                         BlockPos pos,
                                                                         Level level) {
        if (LOOTR_LOADED) {
            try {
                // Looking the interface up by name lets this run only when Lootr is loaded.
                Class<?> lootrInterface = Class.forName("noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity");
                if (lootrInterface.isInstance(blockEntity)) {

                    Object provider = Class.forName("noobanidus.mods.lootr.common.api.data.ILootrInfoProvider")
                            .getMethod("of", BlockPos.class, Level.class)
                            .invoke(null, pos, level);

                    if (provider != null) {
                        Object uuidObj = provider.getClass().getMethod("getInfoUUID").invoke(provider);
                        return new LootrRiddleHandler.ChestIdentifier((UUID) uuidObj, pos);
                    }
                }
            } catch (Exception e) {
                RiddlerChests.LOGGER.error("Failed to get Lootr chest UUID", e);
            }
        }
        // Fall back to vanilla containers
        if (blockEntity instanceof RandomizableContainerBlockEntity) {
            UUID chestUUID = PerPlayerInventoryManager.getOrCreateChestUUID(pos, level);
            return new LootrRiddleHandler.ChestIdentifier(chestUUID, pos);
        }
        return null;
    }
    
    /**
     * Handle result payload on client side - updates GUI.
     */
    private static void handleResultPayload(ResultPayload payload, IPayloadContext context) {
        // Results are dropped if the player has already closed the riddle screen.
        context.enqueueWork(() -> {
            if (Minecraft.getInstance().screen instanceof RiddleScreen riddleScreen) {
                if (payload.correct) {
                    riddleScreen.setCorrectAnswer();
                } else {
                    riddleScreen.setIncorrectAnswer();
                }
            }
        });
    }
    
    /**
     * Send answer to server (called from client).
     */
    public static void sendAnswerToServer(BlockPos pos, String answer) {
        PacketDistributor.sendToServer(new AnswerPayload(pos, answer));
    }
    
    /**
     * Payload: Server -> Client (Riddle Question)
     */
    public record RiddlePayload(BlockPos pos, String riddle) implements CustomPacketPayload {
        /**
         * Each payload type is named under the mod's namespace; the three names must differ.
         */
        public static final Type<RiddlePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(RiddlerChests.MOD_ID, "riddle")
        );

        /**
         * Writes position then UTF-8 text, and reads them back in that order into the record
         * constructor.
         */
        public static final StreamCodec<ByteBuf, RiddlePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RiddlePayload::pos,
            ByteBufCodecs.STRING_UTF8, RiddlePayload::riddle,
            RiddlePayload::new
        );
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    /**
     * Payload: Client -> Server (Player Answer)
     */
    public record AnswerPayload(BlockPos pos, String answer) implements CustomPacketPayload {
        public static final Type<AnswerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(RiddlerChests.MOD_ID, "answer")
        );

        /**
         * Same layout as RiddlePayload, so a client can send back the position it was given.
         */
        public static final StreamCodec<ByteBuf, AnswerPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, AnswerPayload::pos,
            ByteBufCodecs.STRING_UTF8, AnswerPayload::answer,
            AnswerPayload::new
        );
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    /**
     * Payload: Server -> Client (Answer Result)
     */
    public record ResultPayload(boolean correct) implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(RiddlerChests.MOD_ID, "result")
        );

        /**
         * Encodes the single flag.
         */
        public static final StreamCodec<ByteBuf, ResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ResultPayload::correct,
            ResultPayload::new
        );
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
