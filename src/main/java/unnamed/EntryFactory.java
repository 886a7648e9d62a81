package unnamed;

/**
 * Builds the per-action arrays that LevelLoader fills: three header shorts (sprite, damage, mirror
 * flag), then ten slot flags for every frame of the action's sprite.
 */
public final class EntryFactory {

    public static final short[] create(int frameCount) {
        return new short[3 + frameCount * 10];
    }

    /**
     * Index of the first of the ten slots of the given frame. For example, frame 2 starts at 23.
     */
    public static final int offsetOf(short[] action, int frame) {
        return 3 + frame * 10;
    }
}
