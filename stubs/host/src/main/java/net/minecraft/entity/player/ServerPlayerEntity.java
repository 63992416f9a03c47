// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, with its chat and respawn point.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {

    /** The chat lines sent to this player, in order. */
    public final List<String> chat = new ArrayList<>();
    private BlockPos respawnPosition;

    public ServerPlayerEntity(ServerWorld world) {
        super(world);
    }

    /** getLevel */
    public ServerWorld func_71121_q() {
        return (ServerWorld) field_70170_p;
    }

    /** sendMessage */
    public void func_145747_a(ITextComponent message, UUID sender) {
        chat.add(message.getString());
    }

    /** setRespawnPosition */
    public void func_242111_a(RegistryKey<World> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnPosition = pos;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }
}
