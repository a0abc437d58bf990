/*
 * Checks what loading the mod sets up: the gravestone block and its item under one id, the
 * creative tab that lists it, and the common config file it writes and then reads back with bad
 * values corrected.
 */
package dev.caltato.death_keeper;

import java.io.IOException;
import java.nio.file.Files;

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
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.getOptional(DeathKeeper.loc("gravestone")).orElseThrow();
        assertSame(item.getBlock(), BuiltInRegistries.BLOCK.getOptional(DeathKeeper.loc("gravestone")).orElseThrow());
        // For every tab, showing the item must be true exactly when the tab is building blocks.
        BuiltInRegistries.CREATIVE_MODE_TAB.values().forEach(tab -> assertEquals(
                BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).equals(CreativeModeTabs.BUILDING_BLOCKS.location()),
                tab.getDisplayItems().stream().anyMatch(stack -> stack.is(item))));
    }

    @Test
    void writesTheDefaultConfigThenReadsAndCorrectsEdits() throws IOException {
        start();
        // The default file carries a comment line above each key.
        assertTrue(Files.readString(folder.resolve("config/death_keeper-common.toml")).contains("#Percentage of amount that items are lost\n"
                + "ItemLostPercentage = 100.0\n#Distance to merge graves instead of placing a new grave\nGraveMaxDistance = 5"));
        // Each edit checks one correction: a lifespan of 0 reads back as 1, the text yes for a
        // boolean gives false, and the unknown mob is dropped from the list and from the rewritten
        // file.
        start("ItemLostPercentage = 25", "GraveMaxDistance = 8", "MaxGraveLifespan = 0", "EmptyGraves = \"yes\"", "EntitiesGraves = [\"minecraft:zombie\", \"minecraft:not_a_mob\"]");
        assertEquals("25.0 8 1 false [zombie]", Config.itemLostPercentage + " " + Config.graveMaxDistance + " " + Config.maxGraveLifespan + " "
                + Config.emptyGraves + " " + Config.entities.stream().map(type -> EntityType.getKey(type).getPath()).toList());
        assertTrue(Files.readString(folder.resolve("config/death_keeper-common.toml")).contains("EntitiesGraves = [\"minecraft:zombie\"]"));
    }
}
