// Stand-in for Minecraft's PlayerList: the online players and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<NameAndId> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void op(NameAndId nameAndId) {
        ops.add(nameAndId);
    }

    public boolean isOp(NameAndId nameAndId) {
        return ops.contains(nameAndId);
    }
}
