/*
 * Holds one boxer's fight state (health, energy, lives, fixed-point position, a motion array and a
 * timed action) and the static routines that act on it. spawn fills the static sharedGroup from
 * level data and lang.dat, points the unit at it, then loads the images its actions use through
 * applyPayload and processLayout; release unloads them and clears the group. Group records name
 * action indices that applyAction starts on the motion array, tick advances motion and timer, and
 * moveStep turns the motion's bounds into a positioned box.
 */
package unnamed;

import com.sorrent.game.GameMIDletPunch;

import java.io.DataInputStream;

public final class Unit {
    public String title;
    
    public byte typeIndex; // 类型索引

    public short[][] actions; // 动作: [0]精灵索引, [2]是否镜像

    public ActionGroup group = null; // 动画组
    /**
     * Static, so each spawn reloads and renames this one object, and every spawned unit's group
     * field points at it.
     */
    public static ActionGroup sharedGroup = new ActionGroup(); // 共享的动画组

    public int spawnPoint = -1;

    public short imageId; // 资源id
    public short[] portrait = new short[6]; 

    public short[] motion = new short[6];   // 运动状态, [5]为标志位
    public boolean mirrored; // 动作是否需要水平翻转

    public short maxHp; // 最大血量
    public short hp; // 当前血量
    public short energy;
    public int posX, posY; // 位置, 定点数(低10位为小数)
    public byte deathCount;
    public byte lives;
    public boolean dead; // 是否已死亡
    public int actionTick;
    /**
     * Remaining length of the timed action; tick removes one for each 10 units of elapsed time
     * collected in actionTick.
     */
    public byte actionLeft;
    /**
     * tick and setAction switch this among 0, 1 and 2, and moveStep adds it straight into the
     * horizontal offset.
     */
    public short status;
    public boolean repeat;
    public boolean dirty = false; // 是否需要重新渲染

    public short[] layout;  // 成对存放: 起始偏移, 长度
    public byte[] payload;    // 每段对应的图像索引, 可为空
    public static final byte[] defaultBytes = { 0x32, 0x32, 0x32, 0x32, 0x32 };

    public int cachedRange = -1;
    public short[] pathBuf = new short[8];

    public static final void applyPayload(Unit unit, byte[] payload) {
        unit.payload = payload;
        Tables.load(unit.typeIndex);
        processLayout(unit, true);
    }

    public static final void unloadImages(Unit unit) {
        processLayout(unit, false);
        Tables.unload(unit.typeIndex);
    }

