// Stand-in for Minecraft's ClientPlayerEntity: the local player in the client world.
package net.minecraft.client.entity.player;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;

public class ClientPlayerEntity extends PlayerEntity {

    public ClientPlayerEntity(ClientWorld world) {
        super(world);
    }
}
