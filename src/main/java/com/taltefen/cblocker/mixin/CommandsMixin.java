/*
 * Hooks the start of Commands.performCommand and cancels the command when a player's root command
 * is on the block list, sending that player a failure message instead.
 */
package com.taltefen.cblocker.mixin;

import com.taltefen.cblocker.CBlockerMod;
import com.taltefen.cblocker.CommandBlockService;
import com.mojang.brigadier.ParseResults;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Commands.class)
public abstract class CommandsMixin {

    @Inject(method = "performCommand", at = @At("HEAD"), cancellable = true)
    private void cblocker$blockNonOpCommands(
            ParseResults<CommandSourceStack> parseResults,
            String command,
            CallbackInfo ci
    ) {
        CommandSourceStack source = parseResults.getContext().getSource();

        // Console, command blocks and non-player entities are never filtered.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        CommandBlockService service = CBlockerMod.getBlockService();
        // Commands that run before the mod initializes pass through unchecked.
        if (service == null) {
            return;
        }

        if (service.isBlockedFor(player, command)) {
            service.sendBlockedMessage(source, command);
            // Cancelling at the head of performCommand means the command body never runs.
            ci.cancel();
        }
    }
}