    /**
     * With load true, each layout pair (start, length) is checked over slots 3+start up to
     * 3+start+length and then loaded. With load false, one unload pass covers slots 3 to 305.
     */
    public static final void processLayout(Unit unit, boolean load) {
        short[] layout = unit.layout;
        byte[] payload = unit.payload;

        // Each layout pair is one segment shifted by the 3-slot base, so pair (10, 4) covers slots
        // 13 to 16.
        for (int i = 0, size = layout.length; i < size; i += 2) {
            int start = 3 + layout[i];
            int limit = start + layout[i + 1];
            int pass = 0;
            int passEnd = 2;
            // Unloading ignores the layout: one pass 2 over slots 3 to 305, with i set to size so
            // the outer loop ends.
            if (!load) {
                pass = 2;
                passEnd = 3;
                start = 3;
                limit = 306;
                i = size;
            }

            boolean needLoad = false;
            int fx;
            // 第0遍检查, 第1遍按需加载, 第2遍(!load时)卸载
            for (; pass < passEnd && start < limit; pass++) {
                // Pass 1 is skipped when pass 0 found nothing missing.
                if (pass == 1) {
                    if (needLoad)
                        ImageLoader.loadRange(null, 1, start, limit - start);
                    else
                        continue;
                }

                // Walks actions from last to first, then h = -1 handles the unit's own imageId
                // sprite, never mirrored.
                for (int h = unit.actions.length - 1; h > -2; --h) {
                    int sprite = unit.imageId;
                    int mirror = 0;
                    if (h > -1) {
                        short[] action = unit.actions[h];
                        if (action[2] != 0)
                            mirror = 1;

                        sprite = action[0];
                    }

                    short[] parts = Tables.sprites[sprite];
                    fx = 1;

                    // parts[0] is a count and the frame indices sit at odd positions 1, 3, 5,
                    // hence fx += 2.
                    for (int i1 = 0, end = parts[0]; i1 < end; ++i1, fx += 2) {
                        short[] frames = Tables.frames[parts[fx + 0]];

                        for (int j1 = 0, stop = frames[0]; j1 < stop; j1++) {
                            // Each frame entry takes three shorts from position 1, the first
                            // naming a cell; cells are rows of seven shorts giving slot (0), index
                            // (1) and transform (6).
                            int cell = frames[1 + j1 * 3] * 7;
                            int slot = Tables.cells[cell + 0] + 3;
                            if (slot < limit && slot >= start) {
                                short idsIndex = Tables.cells[cell + 1];

                                short transform = Tables.cells[cell + 6];
                                // While loading, this segment's payload byte replaces the cell's
                                // own index: the pair at i = 4 uses payload[2].
                                if (load && payload != null)
                                    idsIndex = payload[i >> 1];

                                int imageId = 0;
                                // Index -1 maps to image id 0, otherwise the id is index + 1; id
                                // 36 is never checked or loaded.
                                if (idsIndex > -1)
                                    imageId = idsIndex + 1;

                                if (mirror != 0) {
                                    switch (transform) {
                                    case 0:
                                        transform = 2;
                                        break;

                                    case 2:
                                        transform = 0;
                                        break;
                                    }
                                }

                                switch (pass) {
                                case 0:
                                    // Writes the chosen index back into the shared cell table, so
                                    // a payload override outlives this call.
                                    Tables.cells[cell + 1] = idsIndex;
                                    if (imageId != 36 && !ImageLoader.isLoaded(slot, imageId, transform))
                                        needLoad = true;
                                    break;

                                case 1:
                                    if (imageId != 36)
                                        ImageLoader.load(slot, imageId, transform);
                                    break;

                                case 2:
                                    ImageLoader.unload(slot, imageId, transform);
                                    ImageLoader.commit(1, slot);
                                    break;
                                }
                            }
                        }
                    }
                }

                if (pass == 1 && needLoad) {
                    fx = start;
                    for (; fx < limit; ++fx)
                        ImageLoader.commit(1, fx);
                }
            }
        }
    }

    private static String[] boxerNames = { "惩罚之主", "日本炸弹", "提奇草帽", "皮埃尔", "沉痛之王",
            "15 分币", "伊凡迅雷", "镇压之手", "刽子手", "芭蕾之王" };
    // 角色名字, 越界时取第一个
    private static String getBoxerName(int index) {
        if (index >= 0 && index < boxerNames.length)
            return boxerNames[index];

        return boxerNames[0];
    }

    /**
     * The group resource id is typeIndex + 13, so type 2 reads group 15; applyPayload loads Tables
     * for unit.typeIndex, which this method does not set.
     */
    public static final void spawn(Unit unit, int typeIndex, int spawnPoint, byte[] bs) {
        ActionGroup animGroup = Unit.sharedGroup;

        LevelLoader.loadActionGroup(animGroup, typeIndex + 13);
        ImageLoader.commit(5, typeIndex + 13);

        Unit.loadStrings(animGroup, typeIndex);

        animGroup.name = Unit.getBoxerName(typeIndex);
        unit.group = animGroup;
        Unit.applyPayload(unit, bs);

        unit.spawnPoint = spawnPoint;
    }

    public static final void loadStrings(ActionGroup group, int index) {
        // Any exception, such as a missing resource or a short file, ends reading silently and
        // keeps the blocks filled so far.
        try {
            // lang.dat holds an int, then UTF strings; a unit's 24 strings (4 blocks of 6) follow
            // textBlocks[index] * 24 skipped ones, so a value of 2 skips 48.
            DataInputStream in = new DataInputStream(GameMIDletPunch.instance.getClass().getResourceAsStream("/lang.dat"));

            in.readInt();

            // 跳过前面的文本块, 每块24条
            for (int skipped = 0, skip = ActionGroup.textBlocks[index] * 24; skipped < skip; ++skipped)
                in.readUTF();

            for (int block = 0; block < 4; ++block) {
                group.texts[block] = new String[6];

                for (int line = 0; line < 6; ++line)
                    group.texts[block][line] = in.readUTF();
            }

            in.close();
        } catch (Exception e) {
        }
    }

