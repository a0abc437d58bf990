// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /**
     * Puts the whole amount into one orb, where Minecraft splits it into several smaller orbs.
     */
    public static void award(Level level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = new ExperienceOrb(EntityType.EXPERIENCE_ORB, level);
        orb.setPos(pos);
        orb.value = amount;
        level.addFreshEntity(orb);
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return super.toString() + " holding " + value + " experience";
    }
}
