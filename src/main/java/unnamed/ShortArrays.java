package unnamed;

/**
 * Helpers for short arrays in which data is read from index 1 onward in pairs.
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
    public static final int sumCounts(short[] array) {
        int s = 0;

        int t = array.length - 2;
        while (t >= 1) {
            s += array[1 + t];
            t -= 2;
        }

        return s;
    }
}
