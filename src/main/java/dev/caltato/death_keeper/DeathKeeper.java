/*
 * Registers the gravestone block and its block item through deferred registers, attaches both
 * registers to the mod event bus, adds the item to the building blocks creative tab and registers
 * the common config. The static register fields and entries are created when the class loads,
 * before the constructor runs. The constructor then hands the registers to the bus so the entries
 * are created during registration. loc builds identifiers in the mod's namespace.
 */
package dev.caltato.death_keeper;

import com.mojang.logging.LogUtils;

import dev.caltato.death_keeper.gravestone.GravestoneBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(DeathKeeper.MOD_ID)
public class DeathKeeper {
    public static final String MOD_ID = "death_keeper";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

    /**
     * Only names the block tag death_keeper:gravestone_replaceable; which blocks belong to it is
     * set by data packs, not here.
     */
    public static final TagKey<Block> GRAVESTONE_REPLACEABLE = TagKey.create(
            Registries.BLOCK, loc("gravestone_replaceable"));

    /**
     * Destroy time 1.5 and explosion resistance 6; without the correct tool the block drops
     * nothing, and noOcclusion stops it hiding the faces of neighbouring blocks.
     */
    public static final DeferredBlock<Block> GRAVESTONE = BLOCKS.registerBlock("gravestone", GravestoneBlock::new, BlockBehaviour.Properties.of()
            .strength(1.5f, 6f)
            .requiresCorrectToolForDrops()
            .noOcclusion()
            .mapColor(MapColor.STONE));

    /**
     * The item reuses the block's "gravestone" path and places the block held by GRAVESTONE.
     */
    public static final DeferredItem<BlockItem> GRAVESTONE_ITEM = ITEMS.registerSimpleBlockItem("gravestone", GRAVESTONE);

    public DeathKeeper(IEventBus eventBus, ModContainer container) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);

        eventBus.addListener(this::addCreative);

        // Config.SPEC is registered as a COMMON config, so the same settings apply on both sides.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Identity comparison works because resource keys are interned, so equal keys are the same
        // object.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(GRAVESTONE_ITEM);
        }
    }

    public static ResourceLocation loc(String loc) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, loc);
    }
}
