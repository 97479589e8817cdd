// Stand-in for Minecraft's ServerPlayer: an online player.
package net.minecraft.server.level;

import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final ServerLevel level;
    private final NameAndId nameAndId;

    public ServerPlayer(ServerLevel level, NameAndId nameAndId) {
        this.level = level;
        this.nameAndId = nameAndId;
    }

    public ServerLevel level() {
        return level;
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }
}
