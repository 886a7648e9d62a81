package unnamed;

/**
 * Boxes of four shorts: left, top, right, bottom. box holds a frame's extent and rect the area
 * that is redrawn.
 */
public final class Bounds {

    public static final short[] box = new short[4];
    public static final short[] rect = new short[4];

    /**
     * An empty box at the origin; it covers nothing.
     */
    public static final void clear(short[] bounds, int index) {
        for (int i = 0; i < 4; ++i) {
            bounds[index + i] = 0;
        }
    }

    /**
     * Inverted so that the first include takes the included box whole.
     */
    public static final void reset(short[] bounds, int index) {
        bounds[index + 0] = Short.MAX_VALUE;
        bounds[index + 1] = Short.MAX_VALUE;
        bounds[index + 2] = Short.MIN_VALUE;
        bounds[index + 3] = Short.MIN_VALUE;
    }

    /**
     * Grows the box to cover the other one. A box with no width, such as a cleared one, adds
     * nothing.
     */
    public static final void include(short[] bounds, int index, short[] other, int offset) {
        if (other[offset + 0] >= other[offset + 2]) {
            return;
        }
        if (other[offset + 0] < bounds[index + 0]) {
            bounds[index + 0] = other[offset + 0];
        }
        if (other[offset + 1] < bounds[index + 1]) {
            bounds[index + 1] = other[offset + 1];
        }
        if (other[offset + 2] > bounds[index + 2]) {
            bounds[index + 2] = other[offset + 2];
        }
        if (other[offset + 3] > bounds[index + 3]) {
            bounds[index + 3] = other[offset + 3];
        }
    }
}
