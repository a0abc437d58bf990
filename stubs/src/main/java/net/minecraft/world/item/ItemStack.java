// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public Component getHoverName() {
        return getItem().getDescription();
    }

    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        // Compares only the items here, where Minecraft also needs equal data components.
        return stack.getItem() == other.getItem();
    }

    public Tag save(HolderLookup.Provider registries, CompoundTag tag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, CompoundTag tag) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(tag.getString("id"))).map(item -> new ItemStack(item, tag.getInt("count")));
    }

    @Override
    public String toString() {
        return getCount() + " " + getHoverName().getString();
    }
}
