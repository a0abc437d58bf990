// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private static final EntityDataAccessor<Byte> DATA_BILLBOARD_RENDER_CONSTRAINTS_ID = new EntityDataAccessor<>(0);

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
        entityData.set(DATA_BILLBOARD_RENDER_CONSTRAINTS_ID, (byte) 0);
    }

    public static class TextDisplay extends Display {
        public static final byte FLAG_SEE_THROUGH = 2;
        private static final EntityDataAccessor<Component> DATA_TEXT_ID = new EntityDataAccessor<>(1);
        private static final EntityDataAccessor<Byte> DATA_STYLE_FLAGS_ID = new EntityDataAccessor<>(2);

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
            entityData.set(DATA_TEXT_ID, Component.empty());
            entityData.set(DATA_STYLE_FLAGS_ID, (byte) 0);
        }

        public Component getText() {
            return entityData.get(DATA_TEXT_ID);
        }

        /**
         * Adds the shown text to the entity's string, which Minecraft's TextDisplay does not.
         */
        @Override
        public String toString() {
            return super.toString() + " showing \"" + getText().getString() + "\"";
        }
    }
}
