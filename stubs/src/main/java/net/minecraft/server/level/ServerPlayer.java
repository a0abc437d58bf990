// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/**
 * On death this player stays in the world at spawn, where Minecraft replaces the player with a new
 * one.
 */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        setPos(level.getSharedSpawnPos().getBottomCenter());
    }

    @Override
    protected void afterDeath() {
        totalExperience = 0;
        dead = false;
        setPos(level().getSharedSpawnPos().getBottomCenter());
    }
}
