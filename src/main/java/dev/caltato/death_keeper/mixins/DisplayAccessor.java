/*
 * Exposes Display's private billboard render constraints data key through a Mixin static accessor.
 */
package dev.caltato.death_keeper.mixins;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Display.class)
public interface DisplayAccessor {

    @Accessor("DATA_BILLBOARD_RENDER_CONSTRAINTS_ID")
    static EntityDataAccessor<Byte> getDataBillboard() {
        // Mixin supplies the real body at runtime.
        throw new AssertionError();
    }
}