    public static final void release(Unit unit) { // 卸载
        Unit.unloadImages(unit);
        ActionGroup.clear(Unit.sharedGroup);

        unit.group = null;
        unit.payload = null;
    }

    public static final void tick(Unit unit, int interval) {
        // While a timed action runs the motion is frozen; it advances again on the call where
        // actionLeft reaches 0, after bit 0 of motion[5] is set and motion[2] zeroed.
        if (unit.actionLeft != 0) {
            unit.actionTick += interval;

            // Each full 10 of actionTick removes one from actionLeft and the remainder stays: left
            // 3, tick 4, interval 17 gives left 1, tick 1.
            if (unit.actionTick >= 10) {
                int left = unit.actionLeft - unit.actionTick / 10;
                if (left < 0)
                    left = 0;

                unit.actionLeft = (byte) left;
                unit.actionTick %= 10;

                // A repeating action lifts status 0 to 2; otherwise any nonzero status drops to 0;
                // both mark the unit dirty.
                if (unit.repeat && unit.status == 0) {
                    unit.status = 2;
                    unit.dirty = true;
                } else if (unit.status != 0) {
                    unit.dirty = true;
                    unit.status = 0;
                }
            }

            if (unit.actionLeft == 0) {
                unit.motion[5] |= 1;
                unit.motion[2] = 0;

                ShortArrays.apply(unit.motion, interval);
                Unit.applyFlags(unit);
                return;
            }
        } else {
            ShortArrays.apply(unit.motion, interval);
            Unit.applyFlags(unit);
        }
    }

    public static final void useItem(Unit unit, int index) {
        // Indices 16 and up are ignored, as is a -1 from actionFor.
        if (index >= 16)
            return;
        
        int action = ActionGroup.actionFor(unit.group, index);
        if (action > -1)
            Unit.applyAction(unit, action);
    }

    public static final void selectAction(Unit unit, int index) { // 选择记录并应用其对应的动作
        ActionGroup animGroup = unit.group;
        if (animGroup == null || animGroup.records == null)
            return;

        ActionGroup.select(animGroup, index);
        byte[] bs = animGroup.records[animGroup.current];

        // A record's byte 2 picks one of its data bytes, and that byte is the action index: bs[2]
        // = 1 reads bs[4].
        index = Record.readAt(bs, bs[2]);
        Unit.applyAction(unit, index);
    }

    public static final void selectByIndex(Unit unit, int index) {
        Unit.selectAction(unit, unit.group.keyActions[index]);
    }

    public static final void setAction(Unit unit, int duration, boolean repeat) {
        unit.actionTick = 0;
        unit.actionLeft = (byte) duration;
        unit.repeat = repeat;
        if (duration == 0)
            return;

        // Status 0 becomes 1 and any other value becomes 0, marking dirty either way.
        if (unit.status != 0) {
            unit.status = 0;
            unit.dirty = true;
        } else if (unit.status != 1) {
            unit.status = 1;
            unit.dirty = true;
        }
    }

    public static final void reset(Unit unit) { // 恢复到初始状态
        unit.hp = unit.maxHp;
        unit.dead = false;
        unit.deathCount = 0;

        unit.lives = 3;
        unit.energy = 20;
        unit.posY = 0;
        unit.posX = 0;
        unit.mirrored = false;

        Unit.selectAction(unit, 0);
    }

    public static final void restart(Unit unit) {
        Unit.selectAction(unit, 0);
    }

    public static final void takeDamage(Unit unit, short[] details, byte kind, int flags) {
        int damage = details[1];
        if (unit.group != null) {
            byte defense = unit.group.defense;

            // Integer scaling: defense 21 turns 50 damage into 50 * 80 / 100 = 40, defense -21
            // into 50 * 100 / 80 = 62.
            if (defense > 0)
                damage = damage * (101 - defense) / 100;
            else if (defense < 0)
                damage = damage * 100 / (101 + defense);
        }

        unit.hp -= damage;
        unit.energy -= damage;

        if (unit.hp <= 0) {
            ActionGroup animGroup = unit.group;
            // Knockout kills unless the group has a guardMask that flags does not fully cover;
            // then heal adds 10 to the negative hp, so -5 becomes 5.
            if (animGroup == null || animGroup.guardMask == 0 || (animGroup.guardMask & flags) == animGroup.guardMask)
                die(unit);
            else
                heal(unit, (byte) 10);
        }

        unit.actionLeft = 0;
    }

