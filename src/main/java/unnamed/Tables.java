package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The sprite tables. /data/sprites.bin, read when the class loads, lists every sprite and sizes
 * the frame and cell tables; /data/t{type}.bin fills the frames and cells of one type (a boxer,
 * or 11 for the shared effects) when it is loaded and unload drops its frames again.
 */
public final class Tables {

    /** Per sprite: the frame count, then (frame, ms) pairs. */
    public static short[][] sprites;

    /** Per frame: the cell count, then (cell, x, y) triples. */
    public static short[][] frames;

    /** Seven shorts a cell: image id less 3, image index less 1, region x, y, width, height, transform. */
    public static short[] cells;

    /** Per type, the first frame and the frame count it loaded; a count of 0 is not loaded. */
    private static final short[][] typeFrames = new short[12][2];

    static {
        try {
            DataInputStream input = new DataInputStream(Tables.class.getResourceAsStream("/data/sprites.bin"));
            sprites = new short[input.readShort()][];
            frames = new short[input.readShort()][];
            cells = new short[input.readShort() * 7];
            for (int i = 0; i < sprites.length; ++i) {
                short[] sprite = sprites[i] = new short[1 + input.readShort() * 2];
                sprite[0] = (short) (sprite.length >> 1);
                for (int j = 1; j < sprite.length; ++j) {
                    sprite[j] = input.readShort();
                }
            }
            input.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static final void load(int type) {
        if (typeFrames[type][1] != 0) {
            return;
        }
        try {
            DataInputStream input = new DataInputStream(Tables.class.getResourceAsStream("/data/t" + type + ".bin"));
            short first = input.readShort();
            short count = input.readShort();
            for (int i = first; i < first + count; ++i) {
                short[] frame = frames[i] = new short[1 + input.readShort() * 3];
                frame[0] = (short) (frame.length / 3);
                for (int j = 1; j < frame.length; ++j) {
                    frame[j] = input.readShort();
                }
            }
            int cell = input.readShort() * 7;
            for (int end = cell + input.readShort() * 7; cell < end; ++cell) {
                cells[cell] = input.readShort();
            }
            input.close();
            typeFrames[type][0] = first;
            typeFrames[type][1] = count;
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static final void unload(int type) {
        for (int i = typeFrames[type][0], end = i + typeFrames[type][1]; i < end; ++i) {
            frames[i] = null;
        }
        typeFrames[type][1] = 0;
    }
}
