// Stand-in for Minecraft's Commands: builds the dispatcher, fires the registration callback and runs command lines.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.StringJoiner;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public enum CommandSelection { DEDICATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // In a real server Fabric API fires this callback.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext(), CommandSelection.DEDICATED);
    }

    public static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }

    public void performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        performCommand(dispatcher.parse(command, source), command);
    }

    public void performCommand(ParseResults<CommandSourceStack> parseResults, String command) {
        try {
            dispatcher.execute(parseResults);
        } catch (IllegalArgumentException e) {
            parseResults.getContext().getSource().sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Sends the player the root commands it may use. */
    public void sendCommands(ServerPlayer player) {
        CommandSourceStack source = new CommandSourceStack(player, player.level().getServer());
        StringJoiner names = new StringJoiner(", ");
        for (ArgumentBuilder<CommandSourceStack> node : dispatcher.getRoot().getArguments()) {
            if (node.getRequirement().test(source)) {
                names.add(node.getName());
            }
        }
        source.sendSuccess(() -> Component.literal("commands: " + names), false);
    }
}
