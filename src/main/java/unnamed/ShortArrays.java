package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Helpers for short arrays in which data is read from index 1 onward in pairs.
 *
 * Sprite playback on short[6]: [0] sprite (Tables.sprites), [1] frame, [2] ms into the frame,
 * [3] plays done, [4] plays before it ends (0 counts as 1), [5] flags: 1 loops, 2 has ended (a
 * looping one for the update that wraps), 4 a new frame began in the last update.
 */
public final class ShortArrays {

    /**
     * Returns an entry from the array.
     */
    public static final short getEntry(short[] array, int entryIndex,
            int itemIndex) {
        // For example, entryIndex 2 and itemIndex 1 read index 6.
        return array[(1 + (entryIndex * 2)) + itemIndex];
    }

 
    /**
     * Sums every second element from the last one down to index 2 or 3. For length 7 that is
     * indexes 6, 4 and 2.
     */
    public static final int sumDurations(short[] array) {
        int s = 0;

        int t = array.length - 2;
        while (t >= 1) {
            s += array[1 + t];
            t -= 2;
        }

        return s;
    }

    /** Draws and measures frames mirrored left to right. */
    public static boolean mirror;

    /** The stage: units stand on the middle of left..right, hanging from top. */
    public static int left;
    public static int right;
    public static int top;

    public static int viewLeft;
    public static int viewTop;
    public static int viewRight;
    public static int viewBottom;

    public static final void clear(short[] s) {
        for (int i = 0; i < 6; ++i) {
            s[i] = 0;
        }
    }

    /** Starts the sprite from its first frame. */
    public static final void start(short[] s, int sprite) {
        s[0] = (short) sprite;
        restart(s);
    }

    public static final void setSprite(short[] s, int sprite) {
        s[0] = (short) sprite;
    }

    /** Back to the first frame, looping. */
    public static final void init(short[] s) {
        reset(s);
        s[5] = 1;
    }

    /** Back to the first frame; only the loop flag stays. */
    public static final void reset(short[] s) {
        s[1] = 0;
        s[2] = 0;
        s[3] = 0;
        s[5] &= 1;
    }

    /** Back to the first frame, which counts as a new frame. */
    public static final void restart(short[] s) {
        reset(s);
        s[5] |= 4;
    }

    public static final void rewind(short[] s) {
        reset(s);
    }

    public static final void apply(short[] s, int delta) {
        advance(s, delta);
    }

    public static final void update(short[] s, int delta) {
        advance(s, delta);
    }

    /**
     * Moves the playback on by delta ms, as many frames as that covers. A sprite that does not loop
     * stops on its last frame once it has played s[4] times and keeps the ended flag.
     */
    public static final void advance(short[] s, int delta) {
        if ((s[5] & 3) == 2) {
            return;
        }
        s[5] &= 1;
        short[] sprite = Tables.sprites[s[0]];
        if (sprite[0] == 0) {
            return;
        }
        int time = s[2] + delta;
        int length;
        while (time >= (length = sprite[2 + s[1] * 2])) {
            time -= length;
            if (s[1] + 1 < sprite[0]) {
                s[1]++;
                s[5] |= 4;
            } else if ((s[5] & 1) != 0) {
                s[1] = 0;
                s[5] |= 6;
            } else if (++s[3] < s[4]) {
                s[1] = 0;
                s[5] |= 4;
            } else {
                s[5] |= 2;
                time = 0;
                break;
            }
        }
        s[2] = (short) time;
    }

    /** The ms of all the plays. For example, frames of 100 and 60 ms played 8 times give 1280. */
    public static final int duration(short[] s) {
        int plays = s[4] > 1 ? s[4] : 1;
        return ShortArrays.sumDurations(Tables.sprites[s[0]]) * plays;
    }

    public static final void draw(short[] s, Graphics g, int x, int y) {
        drawCells(Tables.frames[ShortArrays.getEntry(Tables.sprites[s[0]], s[1], 0)], g, x, y);
    }

    /**
     * Each record of a frame is a cell and its place. The cell gives the image, its index less
     * one, the region and the transform; mirroring swaps transforms 0 and 2.
     */
    private static void drawCells(short[] frame, Graphics g, int x, int y) {
        for (int i = 0, n = frame[0]; i < n; ++i) {
            int cell = frame[1 + i * 3] * 7;
            int cellX = frame[2 + i * 3];
            int width = Tables.cells[cell + 4];
            int transform = Tables.cells[cell + 6];
            if (mirror) {
                cellX = -cellX - width;
                transform = transform == 0 ? 2 : transform == 2 ? 0 : transform;
            }
            ImageLoader.drawRegion(g, ImageLoader.get(Tables.cells[cell] + 3, Tables.cells[cell + 1] + 1),
                    Tables.cells[cell + 2], Tables.cells[cell + 3], width, Tables.cells[cell + 5], transform,
                    x + cellX, y + frame[3 + i * 3], Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Puts the current frame's box into bounds at index. False when the frame has no cells.
     */
    public static final boolean computeBounds(short[] s, short[] bounds, int index) {
        short[] frame = Tables.frames[ShortArrays.getEntry(Tables.sprites[s[0]], s[1], 0)];
        if (frame[0] == 0) {
            return false;
        }
        PolygonTransform.frameBounds(frame, bounds, index);
        if (mirror) {
            short l = bounds[index + 0];
            bounds[index + 0] = (short) -bounds[index + 2];
            bounds[index + 2] = (short) -l;
        }
        return true;
    }

    /** The view is where the bout is drawn; its top middle is also the stage. */
    public static final void setViewport(int l, int t, int r, int b) {
        viewLeft = left = l;
        viewTop = top = t;
        viewRight = right = r;
        viewBottom = b;
    }
}
