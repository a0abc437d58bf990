/*
 * Exposes TextDisplay's private text and style flags data keys through Mixin static accessors,
 * whose real bodies Mixin supplies at runtime. The throwing bodies run only if that does not
 * happen.
 */
package dev.caltato.death_keeper.mixins;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Display.TextDisplay.class)
public interface TextDisplayAccessor {
    @Accessor("DATA_TEXT_ID")
    static EntityDataAccessor<Component> getDataText() {
        throw new AssertionError();
    }

    @Accessor("DATA_STYLE_FLAGS_ID")
    static EntityDataAccessor<Byte> getDataStyle() {
        throw new AssertionError();
    }

}
