// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /**
     * Always slot 0 here, where Minecraft returns the hotbar slot at the selected index.
     */
    public ItemStack getSelected() {
        return items.getFirst();
    }

    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount()));
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = getFreeSlot(); slot != -1 && !stack.isEmpty(); slot = getFreeSlot()) {
            ItemStack placed = stack.copy();
            placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            items.set(slot, placed);
            stack.shrink(placed.getCount());
        }
        return stack.isEmpty();
    }

    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
    }
}
