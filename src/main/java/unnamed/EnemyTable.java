/*
 * Loads a table of entries from a binary stream into four parallel static arrays indexed by entry,
 * and maps a flat running index onto an entry and a unit inside it. readTable fills names,
 * entryData, descriptions and entryFlags, but takes names and descriptions from two built-in
 * string tables by entry index, so the stream's own strings are read only to move past them.
 * splitIndex relies on readTable having run, since it counts units from the lengths of the
 * entryData rows, and it also reads GameScreen.cycleLength.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class EnemyTable {

    /**
     * All four arrays are allocated with the row count read first by readTable, and row i of each
     * belongs to the same entry.
     */
    public static String[] names;
    /**
     * After the two header shorts, each unit takes four shorts starting at index 2, so a row of
     * length 2 + 4n holds n units.
     */
    public static short[][] entryData;
    public static String[][] descriptions;
    /**
     * One byte[5] per unit of each entry, copied straight from the stream.
     */
    public static byte[][][] entryFlags;

    /**
     * One row per entry index, three strings per unit; rows 0, 1 and 2 hold 3, 5 and 7 units and
     * every other row holds one. readTable puts a row of this table in place of the stream's
     * strings, so the table needs a row for every entry the stream holds.
     */
    private static final String[][] descriptionTable = {{ // 0
            "\u60e9\u7f5a\u4e4b\u4e3b",
            "\u8499\u5fb7\u5bb6\u65cf",
            "0-12: 0 \u51fa\u5c40",
            "\u65e5\u672c\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "3-1: 0 \u51fa\u5c40",
            "\u63d0\u5947\u8349\u5e3d",
            "\u62c9\u54c8\u4f0a\u7eb3, \u590f\u5a01\u5937",
            "21-3: 15 \u51fa\u5c40"
    }, { // 1
            "\u76ae\u57c3\u5c14\u7c89\u788e\u4e4b\u62f3",
            "\u65af\u7279\u62c9\u65af\u672c, \u6cd5\u56fd",
            "25-6: 8 \u51fa\u5c40",
            "\u6c89\u75db\u4e4b\u738b",
            "\u4f2f\u660e\u7ff0, \u963f\u5c14\u5df4\u5c3c\u4e9a",
            "15-2: 9 \u51fa\u5c40",
            "15 \u5206\u5e01",
            "\u5f7b\u4e3d\u5e0c\u5c14,\u65b0\u6cfd\u897f",
            "12-2: 8 \u51fa\u5c40",
            "\u5351\u9119\u63d0\u5947\u8349\u5e3d",
            "\u62c9\u54c8\u4f0a\u7eb3, \u590f\u5a01\u5937",
            "30-4: 20 \u51fa\u5c40",
            "\u4f0a\u51e1\u8fc5\u96f7",
            "\u80b2\u53d1, \u4fc4\u7f57\u65af",
            "27-7: 27 \u51fa\u5c40",
    }, {
            // 2
            "\u65e5\u672c\u79d8\u5bc6\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "20-4: 12 \u51fa\u5c40",
            "\u4e00\u822c\u4e4b\u75db",
            "\u4f2f\u660e\u7ff0, \u963f\u5c14\u5df4\u5c3c\u4e9a",
            "35-5: 22 \u51fa\u5c40",
            "\u60e9\u7f5a\u8005\u751f\u547d",
            "\u8499\u5fb7\u5bb6\u65cf",
            "20-13: 3 \u51fa\u5c40",
            "\u9547\u538b\u4e4b\u6797",
            "\u8d39\u5229, \u5df4\u62ff\u9a6c",
            "86-9: 75 \u51fa\u5c40",
            "\u4f0a\u51e1\u8fc5\u96f7\u738b",
            "\u80b2\u53d1, \u4fc4\u7f57\u65af",
            "33-7: 36 \u51fa\u5c40*",
            "\u523d\u5b50\u624b",
            "\u672a\u77e5\u4eba",
            "60-2: 57 \u51fa\u5c40",
            "\u82ad\u857e\u4e4b\u738b",
            "\u963f\u59c6\u65af\u7279\u4e39, \u8377\u5170",
            "15-0: 15 \u51fa\u5c40",
    }, {
            // 3
            "\u60e9\u7f5a\u4e4b\u4e3b",
            "\u8499\u5fb7\u5bb6\u65cf",
            "2-16: 0 \u51fa\u5c40",
    }, { // 4
            "\u65e5\u672c\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "6-2: 0 \u51fa\u5c40"
    }, {
            // 5
            "\u63d0\u5947\u8349\u5e3d",
            "\u62c9\u54c8\u4f0a\u7eb3, \u590f\u5a01\u5937",
            "21-3: 15 \u51fa\u5c40"
    }, { // 6
            "\u65e5\u672c\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "6-2: 0 \u51fa\u5c40"
    }, {
            // 7
            "\u63d0\u5947\u8349\u5e3d",
            "\u62c9\u54c8\u4f0a\u7eb3, \u590f\u5a01\u5937",
            "21-3: 15 \u51fa\u5c40"
    }, {
            // 8
            "\u76ae\u57c3\u5c14\u7c89\u788e\u4e4b\u62f3",
            "\u65af\u7279\u62c9\u65af\u672c, \u6cd5\u56fd",
            "25-6: 8 \u51fa\u5c40"
    }, {
            // 9
            "\u6c89\u75db\u4e4b\u738b",
            "\u4f2f\u660e\u7ff0, \u963f\u5c14\u5df4\u5c3c\u4e9a",
            "15-2: 9 \u51fa\u5c40"
    }, {
            // 10
            "15 \u5206\u5e01",
            "\u5f7b\u4e3d\u5e0c\u5c14, \u65b0\u6cfd\u897f",
            "12-2: 8 \u51fa\u5c40"
    }, {
            // 11
            "\u5351\u9119\u63d0\u5947\u8349\u5e3d",
            "\u62c9\u54c8\u4f0a\u7eb3, \u590f\u5a01\u5937",
            "30-4: 20 \u51fa\u5c40"
    }, {
            // 12
            "",
            "\u80b2\u53d1, \u4fc4\u7f57\u65af",
            "27-7: 27 \u51fa\u5c40"
    }, {
            // 13
            "\u76ae\u57c3\u5c14\u7c89\u788e\u4e4b\u62f3",
            "\u65af\u7279\u62c9\u65af\u672c, \u6cd5\u56fd",
            "25-6: 8 \u51fa\u5c40",
    }, {
            // 14
            "\u6c89\u75db\u4e4b\u738b",
            "\u4f2f\u660e\u7ff0, \u963f\u5c14\u5df4\u5c3c\u4e9a",
            "15-2: 9 \u51fa\u5c40",
    }, {
            // 15
            "",
            "\u80b2\u53d1, \u4fc4\u7f57\u65af",
            "27-7: 27 \u51fa\u5c40",
    }, { // 16
            "\u60e9\u7f5a\u8005\u751f\u547d",
            "\u8499\u5fb7\u5bb6\u65cf",
            "20-13: 3 \u51fa\u5c40",
    }, { // 17
            "\u65e5\u672c\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "6-2: 0 \u51fa\u5c40",
    }, { // 18
            "\u4e00\u822c\u4e4b\u75db",
            "\u4f2f\u660e\u7ff0, \u963f\u5c14\u5df4\u5c3c\u4e9a",
            "35-5: 22 \u51fa\u5c40",
    }, { // 19
            "\u60e9\u7f5a\u8005\u751f\u547d",
            "\u8499\u5fb7\u5bb6\u65cf",
            "20-13: 3 \u51fa\u5c40",
    }, { // 20
            "\u9547\u538b\u4e4b\u6797",
            "\u8d39\u5229, \u5df4\u62ff\u9a6c",
            "86-9: 75 \u51fa\u5c40",
    }, { // 21
            "\u4f0a\u51e1\u8fc5\u96f7",
            "\u80b2\u53d1, \u4fc4\u7f57\u65af",
            "33-7: 36 \u51fa\u5c40*",
    }, { //  22
            "\u523d\u5b50\u624b",
            "\u672a\u77e5\u4eba",
            "60-2: 57 \u51fa\u5c40",
    }, { //  23
            "\u9547\u538b\u4e4b\u6797",
            "\u8d39\u5229, \u5df4\u62ff\u9a6c",
            "86-9: 75 \u51fa\u5c40",
    }, { // 24
            "\u82ad\u857e\u4e4b\u738b",
            "\u963f\u59c6\u65af\u7279\u4e39, \u8377\u5170",
            "15-0: 15 \u51fa\u5c40",
    }, { // 25
            "\u65e5\u672c\u70b8\u5f39",
            "\u4f0a\u65ed\u52a0\u5947, \u65e5\u672c",
            "6-2: 0 \u51fa\u5c40",
    }};

    /**
     * Twenty-six names, each taking the place of the stream's name for the entry with the same
     * index.
     */
    private static final String[] nameTable = {
            "\u5168\u56fd\u62f3\u51fb\u5927\u8d5b",
            "\u4e16\u754c\u62f3\u51fb\u5927\u8d5b",
            "\u8d85\u7ea7\u51fa\u5c40\u9738\u4e3b\u5927\u8d5b",
            "\u54c7!",
            "\u51fb\u8d25\u70b8\u5f39\u9632\u5835",
            "\u6ca1\u6709\u8eb2\u5f00?\u53d1\u72c2!",
            "\u65e5\u672c\u59d1\u5a18!",
            "\u6050\u6016\u7684\u63d0\u5947",
            "\u5b8c\u7f8e\u7684\u76ae\u57c3\u5c14",
            "\u57fa\u7840\u8bad\u7ec3",
            "\u6ca1\u6709\u53d8\u5316",
            "\u80ae\u810f\u7684\u51fb\u6253",
            "\u72c2\u6012\u7684\u8fc5\u96f7\u738b",
            "\u76ae\u57c3\u5c14\u72c2\u9a82",
            "\u86c6\u866b!",
            "\u7c89\u788e\u4f0a\u51e1",
            "\u5927\u58f0\u7b11\u5427!!",
            "\u77ac\u95f4\u653b\u51fb",
            "\u7ea2\u8272\u4ee3\u7801",
            "1S1K",
            "\u5438\u76d8\u51b2\u788e",
            "\u7edd\u5999\u4e00\u51fb",
            "\u65ad\u5934\u53f0",
            "\u70b9\u91d1\u672f",
            "\u6f02\u4eae\u7684\u7c89\u7ea2\u8272",
            "\u592a\u6781\u62f3",
    };

    /**
     * Splits an index into the entry index and the position within that entry.
     * 
     * @param index
     * @param wantEntry
     *            true to return the entry index, false for the position
     * @return the entry index or the position within the entry
     */
    public static final int splitIndex(int index, boolean wantEntry) {

        int entry = -1;
        int units = 0;

        // The index is wrapped by cycleLength, then each entry's unit count is subtracted in turn
        // until the remainder fits in the current entry; starting at entry -1 with 0 units makes
        // the first pass only step to entry 0. With unit counts 3, 5, 7, index 9 gives 9-3=6 at
        // entry 1, then 6-5=1 at entry 2, so entry 2, position 1. Entries with no units are
        // skipped, and the wrapped index must be below the total unit count or ++entry runs past
        // the last row.
        int position = index % GameScreen.cycleLength;
        while (position >= units) {

            position -= units;
            // (length - 2) / 4 undoes the 2 + units * 4 size readTable allocates.
            units = (entryData[++entry].length - 2) / 4;

        }

        return (wantEntry ? entry : position);
    }

    /**
     * 读取敌怪信息
     * 
     * @param r
     * @throws IOException
     */
    public static final void readTable(DataInputStream r) throws IOException {

        // rows is a signed byte, and because both built-in tables are indexed by entry it must lie
        // between 0 and 26.
        int rows = r.readByte();
        EnemyTable.names = new String[rows];
        entryData = new short[rows][];
        entryFlags = new byte[rows][][];
        descriptions = new String[rows][];

        for (int entry = 0; entry < rows; entry++) {


            // units is also a signed byte; it sizes this entry's short row, its string array and
            // its flag arrays.
            int units = r.readByte();

            // The stored name is replaced by the built-in table.
            EnemyTable.names[entry] = r.readUTF();
            // The readUTF above still has to run so the stream stays positioned at the fields that
            // follow.
            EnemyTable.names[entry] = nameTable[entry]; 

            
            int offset = 2;

   
            final short[] arr = entryData[entry] = new short[2 + units * 4];

  
            // The strings read below go into this array, which is then replaced by the built-in table.
            final String[] desc = descriptions[entry] = new String[units * 3];
            // desc still points at the fresh array, so the loop below writes the stream's strings
            // there and leaves the built-in table untouched.
            descriptions[entry] = descriptionTable[entry];

           
            entryFlags[entry] = new byte[units][];

            // group type (1-3 are handled when building the stage table)
            arr[0] = r.readByte(); 
            // bit index in the unlock mask, negative if none
            arr[1] = r.readByte();

            for (int unit = 0; unit < units; unit++) {

                // Unit k uses slots 3k to 3k+2, the same layout buildStageTable assumes when it
                // reads descriptions[entry][position * 3].
                desc[0 + (unit * 3)] = GameScreen.readString(r);
                desc[1 + (unit * 3)] = GameScreen.readString(r);
                desc[2 + (unit * 3)] = GameScreen.readString(r);
                // The stream gives byte, byte, int, byte, but they are stored at offsets 0, 2, 1
                // and 3; the cast keeps only the int's low 16 bits.
                arr[offset + 0] = r.readByte();
                arr[offset + 2] = r.readByte();
                arr[offset + 1] = (short) r.readInt();
                arr[offset + 3] = r.readByte();

                byte[] flg;
                flg = entryFlags[entry][unit] = new byte[5];
                for (int flag = 0; flag < 5; flag++) {
                    flg[flag] = r.readByte();
                }

                offset += 4;

            }
        }
    }
}
