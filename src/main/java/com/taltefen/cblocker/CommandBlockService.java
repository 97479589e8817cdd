/*
 * Decides whether a player's command is blocked, and edits the blocked set held by the config
 * manager, saving after each real change. Every lookup and edit first reduces the command text to
 * its lower-cased first word with normalizeCommandName, so stored names and typed input compare in
 * the same form. Operators are exempt from every check.
 */
package com.taltefen.cblocker;

import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class CommandBlockService {
    private final CBlockerConfigManager configManager;

    public CommandBlockService(CBlockerConfigManager configManager) {
        this.configManager = configManager;
    }

    public boolean isBlockedFor(ServerPlayer player, String rawCommand) {
        // Operators are checked first, so no entry in the set ever applies to them.
        if (isOperator(player)) {
            return false;
        }

        String root = extractRootCommand(rawCommand);
        if (root.isEmpty()) {
            return false;
        }

        Set<String> blocked = configManager.getConfig().blockedCommands;
        if (blocked.contains(root)) {
            return true;
        }

        // A namespaced root falls back to the part after the last colon, for example
        // minecraft:tell becomes tell and matches a stored tell.
        int namespaceIndex = root.lastIndexOf(':');
        if (namespaceIndex >= 0) {
            return blocked.contains(root.substring(namespaceIndex + 1));
        }
        return false;
    }

    public boolean blockCommand(String commandName) {
        String normalized = normalizeCommandName(commandName);
        // Input such as a bare slash or only spaces normalizes to empty and is rejected without
        // touching the set.
        if (normalized.isEmpty()) {
            return false;
        }

        // add returns false for a name already present, which skips the save and lets the caller
        // report it as already blocked.
        boolean changed = configManager.getConfig().blockedCommands.add(normalized);
        if (changed) {
            configManager.save();
        }
        return changed;
    }

    public boolean allowCommand(String commandName) {
        String normalized = normalizeCommandName(commandName);
        if (normalized.isEmpty()) {
            return false;
        }

        boolean changed = configManager.getConfig().blockedCommands.remove(normalized);
        if (changed) {
            configManager.save();
        }
        return changed;
    }

    /**
     * Returns the live set rather than a copy, so changes made through it alter the config but are
     * not saved.
     */
    public Set<String> getBlockedCommands() {
        return configManager.getConfig().blockedCommands;
    }

    // Lower-cases, strips leading slashes and keeps only the first word.
    public static String normalizeCommandName(String input) {
        if (input == null) {
            return "";
        }

        // Trimming runs before slash stripping. For example, "  /TELL bob hi" becomes "tell". "/
        // tell" becomes " tell", whose first space is at index 0, so the result is empty.
        String s = input.trim().toLowerCase(Locale.ROOT);
        while (s.startsWith("/")) {
            s = s.substring(1);
        }

        // Only a space character splits words here, so a tab stays part of the name.
        int spaceIndex = s.indexOf(' ');
        if (spaceIndex >= 0) {
            s = s.substring(0, spaceIndex);
        }

        return s;
    }

    public static String extractRootCommand(String rawCommand) {
        return normalizeCommandName(rawCommand);
    }

    public void sendBlockedMessage(CommandSourceStack source, String rawCommand) {
        String root = extractRootCommand(rawCommand);
        source.sendFailure(
                Component.literal("You cannot use this command. (/" + root + ")")
        );
    }

    public void refreshCommandTree(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            server.getCommands().sendCommands(player);
        }
    }

    public static boolean isOperator(ServerPlayer player) {
        // Operator status comes from the player list of the player's own server.
        return player.level()
                .getServer()
                .getPlayerList()
                .isOp(player.nameAndId());
    }
}
