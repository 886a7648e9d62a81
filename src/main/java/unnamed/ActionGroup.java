package unnamed;

/**
 * An opponent's action group, read by LevelLoader.readActionGroup. Each record is a sequence of the
 * unit's actions laid out by Record: [0] rule count, [1] action count, [2] the action playing,
 * then the actions, then the rules of 29 bytes: [0] event, [1] record to go to, [2] chance in
 * percent (0 always), [3] condition count and five conditions of (kind, value, 0, 0, 0). Kind 0
 * holds while the group's unit has at most value hp, kind 1 while the player's boxer has, kind 7
 * always.
 */
public final class ActionGroup {

    /** The block of 24 texts in /lang.dat that each opponent type speaks. */
    public static final byte[] textBlocks = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public byte[][] records;
    public int frameCount;
    public int current;
    public boolean ended;

    /** Records for the set moments: 0 down, 2 taunt, 3 entrance, 4 outpointed, 5 to 7 the rounds. */
    public byte[] keyActions = new byte[8];

    /** Points the player must reach to win on a decision, in ms of GameScreen.elapsed. */
    public int timeLimit;

    /** Percent taken off (or, negative, added to) every hit. */
    public byte defense;

    /** Direction bits a finishing blow must carry; 1 is the star punch. */
    public byte guardMask;

    public String name;
    public byte[] slotIds = new byte[6];
    public byte[][] slotArgs = new byte[6][2];
    public String[][] texts = new String[4][];

    public static final void select(ActionGroup group, int index) {
        group.current = index;
        group.records[index][2] = 0;
        group.ended = false;
    }

    public static final void clear(ActionGroup group) {
        group.records = null;
        group.current = 0;
        group.ended = false;
    }

    /**
     * The action the group answers an event with, or -1. Event 12, the end of an action, first
     * moves on in the sequence; at its end the group has ended and its rules decide. The first rule
     * for the event whose chance and conditions hold selects its record.
     */
    public static final int actionFor(ActionGroup group, int event) {
        if (group.records == null) {
            return -1;
        }
        byte[] record = group.records[group.current];
        if (event == 12) {
            if (record[2] + 1 < record[1]) {
                record[2]++;
                return Record.readAt(record, record[2]);
            }
            group.ended = true;
        }
        for (int rule = 0; rule < record[0]; ++rule) {
            int offset = Record.offsetOf(record, rule);
            if (record[offset + 0] != event || record[offset + 2] > 0 && RecordStoreUtil.randomInt(100) >= record[offset + 2]) {
                continue;
            }
            boolean holds = true;
            for (int i = 0; i < record[offset + 3]; ++i) {
                int kind = Record.readField(record, rule, 4 + i * 5);
                int value = Record.readField(record, rule, 5 + i * 5);
                if (kind == 0 && GameScreen.opponent.hp > value || kind == 1 && TurnController.player.hp > value) {
                    holds = false;
                }
            }
            if (holds) {
                select(group, record[offset + 1]);
                return Record.readAt(group.records[group.current], 0);
            }
        }
        return -1;
    }
}
