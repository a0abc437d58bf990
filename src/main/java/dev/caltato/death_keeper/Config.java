/*
 * Defines the mod's NeoForge config spec and, whenever a config event for this spec fires, copies
 * each value into a public static field, so the event handlers read plain fields. The entity
 * whitelist is stored as IDs, checked by validateEntity, and turned into a set of EntityType
 * objects on load.
 */
package dev.caltato.death_keeper;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "death_keeper", bus = EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue GRAVESTONE_ON_DEATH = BUILDER
            .comment("Whether to where if Player/Mob Drops will be put into the Gravestone")
            .define("GravestoneOnDeath", true);
    /**
     * Ranges from 0 to 100; splitStacks sends this share of all dropped items to the grave and
     * queues the rest for players, so the default of 100 queues nothing.
     */
    private static final ModConfigSpec.DoubleValue ITEM_LOST_PERCENTAGE = BUILDER
            .comment("Percentage of amount that items are lost")
            .defineInRange("ItemLostPercentage",100.0 , 0.0, 100.0);
    /**
     * Radius in blocks for getNearestGrave, which compares squared distances strictly.
     */
    private static final ModConfigSpec.IntValue GRAVE_DISTANCE = BUILDER
            .comment("Distance to merge graves instead of placing a new grave")
            .defineInRange("GraveMaxDistance",5 , 1, 256);

    /**
     * The upper bound is 24 * 3600 * 10 = 864000 ticks; the value is counted down by 3 every third
     * game tick and reset when a grave absorbs another death.
     */
    private static final ModConfigSpec.IntValue MAX_GRAVE_LIFESPAN = BUILDER
            .comment("Time till the grave despawns in Ticks")
            .defineInRange("MaxGraveLifespan",72000  , 1, 24 * 3600 * 10);

    private static final ModConfigSpec.BooleanValue GRAVE_MERGE = BUILDER
            .comment("Whether to allow grave merging")
            .define("GraveMerging", true);

    private static final ModConfigSpec.BooleanValue EMPTY_GRAVES = BUILDER
            .comment("Whether to allow grave to spawn with no drops")
            .define("EmptyGraves", false);

    private static final ModConfigSpec.BooleanValue COARSE_DIRT_BELOW = BUILDER
            .comment("Whether to allow coarse to spawn under graves")
            .define("CoarseDirtBelowGraves", false);

    private static final ModConfigSpec.BooleanValue NON_PLAYERS_GRAVE_TITLES = BUILDER
            .comment("Whether to text to be displayed above the gravestone for a non player entity")
            .define("NonPlayerGraveTitles", false);

    /**
     * Entries must be namespaced IDs of registered entity types; validateEntity rejects anything
     * else.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> ENTITIES_GRAVES = BUILDER
            .comment("A whitelist of entities to be able to drop graves.")
            .defineListAllowEmpty(
                    "EntitiesGraves",
                    List.of("minecraft:player",
                            "minecraft:villager",
                            "minecraft:wandering_trader"),
                    Config :: validateEntity);

    private static boolean validateEntity(final Object obj) {
        return obj instanceof final String s && s.contains(":") && EntityType.byString(s).isPresent();
    }


    /**
     * Built after every define above, because static fields initialise in source order and any
     * define placed later would be missing from the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * These fields mirror the spec and hold Java defaults (false, 0, and null for entities) until
     * onLoad first runs.
     */
    public static boolean gravestoneOnDeath;
    public static double itemLostPercentage;
    public static int graveMaxDistance;
    public static int maxGraveLifespan;
    public static boolean graveMerging;
    public static boolean emptyGraves;
    public static boolean nonPlayerGraveTitles;
    public static boolean coarseDirtBelowGraves;

    public static Set<EntityType<?>> entities;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // Ignores events for the mod's other config specs.
        if (event.getConfig().getSpec() != SPEC) return;
        gravestoneOnDeath = GRAVESTONE_ON_DEATH.get();
        itemLostPercentage = ITEM_LOST_PERCENTAGE.get();
        graveMaxDistance = GRAVE_DISTANCE.get();
        maxGraveLifespan = MAX_GRAVE_LIFESPAN.get();
        graveMerging = GRAVE_MERGE.get();
        emptyGraves = EMPTY_GRAVES.get();
        nonPlayerGraveTitles = NON_PLAYERS_GRAVE_TITLES.get();
        coarseDirtBelowGraves = COARSE_DIRT_BELOW.get();
        // IDs that no longer resolve are dropped, and duplicates collapse in the set.
        entities = ENTITIES_GRAVES.get().stream().map(s -> EntityType.byString(s).orElse(null)).filter(Objects::nonNull).collect(Collectors.toSet());
    }
}
