package unnamed;

// 每个数据的结构
public final class Record {

    public static final byte[] allocate(int dataLength, int partCount) {
        // The layout is a 3-byte header, then dataLength single bytes, then partCount parts of 29
        // bytes.
        return new byte[3 + dataLength + partCount * 29];
    }

    public static final int headerSize(byte[] record) {
        return 3;
    }

    public static final int readAt(byte[] record, int index) {
        return record[3 + index];
    }

    public static final int offsetOf(byte[] record, int part) {
        // record[1] is dataLength. record[1]=4, part=2 gives 3+4+58=65.
        return 3 + record[1] + 29 * part;
    }

    public static final int readField(byte[] record, int part, int offset) {
        return record[offsetOf(record, part) + offset];
    }
}
