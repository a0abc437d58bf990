// Stand-in for Minecraft.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the item, dropping the item data Minecraft's ItemInput keeps.
 */
public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (!allowOversizedStacks && count > stack.getMaxStackSize()) {
            throw new CommandSyntaxException("Can't give more than " + stack.getMaxStackSize() + " of " + stack.getHoverName().getString());
        }
        return stack;
    }
}
