// Stand-in for Minecraft's CommandSource: who runs a command, a player or the console (null).
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.player.ServerPlayerEntity;

public class CommandSource {

    private final ServerPlayerEntity player;

    public CommandSource(ServerPlayerEntity player) {
        this.player = player;
    }

    /** getPlayerOrException */
    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }
}