    public static final void heal(Unit unit, byte amount) {
        unit.hp += amount;

        if (unit.hp <= 0) {
            unit.hp = 0;
            die(unit);
        } else if (unit.hp > 100)
            unit.hp = 100;
    }

    public static final void die(Unit unit) {
        unit.dead = true;
        unit.energy -= 20;
        unit.hp = 0;
        unit.deathCount++;
        --unit.lives;
    }

    public static final void revive(Unit unit) {
        unit.dead = false;
        unit.hp = unit.maxHp;
        Unit.selectAction(unit, 0);
    }

    public static final void setPosX(Unit unit, int newPosX) {
        // Only a change in the whole-pixel part (posX >> 10) marks dirty: 2048 to 2500 stays at
        // pixel 2 and does not.
        if (newPosX >> 10 != unit.posX >> 10)
            unit.dirty = true;

        unit.posX = newPosX;
    }

    public static final void setPosY(Unit unit, int newPosY) {
        if (newPosY >> 10 != unit.posY >> 10) {
            unit.dirty = true;
        }

        unit.posY = newPosY;
    }

    public static final int getAttackRange(Unit unit) { // 取首帧包围盒宽高中较小者, 结果缓存
        // Measured once from the first frame of the unit's own sprite and cached; a 40 by 30 box
        // gives 30.
        if (unit.cachedRange < 0) {
            short[] p = Bounds.box;
            int frame = ShortArrays.getEntry(Tables.sprites[unit.imageId], 0, 0);

            PolygonTransform.frameBounds(Tables.frames[frame], p, 0);

            unit.cachedRange = p[2] - p[0];
            int height = p[3] - p[1];

            if (unit.cachedRange > height)
                unit.cachedRange = height;
        }

        return unit.cachedRange;
    }

    public static final void applyFlags(Unit unit) { // 标志位2置位时触发12号动作
        if (unit.group == null)
            return;

        if ((unit.motion[5] & 2) != 0)
            Unit.useItem(unit, 12);
    }

    public static final void applyAction(Unit unit, int index) {
        short[] action = unit.actions[index];
        ShortArrays.start(unit.motion, action[0]);
        unit.mirrored = action[2] != 0;
    }

    public static final int totalDuration(Unit unit) {
        byte[] bs = unit.group.records[unit.group.current];

        int sum = 0;
        for (int i = bs[1] - 1; i > -1; --i) {
            short[] action = unit.actions[Record.readAt(bs, i)];
            sum += ShortArrays.sumDurations(Tables.sprites[action[0]]);
        }

        return sum;
    }

    public static final void moveStep(Unit unit, int x, int y) {
        short[] path = unit.pathBuf;

        for (int i = 0; i < 4; ++i)
            path[0 + i] = path[4 + i];

        Bounds.clear(path, 4);

        boolean oldMirror = ShortArrays.mirror;
        // computeBounds reads the global ShortArrays.mirror, so it is set to this unit's facing
        // and restored on both exits; on false the new box stays cleared.
        ShortArrays.mirror = unit.mirrored;

        if (!ShortArrays.computeBounds(unit.motion, path, 4)) {
            ShortArrays.mirror = oldMirror;
            return;
        }

        ShortArrays.mirror = oldMirror;

        // Shift precedence makes the last term (right + left) >> 1, the midpoint; posX 5120 adds 5
        // pixels.
        int dx = (x + (unit.posX >> 10) + unit.status) + (ShortArrays.right + ShortArrays.left >> 1);
        int dy = (y + (unit.posY >> 10)) + ShortArrays.top;

        path[4] = (short) (path[4] + dx);
        path[5] = (short) (path[5] + dy);

        path[6] = (short) (path[6] + dx);
        path[7] = (short) (path[7] + dy);
    }
}
