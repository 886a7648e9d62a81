package unnamed;

// 每个数据的结构
public final class Record {

    public static final byte[] allocate(int countA, int countB) {
        // The layout is a 3-byte header, then countA single bytes, then countB entries of 29
        // bytes.
        byte[] rec = new byte[3 + countA + countB * 29];

        return rec;
    }

    public static final int headerSize(byte[] bs) {
        return 3;
    }

    public static final int readAt(byte[] bs, int i) {
        return bs[3 + i];
    }

    public static final int offsetOf(byte[] bs, int i) {
        // bs[1] is countA. bs[1]=4, i=2 gives 3+4+58=65.
        return 3 + bs[1] + 29 * i;
    }

    public static final int readField(byte[] bs, int i, int i1) {
        return bs[offsetOf(bs, i) + i1];
    }
}
