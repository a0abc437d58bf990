// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private boolean removed;
    protected final SynchedEntityData entityData = new SynchedEntityData();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Direction comes only from the yaw stored by setYRot, which starts at zero.
     */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.getEntities().remove(this);
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    /**
     * Always the type's description in this stub; Minecraft shows a custom name instead when the
     * entity has one.
     */
    public Component getName() {
        return type.getDescription();
    }

    @Override
    public String toString() {
        return EntityType.getKey(type) + " at " + position;
    }
}
