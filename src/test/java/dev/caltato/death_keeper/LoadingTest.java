package dev.caltato.death_keeper;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoadingTest extends ServerTest {
    @Test
    void registersTheGravestoneAndListsItInTheBuildingBlocksTabOnly() throws IOException {
        start();
        assertSame(DeathKeeper.GRAVESTONE.get(), BuiltInRegistries.BLOCK.getOptional(DeathKeeper.loc("gravestone")).orElseThrow());
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.getOptional(DeathKeeper.loc("gravestone")).orElseThrow();
        assertSame(DeathKeeper.GRAVESTONE.get(), item.getBlock());
        BuiltInRegistries.CREATIVE_MODE_TAB.values().forEach(tab -> assertEquals(
                tab == BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(CreativeModeTabs.BUILDING_BLOCKS.location()).orElseThrow() ? 1 : 0,
                tab.getDisplayItems().stream().filter(stack -> stack.is(item)).count()));
    }

    @Test
    void writesTheDefaultConfigThenReadsAndCorrectsEdits() throws IOException {
        start();
        String written = Files.readString(folder.resolve("config/death_keeper-common.toml"));
        assertTrue(written.contains("#Percentage of amount that items are lost\n#Range: 0.0 ~ 100.0\nItemLostPercentage = 100.0"), written);
        assertTrue(written.contains("EntitiesGraves = [\"minecraft:player\", \"minecraft:villager\", \"minecraft:wandering_trader\"]"), written);
        start("ItemLostPercentage = 25", "GraveMaxDistance = 8", "MaxGraveLifespan = 0", "EmptyGraves = \"yes\"",
                "EntitiesGraves = [\"minecraft:zombie\", \"minecraft:not_a_mob\"]");
        assertEquals(25, Config.itemLostPercentage);
        assertEquals(8, Config.graveMaxDistance);
        assertEquals(1, Config.maxGraveLifespan);
        assertEquals(false, Config.emptyGraves);
        assertEquals(Set.of(EntityType.ZOMBIE), Config.entities);
        assertTrue(Files.readString(folder.resolve("config/death_keeper-common.toml")).contains("EntitiesGraves = [\"minecraft:zombie\"]"));
    }
}
