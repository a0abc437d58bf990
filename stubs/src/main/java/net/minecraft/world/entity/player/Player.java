// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    public int totalExperience;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public boolean isSpectator() {
        // Fixed false in this stub.
        return false;
    }

    public float getDigSpeed(BlockState state, @Nullable BlockPos pos) {
        ItemStack held = inventory.getSelected();
        return held.getItem().getDestroySpeed(held, state);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        ItemStack held = inventory.getSelected();
        return !state.requiresCorrectToolForDrops() || held.getItem().isCorrectToolForDrops(held, state);
    }

    @Override
    protected int getExperienceReward() {
        // Drops every point here, where Minecraft drops seven per level, at most 100.
        return totalExperience;
    }

    @Override
    protected List<ItemStack> dropAllDeathLoot() {
        List<ItemStack> drops = inventory.items.stream().filter(stack -> !stack.isEmpty()).toList();
        inventory.clearContent();
        return drops;
    }

    @Override
    public String toString() {
        return name;
    }
}
