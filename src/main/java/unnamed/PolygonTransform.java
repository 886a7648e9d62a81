package unnamed;

public final class PolygonTransform {
    
    /**
     * One buffer is shared by every call, so calls must not overlap.
     */
    private static final short[] scratch = new short[4];
    
    /**
     * frame[0] is the record count. Each shape type indexes seven entries of Tables.cells,
     * and entries 4 and 5 give the far corner.
     */
    public static final void frameBounds(short[] frame, short[] bounds, int index) {
        Bounds.reset(bounds, index);
        short count = frame[0];
        int offset = 1;

        // each record is three shorts: shape type, x, y
        for (int n = 0; n < count; ++n) {
            scratch[0] = frame[offset + 1];
            scratch[1] = frame[offset + 2];
            int type = frame[offset + 0] * 7;
            scratch[2] = (short) (scratch[0] + Tables.cells[type + 4]);
            scratch[3] = (short) (scratch[1] + Tables.cells[type + 5]);
            Bounds.include(bounds, index, scratch, 0);
            offset += 3;
        }
    }
}
