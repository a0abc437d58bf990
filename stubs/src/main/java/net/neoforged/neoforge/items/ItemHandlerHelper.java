// Stand-in for NeoForge.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        ItemStack rest = stack.copy();
        // Unlike NeoForge, plays no pickup sound on insertion.
        if (!player.getInventory().add(rest)) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.position().x, player.position().y, player.position().z, rest));
        }
    }
}
