// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null);
    public static final EntityType<LivingEntity> PIG = register("pig", LivingEntity::new);
    public static final EntityType<LivingEntity> VILLAGER = register("villager", LivingEntity::new);
    public static final EntityType<LivingEntity> WANDERING_TRADER = register("wandering_trader", LivingEntity::new);
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", LivingEntity::new);
    public static final EntityType<ItemEntity> ITEM = register("item", null);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", null);
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = register("text_display", Display.TextDisplay::new);

    @Nullable
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(@Nullable BiFunction<EntityType<T>, Level, T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable BiFunction<EntityType<T>, Level, T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory));
    }

    public static Optional<EntityType<?>> byString(String id) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(id));
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public Component getDescription() {
        ResourceLocation key = getKey(this);
        return Component.translatable("entity." + key.getNamespace() + "." + key.getPath());
    }

    @Nullable
    public T create(Level level) {
        // Gives null for the item and experience orb types in this stub, where Minecraft builds
        // both.
        return factory == null ? null : factory.apply(this, level);
    }
}
