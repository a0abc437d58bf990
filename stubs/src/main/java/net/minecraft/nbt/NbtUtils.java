// Stand-in for Minecraft.
package net.minecraft.nbt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class NbtUtils {
    /**
     * Plain text here; Minecraft's version colours the output.
     */
    public static Component toPrettyComponent(Tag tag) {
        return Component.literal(tag.toString());
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((property, value) -> properties.putString(property.getName(), value.toString().toLowerCase()));
        // Written even when empty; Minecraft leaves Properties out for a state with no properties.
        tag.put("Properties", properties);
        return tag;
    }

    public static BlockState readBlockState(CompoundTag tag) {
        BlockState state = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(tag.getString("Name"))).orElse(Blocks.AIR).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (Property<?> property : state.getValues().keySet()) {
            state = withValue(state, property, properties.getString(property.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }
}
