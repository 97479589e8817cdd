// Stand-in for Minecraft's CommandSourceStack: who runs a command (no entity for the console) and where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, MinecraftServer server) {
        this.entity = entity;
        this.server = server;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** With broadcastToAdmins the message also goes to the other online operators and the server log. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        print(entity, text);
        if (broadcastToAdmins) {
            String line = "[" + (entity instanceof ServerPlayer player ? player.nameAndId().name() : "Server") + ": " + text + "]";
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (player != entity && server.getPlayerList().isOp(player.nameAndId())) {
                    print(player, line);
                }
            }
            if (entity != null) {
                print(null, line);
            }
        }
    }

    public void sendFailure(Component message) {
        print(entity, message.getString());
    }

    private static void print(Entity to, String text) {
        System.out.println(to instanceof ServerPlayer player ? "[" + player.nameAndId().name() + "] " + text : text);
    }
}
