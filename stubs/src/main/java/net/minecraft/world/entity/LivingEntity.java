// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class LivingEntity extends Entity {
    protected boolean dead;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isAlive() {
        return !dead && super.isAlive();
    }

    protected int getExperienceReward() {
        return getType() == EntityType.ZOMBIE ? 5 : 0;
    }

    protected List<ItemStack> dropAllDeathLoot() {
        // A zombie always drops exactly one rotten flesh here, where Minecraft rolls its loot
        // table for zero to two.
        return getType() == EntityType.ZOMBIE ? List.of(new ItemStack(Items.ROTTEN_FLESH)) : List.of();
    }

    /**
     * Death happens at once, with no damage and no death event, unlike Minecraft.
     */
    public void kill() {
        dead = true;
        LivingExperienceDropEvent experience = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, getExperienceReward()));
        if (!experience.isCanceled()) {
            ExperienceOrb.award(level(), position(), experience.getDroppedExperience());
        }
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : dropAllDeathLoot()) {
            drops.add(new ItemEntity(level(), position().x, position().y, position().z, stack));
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
        afterDeath();
    }

    protected void afterDeath() {
        discard();
    }
}
