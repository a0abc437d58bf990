// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final float pickaxeSpeed;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.pickaxeSpeed = properties.pickaxeSpeed;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Component getDescription() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + key.getNamespace() + "." + key.getPath());
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return isCorrectToolForDrops(stack, state) ? pickaxeSpeed : 1;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Only pickaxe speed makes an item a tool here, with no tier check against the block.
        return pickaxeSpeed > 0 && state.is(BlockTags.MINEABLE_WITH_PICKAXE);
    }

    public static class Properties {
        private int maxStackSize = 64;
        private float pickaxeSpeed;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties pickaxe(float speed) {
            this.pickaxeSpeed = speed;
            return this;
        }
    }
}
