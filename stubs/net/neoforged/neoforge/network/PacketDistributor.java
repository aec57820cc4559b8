// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it on the other side and calls its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        // The start runs one client: payloads for players it does not play are not delivered.
        if (client != null && client.getUUID().equals(player.getUUID())) deliver(payload, client, true);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        deliver(payload, minecraft.getSingleplayerServer().players.get(minecraft.player.getUUID()), false);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(T payload, Player receiver, boolean toClient) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(((CustomPacketPayload) payload).type());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload);
        }
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        // Encoding, decoding and handling all happen inside this call, whereas with NeoForge the
        // payload crosses the connection and is handled later on the receiving side.
        registration.handler().handle(registration.codec().decode(buffer), () -> receiver);
    }
}
