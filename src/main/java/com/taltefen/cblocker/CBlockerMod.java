/*
 * Mod entry point. On initialization it loads the config, builds the shared CommandBlockService
 * and registers the /cblock command. Only the console and operators can use /cblock. The service
 * sits in a static field so the Commands mixin can reach it through getBlockService; it stays null
 * until onInitialize runs, and the mixin checks for that. /cblock alone lists the blocked names.
 * /cblock <command> block and /cblock <command> allow add or remove one name, then resend the
 * command tree to every online player.
 */
package com.taltefen.cblocker;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CBlockerMod implements ModInitializer {
    public static final String MOD_ID = "cblocker";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Static so the mixin, which has no reference to this instance, can reach the service.
     */
    private static CBlockerConfigManager configManager;
    private static CommandBlockService blockService;

    @Override
    public void onInitialize() {
        // The manager must load before the service is built, because the service reads getConfig
        // on every check and edit.
        configManager = new CBlockerConfigManager(LOGGER);
        configManager.load();
        blockService = new CommandBlockService(configManager);

        // Registration is deferred: the callback fires when the server builds its dispatcher,
        // after the service above already exists.
        CommandRegistrationCallback.EVENT.register(this::registerCommands);

        LOGGER.info("[@SampleStudio] Cblocker Mod Activated MC - Ver.26.1 / Made By @SampleAuthor.");
    }

    private void registerCommands(
            CommandDispatcher<CommandSourceStack> dispatcher,
            CommandBuildContext registryAccess,
            Commands.CommandSelection environment) {

        dispatcher.register(
                Commands.literal("cblock")
                        .requires(source -> {
                            // A source without an entity, such as the server console, may always
                            // use /cblock.
                            if (source.getEntity() == null) {
                                return true;
                            }
                            // A player passes only when listed as an operator in the server's
                            // player list.
                            if (source.getEntity() instanceof ServerPlayer player) {
                                return CommandBlockService.isOperator(player);
                            }
                            // Any other entity running the command, for example through execute
                            // as, is refused.
                            return false;
                        })
                        .then(
                                Commands.argument("command", StringArgumentType.word())
                                        .then(
                                                Commands.literal("block")
                                                        .executes(ctx -> {
                                                            // StringArgumentType.word() reads only an unquoted
                                                            // word of letters, digits, _, -, . and +, so a name
                                                            // typed here carries no slash, space or namespace
                                                            // colon.
                                                            String command = StringArgumentType.getString(ctx, "command");
                                                            boolean changed = blockService.blockCommand(command);
                                                            if (changed) {
                                                                // Passing true also relays the message to other
                                                                // operators and the server log, while the unchanged
                                                                // case below reaches only the caller.
                                                                ctx.getSource().sendSuccess(
                                                                        () -> Component.literal(
                                                                                "Blocked command added: /" + CommandBlockService.normalizeCommandName(command)),
                                                                        true
                                                                );
                                                            } else {
                                                                ctx.getSource().sendSuccess(
                                                                        () -> Component.literal(
                                                                                "Command is already blocked: /" + CommandBlockService.normalizeCommandName(command)),
                                                                        false
                                                                );
                                                            }
                                                            // Runs whether or not the set changed, resending the
                                                            // command tree to every online player.
                                                            blockService.refreshCommandTree(ctx.getSource().getServer());
                                                            return Command.SINGLE_SUCCESS;
                                                        })
                                        )
                                        .then(
                                                Commands.literal("allow")
                                                        .executes(ctx -> {
                                                            String command = StringArgumentType.getString(ctx, "command");
                                                            boolean changed = blockService.allowCommand(command);
                                                            if (changed) {
                                                                ctx.getSource().sendSuccess(
                                                                        () -> Component.literal(
                                                                                "Command allowed: /" + CommandBlockService.normalizeCommandName(command)),
                                                                        true
                                                                );
                                                            } else {
                                                                ctx.getSource().sendSuccess(
                                                                        () -> Component.literal(
                                                                                "Command was not in the block list: /" + CommandBlockService.normalizeCommandName(command)),
                                                                        false
                                                                );
                                                            }
                                                            blockService.refreshCommandTree(ctx.getSource().getServer());
                                                            return Command.SINGLE_SUCCESS;
                                                        })
                                        )
                        )
                        .executes(ctx -> {
                            // Names are joined in set order; an empty set leaves only the label
                            // with nothing after it.
                            String joined = String.join(", ", blockService.getBlockedCommands());
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal(
                                            "Currently blocked commands: " + joined),
                                    false
                            );
                            return Command.SINGLE_SUCCESS;
                        })
        );
    }

    /**
     * Returns null until onInitialize has run.
     */
    public static CommandBlockService getBlockService() {
        return blockService;
    }
}
