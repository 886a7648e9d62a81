/*
 * Holds the game's global state in static fields and drives it: a numbered state machine advanced
 * once per frame by updateFrame, stage loading split into four steps with progress messages, and
 * saving and loading of progress in the record "s.dat". setState only records a pending change,
 * and processState runs the entry action of the new state, either at the start of the next
 * updateFrame or when called directly. Progress fields are written and read in one fixed order,
 * and after each save and each full load buildStageTable recomputes the lock flags and labels in
 * TextResources from EnemyTable and those fields. init must run first, because it stores the
 * midlet that the message and exit paths call.
 */
package unnamed;

import com.sorrent.game.GameMIDletPunch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameController {

    /**
     * Set true by runAction and selectStage, and set back to false only by finishLoad.
     */
    public static boolean active = false;

    /**
     * Added in full to animTime and accumTime, while the step passed to the game is capped in
     * updateFrame.
     */
    public static int tickDelta;

    public static long startTime;

    public static int phase;

    /** 游戏界面 */
    public static GameScreen2 screen;

    /**
     * This field and the ones below it through stagesReached, plus the three arrays, are saved and
     * loaded in a fixed order; byte fields take one byte, specialStep two and int fields four.
     */
    public static byte lastSlot = -1;

    public static byte savedStep;
    public static byte retriesLeft;
    public static byte resumesLeft;
    public static int savedTime;
    public static byte knockoutWins;
    public static short specialStep = 0;
    public static byte specialResumes;
    public static byte specialHp;
    public static int specialTime;
    /**
     * Bit n open unlocks every entry whose entryData[i][1] equals n.
     */
    public static int unlockMask;

    /**
     * Stages with an index below this value are open in the free-round table; as a signed byte it
     * is at most 127.
     */
    public static byte stagesReached;
    public static int[] clearCounts = new int[5];
    public static int[][] stageRecords = new int[32][5];
    public static int[][] itemRecords = new int[25][5];
    /**
     * Number of free-round stages; it bounds the label loop and sizes the free-round arrays on the
     * first buildStageTable.
     */
    public static int stageCount;

    
    public static GameMIDletPunch midlet;

 
    /**
     * Held by updateFrame while the game consumes the key fields and clears them.
     */
    public static Object lock = new Object();

    
 
    public static long lastFrameTime = -1;

    /** 状态消息 */
    public static String statusText;

    public static int previousState;
    
    /**
     * -1 and 0 have no action in updateFrame or processState; 1 moves on to 3, 2 starts a loading
     * thread, 3 runs the game each frame, 20 calls restartToMenu and 23 calls exitApp.
     */
    public static int state;

    /** 是否进入下一个状态 */
    public static boolean stateChanged;  

    public static int animTime;
   
    /** 总共消逝的时间*/
    public static int accumTime;

    public static int pressedKeys;
    public static int heldKeys;
    public static int releasedKeys;

 
    /**
     * -1 until selectStage stores the stage that the four loading steps pass to activateUnit.
     */
    public static int pendingStage = -1;
    
    public static boolean loaded = false;


   
    /**
     * loadProgress(false) either reads the saved record or writes a fresh one, and it builds the
     * stage table in both cases; state -1 keeps updateFrame idle until a state is set.
     */
    public static final void init(GameMIDletPunch theMidlet) {
        statusText = TextResources.titleText;
        midlet = theMidlet;
 
        GameScreen.loadLevel(29);
        loadProgress(false);

        state = -1;
    }

  
    /**
     * actId 0 to 3 choose the entry path, with ind passed to every path except actId 1; any other
     * actId only sets active, sets state 0 and shows 0%.
     */
    public static final void runAction(int actId, int ind) {
        active = true;

        state = 0;

        GameMIDletPunch.prepareLoad();
        showProgress(0);

        switch (actId) {
            case 0:
                GameScreen.enterLevel(ind);
                break;
            case 1:
                GameScreen.enterSpecial();
                break;
            case 2:
                GameScreen.startFreeRound(ind);
                break;
            case 3:
                GameScreen.enterFinal(ind);
                break;
        }
    }

  
    public static final void handleInput(int dt) {
        // Skip the frame while the flag is set and key bit 0x8000 is pressed.
    	if (GameMIDletPunch.waitForRelease
                && ((pressedKeys & 0x8000) != 0)) {
    		return;
    	}
        
        // Move the game forward.
    	accumTime += tickDelta;
        // The game gets dt, the capped step, while accumTime above counted the full tickDelta;
        // pressedKeys still holds this frame's presses because updateFrame clears them only after
        // this returns.
        GameScreen.updateGame(dt, heldKeys, pressedKeys);
    }
    
    /**
     * 显示消息
     */
    public static final void showMessage(String msg, boolean modal, String title, boolean progress) {
        // Message type 44 is used by default and 45 when progress is set; showProgress always passes
        // 45.
        int showType = 44;

        if (progress) {
            showType = 45;
        }

        midlet.showMessage(showType, msg, modal, title);
    }

   
    public static final void updateFrame() {
        // Example: tickDelta 250 with a maxFrameDelta of 100 gives dt 100, while animTime still
        // grows by 250.
        int dt = Math.min(tickDelta, GameMIDletPunch.maxFrameDelta);

        animTime += tickDelta;

        // The pending change runs before the switch, so a state's entry action, such as clearing
        // keys for state 3, happens before its first frame is handled.
        if (stateChanged) {
            stateChanged = false;
            processState();
        }

        switch (state) {
            case 1:

                // State 1 lasts a single frame: it requests state 3 and sends command 24, and
                // state 3's entry action runs at the start of the next frame.
                setState(3);
                midlet.handleCommand(24);
                break;

            case 3:
                lastFrameTime = System.currentTimeMillis();

                // 空闲超时检测
                if (GameMIDletPunch.idleCheckEnabled
                        && ((GameMIDletPunch.lastInputTime > -1)
                        && ((lastFrameTime - GameMIDletPunch.lastInputTime) > GameMIDletPunch.idleTimeout) || GameMIDletPunch.idleTimedOut)) {
                    // The test reads as: enabled, and either an input time is known and the gap
                    // since it exceeds idleTimeout, or idleTimedOut is already set. Once the flag
                    // is set, every later frame here exits. Example: input at 1000 ms with a
                    // timeout of 30000 trips on a frame at 31001.
                    GameMIDletPunch.idleTimedOut = true;
                    // Running processState right away performs exitApp in this frame, and the
                    // return skips input and painting.
                    setState(23);
                    processState();
                    return;
                }

                // pressedKeys and releasedKeys are cleared inside the lock right after the game
                // sees them, so each press is handled in exactly one frame; heldKeys is left as it
                // is.
                synchronized (lock) {
                    handleInput(dt );
                    pressedKeys = 0;
                    releasedKeys = 0;
                }

                screen.repaint();
                screen.serviceRepaints();
                break;

        }
    }

    /**
     * Sets lockUntil to 50 s after startTime while the message shows, resets state to -1, releases
     * the player, stops the game and sends command 1; after a 200 ms pause lockUntil becomes 500
     * ms from now. exitApp follows the same steps but sends command 87.
     */
    private static void restartToMenu() {
        GameMIDletPunch.inputLocked = true;
        GameMIDletPunch.lockUntil = startTime + 50000L;
        midlet.showMessage(45, TextResources.getText(472), false, null);
        state = -1;
        screen.reset();
        GameScreen.releasePlayer();

        GameMIDletPunch.stopGame();

        midlet.handleCommand(1);
        try {
            Thread.sleep(200);

        } catch (Throwable t) {
        }
        GameMIDletPunch.lockUntil = System.currentTimeMillis() + 500;
    }

  
    public static final void exitApp() {
        GameMIDletPunch.inputLocked = true;
        GameMIDletPunch.lockUntil = startTime + 50000L;
        midlet.showMessage(45, TextResources.getText(472), false, null);
        state = -1;
        screen.reset();
        GameScreen.releasePlayer();

        GameMIDletPunch.stopGame();

        midlet.handleCommand(87);
        try {
            Thread.sleep(200);

        } catch (Throwable t) {
        }
        GameMIDletPunch.lockUntil = System.currentTimeMillis() + 500;
    }


    public static final int advanceState(int st) {

        processState();
        return -1;
    }

    
    /**
     * A repeat request for the state that is already pending is dropped, so previousState keeps
     * the state from before it. Two different requests made before processState overwrite each
     * other: from state 1, setState(3) then setState(20) leaves state 20, previousState 3, and
     * only the entry action for 20 runs.
     */
    public static final void setState(int newst) {
        if (stateChanged && newst == state) {

        } else {
            previousState = state;
            state = newst;
            stateChanged = true;
        }
    }


    
    /**
     * Example: 40 shows the title text, two spaces and "40%"; the message is modal and uses the
     * progress type, and Thread.yield lets other threads run before loading continues.
     */
    public static final void showProgress(int percentualProgress) {
        statusText = TextResources.titleText + "  " + percentualProgress + "%";
        showMessage(statusText, true, null, true);
        Thread.yield();
    }

   
    public static final void processState() {
        switch (state) {
        	case 2:
        		// 开始游戏loading 
        		loaded = false;
        		launchWorker();
        		break;
        	case 3:
        		pressedKeys = 0;
        		heldKeys = 0;
        		releasedKeys = 0;
        		break;
        	case 23:
        		exitApp();
        		break;
        	case 20:
        		restartToMenu();
        		break;
        }
    }

  
    /**
     * Fills label and flag arrays in which 0 marks an available entry and a non-zero value a
     * locked one. The arrays are allocated only on the first call, when tournamentLabels is null,
     * so their sizes stay fixed to the counts seen then.
     */
    public static final void buildStageTable() {
        byte fTotal = GameScreen.typeOneCount;
        byte sTotal = GameScreen.typeTwoCount;
        byte tTotal = GameScreen.typeThreeCount;

        if (TextResources.tournamentLabels == null) {
            TextResources.tournamentLabels = new String[GameScreen.typeZeroCount];
            TextResources.tournamentFlags = new byte[GameScreen.typeZeroCount];
            TextResources.freeRoundLabels = new String[stageCount];
            TextResources.freeRoundFlags = new byte[stageCount];
            TextResources.firstGroupLabels = new String[fTotal];
            TextResources.firstGroupFlags = new byte[fTotal];
            TextResources.secondGroupLabels = new String[sTotal];
            TextResources.secondGroupFlags = new byte[sTotal];
            TextResources.thirdGroupLabels = new String[tTotal];
            TextResources.thirdGroupFlags = new byte[tTotal];
        }

        // Each free-round stage i is mapped through splitIndex to an entry and a unit, and its
        // label is that unit's first description string.
        for (int i = 0; i < stageCount; i++) {
            int entry = EnemyTable.splitIndex(i, true);
            int position = EnemyTable.splitIndex(i, false);

            TextResources.freeRoundLabels[i] = EnemyTable.descriptions[entry][0 + position * 3];
            // Stages below stagesReached get 0 and the rest get 2. For example, stagesReached 3
            // makes stages 0 to 2 available.
            TextResources.freeRoundFlags[i] = (byte) (i < stagesReached ? 0 : 2);
        }

        // firstIndex opens once any stage is reached; thirdIndex opens when bit typeZeroCount - 1
        // is set, so typeZeroCount 10 tests 1 << 9 = 512; secondIndex starts locked and the loop
        // opens it when any group 1 entry is unlocked.
        TextResources.itemFlags[TextResources.firstIndex] = (byte) (stagesReached > 0 ? 0 : 2);
        TextResources.itemFlags[TextResources.thirdIndex] = (byte) ((unlockMask & (1 << (GameScreen.typeZeroCount - 1))) != 0 ? 0 : 2);
        TextResources.itemFlags[TextResources.secondIndex] = 2;
        // Each type flag starts at 1 and the loop clears it when any entry of its group is
        // unlocked.
        TextResources.typeFlags[0] = TextResources.typeFlags[1] = TextResources.typeFlags[2] = 1;

        int unlock;
        int unlocked;

        for (int i = 0,count= EnemyTable.entryData.length; i < count; i++) {
            unlock = EnemyTable.entryData[i][1];
            // unlocked is 1 when the entry has no unlock bit (negative) or its bit is set in
            // unlockMask, and 0 otherwise. The stored flag is 1 - unlocked, so 0 means unlocked.
            unlocked = ((unlock >= 0 && (unlockMask & (1 << unlock)) == 0) ? 0 : 1);

            byte[] tf = TextResources.tournamentFlags;
            String[] tl = TextResources.tournamentLabels;
            int ti = i;

            // Entries must be ordered by group: group 0 first, then 1, 2 and 3. ti subtracts the
            // sizes of the earlier groups. For example, with typeZeroCount 10, entry 12 of group 1
            // goes to spare index 2. Type 0 and any other type stay at index i in the reserved
            // arrays.
            switch (EnemyTable.entryData[i][0]) {
                case 1:
                    ti -= GameScreen.typeZeroCount;
                    tf = TextResources.firstGroupFlags;
                    tl = TextResources.firstGroupLabels;
                    if (unlocked != 0) {
                        TextResources.itemFlags[TextResources.secondIndex] = 0;
                        TextResources.typeFlags[0] = 0;
                    }
                    break;
                case 2:
                    ti -= (GameScreen.typeZeroCount + GameScreen.typeOneCount);
                    tf = TextResources.secondGroupFlags;
                    tl = TextResources.secondGroupLabels;

                    if (unlocked != 0) {
                        TextResources.typeFlags[1] = 0;
                    }
                    break;
                case 3:
                    ti -= (GameScreen.typeZeroCount + GameScreen.typeOneCount + GameScreen.typeTwoCount);
                    tf = TextResources.thirdGroupFlags;
                    tl = TextResources.thirdGroupLabels;
                    if (unlocked != 0) {
                        TextResources.typeFlags[2] = 0;
                    }
                    break;
            }
            tl[ti] = EnemyTable.names[i];
            tf[ti] = (byte) (1 - unlocked);
        }

        // shortFlags copies itemFlags index by index, so it must be no longer than itemFlags.
        for (int i = TextResources.shortFlags.length - 1; i > -1; --i) {
            TextResources.shortFlags[i] = TextResources.itemFlags[i];
        }
    }

    
    /**
     * With reset true every progress field is zeroed first and the record is marked 41; otherwise
     * it is marked 42. loadProgress accepts only 42, so after a reset each full load writes a
     * reset record again and returns false until a save without reset. Every record is 1186 bytes:
     * 26 for the marker and single fields, 20 for clearCounts, 640 for stageRecords and 500 for
     * itemRecords.
     */
    public static final boolean saveProgress(boolean reset) {
        int error = 0;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);

            if (reset) {
                dos.writeInt(41);

                lastSlot        = -1;
                specialStep       = 0;
                knockoutWins 		= 0;
                resumesLeft 	= 0;
                retriesLeft 	= 0;
                savedStep     = 0;
                specialTime      = 0;
                savedTime       = 0;
                specialHp 		= 0;
                specialResumes 	= 0;
                stagesReached      = 0;
                unlockMask      = 0;

                for (int i = 0; i < 5; i++) {
                    clearCounts[i] = 0;
                }

                for (int row = stageRecords.length - 1; row > -1; --row) {
                    for (int col = 0; col < 5; col++) {
                        stageRecords[row][col] = 0;
                    }
                }
                for (int row = itemRecords.length - 1; row > -1; --row) {
                    for (int col = 0; col < 5; col++) {
                        itemRecords[row][col] = 0;
                    }
                }
            } else {
                dos.writeInt(42);
            }

            dos.writeByte(lastSlot);
            dos.writeByte(savedStep);
            dos.writeByte(retriesLeft);

            dos.writeByte(resumesLeft);
            dos.writeInt(savedTime);

            dos.writeByte(knockoutWins);
            dos.writeShort(specialStep);
            dos.writeByte(specialResumes);
            dos.writeByte(specialHp);
            dos.writeInt(specialTime);
            dos.writeInt(unlockMask);
            dos.writeByte(stagesReached);

            for (int i = 0; i < 5; i++) {
                dos.writeInt(clearCounts[i]);
            }

            for (int row = stageRecords.length - 1; row > -1; --row) {
                for (int col = 0; col < 5; col++) {
                    dos.writeInt(stageRecords[row][col]);
                }
            }

            for (int row = itemRecords.length - 1; row > -1; --row) {
                for (int col = 0; col < 5; col++) {
                    dos.writeInt(itemRecords[row][col]);
                }
            }

            RecordStoreUtil.writeRecord("s.dat", 4, bos.toByteArray());

            error = 0;
        } catch (IOException ioe) {
            // An IOException only makes the result false; the streams are still closed and the
            // stage table is still rebuilt.
            error = 1;
        }

        try {
            if (dos != null) {
                dos.close();
            }
            if (bos != null) {
                bos.close();
            }
        } catch (Exception e) {
        }
        GameController.buildStageTable();

        return error == 0;
    }

   
    /**
     * With checkOnly true this only checks whether a record with marker 42 exists: no field is changed
     * and the table is not rebuilt. The return value is true only when that marker was found.
     */
    public static final boolean loadProgress(boolean checkOnly) {
        boolean succ = false;
        DataInputStream dis = null;
        try {
            // An IOException from opening or reading skips the rest of the try, so no reset save
            // happens and the result stays false.
            dis = RecordStoreUtil.openInputStream("s.dat", 4);

            // 读取游戏 游戏档数据有版本
            int version = 0;
            // A record too short to hold the marker leaves version at 0 and is treated like any
            // other unknown marker.
            try {
                version = dis.readInt();
            } catch (Exception e) {
            }

            // Fields are read in the order saveProgress writes them; if a read fails midway, the
            // fields already read keep their new values while succ stays false.
            if (version == 42) {
                if (!checkOnly) {
                    lastSlot     = dis.readByte();
                    savedStep  = dis.readByte();
                    retriesLeft  = dis.readByte();
                    resumesLeft  = dis.readByte();
                    savedTime    = dis.readInt();
                    knockoutWins 	 = dis.readByte();
                    specialStep    = dis.readShort();
                    specialResumes  = dis.readByte();
                    specialHp 	 = dis.readByte();
                    specialTime   = dis.readInt();
                    unlockMask   = dis.readInt();
                    stagesReached   = dis.readByte();

                    for (int i = 0; i < 5; i++) {
                        clearCounts[i] = dis.readInt();
                    }
                    for (int row = stageRecords.length - 1; row > -1; --row) {
                        for (int col = 0; col < 5; col++) {
                            stageRecords[row][col] = dis.readInt();
                        }
                    }
                    for (int row = itemRecords.length - 1; row > -1; --row) {
                        for (int col = 0; col < 5; col++) {
                            itemRecords[row][col] = dis.readInt();
                        }
                    }
                }
                succ = true;
            } else {
                if (!checkOnly) {
                    // Any other marker, including 41 from a reset save, is overwritten with a
                    // fresh reset record.
                    saveProgress(true);                    
                }
            }
        } catch (IOException ioe) {
        }

        try {
            if (dis != null) {
                dis.close();
            }
        } catch (Exception e) {
        }

        if (!checkOnly) {
            buildStageTable();
        }

        return succ;
    }

    
    /**
     * Unlike runAction this does not change state or show 0%; it only stores the stage and starts
     * a loading thread.
     */
    public static final void selectStage(int stage) {
        active = true;
        pendingStage = stage;
        launchWorker();
    }

   
    /**
     * Step 0 of the four activateUnit calls; the later steps show 40%, 70% and 100%.
     */
    public static final void resetStage() {
        screen.state = 3;
        phase = 0;
        pressedKeys = 0;
        heldKeys = 0;
        releasedKeys = 0;
        GameScreen.activateUnit(pendingStage, 0);
    }

    /**
     * 加载第1部分
     */
    public static final void loadPartOne() {
        showProgress(40);
        GameScreen.activateUnit(pendingStage, 1);
    }

    /**
     * 加载第2部分
     */
    public static final void loadPartTwo() {
        showProgress(70);
        GameScreen.activateUnit(pendingStage, 2);
    };

    /**
     * 加载第3部分
     */
    public static final void finishLoad() {
        showProgress(100);
        GameScreen.activateUnit(pendingStage, 3);
        screen.state = 2;
        loaded = true;
        active = false;
        // Requesting state 1 makes the next updateFrame switch to state 3 and send command 24.
        setState(1);
    }

  
    /**
     * GameScreen's state is set to -1 before the thread starts, and each call starts a new
     * GameLoop thread.
     */
    public static final void launchWorker() {
        GameScreen.setState((byte) -1);
        new GameLoop().start();
    }

    /**
     * 加载所有数据
     */
    public static final void loadAll() {
        // Runs steps 0 to 3 in order on the calling thread, ending with loaded set and state 1
        // requested.
        resetStage();
        loadPartOne();
        loadPartTwo();
        finishLoad();
    }
}
