/*
 * Reads the shipped level stream, the ten action-group streams and the text file, and checks that
 * each is consumed exactly to its end with the counts the code relies on. The first test also
 * loads every boxer's type through Tables.load and checks that each frame its sprites name was
 * filled. The second checks that every text id in its list is non-empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * The modes and the bout rest on the shipped data, which GameScreen.loadLevel and
 * LevelLoader.loadActionGroup read without reporting a failure: each stream must be read whole,
 * and every text asked for exist.
 */
public class DataTest {

    @Test
    public void theLevelAndEveryActionGroupReadWhole() throws Exception {
        // Kind 5 with slot 29 makes ImageLoader.openStream read /data/29.bin into memory and
        // return a stream over it.
        DataInputStream level = ImageLoader.openStream(5, 29);
        GameScreen.readSprites(level);
        EnemyTable.readTable(level);
        // Zero bytes left shows that the readers above consumed the stream exactly, neither short
        // nor past it.
        assertEquals(0, level.available());
        GameScreen.countLevelTypes();
        assertEquals(11, GameScreen.boxers.length);
        assertEquals(26, EnemyTable.entryData.length);
        assertEquals(3, GameScreen.typeZeroCount);
        assertEquals(3 + 5 + 7, GameController.stageCount);
        assertEquals(23, GameScreen.typeOneCount + GameScreen.typeTwoCount + GameScreen.typeThreeCount);
        for (int type = 0; type < 10; ++type) {
            ActionGroup group = new ActionGroup();
            // Action groups sit in data slots 13 to 22, one for each of the ten types.
            DataInputStream input = ImageLoader.openStream(5, 13 + type);
            LevelLoader.readActionGroup(group, input);
            assertEquals(0, input.available());
            for (int slot = 0; slot < 8; ++slot) {
                // Each of the eight key slots must name a record the group actually has.
                assertTrue(group.keyActions[slot] < group.records.length);
            }
        }
        // Every boxer's sprites and frames load with its type.
        for (int i = 0; i < GameScreen.boxers.length; ++i) {
            Unit unit = GameScreen.boxers[i];
            Tables.load(unit.typeIndex);
            for (int a = 0; a < unit.actions.length; ++a) {
                short[] sprite = Tables.sprites[unit.actions[a][0]];
                for (int f = 0; f < sprite[0]; ++f) {
                    // A null here means the frame was not filled by its type's /data/t{type}.bin
                    // file.
                    assertNotNull(Tables.frames[ShortArrays.getEntry(sprite, f, 0)]);
                }
            }
        }
    }

    @Test
    public void everyTextTheCodeAsksForIsThere() throws Exception {
        DataInputStream input = new DataInputStream(DataTest.class.getResourceAsStream("/lang.dat"));
        TextResources.loadTexts(input);
        assertEquals(0, input.available());
        int[] used = {367, 378, 379, 380, 381, 382, 383, 384, 385, 386, 387, 397, 398, 399, 444, 445, 446, 449, 450,
                451, 452, 453, 454, 455, 456, 457, 458, 459, 460, 461, 463, 464, 465, 466, 468, 472, 473, 478, 486,
                489, 491, 494, 495, 499, 504, 505, 510, 511, 514, 515, 516, 520, 546, 555, 556};
        for (int i = 0; i < used.length; ++i) {
            assertTrue("text " + used[i], TextResources.text[used[i]].length() > 0);
        }
        assertEquals(3, count(TextResources.getText(444)));
        assertEquals(1, count(TextResources.getText(446)));
    }

    private static int count(String text) {
        int n = 0;
        // Each search starts one past the last match, so "%U%U" counts 2.
        for (int i = text.indexOf("%U"); i >= 0; i = text.indexOf("%U", i + 1)) {
            ++n;
        }
        return n;
    }
}
