// Stand-in for NeoForge: loads the mods that neoforge.mods.toml names, once per JVM.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.MixinApplier;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();

    public static synchronized List<ModContainer> load() {
        if (!MODS.isEmpty()) return MODS;
        Objects.hash(Items.AIR, EntityType.PLAYER, CreativeModeTabs.BUILDING_BLOCKS);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : loader.resources("META-INF/neoforge.mods.toml").toList()) {
                Config toml = new TomlParser().parse(url);
                for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
                    MixinApplier.apply(mixins.get("config"));
                }
                Path root = Path.of(url.toURI()).getParent().getParent();
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
                for (Config mod : toml.<List<Config>>get("mods")) {
                    MODS.add(construct(mod.get("modId"), classes));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
        return MODS;
    }

    private static ModContainer construct(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // A subscriber whose modid is left empty matches no mod here, while NeoForge gives it
            // the id of the mod in its own file.
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public constructor taking exactly an IEventBus and a ModContainer is
                // used, while NeoForge also accepts other parameter sets, such as ones with a
                // Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        modBus.post(new RegisterEvent());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab));
            modBus.post(new BuildCreativeModeTabContentsEvent(key, tab));
        }
        return container;
    }

    public static void loadConfigs(Path configFolder) {
        for (ModContainer mod : load()) {
            for (ModConfig config : mod.getConfigs()) {
                config.load(configFolder);
                mod.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }
}
