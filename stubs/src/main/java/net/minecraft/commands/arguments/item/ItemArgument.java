// Stand-in for Minecraft.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    /**
     * Ignores the build context, which Minecraft's parser uses to look up items.
     */
    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        String id = reader.readUnquotedString();
        return new ItemInput(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new CommandSyntaxException("Unknown item '" + id + "'")));
    }

    public static <S> ItemInput getItem(CommandContext<S> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}
