// Stand-in for Minecraft.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(new Vec3(x, y, z));
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Stored but never counted down or checked in this stub, unlike Minecraft.
     */
    public void setPickUpDelay(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    @Override
    public String toString() {
        return super.toString() + " holding " + item;
    }
}
