// Stand-in for Minecraft's dedicated server. Each argument names an online player (op:NAME for an operator);
// each line of standard input is a console command, or "<NAME> text" typed by that player.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private static final Pattern PLAYER_LINE = Pattern.compile("<(\\S+)> (.*)");

    private final PlayerList playerList = new PlayerList();
    private Commands commands;

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        Map<String, ServerPlayer> players = new HashMap<>();
        for (String arg : args) {
            NameAndId nameAndId = new NameAndId(arg.replaceFirst("^op:", ""));
            ServerPlayer player = new ServerPlayer(level, nameAndId);
            players.put(nameAndId.name(), player);
            server.playerList.getPlayers().add(player);
            if (arg.startsWith("op:")) {
                server.playerList.op(nameAndId);
            }
        }
        server.commands = new Commands();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            Matcher matcher = PLAYER_LINE.matcher(line);
            if (matcher.matches() && players.containsKey(matcher.group(1))) {
                server.commands.performPrefixedCommand(new CommandSourceStack(players.get(matcher.group(1)), server), matcher.group(2));
            } else if (!line.isBlank()) {
                server.commands.performPrefixedCommand(new CommandSourceStack(null, server), line);
            }
        }
    }
}
