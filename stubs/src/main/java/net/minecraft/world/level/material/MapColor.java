// Stand-in for Minecraft.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(11);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
