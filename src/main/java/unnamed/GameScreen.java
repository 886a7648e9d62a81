/*
 * Drives one fight of a two-boxer match, and the instance half of the class runs a timed opening
 * splash. The static half keeps the whole match in shared static fields: loadLevel reads the
 * boxers and enemy tables, enterLevel, enterSpecial, startFreeRound or enterFinal choose where a
 * run starts, and activateUnit loads each step's opponent and commits it. Each frame, updateGame
 * advances the timers and calls updateScreen, which dispatches on gameState to one update method;
 * checkTransition then turns results into endings through showMessage, and drawGame renders the
 * same state. setState runs the new state's update once with delta 0, which several update methods
 * treat as their entry step. The splash decrypts an embedded blob into an image and twenty check
 * strings, shows it for a fixed number of frames on its own thread, and then hands control to the
 * MIDlet's menu.
 */
package unnamed;

import com.sorrent.game.GameMIDletPunch;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The Canvas and Runnable parts serve only the splash; the match itself uses static members and
 * needs no instance.
 */
public final class GameScreen extends Canvas implements Runnable
{
  /**
   * Scratch text for readString. It is cleared at the start of each call, and its capacity of 256
   * covers the longest length one unsigned length byte can give, 255.
   */
  public static StringBuffer textBuffer;
  /**
   * Sum of length / 4 over the first typeZeroCount enemy entries, set by loadLevel. updateLevelEnd
   * divides by it when a special-run step wraps, so it must be nonzero there.
   */
  public static byte cycleLength;
  /**
   * Counts of enemy entries whose first value is 0, 1, 2 or 3, rebuilt by countLevelTypes.
   * typeZeroCount also offsets enterFinal's index and bounds the save-slot and unlock logic in
   * updateLevelEnd.
   */
  public static byte typeZeroCount;
  public static byte typeOneCount;
  public static byte typeTwoCount;
  public static byte typeThreeCount;
  /**
   * Boxers read from the level stream by readSprites; step records pick the opponent from this
   * array by index.
   */
  public static Unit[] boxers;
  /**
   * Set on entering state 3 and consumed once by updateFall after 500 ms, when both boxers may get
   * a random heal.
   */
  public static boolean restorePending;
  /**
   * Six-short sprite record animated through ShortArrays. The code treats bit 2 of banner[5] as
   * the sign that its animation has finished.
   */
  public static short[] banner;
  /**
   * Widths of the two black bars drawn by drawSplit, in 1/1024 of the screen width. They grow from
   * 0 to 716 to close the screen, and at 716 each the two bars overlap in the middle.
   */
  public static int leftBarSize;
  public static int rightBarSize;
  /**
   * Hit-stop time in ms. While it is above zero, updateGame skips the state logic but keeps
   * effects and the HUD running.
   */
  public static int timer;
  /**
   * Height of the message bar in 10-bit fixed point; updateMessage opens it to (lineHeight + 3) <<
   * 11 and closes it back to 0.
   */
  public static int openProgress;
  /**
   * Horizontal offset of the message text in 10-bit fixed point. It runs from minus the screen
   * width (off the left edge), through 0 (centred), to plus the screen width; drawMessage shifts
   * it right by 10 to get pixels.
   */
  public static int textOffsetX;
  /**
   * Milliseconds the message text stays centred before sliding out; set to 600 at each message
   * start.
   */
  public static int holdTimer;
  public static String message;
  public static String[] messageLines;
  /**
   * State that updateMessage enters once the current message has finished.
   */
  public static byte nextState;
  public static boolean showBonus;
  /**
   * Countdown in ms for the white flashing in state 5. drawBackground flashes while it is above
   * zero, white in the first 100 ms of each 200 ms.
   */
  public static short introTimer;
  /**
   * Direction of the state 5 slide, 1 or -1. The opponent moves by +scrollDir and the player by
   * -scrollDir, and particles start on the matching side.
   */
  public static short scrollDir;
  public static Unit opponent;
  public static int opponentIndex;
  /**
   * Bout time left in ms, reset to 180000; drainTime takes twice the frame delta from it.
   */
  public static int timeLeft;
  /**
   * Number of time expiries in the bout, 0 to 2. It picks the opponent's end pose 5 + round and is
   * tested by the round-based rule flags.
   */
  public static int round;
  public static boolean respawnPending;
  public static boolean gameOver;
  public static boolean timedMode;
  /**
   * Bit set of rules for the current step. Bits 1, 2 and 4 disable turn controls; 8, 16 and 32
   * change endings and healing; 64, 128 and 256 force early endings tied to the round count.
   * enterSpecial sets 8, and final levels load it from the step record.
   */
  public static short ruleFlags;
  /**
   * Mode of the last showMessage call; updateLevelEnd reads it to count knockout wins (9 or 10)
   * and to pick a pose (11).
   */
  public static byte pendingMode;
  /**
   * Milliseconds played in the current bout, compared with the opponent group's timeLimit when
   * time runs out.
   */
  public static int elapsed;
  /**
   * Index into EnemyTable.entryData for normal and final levels, or -1 when the run is not tied to
   * one entry.
   */
  public static short levelIndex;
  /**
   * Step whose opponent is committed, or -1 before the first one; activateUnit compares against it
   * to skip repeated spawns.
   */
  public static int stepIndex;
  /**
   * Running time of the whole run. It is resumed from the save, ranked by insertStep and written
   * back in updateLevelEnd.
   */
  public static int stepTime;
  /**
   * Current state, 0 to 12, or -1 while a level loads. updateScreen, drawGame and checkTransition
   * all dispatch on it.
   */
  public static byte gameState;
  /**
   * Milliseconds since the last setState, also moved by addTime.
   */
  public static int stateTimer;
  /**
   * Which entry point started the run: 0 enterLevel, 1 enterSpecial, 2 startFreeRound, 3
   * enterFinal. It chooses how step records are found and where results are saved.
   */
  public static byte levelKind;
  /**
   * Forces a full repaint of the play area and of all HUD parts on the next drawGame.
   */
  public static boolean needRedraw;
  /**
   * One-shot flag reset by an update method's entry step, so that method's later one-time action
   * runs once per state.
   */
  public static boolean firstStep;
  /**
   * Opponent spawn parameters copied from the step record by activateUnit action 2 and passed to
   * Unit.spawn.
   */
  public static int opponentType;
  public static int opponentSpawnPoint;
  public static byte[] opponentPayload;
  /**
   * Retries granted on a fresh enterLevel, indexed by level 0, 1 or 2.
   */
  public static final byte[] stepTable;
  /**
   * Four particles of eight ints each: x at 0, y at 1 and velocity at 2, with x and y in 1/1024 of
   * the screen.
   */
  public static int[] particles;
  public static int particleCount;
  /**
   * Sixteen objects of eleven ints each: x at 0, y at 1, speed at 2, size step at 10, and a state
   * word at 6 whose bits 7 and 8 rotate the frame order.
   */
  public static int[] objects;
  public static int objectCount;
  /**
   * Two four-frame animations for the falling objects; neighbouring frames of each object come
   * from alternating sets.
   */
  public static short[] tileSetA;
  public static short[] tileSetB;
  /**
   * whiteFlash from the previous frame, so the frame after a flash ends can force a full redraw.
   */
  public static boolean lastWhiteFlash;
  public static boolean whiteFlash;
  /**
   * Titles given to boxers by their position in the level stream.
   */
  private static String[] unitNames;
  /**
   * Set when state 8 starts with the opponent group already on keyActions[3], which is held in
   * targetStep. While it is set, the glide home begins as soon as the group leaves that step;
   * otherwise, or once the group ends, it begins after 1000 ms.
   */
  public static boolean atTargetStep;
  public static byte targetStep;
  public static boolean waitingFlag;
  /**
   * Set by updateLevelEnd on first reaching stage 0, on first unlocking level 0 and on first
   * unlocking the last normal level. All three are cleared at the start of every updateLevelEnd
   * call.
   */
  public static boolean firstStageReached;
  public static boolean lastLevelReached;
  public static boolean firstLevelReached;
  /**
   * Twenty strings. loadLogo fills them with the decimal text of the payload's first twenty
   * big-endian ints, and paint then runs decodeString on one of them per frame.
   */
  private static String[] checkStrings;
  /**
   * Embedded 1083-byte blob; loadLogo replaces it with the decrypted payload and then drops it.
   */
  private static byte[] encodedBlob;
  /**
   * Next checkStrings slot that paint will decode.
   */
  private int decryptIndex = 0;
  /**
   * Frame period in ms; runLimit is the splash length in ms and runTime the splash time counted so
   * far, with each shown frame adding exactly frameMillis.
   */
  private int frameMillis;
  private long runLimit;
  private static long runTime;
  private static MIDlet midlet;
  private Image logoImage;
  private byte headerTag = 2;
  /**
   * RC4 permutation and its two indexes, kept between crypt calls so the keystream continues.
   */
  private final byte[] rc4State = new byte[256];
  private int rc4I;
  private int rc4J;
  /**
   * SHA-1 chaining values A to E.
   */
  private int hashA;
  private int hashB;
  private int hashC;
  private int hashD;
  private int hashE;
  /**
   * Bits hashed in whole 64-byte blocks so far; finishHash adds the buffered bytes.
   */
  private long byteCount;
  /**
   * Bytes waiting in block until there are 64.
   */
  private int bufferedBytes;
  private byte[] block;
  private int[] words;
  /**
   * Number of finished splash runs. paint draws the logo, and currentTime returns 0, only while it
   * is 0.
   */
  private static int startCount;
  /**
   * Value that isValid compares against.
   */
  private static long expectedHash = -1671684058;

  public GameScreen()
  {
  }

  /**
   * Reads a string stored as one unsigned length byte followed by that many one-byte characters.
   * Each byte is cast straight to char, so bytes 0 to 127 keep their code while a negative byte
   * sign-extends to a char in the 0xFF00 range. A stream error leaves through rethrow unchanged.
   */
  public static final String readString( DataInputStream stream )
  {
    try
    {
      int size;
      // The length byte is read signed; adding 256 makes it 0 to 255, so -56 becomes 200.
      if( ( size = stream.readByte() ) < 0 )
      {
        size += 256;
      }

      // Clears the previous text; no earlier string can exceed 255 chars, so deleting up to 256
      // empties the buffer.
      textBuffer.delete( 0, 256 );
      for( int i = 0; i < size; ++i )
      {
        textBuffer.append( (char) stream.readByte() );
      }
      return textBuffer.toString();
    }
    catch( Throwable throwable )
    {
      throw rethrow( throwable );
    }
  }

  /**
   * Maps a single-bit item type to its text. The types 1, 2, 4 and so on up to 256 take text ids
   * 453 to 461 in order, so 16 gives 457. Any other value, including combined bits, goes to
   * getText with id -1.
   */
  public static final String itemLabel( short itemType )
  {
    String label = null;
    int labelType = -1;

    switch( itemType )
    {
    case 1:
      labelType = 453;
      break;
    case 2:
      labelType = 454;
      break;
    case 4:
      labelType = 455;
      break;
    case 8:
      labelType = 456;
      break;
    case 16:
      labelType = 457;
      break;
    case 32:
      labelType = 458;
      break;
    case 64:
      labelType = 459;
      break;
    case 128:
      labelType = 460;
      break;
    case 256:
      labelType = 461;
    }

    label = TextResources.getText( labelType );
    return label;
  }

  /**
   * Label for a state id. Ids 3 to 8 go through an item bit and itemLabel, so 7 becomes item 8 and
   * text 456. The pairs 0 or 9, 1 or 10 and 2 or 11 share texts 449, 450 and 451, and any other id
   * asks for text -1.
   */
  public static final String stateLabel( int stateId )
  {
    String label = null;
    int labelType = -1;
    int itemType;
    if( stateId >= 3 && stateId <= 8 )
    {
      itemType = -1;
      switch( stateId )
      {
      case 3:
        itemType = 16;
        break;
      case 4:
        itemType = 64;
        break;
      case 5:
        itemType = 128;
        break;
      case 6:
        itemType = 256;
        break;
      case 7:
        itemType = 8;
        break;
      case 8:
        itemType = 32;
      }

      if( itemType > -1 )
      {
        label = itemLabel( (short) itemType );
      }
    }
    else
    {
      switch( stateId )
      {
      case 0:
      case 9:
        labelType = 449;
        break;
      case 1:
      case 10:
        labelType = 450;
        break;
      case 2:
      case 11:
        labelType = 451;
      }

      label = TextResources.getText( labelType );
    }

    return label;
  }

  /**
   * Loads everything a level needs from stream 5 of the given level, then resets the play systems.
   * gameState is -1 during and after loading, so updateScreen and checkTransition do nothing until
   * setState picks a real state.
   */
  public static final void loadLevel( int levelId )
  {
    gameState = -1;
    try
    {
      DataInputStream stream;
      // The sprites and the enemy table come from one stream, so readSprites must run first to
      // leave the stream at the table.
      readSprites( stream = ImageLoader.openStream( 5, levelId ) );
      EnemyTable.readTable( stream );
      stream.close();
      Tables.load( 11 );
    }
    catch( Throwable throwable )
    {
      // missing or broken level data is ignored
    }

    // The steps below run even when loading failed: countLevelTypes needs entryData and
    // TurnController.start needs boxers[0].
    Camera.setPosition( 0, 0 );
    ImageLoader.closeStream( 5, levelId );
    countLevelTypes();
    TurnController.start( boxers[0] );
    Hud.reset();
    Effects.reset();
    Gauge.init( 329 );
    BattleScreen.initEffect();
    ShortArrays.init( banner );
    ShortArrays.setSprite( banner, 88 );
    banner[5] &= -2;
    banner[4] = 8;
    tileSetA = new short[9];
    tileSetB = new short[9];
    Animation.init( tileSetA, 336, 0, 4, 100 );
    Animation.init( tileSetB, 336, 52, 4, 100 );
    // Assumes the type-0 entries are the first typeZeroCount in entryData. Example: two such
    // entries of 10 and 14 shorts give 2 + 3 = 5.
    cycleLength = 0;
    for( int i = 0; i < typeZeroCount; ++i )
    {
      cycleLength += EnemyTable.entryData[i].length / 4;
    }
  }

  /**
   * Starts a normal level. With no saved slot it begins at stage 0 with stepTable retries and
   * three resumes; otherwise it resumes the saved slot's level, stage and time, and the
   * decremented resume count is saved at once.
   */
  public static final void enterLevel( int levelId )
  {
    levelKind = 0;
    ruleFlags = 0;
    stepIndex = -1;
    byte stage;
    // A negative lastSlot means no saved normal run.
    if( GameController.lastSlot < 0 )
    {
      levelIndex = (short) levelId;
      stepTime = 0;
      GameController.savedTime = 0;
      // stepTable has three entries, so levelId must be 0, 1 or 2.
      GameController.retriesLeft = stepTable[levelIndex];
      GameController.resumesLeft = 3;
      GameController.knockoutWins = 0;
      stage = 0;
    }
    else
    {
      levelIndex = GameController.lastSlot;
      stage = GameController.savedStep;
      stepTime = GameController.savedTime;
      // Each resume uses one of resumesLeft. Once it drops below zero the saved slot is cleared,
      // and the save is written immediately.
      if( --GameController.resumesLeft < 0 )
      {
        // With no resumes left the slot is cleared, but this run still starts from the saved
        // stage.
        GameController.lastSlot = -1;
      }
      GameController.saveProgress( false );
    }

    GameController.selectStage( stage );
  }

  /**
   * Starts a one-off round at stage stageId. levelKind 2 sends its result to
   * itemRecords[stepIndex] in insertStep and to screen 61 afterwards.
   */
  public static final void startFreeRound( int stageId )
  {
    levelIndex = -1;
    stepIndex = -1;
    stepTime = 0;
    levelKind = 2;
    ruleFlags = 0;
    elapsed = 0;
    GameController.selectStage( stageId );
  }

  /**
   * Starts the special run with rule 8 set. With specialStep below 1 it begins fresh; otherwise it
   * continues from the saved step and time, spending one resume and saving.
   */
  public static final void enterSpecial()
  {
    levelIndex = -1;
    levelKind = 1;
    ruleFlags = 8;
    stepIndex = -1;
    short stage;
    // Same resume scheme as enterLevel: a specialStep below 1 starts fresh with three resumes in
    // specialResumes.
    if( GameController.specialStep < 1 )
    {
      stage = 0;
      stepTime = 0;
      GameController.specialTime = 0;
      GameController.specialResumes = 3;
    }
    else
    {
      stage = GameController.specialStep;
      stepTime = GameController.specialTime;
      --GameController.specialResumes;
      if( GameController.specialResumes < 0 )
      {
        // The saved step is cleared, but the current run still starts from it.
        GameController.specialStep = -1;
      }

      GameController.saveProgress( false );
    }

    GameController.selectStage( stage );
  }

  /**
   * Starts a final level. Final entries sit right after the typeZeroCount normal ones in
   * entryData, so level 0 maps to index typeZeroCount.
   */
  public static final void enterFinal( int levelId )
  {
    levelIndex = (short) ( levelId + typeZeroCount );
    stepIndex = -1;
    stepTime = 0;
    levelKind = 3;
    elapsed = 0;
    GameController.selectStage( 0 );
  }

  /**
   * Works through one step of the level in phases chosen by action. Action 0 resets the bout;
   * action 2 reads the step record and picks the opponent, then runs on into action 1. Actions 0,
   * 1 and 2 call handleAction with their own code only when step differs from stepIndex. Action 3
   * commits the step, resets the units and controls and enters state 3.
   */
  public static final void activateUnit( int step, int action )
  {
    int entryStep = step;
    int entryIndex = levelIndex;
    switch( action )
    {
    case 0:
    {
      GameMIDletPunch.resetSounds();
      // Final levels take the rule flags from the second field of the step record.
      if( levelKind == 3 )
      {
        ruleFlags = EnemyTable.entryData[levelIndex][3 + step * 4];
      }

      round = 0;
      gameOver = false;
      timedMode = false;
      respawnPending = false;
      timeLeft = 180000;
      needRedraw = true;
      elapsed = 0;
      // handleAction(0) releases the old opponent only when moving to another step.
      if( stepIndex != step )
      {
        handleAction( action );
      }

      boolean lastStep = false;
      if( levelKind == 0 )
      {
        // A step record is 4 shorts after a 2-short header, so an entry of 14 shorts has 3 steps
        // and step 2 is its last.
        lastStep = step == ( EnemyTable.entryData[levelIndex].length - 2 ) / 4 - 1;
      }

      Effects.setLastStep( lastStep );
      return;
    }
    case 2:
    {
      short[] entry = null;
      // Special and free runs number their steps across entries; splitIndex gives the entry index
      // for true and the step inside that entry for false.
      switch( levelKind )
      {
      case 0:
      case 3:
        entry = EnemyTable.entryData[entryIndex];
        break;
      case 1:
      case 2:
        entryIndex = EnemyTable.splitIndex( step, true );
        entry = EnemyTable.entryData[entryIndex];
        entryStep = EnemyTable.splitIndex( step, false );
        break;
      default:
        break;
      }

      // A step record starts at 2 + 4 * index: boxer index, rule flags, type and spawn point.
      int offset = 2 + entryStep * 4;
      // Record field 0 picks the boxer and fields 2 and 3 the spawn type and point; the payload
      // comes from the parallel entryFlags table.
      opponentIndex = entry[offset + 0];
      opponentType = entry[offset + 2];
      opponentSpawnPoint = entry[offset + 3];
      opponentPayload = EnemyTable.entryFlags[entryIndex][entryStep];
      opponent = boxers[opponentIndex];
    }
    // falls through
    case 1:
      // Reached from action 1 and, by fall-through, from action 2, so action 2 also spawns the new
      // opponent through handleAction(2).
      if( stepIndex != step )
      {
        handleAction( action );
        return;
      }
      break;
    case 3:
      // From here on stepIndex equals step, so repeating actions 0 to 2 for the same step skips
      // handleAction.
      stepIndex = step;
      Camera.reset();
      Unit.reset( opponent );
      TurnController.reset();
      // Set bits 1, 2 and 4 in ruleFlags switch the turn controls off.
      TurnController.setActive( ( ruleFlags & 1 ) == 0 );
      TurnController.setCanCancel( ( ruleFlags & 2 ) == 0 );
      TurnController.setCanSelect( ( ruleFlags & 4 ) == 0 );
      // setState(3) runs updateFinish's entry step at once, which starts the battle screen; the
      // HUD and gauge are reset after it returns.
      setState( (byte) 3 );
      Hud.refresh();
      Hud.bindUnits( TurnController.player, opponent );
      Gauge.reset();
      break;
    default:
      break;
    }

  }

  public static final void setTimer( int value )
  {
    timer = value;
  }

  public static final void updateGame( int delta, int heldKeys, int pressedKeys )
  {
    if( GameMIDletPunch.cheatsEnabled )
    {
      // Bit 32768 jumps to timed ending 11, 32 cuts timeLeft to 1000 ms, 4096 kills the opponent,
      // 16384 forces ending 0 and 256 kills the player; only the first matching bit acts.
      if( ( pressedKeys & 32768 ) != 0 )
      {
        showMessage( (byte) 11 );
      }
      else if( ( pressedKeys & 32 ) != 0 )
      {
        if( timeLeft > 1000 )
        {
          timeLeft = 1000;
        }
      }
      else if( ( pressedKeys & 4096 ) != 0 )
      {
        Unit.die( opponent );
        setState( (byte) 5 );
      }
      else if( ( pressedKeys & 16384 ) != 0 )
      {
        showMessage( (byte) 0 );
      }
      else if( ( pressedKeys & 256 ) != 0 )
      {
        Unit.die( TurnController.player );
        TurnController.setState( 11 );
        setState( (byte) 4 );
      }
    }

    stateTimer += delta;
    // Example: a timer of 100 with 30 ms frames reads 70, 40 and 10, then is clamped from -20 to
    // 0, so the state logic resumes on the fourth frame.
    timer -= delta;
    if( timer < 0 )
    {
      timer = 0;
    }

    if( timer == 0 )
    {
      // checkTransition follows the state update, so endings see this frame's results.
      updateScreen( delta, heldKeys, pressedKeys );
      checkTransition();
    }

    Effects.update( delta );
    Hud.update( delta );
  }

  /**
   * Sends the frame to the update method for gameState. State 11 has no update of its own, because
   * checkTransition decides its ending; -1 during loading and any other value do nothing.
   */
  public static final void updateScreen( int delta, int heldKeys, int pressedKeys )
  {
    switch( gameState )
    {
    case 0:
      updateIntro( delta, heldKeys, pressedKeys );
      return;
    case 1:
      updateRun( delta, heldKeys, pressedKeys );
      return;
    case 2:
      updateCountdown( delta, heldKeys, pressedKeys );
      return;
    case 3:
      updateFinish( delta, heldKeys, pressedKeys );
      return;
    case 4:
      updateChoice( delta, heldKeys, pressedKeys );
      return;
    case 5:
      updateRace( delta, heldKeys, pressedKeys );
      return;
    case 6:
      updateDive( delta, heldKeys, pressedKeys );
      return;
    case 7:
      updateJump( delta, heldKeys, pressedKeys );
      return;
    case 8:
      updateFall( delta, heldKeys, pressedKeys );
      return;
    case 9:
      updateLevelEnd( delta, heldKeys, pressedKeys );
      return;
    case 10:
      updateBonus( delta, heldKeys, pressedKeys );
      return;
    case 11:
      return;
    case 12:
      updateMessage( delta, heldKeys, pressedKeys );
      break;
    default:
      break;
    }

  }

  /**
   * Fills two bars in color: the first from the top-left corner, the second against the opposite
   * edge. useY makes them horizontal bands sized by height, otherwise vertical bars sized by
   * width. Sizes are in 1/1024, so on a 240-pixel screen 716 gives 240 * 716 >> 10 = 167 pixels,
   * and two such bars overlap to cover the screen.
   */
  public static final void drawSplit( Graphics graphics, boolean useY, int size1, int size2, int color )
  {
    int screenWidth = GameScreen2.screenWidth;
    int screenHeight = GameScreen2.screenHeight;
    int regionX = 0;
    int regionY = 0;
    int regionW = screenWidth;
    int regionH = screenHeight;
    graphics.setColor( color );
    if( useY )
    {
      regionH = screenHeight * size1 >> 10;
    }
    else
    {
      regionW = screenWidth * size1 >> 10;
    }

    graphics.fillRect( 0, 0, regionW, regionH );
    if( useY )
    {
      regionH = screenHeight * size2 >> 10;
      regionY = screenHeight - regionH;
    }
    else
    {
      regionW = screenWidth * size2 >> 10;
      regionX = screenWidth - regionW;
    }

    graphics.fillRect( regionX, regionY, regionW, regionH );
  }

  /**
   * Draws a frame. State 3 goes whole to BattleScreen. Otherwise the play area is clipped between
   * the HUD bands, the background and both boxers are drawn at parallax offsets, the gauge or
   * message is added for the states that need them, the HUD parts marked dirty are redrawn, and
   * the closing bars go on top.
   */
  public static final void drawGame( Graphics graphics )
  {
    graphics.setFont( GameScreen2.defaultFont );
    whiteFlash = false;
    if( gameState == 3 )
    {
      BattleScreen.render( graphics );
      lastWhiteFlash = whiteFlash;
      return;
    }

    short clipY = 0;
    int clipH = GameScreen2.screenHeight;
    // In auto mode a HUD band is hidden during state 5 and shown otherwise.
    boolean topShown = Hud.topMode == Hud.visibleMode || Hud.topMode == Hud.autoMode && gameState != 5;
    boolean bottomShown = Hud.bottomMode == Hud.visibleMode || Hud.bottomMode == Hud.autoMode && gameState != 5;
    if( topShown )
    {
      clipY = Hud.topHeight;
      clipH -= Hud.topHeight;
    }

    if( bottomShown )
    {
      clipH -= Hud.bottomHeight;
    }

    graphics.setClip( 0, clipY, GameScreen2.screenWidth, clipH );
    switch( gameState )
    {
    case 4:
      // blink the screen white during the first half second
      if( stateTimer < 500 && stateTimer % 100 < 50 )
      {
        whiteFlash = true;
        needRedraw = true;
      }
      break;
    default:
      break;
    }

    // While the gauge counts from 1 to 10, the whole screen is redrawn each frame.
    if( Gauge.count > 0 && Gauge.count <= 10 )
    {
      needRedraw = true;
    }

    // The first frame after a white flash needs a full redraw to replace the white fill.
    if( lastWhiteFlash && !whiteFlash )
    {
      needRedraw = true;
    }

    if( Hud.animating )
    {
      needRedraw = true;
    }

    drawBackground( graphics );
    if( !whiteFlash )
    {
      if( Gauge.mode == 1 )
      {
        // Clips the opponent through the gauge in state 8, or in state 6 once the opponent has
        // slid to x 0 after the first second.
        boolean overlay = gameState == 8 | ( gameState == 6 && stateTimer > 1000 && opponent.posX == 0 );
        if( overlay )
        {
          Gauge.applyClip( graphics, true );
        }

        // The opponent scrolls at a fifth of the camera and the player's boxer at half, which
        // gives the parallax.
        ActorRenderer.draw( opponent, graphics, Camera.x / 5, Camera.y / 5 );
        if( overlay )
        {
          Gauge.applyClip( graphics, false );
        }
      }
      else
      {
        ActorRenderer.draw( opponent, graphics, Camera.x / 5, Camera.y / 5 );
      }

      // In gauge mode 0, the player's boxer is clipped through the gauge in states 7 and 8.
      if( Gauge.mode == 0 )
      {
        if( gameState == 7 || gameState == 8 )
        {
          Gauge.applyClip( graphics, true );
        }

        TurnController.render( graphics, (short) ( Camera.x / 2 ), (short) ( Camera.y / 2 ) );
        if( gameState == 7 || gameState == 8 )
        {
          Gauge.applyClip( graphics, false );
        }
      }
      else
      {
        TurnController.render( graphics, (short) ( Camera.x / 2 ), (short) ( Camera.y / 2 ) );
      }

      switch( gameState )
      {
      case 6:
      case 7:
      case 8:
        Gauge.draw( graphics );
        break;
      case 12:
        drawMessage( graphics );
        break;
      default:
        break;
      }
    }
    else
    {
      // A white flash replaces the whole play area with a white fill.
      graphics.setClip( 0, clipY, GameScreen2.screenWidth, clipH );
      graphics.setColor( 16777215 );
      graphics.fillRect( 0, clipY, GameScreen2.screenWidth, clipH );
    }

    graphics.setClip( 0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight );
    // Hidden bands are marked dirty: bits 0 to 4 cover the top HUD and bits 5 to 7 the bottom, and
    // a full redraw marks every bit.
    if( !topShown )
    {
      Hud.dirtyMask |= 31;
    }

    if( !bottomShown )
    {
      Hud.dirtyMask |= 224;
    }

    if( needRedraw )
    {
      Hud.dirtyMask |= -1;
    }

    if( Hud.dirtyMask != 0 )
    {
      Hud.draw( graphics );
    }

    needRedraw = false;
    needRedraw = true;
    // The bars drawn last cover the play area and the HUD alike.
    switch( gameState )
    {
    case 2:
    case 3:
      ShortArrays.draw( banner, graphics, 0, 0 );
      drawSplit( graphics, false, leftBarSize, rightBarSize, 0 );
      break;
    case 10:
      drawSplit( graphics, false, leftBarSize, rightBarSize, 0 );
      // Text 466 appears only once both bars have fully closed at 716.
      if( leftBarSize == 716 && rightBarSize == 716 )
      {
        graphics.setColor( 16771840 );
        graphics.drawString( TextResources.getText( 466 ), GameScreen2.centerX, GameScreen2.centerY, Graphics.TOP | Graphics.HCENTER );
      }
      break;
    default:
      break;
    }

    lastWhiteFlash = whiteFlash;
  }

  /**
   * Moves all three timers together. Callers pass 3000 when state 5 starts, 3000 or 10000 for
   * timed endings, and -elapsed in updateBonus, which also returns elapsed to 0.
   */
  public static final void addTime( int delta )
  {
    stateTimer += delta;
    elapsed += delta;
    // The run's score follows the bout's points, so a lost bout takes its points back.
    stepTime += delta;
  }

  /**
   * A hit stop: state logic pauses for the duration while the effects and the HUD keep running.
   */
  public static final void flash( int duration )
  {
    setTimer( duration );
    needRedraw = true;
  }

  /**
   * Knocks the camera aside in a random direction; Effects.update eases it back to rest.
   */
  public static final void shake( int amount )
  {
    // Example: amount 100 gives x of 10 or -10, chosen by randomInt(2), and y of 5; y is never
    // negative.
    int x = amount / 10;
    if( RecordStoreUtil.randomInt( 2 ) == 0 )
    {
      x = -x;
    }

    Camera.setPosition( x, amount / 20 );
  }

  public static final Unit getOpponent()
  {
    return opponent;
  }

  /**
   * Returns the name at index, or the first name for any index outside the table, so boxers beyond
   * the eleventh repeat the first name.
   */
  private static String getUnitName( int index )
  {
    if( index >= 0 && index < unitNames.length )
    {
      return unitNames[index];
    }
    return unitNames[0];
  }

  /**
   * Reads a signed count byte and skips one more byte, then loads one unit per count through
   * LevelLoader and names each by its position. A count byte above 127 reads as negative and the
   * array allocation fails; errors leave through rethrow.
   */
  public static final void readSprites( DataInputStream stream )
  {
    try
    {
      byte count;
      boxers = new Unit[count = stream.readByte()];
      stream.readByte();

      for( int i = 0; i < count; ++i )
      {
        Unit unit = new Unit();
        boxers[i] = unit;
        LevelLoader.loadUnit( unit, stream );
        unit.title = getUnitName( i );
      }

    }
    catch( Throwable throwable )
    {
      throw rethrow( throwable );
    }
  }

  /**
   * Counts entries by type and sets stageCount to the steps in the first typeZeroCount entries,
   * (length - 2) / 4 each. Example: normal entries of 14 and 10 shorts give 3 + 2 = 5 stages.
   * Entries whose type is outside 0 to 3 are counted nowhere.
   */
  public static final void countLevelTypes()
  {
    int count = EnemyTable.entryData.length;
    typeThreeCount = 0;
    typeTwoCount = 0;
    typeOneCount = 0;
    typeZeroCount = 0;

    for( int i = 0; i < count; ++i )
    {
      switch( EnemyTable.entryData[i][0] )
      {
      case 0:
        ++typeZeroCount;
        break;
      case 1:
        ++typeOneCount;
        break;
      case 2:
        ++typeTwoCount;
        break;
      case 3:
        ++typeThreeCount;
        break;
      default:
        break;
      }
    }

    GameController.stageCount = 0;

    for( int i = 0; i < typeZeroCount; ++i )
    {
      GameController.stageCount += ( EnemyTable.entryData[i].length - 2 ) / 4;
    }

  }

  public static final void updatePlayer( int delta, int heldKeys, int pressedKeys )
  {
    int input;
    // 16 from processInput means no action; any other result goes to Unit.useItem with the
    // opponent, then the opponent advances and TurnController resolves the turn against it.
    if( ( input = TurnController.processInput( delta, heldKeys, pressedKeys ) ) != 16 )
    {
      Unit.useItem( opponent, input );
    }

    Unit.tick( opponent, delta );
    TurnController.resolveTurn( opponent );
  }

  public static final void drainTime( int delta )
  {
    // Cleared on every call, so respawnPending is true only on the frame in which time runs out.
    respawnPending = false;
    // Time runs at double speed: with 30 ms frames timeLeft falls by 60 per frame, so 180000 lasts
    // 3000 frames, 90 seconds of play.
    timeLeft -= delta << 1;
    if( timeLeft <= 0 )
    {
      ++round;
      timeLeft = 0;
      // The first two expiries only ask for a respawn. The third ends the run with round
      // pinned at 2, keeping 5 + round within the three end poses used in updateFall.
      if( round < 3 )
      {
        respawnPending = true;
        return;
      }

      round = 2;
      gameOver = true;
    }

  }

  /**
   * Draws steps horizontal lines one pixel apart from y, each from x to x + width, shading from
   * startColor toward endColor. Each channel moves by diff / steps per line, and its remainder is
   * spread by an error term as in Bresenham's line. The colour is set before stepping, so the last
   * line stops one step short of endColor. Fewer than one step draws nothing; one step draws one
   * line in startColor.
   */
  public static final void drawGradient( Graphics graphics, int startColor, int endColor, int x, int width, int y, int steps )
  {
    if( steps < 1 )
    {
      return;
    }

    int red = startColor >> 16 & 255;
    int green = startColor >> 8 & 255;
    int blue = startColor & 255;
    int stepR = 0;
    int stepG = 0;
    int stepB = 0;
    int dirR = 1;
    int dirG = 1;
    int dirB = 1;
    int errR = 0;
    int errG = 0;
    int errB = 0;
    int remR = 0;
    int remG = 0;
    int remB = 0;
    if( steps > 1 )
    {
      int endR = endColor >> 16 & 255;
      int endG = endColor >> 8 & 255;
      int endB = endColor & 255;
      int diffR = endR - red;
      int diffG = endG - green;
      int diffB = endB - blue;
      // Integer division truncates toward zero, so each step keeps the sign of its difference and
      // the remainder is handled below. Example: a channel going from 0 to 128 over 10 lines gets
      // step 12 and remainder 8.
      stepR = diffR / steps;
      stepG = diffG / steps;
      stepB = diffB / steps;
      if( diffR < 0 )
      {
        diffR = -diffR;
        dirR = -1;
      }

      if( diffG < 0 )
      {
        diffG = -diffG;
        dirG = -1;
      }

      if( diffB < 0 )
      {
        diffB = -diffB;
        dirB = -1;
      }

      // remainders are spread over the lines Bresenham style
      if( diffR > 0 )
      {
        // Continuing the example, the error starts at 5 and gains 8 per line, adding 1 each time
        // it reaches 10, so 8 extras arrive over 10 lines and the channel totals exactly 128 after
        // the final step.
        remR = diffR % steps;
        errR = steps >> 1;
      }

      if( diffG > 0 )
      {
        remG = diffG % steps;
        errG = steps >> 1;
      }

      if( diffB > 0 )
      {
        remB = diffB % steps;
        errB = steps >> 1;
      }
    }

    // Starts as the complement so the first line always sets the colour; later lines call setColor
    // only when the colour changed.
    int lastColor = ~startColor;
    for( int i = 0; i < steps; ++i )
    {
      if( lastColor != startColor )
      {
        graphics.setColor( startColor );
        lastColor = startColor;
      }

      graphics.drawLine( x, y, x + width, y );
      ++y;
      red += stepR;
      errR += remR;
      green += stepG;
      errG += remG;
      blue += stepB;
      errB += remB;
      if( errR >= steps )
      {
        errR -= steps;
        red += dirR;
      }

      if( errG >= steps )
      {
        errG -= steps;
        green += dirG;
      }

      if( errB >= steps )
      {
        errB -= steps;
        blue += dirB;
      }

      // Channels stay within 0 to 255, because the steps and extras add up to exactly the
      // difference to endColor.
      startColor = red << 16 | green << 8 | blue;
    }
  }

  /**
   * Paints the play area behind the boxers. State 5 gets its own backdrop. Other states repaint
   * either everything, when needRedraw is set, or only the union of the moving boxers' boxes, and
   * then draw the falling objects over it.
   */
  public static final void drawBackground( Graphics graphics )
  {
    // True when the bottom HUD band is not shown in the current state.
    boolean bottomHidden = Hud.bottomMode != Hud.visibleMode && ( Hud.bottomMode != Hud.autoMode || gameState == 5 );
    int screenW = GameScreen2.screenWidth;
    // Height of the ShortArrays viewport set by setState.
    int screenH = ShortArrays.viewBottom - ShortArrays.viewTop;
    if( gameState == 5 )
    {
      if( introTimer > 0 && introTimer % 200 < 100 )
      {
        graphics.setColor( 16777215 );
        graphics.fillRect( 0, 0, screenW, screenH );
      }
      else
      {
        int tileW = GameScreen2.background.getWidth();

        for( int tileX = 0; tileX < GameScreen2.screenWidth; tileX += tileW )
        {
          graphics.drawImage( GameScreen2.background, tileX, 0, Graphics.TOP | Graphics.LEFT );
        }

        int index = 0;
        graphics.setColor( 16777215 );
        // Particles are half the screen wide. With screenW 240, particleW is 120, each bar is
        // centred on its x and is (120 + 63) >> 6 = 2 pixels tall.
        int particleW = 512 * screenW >> 10;

        for( int i = 0; i < particleCount; ++i )
        {
          // Widened to long before the multiply, so scaling a 1/1024 position cannot overflow int.
          int x = (int) ( (long) particles[index + 0] * screenW >> 10 );
          x -= particleW >> 1;
          int y = (int) ( (long) particles[index + 1] * screenH >> 10 );
          graphics.fillRect( x, y, particleW, particleW + 63 >> 6 );
          index += 8;
        }
      }

      return;
    }

    Unit player = TurnController.player;
    short cameraX = Camera.x;
    short cameraY = Camera.y;
    if( needRedraw )
    {
      // The parallax positions, camera over 5 for the opponent and over 2 for the player, are set
      // even in a white-flash frame, which then skips the effects pass and the objects.
      Unit.moveStep( opponent, (short) ( cameraX / 5 ), (short) ( cameraY / 5 ) );
      Unit.moveStep( TurnController.player, (short) ( cameraX / 2 ), (short) ( cameraY / 2 ) );
      if( whiteFlash )
      {
        return;
      }

      graphics.setClip( ShortArrays.viewLeft, ShortArrays.viewTop, ShortArrays.viewRight - ShortArrays.viewLeft, ShortArrays.viewBottom - ShortArrays.viewTop );
      Effects.draw( graphics, cameraX, cameraY, null, 0 );
    }
    else
    {
      // only the area covered by moving units is redrawn
      boolean opponentMoved = opponent.dirty || ( opponent.motion[5] & 4 ) != 0;
      boolean playerMoved = player.dirty || ( player.motion[5] & 4 ) != 0;
      // A unit counts as moved when it is dirty or bit 4 of its motion[5] is set. The rectangle
      // grows to cover the two boxes in its pathBuf at offsets 0 and 4, and is then clamped to the
      // viewport.
      Bounds.reset( Bounds.rect, 0 );
      if( opponentMoved )
      {
        Unit.moveStep( opponent, (short) ( cameraX / 5 ), (short) ( cameraY / 5 ) );
        Bounds.include( Bounds.rect, 0, opponent.pathBuf, 0 );
        Bounds.include( Bounds.rect, 0, opponent.pathBuf, 4 );
      }

      if( playerMoved )
      {
        Unit.moveStep( player, (short) ( cameraX / 2 ), (short) ( cameraY / 2 ) );
        Bounds.include( Bounds.rect, 0, player.pathBuf, 0 );
        Bounds.include( Bounds.rect, 0, player.pathBuf, 4 );
      }

      if( Bounds.rect[3] > ShortArrays.viewBottom )
      {
        Bounds.rect[3] = (short) ShortArrays.viewBottom;
      }

      if( Bounds.rect[1] < ShortArrays.viewTop )
      {
        Bounds.rect[1] = (short) ShortArrays.viewTop;
      }

      if( Bounds.rect[2] > screenW )
      {
        Bounds.rect[2] = (short) screenW;
      }

      if( Bounds.rect[0] < 0 )
      {
        Bounds.rect[0] = 0;
      }

      // With the bottom band hidden, the dirty area always spans the full width.
      if( bottomHidden )
      {
        Bounds.rect[0] = 0;
        Bounds.rect[2] = (short) GameScreen2.screenWidth;
      }

      Effects.clipBounds( Bounds.rect, 0, cameraX, cameraY );
      graphics.setClip( Bounds.rect[0], Bounds.rect[1], Bounds.rect[2] - Bounds.rect[0], Bounds.rect[3] - Bounds.rect[1] );
      Effects.draw( graphics, cameraX, cameraY, Bounds.rect, 0 );
    }

    int index = 0;

    for( int i = 0; i < objectCount; ++i )
    {
      long worldX = objects[index + 0];
      long worldY = objects[index + 1];
      long depth = objects[index + 10];
      int state = objects[index + 6];
      // Each object is four frames stacked downward from (x, y), each lower by its size step; all
      // three values are in 1/1024 of the screen.
      long screenX = worldX * screenW >> 10;
      long screenY = worldY * screenH >> 10;
      long stepY = depth * screenH >> 10;
      // Bits 7 and 8 of the state word rotate the frame order: rot 2 draws frames 2, 3, 0 and 1
      // from top to bottom.
      int rot = state >> 7 & 3;

      for( int j = 0; j < 4; ++j )
      {
        int frame;
        if( ( frame = rot + j ) >= 4 )
        {
          // Same as frame % 4; rot + j is at most 6 here.
          frame -= frame / 4 * 4;
        }

        short[] frames = tileSetA;
        // Sets alternate by object and by row, so the two tile sets form a checkerboard.
        if( ( i + j & 1 ) == 0 )
        {
          frames = tileSetB;
        }

        Animation.drawFrame( frames, graphics, frame, (int) screenX, (int) screenY );
        screenY += stepY;
      }

      index += 11;
    }
  }

  /**
   * Draws the state 12 overlay: the banner above centre once 500 ms have passed and until it
   * reports finished, then a black bar with each wrapped line offset by textOffsetX.
   */
  public static final void drawMessage( Graphics graphics )
  {
    int y = GameScreen2.centerY;
    if( showBonus )
    {
      ShortArrays.duration( banner );
      if( stateTimer > 500 && ( banner[5] & 2 ) == 0 )
      {
        ShortArrays.draw( banner, graphics, 0, -70 );
      }
    }

    if( message != null )
    {
      int lineY = 0;
      int lineH = GameScreen2.lineHeight + 3;
      int lines = messageLines.length;
      graphics.setColor( 0 );
      // Black bar from 4 pixels above the first line, centred near centerY, lineHeight * lines + 7
      // pixels tall.
      graphics.fillRect( 0, 0 + y - ( lineH >> 1 ) + 1 - 4, GameScreen2.screenWidth, GameScreen2.lineHeight * lines - 1 + 8 );

      for( int i = 0; i < lines; ++i )
      {
        graphics.setColor( 16771840 );
        // textOffsetX >> 10 turns the fixed-point slide into pixels.
        graphics.drawString( messageLines[i], GameScreen2.centerX + ( textOffsetX >> 10 ), lineY + y - ( lineH >> 1 ) + 1, Graphics.TOP | Graphics.HCENTER );
        lineY += lineH;
      }
    }

  }

  /**
   * Runs the side effects of activateUnit: 0 releases the current opponent and its sound, 1 clears
   * the player's payload, and 2 spawns the opponent from the stored spawn fields and rewinds the
   * banner. Any exception is printed and swallowed, so activateUnit carries on.
   */
  public static final void handleAction( int action )
  {
    try
    {
      switch( action )
      {
      case 0:
        if( opponent != null )
        {
          // Sound ids are 131074 plus the opponent's spawn point, the same id updateFinish plays.
          GameMIDletPunch.releaseSound( 131074 + opponent.spawnPoint );
          Unit.release( opponent );
        }
        break;
      case 1:
        Unit.applyPayload( TurnController.player, null );
        break;
      case 2:
        Unit.spawn( opponent, opponentType, opponentSpawnPoint, opponentPayload );
        ShortArrays.rewind( banner );
        Unit.reset( opponent );
        break;
      default:
        break;
      }

    }
    catch( Throwable throwable )
    {
      throwable.printStackTrace();
    }
  }

  /**
   * Releases the opponent's sound and unit and sets opponent to null; an exception from the sound
   * release is ignored. Methods that read opponent need a new one before they run again.
   */
  public static final void releasePlayer()
  {
    try
    {
      GameMIDletPunch.releaseSound( 131074 + opponent.spawnPoint );
    }
    catch( Exception e )
    {
    }

    Unit.release( opponent );
    opponent = null;
  }

  /**
   * Switches state. It sets the ShortArrays viewport, records the state, zeroes stateTimer, forces
   * a full redraw and runs the new state's update once with delta 0. That call is each update
   * method's entry step and runs before setState returns, so an entry step that calls setState or
   * showMessage nests a further switch.
   */
  public static final void setState( byte state )
  {
    boolean topShown = Hud.topMode == Hud.visibleMode || Hud.topMode == Hud.autoMode && state != 5;
    boolean bottomShown = Hud.bottomMode == Hud.visibleMode || Hud.bottomMode == Hud.autoMode && state != 5;
    short clipY = 0;
    int clipH = GameScreen2.screenHeight;
    // State 3 draws over the full screen and keeps the whole viewport; in other states a shown top
    // band moves the top edge down and a shown bottom band shortens the height.
    switch( state )
    {
    case 3:
      break;
    default:
      if( topShown )
      {
        clipY = Hud.topHeight;
      }

      if( bottomShown )
      {
        clipH -= Hud.bottomHeight;
      }
    }

    ShortArrays.setViewport( 0, clipY, GameScreen2.screenWidth, clipH );
    gameState = state;
    stateTimer = 0;
    needRedraw = true;
    updateScreen( 0, 0, 0 );
  }

  /**
   * Starts an ending. It sets gameOver and shows a message through state 12. Modes 9, 10 and 11
   * add time and go on to state 9; any other mode goes on to state 10. The text is chosen by mode
   * and wrapped to the screen width.
   */
  public static final void showMessage( byte mode )
  {
    gameOver = true;
    pendingMode = mode;
    showBonus = true;
    message = null;
    // Modes 9, 10 and 11 are the timed endings: they add time, set timedMode and leave round
    // alone. Every other mode shows an end text and then goes to state 10.
    if( mode != 9 && mode != 10 && mode != 11 )
    {
      timedMode = false;
      // Modes 4, 5 and 6 take one expiry back off round.
      if( mode == 4 || mode == 5 || mode == 6 )
      {
        --round;
      }

      switch( mode )
      {
      case 0:
      case 3:
      case 7:
        message = TextResources.getText( 463 );
        break;
      case 1:
        message = TextResources.getText( 464 );
        break;
      case 2:
        // Mode 2 formats text 446 with the opponent's title through the shared argument buffer,
        // then clears the slot.
        TextResources.argBuffer[0] = opponent.title;
        message = TextResources.formatText( 446, TextResources.argBuffer );
        TextResources.argBuffer[0] = null;
        break;
      default:
        message = TextResources.getText( 452 );
        break;
      }

      nextState = 10;
      setState( (byte) 12 );
    }
    else
    {
      if( mode == 11 )
      {
        // Mode 11 earns 3000 ms; modes 9 and 10 earn 10000.
        addTime( 3000 );
      }
      else
      {
        addTime( 10000 );
      }

      timedMode = true;
      if( mode == 11 )
      {
        message = TextResources.getText( 445 );
      }
      else
      {
        int textId = 464;
        if( mode == 9 )
        {
          textId = 463;
        }

        message = TextResources.getText( textId );
      }

      nextState = 9;
      setState( (byte) 12 );
      // After the last step of a normal level the falling objects start; updateMessage and
      // updateLevelEnd animate them.
      if( levelKind == 0 && stepIndex + 1 == ( EnemyTable.entryData[levelIndex].length - 2 ) / 4 )
      {
        initObjects();
      }
    }

    if( message != null )
    {
      messageLines = GameScreen2.wrapText( message, GameScreen2.screenWidth, GameScreen2.defaultFont );
    }

  }

  /**
   * Checks whether the frame ended the bout. In state 6, a gauge count above 10 gives ending 9,
   * and an opponent with no lives gives 10 unless rule 32 is set. In state 7, the player's count,
   * rules 16 and 8 and the special run pick endings 0, 3, 7 or 0. In state 11, time ran out, and
   * the rules or the opponent group's timeLimit choose 6, 8, 2 or 11.
   */
  public static final void checkTransition()
  {
    switch( gameState )
    {
    case 6:
    {
      // 13 means no ending.
      int targetMode = 13;
      if( Gauge.count > 10 )
      {
        targetMode = 9;
      }
      else if( opponent.lives == 0 && ( ruleFlags & 32 ) == 0 )
      {
        targetMode = 10;
      }

      // Example: with ruleFlags 128 and round 0, flag 64 is absent and round is not 1, so a win
      // becomes ending 5.
      if( targetMode != 13 )
      {
        // Flags 64, 128 and 256 each swap the ending for modes 4, 5 or 6. Each applies only when
        // round is not 0, 1 or 2 respectively.
        if( ( ruleFlags & 64 ) != 0 && round != 0 )
        {
          targetMode = 4;
        }
        else if( ( ruleFlags & 128 ) != 0 && round != 1 )
        {
          targetMode = 5;
        }
        else if( ( ruleFlags & 256 ) != 0 && round != 2 )
        {
          targetMode = 6;
        }

        showMessage( (byte) targetMode );
        return;
      }
      break;
    }
    case 7:
      if( Gauge.count > 10 )
      {
        showMessage( (byte) 0 );
        return;
      }

      if( ( ruleFlags & 16 ) != 0 )
      {
        showMessage( (byte) 3 );
        return;
      }

      if( ( ruleFlags & 8 ) != 0 )
      {
        showMessage( (byte) 7 );
        return;
      }

      if( levelKind == 1 )
      {
        showMessage( (byte) 0 );
        return;
      }
      break;
    case 11:
      if( ( ruleFlags & 256 ) != 0 && round == 2 )
      {
        showMessage( (byte) 6 );
        return;
      }

      if( ( ruleFlags & 32 ) != 0 )
      {
        showMessage( (byte) 8 );
        return;
      }

      // Ending 2 when elapsed is still under the group's timeLimit, otherwise timed ending 11.
      if( elapsed < opponent.group.timeLimit )
      {
        showMessage( (byte) 2 );
        return;
      }

      showMessage( (byte) 11 );
      break;
    default:
      break;
    }

  }

  /**
   * Inserts the run's result into a table kept in descending order, dropping the smallest entry
   * when full. Normal and final runs rank stepTime in their level's stageRecords, the special run
   * ranks stepIndex in clearCounts, and a free round ranks stepTime in itemRecords for its step;
   * any other kind does nothing.
   */
  public static final void insertStep()
  {
    int value = stepTime;
    int[] records;
    switch( levelKind )
    {
    case 0:
    case 3:
      records = GameController.stageRecords[levelIndex];
      break;
    case 1:
      records = GameController.clearCounts;
      value = stepIndex;
      break;
    case 2:
      records = GameController.itemRecords[stepIndex];
      break;
    default:
      return;
    }

    // Walks from the end, moving each smaller entry down one place until the value's slot is
    // found. Example: [50, 30, 10] with 40 moves 30 into the last slot and puts 40 second, giving
    // [50, 40, 30]. A value below every entry, or equal to the last, is not stored.
    int j = records.length;

    // keeps the records sorted in descending order
    for( int i = j; i > -1; --i )
    {
      int prev = 0;
      if( i > 0 )
      {
        prev = records[i - 1];
      }

      // Equal values stop the walk, so a new result goes after older equal ones.
      if( i <= 0 || prev >= value )
      {
        if( i < j )
        {
          records[i] = value;
        }
        break;
      }

      if( i < j )
      {
        records[i] = prev;
      }
    }

  }

  public static final void initObjects()
  {
    // All 16 records of 11 ints fill the 176-int objects array exactly.
    objectCount = 16;
    int index = 0;

    for( int i = 0; i < objectCount; ++i )
    {
      initObject( objects, index );
      index += 11;
    }

  }

  /**
   * Gives one object, at index in objects, a random size, speed and column and a starting point
   * above the screen.
   */
  public static final void initObject( int[] objects, int index )
  {
    RecordStoreUtil.randomRange( 1024, 4096 );
    RecordStoreUtil.randomInt( 2048 );
    // The size step is randomRange(6, 8) shifted by 5; for example 7 gives 224 in 1/1024 of the
    // screen, and four stacked frames make the object 896 tall.
    int size = RecordStoreUtil.randomRange( 6, 8 ) << 5;
    objects[index + 10] = size;
    int height = size * 4;
    int speed;
    // A zero speed becomes 1, so no object stands still.
    if( ( speed = RecordStoreUtil.randomRange( -4, 3 ) ) == 0 )
    {
      speed++;
    }

    objects[index + 2] = speed << 6;
    // x is one of randomInt(16) columns 64 apart, and y starts above the top by the object's
    // height plus up to a sixteenth more, so it enters from above.
    objects[index + 0] = RecordStoreUtil.randomInt( 16 ) << 6;
    objects[index + 1] = -( RecordStoreUtil.randomInt( height >> 4 ) + height );
    objects[index + 3] = RecordStoreUtil.randomRange( 256, 512 );
    objects[index + 9] = 0;
    objects[index + 5] = 0;
    objects[index + 4] = 0;
    objects[index + 6] = RecordStoreUtil.randomInt( 128 );
    objects[index + 7] = 1;
    // Field 8 starts a multiple of 32 to the right of x.
    objects[index + 8] = objects[index + 0] + ( RecordStoreUtil.randomRange( 1, 4 ) << 5 );
  }

  /**
   * Places the four state 5 particles at random across two screen widths with leftward speeds, or
   * mirrored for a negative scrollDir; y is one of randomInt(16) rows 64 apart.
   */
  public static final void initParticles()
  {
    particleCount = 4;
    int index = 0;

    for( int i = 0; i < 4; ++i )
    {
      int speed = -RecordStoreUtil.randomRange( 1024, 4096 );
      int x = RecordStoreUtil.randomInt( 2048 );
      if( scrollDir < 0 )
      {
        speed = -speed;
        x = -x;
      }

      particles[index + 2] = speed;
      particles[index + 0] = x;
      particles[index + 1] = RecordStoreUtil.randomInt( 16 ) << 6;
      particles[index + 7] = 0;
      particles[index + 6] = 0;
      particles[index + 5] = 0;
      particles[index + 4] = 0;
      particles[index + 3] = 0;
      index += 8;
    }

  }

  public static final void updateIntro( int delta, int heldKeys, int pressedKeys )
  {
    // State 0 moves to state 1 after 2500 ms, or after 250 ms when key bit 16 is pressed.
    if( stateTimer > 2500 || stateTimer > 250 && ( pressedKeys & 16 ) != 0 )
    {
      setState( (byte) 1 );
    }

  }

  public static final void updateRun( int delta, int heldKeys, int pressedKeys )
  {
    // State 1 is the live bout: input and the opponent advance, time drains, and the first
    // matching outcome below picks the next state.
    updatePlayer( delta, heldKeys, pressedKeys );
    drainTime( delta );
    // The player's death is checked first, so if both die in one frame, state 4 wins. A game
    // over takes priority over a respawn.
    if( TurnController.player.dead )
    {
      setState( (byte) 4 );
      return;
    }

    if( opponent.dead )
    {
      setState( (byte) 5 );
      return;
    }

    // gameOver here comes from drainTime's third expiry; state 11 leaves the ending to
    // checkTransition.
    if( gameOver )
    {
      setState( (byte) 11 );
      return;
    }

    if( respawnPending )
    {
      // An earlier expiry goes to state 2, which closes the bars and re-enters state 3.
      setState( (byte) 2 );
    }
  }

  public static final void updateCountdown( int delta, int heldKeys, int pressedKeys )
  {
    // State 2. The entry step zeroes the bars and restarts the banner. A sound plays as 500 ms
    // passes, and the HUD blinks until 2000 ms plus the banner time; then rules 64 and 128 may end
    // the bout, otherwise both bars close and state 3 begins with the camera at rest.
    int startDelay = 500 + ShortArrays.duration( banner );
    if( delta == 0 )
    {
      leftBarSize = 0;
      rightBarSize = 0;
      ShortArrays.restart( banner );
    }

    ShortArrays.update( banner, delta );
    // Fires only on the frame that crosses 500 ms: with 30 ms frames, going from 480 to 510 plays
    // it and 510 to 540 does not.
    if( stateTimer > 500 && stateTimer - delta <= 500 )
    {
      GameMIDletPunch.playSound( 131085 );
    }

    if( stateTimer > 2000 + startDelay )
    {
      if( ( ruleFlags & 64 ) != 0 && round == 1 )
      {
        showMessage( (byte) 4 );
        return;
      }

      if( ( ruleFlags & 128 ) != 0 && round == 2 )
      {
        showMessage( (byte) 5 );
        return;
      }

      // Bars close at two thirds of a unit per ms; 30 ms frames add 20, so reaching 716 takes 36
      // frames.
      int step = ( delta << 1 ) / 3;
      leftBarSize += step;
      // Overshoot clamp. If the step and the distance left to 716 differ in sign, leftBarSize has
      // passed 716 and is pinned there. Example: leftBarSize 700 plus step 20 is 720. 716 - 720 is
      // negative while the step is positive, so leftBarSize becomes 716.
      if( ( step & Integer.MIN_VALUE ) != ( 716 - leftBarSize & Integer.MIN_VALUE ) )
      {
        leftBarSize = 716;
      }

      rightBarSize += step;
      if( ( step & Integer.MIN_VALUE ) != ( 716 - rightBarSize & Integer.MIN_VALUE ) )
      {
        rightBarSize = 716;
      }

      Hud.setBlink( false );
      if( leftBarSize == 716 && rightBarSize == 716 )
      {
        Camera.setPosition( 0, 0 );
        setState( (byte) 3 );
      }

      return;
    }

    // Bit 8 of the time since the delay flips every 256 ms.
    Hud.setBlink( ( stateTimer - startDelay & 256 ) != 0 );
  }

  public static final void updateFinish( int delta, int heldKeys, int pressedKeys )
  {
    // State 3, the battle screen. The entry step gives both boxers 3 lives, pins the player to 1
    // hp under rule 16, starts BattleScreen and may raise ending 4 or 5; the rest of the entry
    // step still runs after such an ending. Later frames run BattleScreen until it reports
    // finished, at least 250 ms in.
    if( delta == 0 )
    {
      restorePending = true;
      if( ( ruleFlags & 16 ) != 0 )
      {
        TurnController.player.hp = 1;
      }

      opponent.lives = 3;
      TurnController.player.lives = 3;
      Hud.refresh();
      BattleScreen.start();
      if( ( ruleFlags & 64 ) != 0 && round == 1 )
      {
        showMessage( (byte) 4 );
      }
      else if( ( ruleFlags & 128 ) != 0 && round == 2 )
      {
        showMessage( (byte) 5 );
      }

      Unit.restart( opponent );
      TurnController.playAction( 0 );
      TurnController.pendingInput = 0;
      needRedraw = true;
      return;
    }

    BattleScreen.update( delta, heldKeys, pressedKeys );
    if( stateTimer > 250 && BattleScreen.finished )
    {
      // Unit positions are 10-bit fixed point pixels, so screenHeight << 10 puts the player's boxer
      // just below the screen.
      Unit.setPosY( TurnController.player, GameScreen2.screenHeight << 10 );
      // After the battle screen the full 180000 ms is restored, the opponent takes pose 3 and
      // state 8 begins.
      timeLeft = 180000;
      Unit.selectByIndex( opponent, 3 );
      setState( (byte) 8 );
      GameMIDletPunch.playSound( 131074 + opponent.spawnPoint );
    }
  }

  public static final void updateChoice( int delta, int heldKeys, int pressedKeys )
  {
    // State 4, entered when the player goes down. The entry step clears the player's input, power
    // and HUD bars. After 1000 ms the player reacts once to the opponent's current action; after
    // the player's motion plus 1000 ms the boxer drops to half height, and a second later the bout
    // ends under rule 8 or with no lives left, or the count starts in state 7.
    if( stateTimer == 0 && delta == 0 )
    {
      firstStep = false;
      TurnController.pendingInput = 0;
      TurnController.power = 0;
      Hud.resetBars();
      return;
    }

    Effects.advance( 1000 );
    if( stateTimer < 1000 )
    {
      return;
    }

    if( !firstStep )
    {
      Unit unit = opponent;
      ActionGroup group = unit.group;
      byte[] sequence = group.records[group.current];
      // The opponent's current record gives an action index, and the frame at motion[1] in that
      // action decides the reaction: bit 1 in its first or third value picks input 16, otherwise
      // 15.
      short[] targetActions = unit.actions[Record.readAt( sequence, sequence[2] )];
      int offset = EntryFactory.offsetOf( targetActions, unit.motion[1] );
      int input = 15;
      if( ( targetActions[offset + 0] & 1 ) != 0 || ( targetActions[offset + 2] & 1 ) != 0 )
      {
        input = 16;
      }

      TurnController.playAction( input );
      TurnController.player.motion[5] &= -2;
      Unit.selectByIndex( unit, 2 );
      firstStep = true;
    }

    Unit.tick( opponent, delta );
    Unit.tick( TurnController.player, delta );
    int startDelay = ShortArrays.duration( TurnController.player.motion );
    if( stateTimer > 1000 + startDelay )
    {
      // screenHeight << 9 is half the screen height in 10-bit fixed point.
      Unit.setPosY( TurnController.player, GameScreen2.screenHeight << 9 );
      if( stateTimer > 2000 + startDelay )
      {
        if( ( ruleFlags & 8 ) != 0 )
        {
          showMessage( (byte) 7 );
          return;
        }

        if( TurnController.player.lives == 0 )
        {
          showMessage( (byte) 1 );
          return;
        }

        Gauge.setMode( (byte) 0 );
        TurnController.playAction( 14 );
        TurnController.player.motion[5] |= 1;
        setState( (byte) 7 );
        Unit.selectByIndex( opponent, 2 );
      }
    }
  }

  public static final void updateJump( int delta, int heldKeys, int pressedKeys )
  {
    Unit unit = TurnController.player;
    boolean done = false;
    Unit.tick( opponent, delta );
    Unit.tick( TurnController.player, delta );
    // State 7 puts the player's boxer on the gauge. The gauge updates from the pressed keys, and
    // the boxer's y moves 20 units per ms toward a target that scales with the gauge value.
    Gauge.update( delta, pressedKeys );
    if( Gauge.value <= 0 )
    {
      done = true;
    }

    // The top target is a sixth of viewTop + viewBottom in 10-bit fixed point. Example: a viewport
    // from 20 to 300 gives (320 << 10) / 6 = 54613, and a gauge at half its maxValue gives 27306.
    int minY = ( ShortArrays.viewBottom + ShortArrays.viewTop << 10 ) / 6;
    int maxY;
    if( ( maxY = minY * Gauge.value / Gauge.maxValue ) > minY )
    {
      maxY = minY;
    }

    int currentY = unit.posY;
    int step = delta * 20;
    if( maxY < currentY )
    {
      step = -step;
    }

    int nextY = currentY + step;
    // Overshoot clamp as in updateCountdown, so the boxer stops on the target instead of passing
    // it.
    if( ( step & Integer.MIN_VALUE ) != ( maxY - nextY & Integer.MIN_VALUE ) )
    {
      nextY = maxY;
    }

    Unit.setPosY( unit, nextY );
    if( done )
    {
      // The gauge ran out: the boxer gets up with the hp that the count leaves.
      Unit.revive( unit );
      // Once the gauge value reaches 0, the player gets up with the hp from Gauge.standUpHp and
      // state 8 begins.
      unit.hp = (short) Gauge.standUpHp();
      setState( (byte) 8 );
    }

  }

  public static final void updateRace( int delta, int heldKeys, int pressedKeys )
  {
    // State 5, entered when the opponent goes down. The entry step adds 3000 ms, sets the flash
    // time and slide direction, starts the particles and paints a six-band gradient into the
    // background image, then returns before any movement. Later frames move and respawn particles,
    // count down the flash and, after 400 ms, slide the two boxers apart to one screen width each.
    // When both reach it the device vibrates once, and on the next frame state 6 begins.
    int scale = GameScreen2.screenWidth << 10;
    Unit unit = getOpponent();
    if( stateTimer == 0 && delta == 0 )
    {
      firstStep = false;
      addTime( 3000 );
      // TurnController mode 5 gets a 7000 ms flash and any other mode 500 ms; modes 1 and 3 slide
      // with scrollDir 1, all others with -1.
      if( TurnController.mode == 5 )
      {
        introTimer = 7000;
      }
      else
      {
        introTimer = 500;
      }

      if( TurnController.mode != 1 && TurnController.mode != 3 )
      {
        scrollDir = -1;
      }
      else
      {
        scrollDir = 1;
      }

      initParticles();
      // Auto mode is treated as hidden here, as it is for state 5 in setState and drawGame.
      boolean topShown = Hud.topMode == Hud.visibleMode;
      boolean bottomShown = Hud.bottomMode == Hud.visibleMode;
      short top = 0;
      int height = GameScreen2.screenHeight;
      if( topShown )
      {
        top = Hud.topHeight;
        height -= Hud.topHeight;
      }

      if( bottomShown )
      {
        height -= Hud.bottomHeight;
      }

      // paints the sky gradient into the background image
      Graphics canvas;
      ( canvas = GameScreen2.background.getGraphics() ).setClip( 0, 0, GameScreen2.background.getWidth(), GameScreen2.background.getHeight() );
      int width = GameScreen2.background.getWidth();
      short bandY = top;
      // Band height rounds up: a 160-pixel area gives (160 + 5) / 6 = 27 per band, so six bands
      // cover 162 rows.
      int band = ( height + 5 ) / 6;
      // Two palettes, one when the opponent has no lives left and one otherwise; each rises to
      // white across the middle two bands and falls back symmetrically.
      if( opponent.lives == 0 )
      {
        drawGradient( canvas, 255, 33023, 0, width, bandY, band );
        int y = bandY + band;
        drawGradient( canvas, 33023, 65535, 0, width, y, band );
        y += band;
        drawGradient( canvas, 65535, 16777215, 0, width, y, band );
        y += band;
        drawGradient( canvas, 16777215, 65535, 0, width, y, band );
        y += band;
        drawGradient( canvas, 65535, 33023, 0, width, y, band );
        drawGradient( canvas, 33023, 255, 0, width, y + band, band );
        return;
      }

      drawGradient( canvas, 16711680, 16744448, 0, width, bandY, band );
      int y = bandY + band;
      drawGradient( canvas, 16744448, 16776960, 0, width, y, band );
      y += band;
      drawGradient( canvas, 16776960, 16777215, 0, width, y, band );
      y += band;
      drawGradient( canvas, 16777215, 16776960, 0, width, y, band );
      y += band;
      drawGradient( canvas, 16776960, 16744448, 0, width, y, band );
      drawGradient( canvas, 16744448, 16711680, 0, width, y + band, band );
      return;
    }

    int index = 0;

    for( int i = 0; i < particleCount; ++i )
    {
      Animator.step( particles, index, delta );
      int velocity;
      boolean offscreen;
      // A particle is gone once it passes 1280 moving right or -256 moving left. It respawns 1280
      // to 2304 beyond the opposite edge with a new speed in the same direction.
      if( ( velocity = particles[index + 2] ) > 0 )
      {
        offscreen = particles[index + 0] > 1280;
      }
      else
      {
        offscreen = particles[index + 0] < -256;
      }

      if( offscreen )
      {
        int speed = -RecordStoreUtil.randomRange( 1024, 4096 );
        int x = RecordStoreUtil.randomRange( 1024, 2048 ) + 256;
        if( velocity > 0 )
        {
          speed = -speed;
          x = -x;
        }

        particles[index + 2] = speed;
        particles[index + 0] = x;
        particles[index + 1] = RecordStoreUtil.randomInt( 16 ) << 6;
      }

      index += 8;
    }

    introTimer -= delta;
    if( introTimer < 0 )
    {
      introTimer = 0;
    }

    if( stateTimer > 400 )
    {
      int opponentX;
      // The opponent moves at 80 and the player at 70 units per ms, in opposite directions, both
      // clamped to one screen width. Example: width 240 is 245760 units, about 100 frames at delta
      // 30.
      if( ( opponentX = unit.posX + delta * 80 * scrollDir ) < -scale )
      {
        opponentX = -scale;
      }

      if( opponentX > scale )
      {
        opponentX = scale;
      }

      Unit.setPosX( unit, opponentX );
      int playerX;
      if( ( playerX = TurnController.player.posX + delta * 70 * -scrollDir ) < -scale )
      {
        playerX = -scale;
      }

      if( playerX > scale )
      {
        playerX = scale;
      }

      Unit.setPosX( TurnController.player, playerX );
    }

    int playerDist;
    if( ( playerDist = TurnController.player.posX ) < 0 )
    {
      playerDist = -playerDist;
    }

    int opponentDist;
    if( ( opponentDist = unit.posX ) < 0 )
    {
      opponentDist = -opponentDist;
    }

    // Both boxers clamp at exactly scale, so this equality is reached; the first such frame
    // vibrates for 500 ms and returns, and the next one enters state 6.
    if( playerDist == scale && opponentDist == scale )
    {
      if( !firstStep )
      {
        firstStep = true;
        GameMIDletPunch.vibrate( 500 );
        return;
      }

      TurnController.playAction( 0 );
      setState( (byte) 6 );
    }
  }

  public static final void updateDive( int delta, int heldKeys, int pressedKeys )
  {
    // State 6. The entry step switches the gauge to mode 1, gives the opponent pose 0 at half its
    // box height, and puts the player below the screen at x 0. After 1000 ms the opponent slides
    // to x 0 at 80 units per ms; there the gauge runs, and the opponent's y follows a gauge-scaled
    // target until the value reaches 0, when it revives with standUpHp and state 8 begins.
    if( stateTimer == 0 && delta == 0 )
    {
      Gauge.setMode( (byte) 1 );
      Unit.selectByIndex( opponent, 0 );
      // pathBuf[7] - pathBuf[5] is the height of the second box in pathBuf; shifting by 9 rather
      // than 10 halves it in fixed point.
      int height = opponent.pathBuf[7] - opponent.pathBuf[5];
      Unit.setPosY( opponent, height << 9 );
      Unit.setPosY( TurnController.player, GameScreen2.screenHeight << 10 );
      Unit.setPosX( TurnController.player, 0 );
    }

    Effects.advance( 1000 );
    // The opponent animates at half speed here.
    Unit.tick( opponent, delta >> 1 );
    Unit.tick( TurnController.player, delta );
    // The opponent is ticked at half the frame time, so its animation runs at half speed here.
    if( stateTimer > 1000 )
    {
      boolean stopped = false;
      if( opponent.posX == 0 )
      {
        stopped = true;
      }
      else
      {
        int startX = opponent.posX;
        int step = delta * 80;
        if( startX > 0 )
        {
          step = -step;
        }

        int nextX = startX + step;
        if( ( step & Integer.MIN_VALUE ) != ( 0 - nextX & Integer.MIN_VALUE ) )
        {
          nextX = 0;
        }

        Unit.setPosX( opponent, nextX );
      }

      if( stopped )
      {
        boolean done = false;
        Gauge.update( delta, pressedKeys );
        if( Gauge.value <= 0 )
        {
          done = true;
        }

        int maxY;
        // The division comes first, so 30720 / maxValue truncates: maxValue 7 gives 4388 per unit
        // of value. With maxValue 10 and value 5 the target is 15360.
        if( ( maxY = 30720 / Gauge.maxValue * Gauge.value ) > 30720 )
        {
          maxY = 30720;
        }

        int currentY = opponent.posY;
        // The step only lowers y. Whenever the result would reach or pass the target it snaps to
        // the target, so a target above y lifts y to it at once.
        int step = -delta * 20;
        int nextY = currentY + step;
        if( ( step & Integer.MIN_VALUE ) != ( maxY - nextY & Integer.MIN_VALUE ) )
        {
          nextY = maxY;
        }

        Unit.setPosY( opponent, nextY );
        if( done )
        {
          Unit.revive( opponent );
          opponent.hp = (short) Gauge.standUpHp();
          setState( (byte) 8 );
        }
      }
    }

  }

  public static final void updateFall( int delta, int heldKeys, int pressedKeys )
  {
    boolean done = false;
    ActionGroup group = opponent.group;
    // State 8 brings both boxers back to the centre. The entry step clears power, records the
    // group's keyActions[3] and forces a HUD redraw. After 500 ms both boxers may be healed once.
    // Then the opponent takes its round pose and both glide to the origin; once all four
    // coordinates are 0 and the opponent's animation time has passed, a message leads back to
    // state 1.
    if( delta == 0 )
    {
      TurnController.power = 0;
      atTargetStep = group.current == ( targetStep = group.keyActions[3] );
      Hud.dirtyMask = -1;
    }

    Gauge.update( delta, 0 );
    Unit.tick( TurnController.player, delta );
    Unit.tick( opponent, delta );
    if( restorePending && stateTimer > 500 )
    {
      if( TurnController.player.hp != TurnController.player.maxHp && ( ruleFlags & 16 ) == 0 )
      {
        // Each heal is a tenth of randomInt(300); the player is skipped at full hp or under rule
        // 16.
        Unit.heal( TurnController.player, (byte) ( RecordStoreUtil.randomInt( 300 ) / 10 ) );
        Hud.markHealed( true );
      }

      if( opponent.hp != opponent.maxHp )
      {
        Unit.heal( opponent, (byte) ( RecordStoreUtil.randomInt( 300 ) / 10 ) );
        Hud.markHealed( false );
      }

      restorePending = false;
      Hud.dirtyMask = 31;
    }

    atTargetStep &= !group.ended;
    // While atTargetStep holds, the glide waits for the group to leave targetStep; otherwise it
    // waits for 1000 ms.
    if( atTargetStep && group.current != targetStep || !atTargetStep && stateTimer > 1000 )
    {
      // round 0 to 2 picks end poses 5 to 7.
      byte pose = group.keyActions[5 + round];
      if( group.current != pose )
      {
        Unit.selectByIndex( opponent, 5 + round );
      }

      // both units glide back to the origin
      int opponentStep = delta * 120;
      // Each axis uses the overshoot clamp toward 0, so a boxer at 100 with a step of 120 lands on
      // 0 instead of -20.
      int opponentX = opponent.posX;
      int opponentStepX = opponentStep;
      if( 0 < opponentX )
      {
        opponentStepX = -opponentStepX;
      }

      int opponentNextX = opponentX + opponentStepX;
      if( ( opponentStepX & Integer.MIN_VALUE ) != ( 0 - opponentNextX & Integer.MIN_VALUE ) )
      {
        opponentNextX = 0;
      }

      Unit.setPosX( opponent, opponentNextX );
      int opponentY = opponent.posY;
      int opponentStepY = opponentStep;
      if( 0 < opponentY )
      {
        opponentStepY = -opponentStepY;
      }

      int opponentNextY = opponentY + opponentStepY;
      if( ( opponentStepY & Integer.MIN_VALUE ) != ( 0 - opponentNextY & Integer.MIN_VALUE ) )
      {
        opponentNextY = 0;
      }

      Unit.setPosY( opponent, opponentNextY );
      // The opponent glides at 120 units per ms and the player at 200.
      int playerStep = delta * 200;
      int playerX = TurnController.player.posX;
      int playerStepX = playerStep;
      if( 0 < playerX )
      {
        playerStepX = -playerStepX;
      }

      int playerNextX = playerX + playerStepX;
      if( ( playerStepX & Integer.MIN_VALUE ) != ( 0 - playerNextX & Integer.MIN_VALUE ) )
      {
        playerNextX = 0;
      }

      Unit.setPosX( TurnController.player, playerNextX );
      int playerY = TurnController.player.posY;
      int playerStepY = playerStep;
      if( 0 < playerY )
      {
        playerStepY = -playerStepY;
      }

      int playerNextY = playerY + playerStepY;
      if( ( playerStepY & Integer.MIN_VALUE ) != ( 0 - playerNextY & Integer.MIN_VALUE ) )
      {
        playerNextY = 0;
      }

      Unit.setPosY( TurnController.player, playerNextY );
      if( opponent.posX == 0 && opponent.posY == 0 && TurnController.player.posY == 0 && TurnController.player.posX == 0 )
      {
        // Ends once everything is at the origin and the opponent's animation time has passed.
        int duration = Unit.totalDuration( opponent );
        if( stateTimer >= duration )
        {
          done = true;
        }
      }
    }

    if( done )
    {
      TurnController.playAction( 0 );
      message = null;
      nextState = 1;
      showBonus = false;
      // The bonus shows only when no time has drained since timeLeft was last reset to 180000.
      if( timeLeft == 180000 )
      {
        showBonus = true;
      }

      message = TextResources.getText( 465 );
      setState( (byte) 12 );
      // Positions are written directly and both units marked dirty, so the next draw repaints them
      // at the origin.
      TurnController.player.posY = 0;
      TurnController.player.posX = 0;
      opponent.posY = 0;
      opponent.posX = 0;
      TurnController.player.dirty = true;
      opponent.dirty = true;
      Unit.selectByIndex( opponent, 5 + round );
      Gauge.reset();
    }

    // The wrap is redone every frame while any message is set, including one left from an earlier
    // state.
    if( message != null )
    {
      messageLines = GameScreen2.wrapText( message, GameScreen2.screenWidth, GameScreen2.defaultFont );
    }

  }

  public static final void updateLevelEnd( int delta, int heldKeys, int pressedKeys )
  {
    // State 9 follows a won bout. The entry step plays action 18 + levelIndex for the last step of
    // a normal level without rules, 17 otherwise. Objects keep falling while the player's motion
    // plays; after it plus 1000 ms the result is saved by levelKind, and the game opens another
    // screen or selects the next stage.
    boolean saveNeeded = false;
    boolean recordNeeded = false;
    firstLevelReached = false;
    lastLevelReached = false;
    firstStageReached = false;
    waitingFlag = false;
    int nextScreen = -4;
    // The stage selected when no other screen opens; only the special run moves it to the next
    // step.
    int currentStage = stepIndex;
    if( delta == 0 )
    {
      int input = 17;
      if( ruleFlags == 0 && levelKind == 0 )
      {
        int count = ( EnemyTable.entryData[levelIndex].length - 2 ) / 4;
        if( stepIndex == count - 1 )
        {
          input = 18 + levelIndex;
        }
      }

      TurnController.playAction( input );
      TurnController.player.motion[5] &= -2;
      if( pendingMode == 11 )
      {
        Unit.selectByIndex( opponent, 4 );
      }
    }

    Unit.tick( TurnController.player, delta );
    Effects.advance( 1000 );
    int index = 0;

    for( int i = 0; i < objectCount; ++i )
    {
      Animator.step( objects, index, delta );
      if( objects[index + 1] > 1024 )
      {
        initObject( objects, index );
      }

      index += 11;
    }

    int duration = ShortArrays.duration( TurnController.player.motion );
    if( stateTimer < 1000 + duration )
    {
      return;
    }

    objectCount = 0;
    switch( levelKind )
    {
    case 0:
    {
      saveNeeded = true;
      nextScreen = 60;
      // The save slot points at the next step, so a later enterLevel resumes there with three
      // fresh resumes; endings 9 and 10 count as knockout wins.
      if( levelIndex < typeZeroCount )
      {
        GameController.resumesLeft = 3;
        GameController.savedTime = stepTime;
        GameController.savedStep = (byte) ( stepIndex + 1 );
        GameController.lastSlot = (byte) levelIndex;
        if( pendingMode == 9 || pendingMode == 10 )
        {
          ++GameController.knockoutWins;
        }
      }

      // Absolute stage number across normal levels, with each earlier entry adding its length / 4.
      // Example: levelIndex 1, entry 0 of 14 shorts and stepIndex 2 give 2 + 3 = 5, which raises
      // stagesReached to 6 if it was 5 or less.
      int stageNumber = stepIndex;

      for( int j = 0; j < levelIndex; ++j )
      {
        stageNumber += EnemyTable.entryData[j].length / 4;
      }

      if( GameController.stagesReached <= stageNumber )
      {
        if( stageNumber == 0 )
        {
          firstStageReached = true;
        }

        GameController.stagesReached = (byte) ( stageNumber + 1 );
      }

      short[] entry = EnemyTable.entryData[levelIndex];
      // Clearing the level's last step ranks it, sets its bit in unlockMask and clears the save
      // slot; in demo mode, clearing level demoLevels - 1 or later expires the demo.
      if( stepIndex + 1 >= ( entry.length - 2 ) / 4 )
      {
        recordNeeded = true;
        int bit = 1 << levelIndex;
        if( ( GameController.unlockMask & bit ) == 0 )
        {
          if( levelIndex == 0 )
          {
            firstLevelReached = true;
          }

          if( levelIndex == typeZeroCount - 1 )
          {
            lastLevelReached = true;
          }

          GameController.unlockMask |= bit;
        }

        GameController.lastSlot = -1;
        if( levelIndex >= GameMIDletPunch.demoLevels - 1 && GameMIDletPunch.demoMode )
        {
          GameMIDletPunch.demoExpired = true;
        }
      }
      break;
    }
    case 1:
      GameController.specialStep = (short) ( stepIndex + 1 );
      if( GameController.specialStep < 0 )
      {
        // specialStep is a short, so stepIndex + 1 above 32767 wraps negative. Whole cycles are
        // added to bring it back to 0 or above. Example: cycleLength 10 and specialStep -25 add 30
        // to give 5. cycleLength must be nonzero here.
        GameController.specialStep += ( -GameController.specialStep / cycleLength + 1 ) * cycleLength;
      }

      // Each new step refills the special run's resumes and saves hp and time for enterSpecial.
      GameController.specialResumes = 3;
      GameController.specialHp = (byte) TurnController.player.hp;
      GameController.specialTime = stepTime;
      saveNeeded = true;
      currentStage++;
      break;
    case 2:
      nextScreen = 61;
      recordNeeded = true;
      break;
    case 3:
      recordNeeded = true;
      saveNeeded = true;
      nextScreen = 62;
      GameController.unlockMask |= 1 << levelIndex;
      // Final levels expire the demo only above demoLevels - 1.
      if( levelIndex > GameMIDletPunch.demoLevels - 1 && GameMIDletPunch.demoMode )
      {
        GameMIDletPunch.demoExpired = true;
      }
      break;
    default:
      break;
    }

    // Ranking always saves as well.
    if( recordNeeded )
    {
      insertStep();
      saveNeeded = true;
    }

    if( saveNeeded )
    {
      GameController.saveProgress( false );
    }

    // -4 means no screen was chosen, which happens for the special run, since it selects the next
    // stage directly, or for an unknown levelKind.
    if( nextScreen != -4 )
    {
      if( nextScreen == 1 )
      {
        GameController.setState( 20 );
        return;
      }

      GameController.midlet.showScreen( nextScreen );
      return;
    }

    GameController.selectStage( currentStage );
  }

  public static final void updateBonus( int delta, int heldKeys, int pressedKeys )
  {
    // State 10 follows a lost bout. The entry step gives the opponent pose 2, opens the bars and
    // sets text 466. The opponent animates for its total duration, the bars close from 500 ms
    // later, and 4000 ms after the animation the bout's time is taken back and the result is
    // handled by levelKind.
    if( delta == 0 )
    {
      Unit.selectByIndex( opponent, 2 );
      rightBarSize = 0;
      leftBarSize = 0;
      message = TextResources.getText( 466 );
    }

    int duration;
    int limit = ( duration = Unit.totalDuration( opponent ) ) + 4000;
    if( stateTimer < duration )
    {
      Unit.tick( opponent, delta );
    }
    else if( stateTimer > duration + 500 )
    {
      int step = ( delta << 1 ) / 3;
      leftBarSize += step;
      if( ( step & Integer.MIN_VALUE ) != ( 716 - leftBarSize & Integer.MIN_VALUE ) )
      {
        leftBarSize = 716;
      }

      rightBarSize += step;
      if( ( step & Integer.MIN_VALUE ) != ( 716 - rightBarSize & Integer.MIN_VALUE ) )
      {
        rightBarSize = 716;
      }
    }

    if( stateTimer > limit )
    {
      // Subtracts the bout's elapsed time from stepTime and stateTimer and returns elapsed to 0.
      addTime( -elapsed );
      waitingFlag = false;
      switch( levelKind )
      {
      case 0:
        // A lost bout uses one of retriesLeft. Below zero the run is ranked and the save slot
        // cleared.
        if( --GameController.retriesLeft < 0 )
        {
          insertStep();
          GameController.lastSlot = -1;
        }

        GameController.resumesLeft = 3;
        GameController.saveProgress( false );
        GameController.midlet.showScreen( 60 );
        break;
      // The special run ends here: its step count is ranked and specialStep goes back to 0, so the
      // next enterSpecial starts fresh.
      case 1:
        insertStep();
        GameController.midlet.showScreen( 63 );
        GameController.specialStep = 0;
        GameController.saveProgress( false );
        break;
      case 2:
        GameController.midlet.showScreen( 61 );
        break;
      case 3:
        GameController.midlet.showScreen( 62 );
        break;
      default:
        break;
      }
    }

    if( message != null )
    {
      messageLines = GameScreen2.wrapText( message, GameScreen2.screenWidth, GameScreen2.defaultFont );
    }

  }

  public static final void updateMessage( int delta, int heldKeys, int pressedKeys )
  {
    boolean done = false;
    needRedraw = true;
    // State 12 is the message overlay. The entry step sets a 600 ms hold, moves the text off the
    // left edge and restarts the banner. Objects keep falling, and the player's boxer slides out
    // of view when the next state is 10 or back to y 0 when it is 9. From 500 ms on, the bonus
    // banner or the text bar animates, and once it finishes setState(nextState) leaves.
    if( delta == 0 )
    {
      holdTimer = 600;
      if( message != null )
      {
        // openProgress is not reset here; a finished message leaves it at 0, ready to open again.
        textOffsetX = -( GameScreen2.screenWidth << 10 );
      }

      ShortArrays.restart( banner );
      return;
    }

    int index = 0;

    for( int i = 0; i < objectCount; ++i )
    {
      Animator.step( objects, index, delta );
      if( objects[index + 1] > 1024 )
      {
        initObject( objects, index );
      }

      index += 11;
    }

    if( nextState == 10 )
    {
      int currentY = TurnController.player.posY;
      int targetY = GameScreen2.screenHeight << 10;
      int step = delta * 100;
      if( targetY < currentY )
      {
        step = -step;
      }

      int nextY = currentY + step;
      if( ( step & Integer.MIN_VALUE ) != ( targetY - nextY & Integer.MIN_VALUE ) )
      {
        nextY = targetY;
      }

      Unit.setPosY( TurnController.player, nextY );
      Unit.tick( TurnController.player, delta );
    }

    if( nextState == 9 )
    {
      int currentY = TurnController.player.posY;
      int step = delta * 100;
      if( 0 < currentY )
      {
        step = -step;
      }

      int nextY = currentY + step;
      if( ( step & Integer.MIN_VALUE ) != ( 0 - nextY & Integer.MIN_VALUE ) )
      {
        nextY = 0;
      }

      Unit.setPosY( TurnController.player, nextY );
    }

    if( stateTimer > 500 )
    {
      int limit = ShortArrays.duration( banner );
      if( showBonus )
      {
        // Plays the sound only on the frame that crosses 1000 ms.
        if( stateTimer > 1000 && stateTimer - delta <= 1000 )
        {
          GameMIDletPunch.playSound( 131085 );
        }

        // The banner animates until it sets bit 2 of banner[5]; the state then ends once
        // stateTimer reaches 500 plus the banner duration plus 2000.
        if( ( banner[5] & 2 ) == 0 )
        {
          ShortArrays.update( banner, delta );
        }
        else if( stateTimer >= 500 + limit + 2000 )
        {
          done = true;
        }

        if( GameMIDletPunch.demoMode && GameMIDletPunch.demoStartTime == -1L )
        {
          GameMIDletPunch.demoStartTime = GameController.lastFrameTime;
        }
      }
      else if( message == null && stateTimer >= 2500 )
      {
        // With neither banner nor text, the state lasts 2500 ms.
        done = true;
      }

      if( message != null )
      {
        // the bar opens, the text slides in, waits, slides out, then the bar closes
        int spacing = GameScreen2.lineHeight + 3;
        // The bar opens to twice lineHeight + 3 in 10-bit fixed point. Each frame one phase moves:
        // open at 200 units per ms, text in at 350, hold for holdTimer ms, text out at 450, then
        // close at 200. Example: on a 240-pixel screen the text travels 245760 units, about 702 ms
        // in and 546 ms out.
        int openHeight = spacing << 11;
        int screenW = GameScreen2.screenWidth << 10;
        boolean usesOpen = false;
        boolean usesText = false;
        boolean usesHoldTimeout = false;
        int current = 0;
        int goal = 0;
        int step = 0;
        int velocity = delta * 200;
        if( openProgress < openHeight && textOffsetX < 0 )
        {
          usesOpen = true;
          current = openProgress;
          goal = openHeight;
          step = velocity;
        }

        if( openProgress == openHeight && textOffsetX < 0 )
        {
          usesText = true;
          current = textOffsetX;
          goal = 0;
          step = delta * 350;
        }
        else if( openProgress == openHeight && textOffsetX < screenW )
        {
          if( holdTimer == 0 )
          {
            usesText = true;
            current = textOffsetX;
            goal = screenW;
            step = delta * 450;
          }
          else
          {
            usesHoldTimeout = true;
            current = holdTimer;
            goal = 0;
            step = -delta;
          }
        }

        // This test comes last, so once the text is fully out the bar closes.
        if( textOffsetX == screenW && openProgress > 0 )
        {
          usesOpen = true;
          current = openProgress;
          goal = 0;
          step = -velocity;
        }

        // One current, goal and step set is live per frame, and the usual overshoot clamp stops it
        // on its goal.
        int next = current + step;
        if( ( step & Integer.MIN_VALUE ) != ( goal - next & Integer.MIN_VALUE ) )
        {
          next = goal;
        }

        if( usesOpen )
        {
          openProgress = next;
        }

        if( usesText )
        {
          textOffsetX = next;
        }

        if( usesHoldTimeout )
        {
          holdTimer = next;
        }

        if( textOffsetX == screenW && openProgress == 0 )
        {
          done = true;
        }
      }
    }

    if( done )
    {
      // nextState holds the state to enter once the message ends: 12 moves on to 10, 9 or 1 as
      // set by showMessage and updateFall. It also picks the boxer's motion above: 10 slides the
      // player's boxer off the bottom, 9 brings it back to 0.
      setState( nextState );
    }
  }

  /**
   * Standard RC4 key schedule: the permutation starts as 0 to 255 and is shuffled with the key
   * repeated cyclically. The key must not be empty, since its length is a divisor.
   */
  private void initKey( byte[] key )
  {
    for( int i = 0; i < 256; ++i )
    {
      rc4State[i] = (byte) i;
    }

    int j = 0;

    for( int i = 0; i < 256; ++i )
    {
      // The permutation holds signed bytes, but + binds before & 255, so the sum wraps to the same
      // index that unsigned arithmetic would give.
      j = j + rc4State[i] + key[i % key.length] & 255;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
    }

    rc4I = 0;
    rc4J = 0;
  }

  /**
   * Folds a string's bytes from last to first: starting at 147, each step multiplies by 147 and
   * XORs the byte. Example: a single byte 65 gives 147 * 147 ^ 65 = 21609 ^ 65 = 21544. Bytes
   * above 127 are negative and flip the high bits too; the bytes come from the platform's default
   * encoding.
   */
  private static final int hashString( String str )
  {
    byte[] bytes = str.getBytes();
    int hash = 147;
    try
    {
      int i = bytes.length;

      while( i > 0 )
      {
        hash = hash * 147 ^ bytes[--i];
      }
    }
    catch( Exception e )
    {
    }

    return hash;
  }

  /**
   * Returns 0 until the splash has finished once, then the system clock.
   */
  public static long currentTime()
  {
    return startCount >= 1 ? System.currentTimeMillis() : 0L;
  }

  /**
   * Rewrites each character at position i as its code minus 1, XORed with i. Example: code 100 at
   * position 2 gives 99 ^ 2 = 97.
   */
  private String decodeString( String str )
  {
    char[] chars = new char[str.length()];
    str.getChars( 0, str.length(), chars, 0 );
    int code = 0;

    for( int i = 0; i < chars.length; ++i )
    {
      chars[i] = (char) ( chars[i] - 1 ^ code++ );
    }

    return new String( chars );
  }

  /**
   * XORs len bytes of RC4 keystream over input into out. i and j are stored back, so consecutive
   * calls continue one keystream.
   */
  private void crypt( byte[] input, int inputOff, byte[] out, int outOff, int len )
  {
    int i = rc4I;
    int j = rc4J;

    for( int num = 0; num < len; ++num )
    {
      i = i + 1 & 255;
      j = j + rc4State[i] & 255;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
      // As in initKey, the signed bytes sum to the right index after & 255.
      out[outOff + num] = (byte) ( input[inputOff + num] ^ rc4State[rc4State[i] + rc4State[j] & 255] );
    }

    rc4I = i;
    rc4J = j;
  }

  /**
   * Sets the SHA-1 starting values, a fresh 64-byte buffer and an 80-word schedule. finishHash
   * drops both arrays, so every hash must begin with resetHash.
   */
  private final void resetHash()
  {
    hashA = 1732584193;
    hashB = -271733879;
    hashC = -1732584194;
    hashD = 271733878;
    hashE = 0;
    byteCount = 0L;
    bufferedBytes = 0;
    hashE = -1009589776;
    block = new byte[64];
    words = new int[80];
  }

  /**
   * Writes value big-endian at pos.
   */
  private static void writeInt( byte[] out, int pos, int value )
  {
    out[pos] = (byte) ( value >>> 24 );
    out[pos + 1] = (byte) ( value >>> 16 );
    out[pos + 2] = (byte) ( value >>> 8 );
    out[pos + 3] = (byte) value;
  }

  /**
   * SHA-1 compression of the 64-byte block at offset: the 16 big-endian words are expanded to 80
   * and run through four 20-round groups, each with its own function and constant, and the result
   * is added into the chaining values.
   */
  private void processBlock( byte[] data, int offset )
  {
    int[] w = words;
    int i = 0;

    while( i < 16 )
    {
      // The first byte needs no mask because << 24 pushes its sign bits out.
      w[i] = data[offset] << 24 | ( data[offset + 1] & 255 ) << 16 | ( data[offset + 2] & 255 ) << 8 | data[offset + 3] & 255;
      ++i;
      offset += 4;
    }

    for( int j = 16; j < 80; ++j )
    {
      int mixed = w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16];
      w[j] = mixed << 1 | mixed >>> 31;
    }

    int a = hashA;
    int b = hashB;
    int c = hashC;
    int d = hashD;
    int e = hashE;
    int t = 0;

    while( t < 20 )
    {
      int tmp = ( a << 5 | a >>> 27 ) + ( b & c | ~b & d ) + e + w[t] + 1518500249;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = tmp;
      ++t;
    }

    while( t < 40 )
    {
      int tmp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e + w[t] + 1859775393;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = tmp;
      ++t;
    }

    while( t < 60 )
    {
      int tmp = ( a << 5 | a >>> 27 ) + ( b & c | b & d | c & d ) + e + w[t] - 1894007588;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = tmp;
      ++t;
    }

    while( t < 80 )
    {
      int tmp = ( a << 5 | a >>> 27 ) + ( b ^ c ^ d ) + e + w[t] - 899497514;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = tmp;
      ++t;
    }

    hashA += a;
    hashB += b;
    hashC += c;
    hashD += d;
    hashE += e;
    // Counts bits, 512 per block, for the length field.
    byteCount += 512L;
  }

  /**
   * Pads and finishes the hash, then writes the five chaining values big-endian at offset. Padding
   * is 0x80 (Byte.MIN_VALUE), zeros up to byte 56 and the 64-bit bit length. With 60 buffered
   * bytes there is no room after the marker, so an extra block is hashed first; 55 bytes fit
   * marker and length in one block. Once finished, block is null and a repeated call rewrites the
   * same values.
   */
  private final void finishHash( byte[] digest, int offset )
  {
    byte[] block = this.block;
    if( block != null )
    {
      int index = bufferedBytes;
      // Bit count including the buffered bytes: 7 buffered after one block gives 512 + 56 = 568.
      long count = byteCount + ( index << 3 );
      block[index++] = Byte.MIN_VALUE;
      if( index > 56 )
      {
        while( index < 64 )
        {
          block[index++] = 0;
        }

        processBlock( block, 0 );
        index = 0;
      }

      while( index < 56 )
      {
        block[index++] = 0;
      }

      writeInt( block, 56, (int) ( count >> 32 ) );
      writeInt( block, 60, (int) count );
      processBlock( block, 0 );
      this.block = null;
      words = null;
    }

    writeInt( digest, offset, hashA );
    writeInt( digest, offset + 4, hashB );
    writeInt( digest, offset + 8, hashC );
    writeInt( digest, offset + 12, hashD );
    writeInt( digest, offset + 16, hashE );
  }

  private final byte[] digest()
  {
    byte[] result = new byte[20];
    finishHash( result, 0 );
    return result;
  }

  /**
   * Feeds bytes into the hash: pending bytes are topped up to a block first, whole blocks are
   * hashed straight from data, and the tail is buffered. Example: 7 pending plus 16 more leaves 23
   * pending and hashes nothing.
   */
  private final void updateHash( byte[] data, int offset, int length )
  {
    if( bufferedBytes > 0 )
    {
      int i = 64 - bufferedBytes;
      if( length >= i )
      {
        System.arraycopy( data, offset, block, bufferedBytes, i );
        processBlock( block, 0 );
        bufferedBytes = 0;
        offset += i;
        length -= i;
      }
    }

    while( length >= 64 )
    {
      processBlock( data, offset );
      offset += 64;
      length -= 64;
    }

    // When the pending buffer was not filled, length is below 64 - bufferedBytes, so the loop
    // above was skipped and the copy still fits.
    System.arraycopy( data, offset, block, bufferedBytes, length );
    bufferedBytes += length;
  }

  /**
   * Marks one finished splash.
   */
  private void markStarted()
  {
    ++startCount;
  }

  private static int readInt( byte[] data, int offset )
  {
    return ( data[offset] & 255 ) << 24 | ( data[offset + 1] & 255 ) << 16 | ( data[offset + 2] & 255 ) << 8 | data[offset + 3] & 255;
  }

  // RC4 keyed by a SHA-1 of the header and key, checked against a SHA-1 trailer
  private byte[] decryptBlob( byte[] key, byte[] data )
  {
    // Checks and decrypts a blob laid out as byte 0 equal to headerTag, bytes 1 to 7 fed into the
    // key, and RC4 data from byte 8. The RC4 key is the SHA-1 of bytes 1 to 7 followed by key. The
    // decrypted part holds a 4-byte length, a 4-byte marker that must be -1, the payload, and a
    // 20-byte SHA-1 over the first 8 blob bytes and every decrypted byte before it. Any mismatch
    // throws IllegalArgumentException.
    int dataSize = data.length;
    // 36 is the least that holds 8 header bytes, 8 length and marker bytes and the 20-byte check.
    if( dataSize < 36 || data[0] != headerTag )
    {
      throw new IllegalArgumentException();
    }

    resetHash();
    updateHash( data, 1, 7 );
    updateHash( key, 0, key.length );
    byte[] rc4Key = digest();
    initKey( rc4Key );
    byte[] decrypted = new byte[dataSize - 8];
    crypt( data, 8, decrypted, 0, dataSize - 8 );
    resetHash();
    updateHash( data, 0, 8 );
    // Example: a 1083-byte blob gives 1075 decrypted bytes; the check covers the first 1055 and is
    // read from bytes 1055 to 1074.
    updateHash( decrypted, 0, dataSize - 28 );
    byte[] check = digest();

    for( int i = 0; i < 20; ++i )
    {
      if( check[i] != decrypted[dataSize - 28 + i] )
      {
        throw new IllegalArgumentException();
      }
    }

    int expectedLen = readInt( decrypted, 0 );
    int marker = readInt( decrypted, 4 );
    byte[] payload = new byte[expectedLen];
    if( marker != -1 )
    {
      throw new IllegalArgumentException();
    }

    // The payload is dataSize - 36 bytes copied into an array of the stored length, so the stored
    // length must be at least that; for 1083 bytes it is 1047.
    System.arraycopy( decrypted, 8, payload, 0, dataSize - 36 );
    return payload;
  }

  /**
   * Builds a 16-byte key from two 8-character strings passed through decodeString, then decrypts
   * encodedBlob with it. Any failure, including a check mismatch, returns null.
   */
  private byte[] buildKey()
  {
    try
    {
      byte[] key = new byte[16];
      byte[] part1 = decodeString( "85b3gef2" ).getBytes();
      System.arraycopy( part1, 0, key, 0, 8 );
      byte[] part2 = decodeString( "dhb66868" ).getBytes();
      System.arraycopy( part2, 0, key, 8, 8 );
      return decryptBlob( key, encodedBlob );
    }
    catch( Exception e )
    {
      return null;
    }
  }

  /**
   * Prepares the splash: the decrypted payload's first 80 bytes become the twenty check strings,
   * as decimal text of big-endian ints, and the rest is decoded as an image. A null payload, a
   * null image or any exception destroys the MIDlet; the blob is dropped either way.
   */
  private void loadLogo()
  {
    try
    {
      encodedBlob = buildKey();
      int pos = 0;

      for( int i = 0; i < checkStrings.length; ++i )
      {
        checkStrings[i] = new StringBuffer().append( "" )
              .append( ( encodedBlob[pos] & 255 ) << 24
                    | ( encodedBlob[pos + 1] & 255 ) << 16
                    | ( encodedBlob[pos + 2] & 255 ) << 8
                    | encodedBlob[pos + 3] & 255 )
              .toString();
        pos += 4;
      }

      // The image data starts after the twenty 4-byte values.
      int logoOffset = 80;
      int logoLength = encodedBlob.length - 80;
      logoImage = Image.createImage( encodedBlob, logoOffset, logoLength );
      encodedBlob = null;
      if( logoImage == null )
      {
        midlet.notifyDestroyed();
      }

    }
    catch( Exception e )
    {
      encodedBlob = null;
      midlet.notifyDestroyed();
    }
  }

  /**
   * Hands control from the splash to the game: finishes the splash and starts the menu. midlet
   * must be a GameMIDletPunch.
   */
  public void shutdown()
  {
    ( (GameMIDletPunch) midlet ).finishSplash();
    ( (GameMIDletPunch) midlet ).startMenu();
  }

  private void tick()
  {
  }

  /**
   * Sets a 64 ms frame and a 2048 ms splash, resets the shared runTime, prepares the logo and
   * shows this canvas full screen. startThread must be called to run the splash.
   */
  public GameScreen( MIDlet inMidlet )
  {
    frameMillis = 64;
    runLimit = 2048L;
    runTime = 0L;
    midlet = inMidlet;
    loadLogo();
    setFullScreenMode( true );
    Display.getDisplay( midlet ).setCurrent( this );
  }

  /**
   * Repaints the splash once per frame while the canvas is shown, sleeping to pad each frame to 64
   * ms. runTime adds 64 per shown frame whatever the real time, so the splash lasts 32 shown
   * frames, and hidden time does not count. Then it records the finished run and hands over
   * through shutdown, ignoring any exception.
   */
  public void run()
  {
    while( runTime < runLimit )
    {
      // While hidden, the thread sleeps one frame and runTime stays put.
      if( isShown() )
      {
        long startTime = System.currentTimeMillis();
        tick();
        repaint();
        serviceRepaints();
        int elapsed = (int) ( System.currentTimeMillis() - startTime );
        if( elapsed < frameMillis )
        {
          try
          {
            Thread.sleep( frameMillis - elapsed );
          }
          catch( Exception e1 )
          {
          }

          runTime += frameMillis;
        }
        else
        {
          runTime += frameMillis;
        }
      }
      else
      {
        // Waits for the canvas to be shown without spinning.
        try
        {
          Thread.sleep( frameMillis );
        }
        catch( Exception e1 )
        {
        }
      }
    }

    // Must come before shutdown, so paint stops drawing the logo and currentTime starts returning
    // real time.
    markStarted();

    try
    {
      shutdown();
    }
    catch( Exception e )
    {
    }

  }

  public void startThread()
  {
    ( new Thread( this ) ).start();
  }

  /**
   * Draws the logo centred on black until the splash has finished; afterwards paint draws nothing.
   * Each call while the logo shows decodes the next check string, so twenty paints are needed to
   * decode all of them.
   */
  public void paint( Graphics graphics )
  {
    if( startCount < 1 )
    {
      // one check string is decoded per frame while the logo is shown
      if( decryptIndex < 20 )
      {
        checkStrings[decryptIndex] = decodeString( checkStrings[decryptIndex] );
        ++decryptIndex;
      }

      graphics.setColor( 0 );
      graphics.fillRect( 0, 0, getWidth(), getHeight() );
      graphics.setColor( 16777215 );
      if( logoImage != null )
      {
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on the point.
        graphics.drawImage( logoImage, getWidth() / 2, getHeight() / 2, 3 );
      }

    }
  }

  /**
   * Compares expectedHash with the hash of check string 1 minus runTime, which is 2048 after a
   * full splash; the result is true when the two differ.
   */
  public static boolean isValid()
  {
    return expectedHash != hashString( checkStrings[1] ) - runTime;
  }

  /**
   * Throws any Throwable, checked or not, without declaring it: the cast to the type parameter is
   * unchecked and has no effect at run time. The RuntimeException return type lets callers write
   * throw rethrow(t), so their method still ends on a throw.
   */
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
  {
    throw (T) thrown;
  }

  static
  {
    // Twenty slots, filled from the payload's first 80 bytes by loadLogo.
    checkStrings = new String[20];
    encodedBlob = new byte[1083];
    startCount = 0;
    textBuffer = new StringBuffer( 256 );
    banner = new short[6];
    stepTable = new byte[] { 2, 3, 5 };
    // 32 ints hold four particles of eight; 176 ints hold sixteen objects of eleven.
    particles = new int[32];
    particleCount = 0;
    objects = new int[176];
    objectCount = 0;
    lastWhiteFlash = false;
    whiteFlash = false;
    // Eleven boxer titles, chosen by position; getUnitName falls back to the first for any other
    // index.
    unitNames = new String[] { "K.O.\u5b69\u5b50\u738b", "\u60e9\u7f5a\u4e4b\u4e3b", "\u65e5\u672c\u70b8\u5f39", "\u63d0\u5947\u8349\u5e3d", "\u76ae\u57c3\u5c14", "\u6c89\u75db\u4e4b\u738b", "15 \u5206\u5e01", "\u4f0a\u51e1\u8fc5\u96f7", "\u9547\u538b\u4e4b\u624b", "\u523d\u5b50\u624b", "\u82ad\u857e\u4e4b\u738b" };
    // Byte 0 equals headerTag, which decryptBlob checks first; bytes 1 to 7 feed the RC4 key.
    encodedBlob[0] = 2;
    encodedBlob[1] = -11;
    encodedBlob[2] = -11;
    encodedBlob[3] = 15;
    encodedBlob[4] = 90;
    encodedBlob[5] = -113;
    encodedBlob[6] = -84;
    encodedBlob[7] = 75;
    // From here to the end the bytes are RC4 data: 1075 bytes holding the length, marker, payload
    // and check that decryptBlob reads.
    encodedBlob[8] = -123;
    encodedBlob[9] = -104;
    encodedBlob[10] = -48;
    encodedBlob[11] = -60;
    encodedBlob[12] = -6;
    encodedBlob[13] = 82;
    encodedBlob[14] = -20;
    encodedBlob[15] = 48;
    encodedBlob[16] = -119;
    encodedBlob[17] = 60;
    encodedBlob[18] = 49;
    encodedBlob[19] = -34;
    encodedBlob[20] = 66;
    encodedBlob[21] = -114;
    encodedBlob[22] = -84;
    encodedBlob[23] = -40;
    encodedBlob[24] = 4;
    encodedBlob[25] = 22;
    encodedBlob[26] = -128;
    encodedBlob[27] = 40;
    encodedBlob[28] = 82;
    encodedBlob[29] = 7;
    encodedBlob[30] = 76;
    encodedBlob[31] = 53;
    encodedBlob[32] = -17;
    encodedBlob[33] = 36;
    encodedBlob[34] = 89;
    encodedBlob[35] = -71;
    encodedBlob[36] = 28;
    encodedBlob[37] = -14;
    encodedBlob[38] = 82;
    encodedBlob[39] = 41;
    encodedBlob[40] = 112;
    encodedBlob[41] = 4;
    encodedBlob[42] = 127;
    encodedBlob[43] = -69;
    encodedBlob[44] = -23;
    encodedBlob[45] = 69;
    encodedBlob[46] = -37;
    encodedBlob[47] = 11;
    encodedBlob[48] = 30;
    encodedBlob[49] = 85;
    encodedBlob[50] = -100;
    encodedBlob[51] = 93;
    encodedBlob[52] = 53;
    encodedBlob[53] = -112;
    encodedBlob[54] = 31;
    encodedBlob[55] = 108;
    encodedBlob[56] = -20;
    encodedBlob[57] = -56;
    encodedBlob[58] = 83;
    encodedBlob[59] = -100;
    encodedBlob[60] = 118;
    encodedBlob[61] = -1;
    encodedBlob[62] = -75;
    encodedBlob[63] = 17;
    encodedBlob[64] = 62;
    encodedBlob[65] = 66;
    encodedBlob[66] = -100;
    encodedBlob[67] = -100;
    encodedBlob[68] = -41;
    encodedBlob[69] = 70;
    encodedBlob[70] = -9;
    encodedBlob[71] = -92;
    encodedBlob[72] = 39;
    encodedBlob[73] = -83;
    encodedBlob[74] = 114;
    encodedBlob[75] = -18;
    encodedBlob[76] = 93;
    encodedBlob[77] = -90;
    encodedBlob[78] = -47;
    encodedBlob[79] = -69;
    encodedBlob[80] = -13;
    encodedBlob[81] = 103;
    encodedBlob[82] = -56;
    encodedBlob[83] = 68;
    encodedBlob[84] = 106;
    encodedBlob[85] = -115;
    encodedBlob[86] = 122;
    encodedBlob[87] = 87;
    encodedBlob[88] = -57;
    encodedBlob[89] = -3;
    encodedBlob[90] = -107;
    encodedBlob[91] = 117;
    encodedBlob[92] = 55;
    encodedBlob[93] = 88;
    encodedBlob[94] = -5;
    encodedBlob[95] = 45;
    encodedBlob[96] = 6;
    encodedBlob[97] = 123;
    encodedBlob[98] = 86;
    encodedBlob[99] = -50;
    encodedBlob[100] = -117;
    encodedBlob[101] = 11;
    encodedBlob[102] = -17;
    encodedBlob[103] = 104;
    encodedBlob[104] = -59;
    encodedBlob[105] = -113;
    encodedBlob[106] = -108;
    encodedBlob[107] = 32;
    encodedBlob[108] = 41;
    encodedBlob[109] = 25;
    encodedBlob[110] = -42;
    encodedBlob[111] = 126;
    encodedBlob[112] = -33;
    encodedBlob[113] = -1;
    encodedBlob[114] = -7;
    encodedBlob[115] = 111;
    encodedBlob[116] = -10;
    encodedBlob[117] = 120;
    encodedBlob[118] = -75;
    encodedBlob[119] = -97;
    encodedBlob[120] = -118;
    encodedBlob[121] = 37;
    encodedBlob[122] = -105;
    encodedBlob[123] = -19;
    encodedBlob[124] = 101;
    encodedBlob[125] = 36;
    encodedBlob[126] = 60;
    encodedBlob[127] = 18;
    encodedBlob[128] = -84;
    encodedBlob[129] = 106;
    encodedBlob[130] = -46;
    encodedBlob[131] = 35;
    encodedBlob[132] = 24;
    encodedBlob[133] = 124;
    encodedBlob[134] = 68;
    encodedBlob[135] = -64;
    encodedBlob[136] = -74;
    encodedBlob[137] = 48;
    encodedBlob[138] = 57;
    encodedBlob[139] = -114;
    encodedBlob[140] = -40;
    encodedBlob[141] = 113;
    encodedBlob[142] = 82;
    encodedBlob[143] = 84;
    encodedBlob[144] = 71;
    encodedBlob[145] = -47;
    encodedBlob[146] = -80;
    encodedBlob[147] = -120;
    encodedBlob[148] = -128;
    encodedBlob[149] = -18;
    encodedBlob[150] = 120;
    encodedBlob[151] = -32;
    encodedBlob[152] = 18;
    encodedBlob[153] = 92;
    encodedBlob[154] = 21;
    encodedBlob[155] = -120;
    encodedBlob[156] = 99;
    encodedBlob[157] = 61;
    encodedBlob[158] = 3;
    encodedBlob[159] = 22;
    encodedBlob[160] = 111;
    encodedBlob[161] = 52;
    encodedBlob[162] = 23;
    encodedBlob[163] = 92;
    encodedBlob[164] = 95;
    encodedBlob[165] = 52;
    encodedBlob[166] = -30;
    encodedBlob[167] = -75;
    encodedBlob[168] = 108;
    encodedBlob[169] = -76;
    encodedBlob[170] = -38;
    encodedBlob[171] = -122;
    encodedBlob[172] = 96;
    encodedBlob[173] = 32;
    encodedBlob[174] = 121;
    encodedBlob[175] = 70;
    encodedBlob[176] = 51;
    encodedBlob[177] = 75;
    encodedBlob[178] = 55;
    encodedBlob[179] = 32;
    encodedBlob[180] = 29;
    encodedBlob[181] = 113;
    encodedBlob[182] = -97;
    encodedBlob[183] = -20;
    encodedBlob[184] = -39;
    encodedBlob[185] = -66;
    encodedBlob[186] = -93;
    encodedBlob[187] = -28;
    encodedBlob[188] = -67;
    encodedBlob[189] = 34;
    encodedBlob[190] = -63;
    encodedBlob[191] = -95;
    encodedBlob[192] = 80;
    encodedBlob[193] = -105;
    encodedBlob[194] = 125;
    encodedBlob[195] = -93;
    encodedBlob[196] = -93;
    encodedBlob[197] = 29;
    encodedBlob[198] = 18;
    encodedBlob[199] = 100;
    encodedBlob[200] = 66;
    encodedBlob[201] = 117;
    encodedBlob[202] = -95;
    encodedBlob[203] = 47;
    encodedBlob[204] = 11;
    encodedBlob[205] = 56;
    encodedBlob[206] = 109;
    encodedBlob[207] = -121;
    encodedBlob[208] = -1;
    encodedBlob[209] = -95;
    encodedBlob[210] = -3;
    encodedBlob[211] = -126;
    encodedBlob[212] = 102;
    encodedBlob[213] = -12;
    encodedBlob[214] = -96;
    encodedBlob[215] = 63;
    encodedBlob[216] = -82;
    encodedBlob[217] = -9;
    encodedBlob[218] = 121;
    encodedBlob[219] = -101;
    encodedBlob[220] = 96;
    encodedBlob[221] = -90;
    encodedBlob[222] = -82;
    encodedBlob[223] = 37;
    encodedBlob[224] = 65;
    encodedBlob[225] = -58;
    encodedBlob[226] = -55;
    encodedBlob[227] = -106;
    encodedBlob[228] = -50;
    encodedBlob[229] = -109;
    encodedBlob[230] = 92;
    encodedBlob[231] = 120;
    encodedBlob[232] = -104;
    encodedBlob[233] = -31;
    encodedBlob[234] = 5;
    encodedBlob[235] = 100;
    encodedBlob[236] = 105;
    encodedBlob[237] = -73;
    encodedBlob[238] = 114;
    encodedBlob[239] = 49;
    encodedBlob[240] = -103;
    encodedBlob[241] = 102;
    encodedBlob[242] = 41;
    encodedBlob[243] = 56;
    encodedBlob[244] = 19;
    encodedBlob[245] = -114;
    encodedBlob[246] = 43;
    encodedBlob[247] = -57;
    encodedBlob[248] = -119;
    encodedBlob[249] = 79;
    encodedBlob[250] = -88;
    encodedBlob[251] = -40;
    encodedBlob[252] = 44;
    encodedBlob[253] = -22;
    encodedBlob[254] = -105;
    encodedBlob[255] = 42;
    encodedBlob[256] = -30;
    encodedBlob[257] = -117;
    encodedBlob[258] = 127;
    encodedBlob[259] = -18;
    encodedBlob[260] = -97;
    encodedBlob[261] = 57;
    encodedBlob[262] = -106;
    encodedBlob[263] = 60;
    encodedBlob[264] = -3;
    encodedBlob[265] = -107;
    encodedBlob[266] = -103;
    encodedBlob[267] = -47;
    encodedBlob[268] = -73;
    encodedBlob[269] = -50;
    encodedBlob[270] = 126;
    encodedBlob[271] = -23;
    encodedBlob[272] = 10;
    encodedBlob[273] = 124;
    encodedBlob[274] = -44;
    encodedBlob[275] = -118;
    encodedBlob[276] = -89;
    encodedBlob[277] = 70;
    encodedBlob[278] = -118;
    encodedBlob[279] = -13;
    encodedBlob[280] = -102;
    encodedBlob[281] = -65;
    encodedBlob[282] = 25;
    encodedBlob[283] = -82;
    encodedBlob[284] = -41;
    encodedBlob[285] = -74;
    encodedBlob[286] = 106;
    encodedBlob[287] = -89;
    encodedBlob[288] = -73;
    encodedBlob[289] = -89;
    encodedBlob[290] = 127;
    encodedBlob[291] = -31;
    encodedBlob[292] = -33;
    encodedBlob[293] = -126;
    encodedBlob[294] = 14;
    encodedBlob[295] = -125;
    encodedBlob[296] = 122;
    encodedBlob[297] = 81;
    encodedBlob[298] = 52;
    encodedBlob[299] = 61;
    encodedBlob[300] = 85;
    encodedBlob[301] = -34;
    encodedBlob[302] = 109;
    encodedBlob[303] = 72;
    encodedBlob[304] = -45;
    encodedBlob[305] = -120;
    encodedBlob[306] = 22;
    encodedBlob[307] = -48;
    encodedBlob[308] = 116;
    encodedBlob[309] = 69;
    encodedBlob[310] = -35;
    encodedBlob[311] = 37;
    encodedBlob[312] = 8;
    encodedBlob[313] = -102;
    encodedBlob[314] = 115;
    encodedBlob[315] = -120;
    encodedBlob[316] = 106;
    encodedBlob[317] = 19;
    encodedBlob[318] = 50;
    encodedBlob[319] = 71;
    encodedBlob[320] = -5;
    encodedBlob[321] = -43;
    encodedBlob[322] = -125;
    encodedBlob[323] = 80;
    encodedBlob[324] = 112;
    encodedBlob[325] = 77;
    encodedBlob[326] = 3;
    encodedBlob[327] = -71;
    encodedBlob[328] = -27;
    encodedBlob[329] = -113;
    encodedBlob[330] = -57;
    encodedBlob[331] = 97;
    encodedBlob[332] = -83;
    encodedBlob[333] = -73;
    encodedBlob[334] = -119;
    encodedBlob[335] = 115;
    encodedBlob[336] = -121;
    encodedBlob[337] = -44;
    encodedBlob[338] = 91;
    encodedBlob[339] = 30;
    encodedBlob[340] = -72;
    encodedBlob[341] = -117;
    encodedBlob[342] = 117;
    encodedBlob[343] = 38;
    encodedBlob[344] = -123;
    encodedBlob[345] = -77;
    encodedBlob[346] = -29;
    encodedBlob[347] = -95;
    encodedBlob[348] = -116;
    encodedBlob[349] = -50;
    encodedBlob[350] = 1;
    encodedBlob[351] = -107;
    encodedBlob[352] = -68;
    encodedBlob[353] = 67;
    encodedBlob[354] = 116;
    encodedBlob[355] = 125;
    encodedBlob[356] = 18;
    encodedBlob[357] = -62;
    encodedBlob[358] = 110;
    encodedBlob[359] = 16;
    encodedBlob[360] = -55;
    encodedBlob[361] = -91;
    encodedBlob[362] = 24;
    encodedBlob[363] = -96;
    encodedBlob[364] = 87;
    encodedBlob[365] = 27;
    encodedBlob[366] = -85;
    encodedBlob[367] = 17;
    encodedBlob[368] = -101;
    encodedBlob[369] = -69;
    encodedBlob[370] = -104;
    encodedBlob[371] = 76;
    encodedBlob[372] = 25;
    encodedBlob[373] = -128;
    encodedBlob[374] = 19;
    encodedBlob[375] = 30;
    encodedBlob[376] = 95;
    encodedBlob[377] = 36;
    encodedBlob[378] = 112;
    encodedBlob[379] = -31;
    encodedBlob[380] = 48;
    encodedBlob[381] = -66;
    encodedBlob[382] = 40;
    encodedBlob[383] = 70;
    encodedBlob[384] = -122;
    encodedBlob[385] = 116;
    encodedBlob[386] = -71;
    encodedBlob[387] = 9;
    encodedBlob[388] = 77;
    encodedBlob[389] = 1;
    encodedBlob[390] = -72;
    encodedBlob[391] = 103;
    encodedBlob[392] = -75;
    encodedBlob[393] = 113;
    encodedBlob[394] = 29;
    encodedBlob[395] = 5;
    encodedBlob[396] = 117;
    encodedBlob[397] = 115;
    encodedBlob[398] = -5;
    encodedBlob[399] = 67;
    encodedBlob[400] = 126;
    encodedBlob[401] = -68;
    encodedBlob[402] = 50;
    encodedBlob[403] = 92;
    encodedBlob[404] = 48;
    encodedBlob[405] = 7;
    encodedBlob[406] = -80;
    encodedBlob[407] = -37;
    encodedBlob[408] = 82;
    encodedBlob[409] = 109;
    encodedBlob[410] = 7;
    encodedBlob[411] = 38;
    encodedBlob[412] = 61;
    encodedBlob[413] = -81;
    encodedBlob[414] = 97;
    encodedBlob[415] = 104;
    encodedBlob[416] = 17;
    encodedBlob[417] = -4;
    encodedBlob[418] = 0;
    encodedBlob[419] = 22;
    encodedBlob[420] = 14;
    encodedBlob[421] = 28;
    encodedBlob[422] = -21;
    encodedBlob[423] = 86;
    encodedBlob[424] = -66;
    encodedBlob[425] = 75;
    encodedBlob[426] = 38;
    encodedBlob[427] = 75;
    encodedBlob[428] = -79;
    encodedBlob[429] = 88;
    encodedBlob[430] = -126;
    encodedBlob[431] = -43;
    encodedBlob[432] = -125;
    encodedBlob[433] = 93;
    encodedBlob[434] = 101;
    encodedBlob[435] = -92;
    encodedBlob[436] = -31;
    encodedBlob[437] = -69;
    encodedBlob[438] = -53;
    encodedBlob[439] = 89;
    encodedBlob[440] = 127;
    encodedBlob[441] = 32;
    encodedBlob[442] = 36;
    encodedBlob[443] = -73;
    encodedBlob[444] = 55;
    encodedBlob[445] = 96;
    encodedBlob[446] = -39;
    encodedBlob[447] = 28;
    encodedBlob[448] = -115;
    encodedBlob[449] = 46;
    encodedBlob[450] = -33;
    encodedBlob[451] = -97;
    encodedBlob[452] = 37;
    encodedBlob[453] = 73;
    encodedBlob[454] = 109;
    encodedBlob[455] = -47;
    encodedBlob[456] = 107;
    encodedBlob[457] = 72;
    encodedBlob[458] = -23;
    encodedBlob[459] = -120;
    encodedBlob[460] = 30;
    encodedBlob[461] = -110;
    encodedBlob[462] = -40;
    encodedBlob[463] = 5;
    encodedBlob[464] = -115;
    encodedBlob[465] = 108;
    encodedBlob[466] = -7;
    encodedBlob[467] = 24;
    encodedBlob[468] = -104;
    encodedBlob[469] = 121;
    encodedBlob[470] = -48;
    encodedBlob[471] = 14;
    encodedBlob[472] = 16;
    encodedBlob[473] = 74;
    encodedBlob[474] = 42;
    encodedBlob[475] = 10;
    encodedBlob[476] = -120;
    encodedBlob[477] = -121;
    encodedBlob[478] = 104;
    encodedBlob[479] = -52;
    encodedBlob[480] = 55;
    encodedBlob[481] = -93;
    encodedBlob[482] = 115;
    encodedBlob[483] = -56;
    encodedBlob[484] = -10;
    encodedBlob[485] = 84;
    encodedBlob[486] = 110;
    encodedBlob[487] = -22;
    encodedBlob[488] = 48;
    encodedBlob[489] = 114;
    encodedBlob[490] = 45;
    encodedBlob[491] = 74;
    encodedBlob[492] = 110;
    encodedBlob[493] = 85;
    encodedBlob[494] = -93;
    encodedBlob[495] = -39;
    encodedBlob[496] = 45;
    encodedBlob[497] = 116;
    encodedBlob[498] = 53;
    encodedBlob[499] = -15;
    encodedBlob[500] = 72;
    encodedBlob[501] = 25;
    encodedBlob[502] = -30;
    encodedBlob[503] = 103;
    encodedBlob[504] = 106;
    encodedBlob[505] = -57;
    encodedBlob[506] = 63;
    encodedBlob[507] = -98;
    encodedBlob[508] = -83;
    encodedBlob[509] = 27;
    encodedBlob[510] = -54;
    encodedBlob[511] = -103;
    encodedBlob[512] = 76;
    encodedBlob[513] = 83;
    encodedBlob[514] = 26;
    encodedBlob[515] = -118;
    encodedBlob[516] = 79;
    encodedBlob[517] = -6;
    encodedBlob[518] = 81;
    encodedBlob[519] = -77;
    encodedBlob[520] = 39;
    encodedBlob[521] = 30;
    encodedBlob[522] = -75;
    encodedBlob[523] = 75;
    encodedBlob[524] = -66;
    encodedBlob[525] = 23;
    encodedBlob[526] = -42;
    encodedBlob[527] = 92;
    encodedBlob[528] = 81;
    encodedBlob[529] = 80;
    encodedBlob[530] = -33;
    encodedBlob[531] = 78;
    encodedBlob[532] = 105;
    encodedBlob[533] = -76;
    encodedBlob[534] = -106;
    encodedBlob[535] = -42;
    encodedBlob[536] = -22;
    encodedBlob[537] = -8;
    encodedBlob[538] = 12;
    encodedBlob[539] = -59;
    encodedBlob[540] = -65;
    encodedBlob[541] = -43;
    encodedBlob[542] = -96;
    encodedBlob[543] = 118;
    encodedBlob[544] = -5;
    encodedBlob[545] = -28;
    encodedBlob[546] = -70;
    encodedBlob[547] = 9;
    encodedBlob[548] = -86;
    encodedBlob[549] = 73;
    encodedBlob[550] = -74;
    encodedBlob[551] = 109;
    encodedBlob[552] = 55;
    encodedBlob[553] = -75;
    encodedBlob[554] = -31;
    encodedBlob[555] = -7;
    encodedBlob[556] = 43;
    encodedBlob[557] = -11;
    encodedBlob[558] = 121;
    encodedBlob[559] = 63;
    encodedBlob[560] = 127;
    encodedBlob[561] = -35;
    encodedBlob[562] = 111;
    encodedBlob[563] = 87;
    encodedBlob[564] = 114;
    encodedBlob[565] = 110;
    encodedBlob[566] = -80;
    encodedBlob[567] = 112;
    encodedBlob[568] = 72;
    encodedBlob[569] = 32;
    encodedBlob[570] = -61;
    encodedBlob[571] = -81;
    encodedBlob[572] = -67;
    encodedBlob[573] = 105;
    encodedBlob[574] = 96;
    encodedBlob[575] = 32;
    encodedBlob[576] = 127;
    encodedBlob[577] = -94;
    encodedBlob[578] = 78;
    encodedBlob[579] = 38;
    encodedBlob[580] = 90;
    encodedBlob[581] = -30;
    encodedBlob[582] = 66;
    encodedBlob[583] = 41;
    encodedBlob[584] = -31;
    encodedBlob[585] = -10;
    encodedBlob[586] = 49;
    encodedBlob[587] = 102;
    encodedBlob[588] = 42;
    encodedBlob[589] = -75;
    encodedBlob[590] = -30;
    encodedBlob[591] = 68;
    encodedBlob[592] = 65;
    encodedBlob[593] = 35;
    encodedBlob[594] = -60;
    encodedBlob[595] = 99;
    encodedBlob[596] = 77;
    encodedBlob[597] = 81;
    encodedBlob[598] = 93;
    encodedBlob[599] = -4;
    encodedBlob[600] = 35;
    encodedBlob[601] = -32;
    encodedBlob[602] = 20;
    encodedBlob[603] = -54;
    encodedBlob[604] = -25;
    encodedBlob[605] = 104;
    encodedBlob[606] = 7;
    encodedBlob[607] = 90;
    encodedBlob[608] = 66;
    encodedBlob[609] = -97;
    encodedBlob[610] = -91;
    encodedBlob[611] = 14;
    encodedBlob[612] = 103;
    encodedBlob[613] = 48;
    encodedBlob[614] = 47;
    encodedBlob[615] = -90;
    encodedBlob[616] = -87;
    encodedBlob[617] = -96;
    encodedBlob[618] = -85;
    encodedBlob[619] = 15;
    encodedBlob[620] = 121;
    encodedBlob[621] = 41;
    encodedBlob[622] = 41;
    encodedBlob[623] = 72;
    encodedBlob[624] = -55;
    encodedBlob[625] = -26;
    encodedBlob[626] = 116;
    encodedBlob[627] = 125;
    encodedBlob[628] = -77;
    encodedBlob[629] = -67;
    encodedBlob[630] = 58;
    encodedBlob[631] = -50;
    encodedBlob[632] = 63;
    encodedBlob[633] = -115;
    encodedBlob[634] = -45;
    encodedBlob[635] = -76;
    encodedBlob[636] = -105;
    encodedBlob[637] = -71;
    encodedBlob[638] = -83;
    encodedBlob[639] = -89;
    encodedBlob[640] = 53;
    encodedBlob[641] = -72;
    encodedBlob[642] = 2;
    encodedBlob[643] = -111;
    encodedBlob[644] = -99;
    encodedBlob[645] = 101;
    encodedBlob[646] = 44;
    encodedBlob[647] = -51;
    encodedBlob[648] = 19;
    encodedBlob[649] = -19;
    encodedBlob[650] = 55;
    encodedBlob[651] = -19;
    encodedBlob[652] = -103;
    encodedBlob[653] = -64;
    encodedBlob[654] = -83;
    encodedBlob[655] = -108;
    encodedBlob[656] = 35;
    encodedBlob[657] = 29;
    encodedBlob[658] = 103;
    encodedBlob[659] = -119;
    encodedBlob[660] = 37;
    encodedBlob[661] = 14;
    encodedBlob[662] = 46;
    encodedBlob[663] = -102;
    encodedBlob[664] = -68;
    encodedBlob[665] = 119;
    encodedBlob[666] = -99;
    encodedBlob[667] = -61;
    encodedBlob[668] = 66;
    encodedBlob[669] = -113;
    encodedBlob[670] = 28;
    encodedBlob[671] = 119;
    encodedBlob[672] = 119;
    encodedBlob[673] = -9;
    encodedBlob[674] = -57;
    encodedBlob[675] = -43;
    encodedBlob[676] = -56;
    encodedBlob[677] = -92;
    encodedBlob[678] = -62;
    encodedBlob[679] = -112;
    encodedBlob[680] = 13;
    encodedBlob[681] = -123;
    encodedBlob[682] = -67;
    encodedBlob[683] = -21;
    encodedBlob[684] = 21;
    encodedBlob[685] = -127;
    encodedBlob[686] = 89;
    encodedBlob[687] = -42;
    encodedBlob[688] = -83;
    encodedBlob[689] = -114;
    encodedBlob[690] = -57;
    encodedBlob[691] = -33;
    encodedBlob[692] = -100;
    encodedBlob[693] = 18;
    encodedBlob[694] = 113;
    encodedBlob[695] = -59;
    encodedBlob[696] = -60;
    encodedBlob[697] = -91;
    encodedBlob[698] = -90;
    encodedBlob[699] = -72;
    encodedBlob[700] = 121;
    encodedBlob[701] = 5;
    encodedBlob[702] = -127;
    encodedBlob[703] = 89;
    encodedBlob[704] = -31;
    encodedBlob[705] = 12;
    encodedBlob[706] = 38;
    encodedBlob[707] = 122;
    encodedBlob[708] = -122;
    encodedBlob[709] = 117;
    encodedBlob[710] = -34;
    encodedBlob[711] = -10;
    encodedBlob[712] = 43;
    encodedBlob[713] = 19;
    encodedBlob[714] = 82;
    encodedBlob[715] = -119;
    encodedBlob[716] = -123;
    encodedBlob[717] = -22;
    encodedBlob[718] = 86;
    encodedBlob[719] = 40;
    encodedBlob[720] = 87;
    encodedBlob[721] = 91;
    encodedBlob[722] = -47;
    encodedBlob[723] = -16;
    encodedBlob[724] = 106;
    encodedBlob[725] = 50;
    encodedBlob[726] = 111;
    encodedBlob[727] = -41;
    encodedBlob[728] = 15;
    encodedBlob[729] = 75;
    encodedBlob[730] = 80;
    encodedBlob[731] = -52;
    encodedBlob[732] = -71;
    encodedBlob[733] = -80;
    encodedBlob[734] = 6;
    encodedBlob[735] = -116;
    encodedBlob[736] = 75;
    encodedBlob[737] = 33;
    encodedBlob[738] = -121;
    encodedBlob[739] = -58;
    encodedBlob[740] = 94;
    encodedBlob[741] = 84;
    encodedBlob[742] = -106;
    encodedBlob[743] = -126;
    encodedBlob[744] = -31;
    encodedBlob[745] = -1;
    encodedBlob[746] = 99;
    encodedBlob[747] = 23;
    encodedBlob[748] = -119;
    encodedBlob[749] = 35;
    encodedBlob[750] = 123;
    encodedBlob[751] = -64;
    encodedBlob[752] = 58;
    encodedBlob[753] = -122;
    encodedBlob[754] = -58;
    encodedBlob[755] = -58;
    encodedBlob[756] = -41;
    encodedBlob[757] = 70;
    encodedBlob[758] = 89;
    encodedBlob[759] = 17;
    encodedBlob[760] = 90;
    encodedBlob[761] = 115;
    encodedBlob[762] = -121;
    encodedBlob[763] = -115;
    encodedBlob[764] = 84;
    encodedBlob[765] = -101;
    encodedBlob[766] = -12;
    encodedBlob[767] = -11;
    encodedBlob[768] = 56;
    encodedBlob[769] = 79;
    encodedBlob[770] = -7;
    encodedBlob[771] = 44;
    encodedBlob[772] = -114;
    encodedBlob[773] = -89;
    encodedBlob[774] = -104;
    encodedBlob[775] = 43;
    encodedBlob[776] = -116;
    encodedBlob[777] = -78;
    encodedBlob[778] = -60;
    encodedBlob[779] = 107;
    encodedBlob[780] = -81;
    encodedBlob[781] = -73;
    encodedBlob[782] = -109;
    encodedBlob[783] = -14;
    encodedBlob[784] = 42;
    encodedBlob[785] = -74;
    encodedBlob[786] = -32;
    encodedBlob[787] = 68;
    encodedBlob[788] = -66;
    encodedBlob[789] = -15;
    encodedBlob[790] = -88;
    encodedBlob[791] = -95;
    encodedBlob[792] = 101;
    encodedBlob[793] = -121;
    encodedBlob[794] = -73;
    encodedBlob[795] = -13;
    encodedBlob[796] = 114;
    encodedBlob[797] = -55;
    encodedBlob[798] = -100;
    encodedBlob[799] = 63;
    encodedBlob[800] = 104;
    encodedBlob[801] = 37;
    encodedBlob[802] = -18;
    encodedBlob[803] = 102;
    encodedBlob[804] = 52;
    encodedBlob[805] = -57;
    encodedBlob[806] = 66;
    encodedBlob[807] = -31;
    encodedBlob[808] = 63;
    encodedBlob[809] = 109;
    encodedBlob[810] = 119;
    encodedBlob[811] = -56;
    encodedBlob[812] = 72;
    encodedBlob[813] = -17;
    encodedBlob[814] = 82;
    encodedBlob[815] = 116;
    encodedBlob[816] = 71;
    encodedBlob[817] = -63;
    encodedBlob[818] = 19;
    encodedBlob[819] = -104;
    encodedBlob[820] = 16;
    encodedBlob[821] = -90;
    encodedBlob[822] = 3;
    encodedBlob[823] = 34;
    encodedBlob[824] = 92;
    encodedBlob[825] = -105;
    encodedBlob[826] = -83;
    encodedBlob[827] = -58;
    encodedBlob[828] = 75;
    encodedBlob[829] = -121;
    encodedBlob[830] = -28;
    encodedBlob[831] = -86;
    encodedBlob[832] = -43;
    encodedBlob[833] = -45;
    encodedBlob[834] = -85;
    encodedBlob[835] = -47;
    encodedBlob[836] = 121;
    encodedBlob[837] = 109;
    encodedBlob[838] = 37;
    encodedBlob[839] = -1;
    encodedBlob[840] = 64;
    encodedBlob[841] = 27;
    encodedBlob[842] = 55;
    encodedBlob[843] = -23;
    encodedBlob[844] = 112;
    encodedBlob[845] = 69;
    encodedBlob[846] = 97;
    encodedBlob[847] = -24;
    encodedBlob[848] = -73;
    encodedBlob[849] = 4;
    encodedBlob[850] = -114;
    encodedBlob[851] = -69;
    encodedBlob[852] = -3;
    encodedBlob[853] = 49;
    encodedBlob[854] = -87;
    encodedBlob[855] = -65;
    encodedBlob[856] = 41;
    encodedBlob[857] = 117;
    encodedBlob[858] = 32;
    encodedBlob[859] = -96;
    encodedBlob[860] = -22;
    encodedBlob[861] = -35;
    encodedBlob[862] = 43;
    encodedBlob[863] = -72;
    encodedBlob[864] = 52;
    encodedBlob[865] = -97;
    encodedBlob[866] = 24;
    encodedBlob[867] = 82;
    encodedBlob[868] = 116;
    encodedBlob[869] = -61;
    encodedBlob[870] = 6;
    encodedBlob[871] = -10;
    encodedBlob[872] = -36;
    encodedBlob[873] = -75;
    encodedBlob[874] = 121;
    encodedBlob[875] = -128;
    encodedBlob[876] = -27;
    encodedBlob[877] = 54;
    encodedBlob[878] = 101;
    encodedBlob[879] = -62;
    encodedBlob[880] = -75;
    encodedBlob[881] = 118;
    encodedBlob[882] = -32;
    encodedBlob[883] = -94;
    encodedBlob[884] = 4;
    encodedBlob[885] = 3;
    encodedBlob[886] = 32;
    encodedBlob[887] = 125;
    encodedBlob[888] = -97;
    encodedBlob[889] = 43;
    encodedBlob[890] = -12;
    encodedBlob[891] = -128;
    encodedBlob[892] = -48;
    encodedBlob[893] = -94;
    encodedBlob[894] = 13;
    encodedBlob[895] = -72;
    encodedBlob[896] = 102;
    encodedBlob[897] = -87;
    encodedBlob[898] = -102;
    encodedBlob[899] = 63;
    encodedBlob[900] = 60;
    encodedBlob[901] = -41;
    encodedBlob[902] = -104;
    encodedBlob[903] = 111;
    encodedBlob[904] = 37;
    encodedBlob[905] = 37;
    encodedBlob[906] = 103;
    encodedBlob[907] = -124;
    encodedBlob[908] = 38;
    encodedBlob[909] = -128;
    encodedBlob[910] = -78;
    encodedBlob[911] = -41;
    encodedBlob[912] = 55;
    encodedBlob[913] = -117;
    encodedBlob[914] = 33;
    encodedBlob[915] = 25;
    encodedBlob[916] = 100;
    encodedBlob[917] = -4;
    encodedBlob[918] = -124;
    encodedBlob[919] = -104;
    encodedBlob[920] = -47;
    encodedBlob[921] = 45;
    encodedBlob[922] = -12;
    encodedBlob[923] = -70;
    encodedBlob[924] = -40;
    encodedBlob[925] = -90;
    encodedBlob[926] = -127;
    encodedBlob[927] = -13;
    encodedBlob[928] = 111;
    encodedBlob[929] = -111;
    encodedBlob[930] = 9;
    encodedBlob[931] = -38;
    encodedBlob[932] = 96;
    encodedBlob[933] = 119;
    encodedBlob[934] = -75;
    encodedBlob[935] = -43;
    encodedBlob[936] = 25;
    encodedBlob[937] = -12;
    encodedBlob[938] = 48;
    encodedBlob[939] = -97;
    encodedBlob[940] = -70;
    encodedBlob[941] = 45;
    encodedBlob[942] = -116;
    encodedBlob[943] = -88;
    encodedBlob[944] = -38;
    encodedBlob[945] = -95;
    encodedBlob[946] = 20;
    encodedBlob[947] = 58;
    encodedBlob[948] = -8;
    encodedBlob[949] = -72;
    encodedBlob[950] = -90;
    encodedBlob[951] = 13;
    encodedBlob[952] = 6;
    encodedBlob[953] = 20;
    encodedBlob[954] = 64;
    encodedBlob[955] = -9;
    encodedBlob[956] = 99;
    encodedBlob[957] = 81;
    encodedBlob[958] = 62;
    encodedBlob[959] = -106;
    encodedBlob[960] = 125;
    encodedBlob[961] = -61;
    encodedBlob[962] = 112;
    encodedBlob[963] = -67;
    encodedBlob[964] = -43;
    encodedBlob[965] = 117;
    encodedBlob[966] = 116;
    encodedBlob[967] = -126;
    encodedBlob[968] = -15;
    encodedBlob[969] = -107;
    encodedBlob[970] = 113;
    encodedBlob[971] = -115;
    encodedBlob[972] = 59;
    encodedBlob[973] = -80;
    encodedBlob[974] = 90;
    encodedBlob[975] = 119;
    encodedBlob[976] = 124;
    encodedBlob[977] = -22;
    encodedBlob[978] = 117;
    encodedBlob[979] = 45;
    encodedBlob[980] = 11;
    encodedBlob[981] = 23;
    encodedBlob[982] = -1;
    encodedBlob[983] = -14;
    encodedBlob[984] = -73;
    encodedBlob[985] = -104;
    encodedBlob[986] = 69;
    encodedBlob[987] = 124;
    encodedBlob[988] = -89;
    encodedBlob[989] = 79;
    encodedBlob[990] = 110;
    encodedBlob[991] = -22;
    encodedBlob[992] = -21;
    encodedBlob[993] = 13;
    encodedBlob[994] = -124;
    encodedBlob[995] = 127;
    encodedBlob[996] = -67;
    encodedBlob[997] = 88;
    encodedBlob[998] = -13;
    encodedBlob[999] = 25;
    encodedBlob[1000] = -19;
    encodedBlob[1001] = -13;
    encodedBlob[1002] = 32;
    encodedBlob[1003] = -23;
    encodedBlob[1004] = -96;
    encodedBlob[1005] = 17;
    encodedBlob[1006] = -62;
    encodedBlob[1007] = 76;
    encodedBlob[1008] = 50;
    encodedBlob[1009] = -62;
    encodedBlob[1010] = -127;
    encodedBlob[1011] = -96;
    encodedBlob[1012] = -83;
    encodedBlob[1013] = 66;
    encodedBlob[1014] = 87;
    encodedBlob[1015] = -6;
    encodedBlob[1016] = 105;
    encodedBlob[1017] = 37;
    encodedBlob[1018] = 117;
    encodedBlob[1019] = -57;
    encodedBlob[1020] = 56;
    encodedBlob[1021] = -60;
    encodedBlob[1022] = -29;
    encodedBlob[1023] = 17;
    encodedBlob[1024] = 9;
    encodedBlob[1025] = -80;
    encodedBlob[1026] = 124;
    encodedBlob[1027] = -60;
    encodedBlob[1028] = 22;
    encodedBlob[1029] = 38;
    encodedBlob[1030] = -21;
    encodedBlob[1031] = 56;
    encodedBlob[1032] = -49;
    encodedBlob[1033] = 47;
    encodedBlob[1034] = 0;
    encodedBlob[1035] = -63;
    encodedBlob[1036] = -2;
    encodedBlob[1037] = 121;
    encodedBlob[1038] = -5;
    encodedBlob[1039] = 79;
    encodedBlob[1040] = -64;
    encodedBlob[1041] = -76;
    encodedBlob[1042] = 14;
    encodedBlob[1043] = -66;
    encodedBlob[1044] = 12;
    encodedBlob[1045] = 93;
    encodedBlob[1046] = 94;
    encodedBlob[1047] = -44;
    encodedBlob[1048] = -95;
    encodedBlob[1049] = 86;
    encodedBlob[1050] = -9;
    encodedBlob[1051] = -26;
    encodedBlob[1052] = -50;
    encodedBlob[1053] = 29;
    encodedBlob[1054] = 45;
    encodedBlob[1055] = 14;
    encodedBlob[1056] = 93;
    encodedBlob[1057] = -24;
    encodedBlob[1058] = 31;
    encodedBlob[1059] = -78;
    encodedBlob[1060] = -8;
    encodedBlob[1061] = -51;
    encodedBlob[1062] = -33;
    encodedBlob[1063] = -89;
    encodedBlob[1064] = -127;
    encodedBlob[1065] = -22;
    encodedBlob[1066] = -87;
    encodedBlob[1067] = -6;
    encodedBlob[1068] = 115;
    encodedBlob[1069] = -48;
    encodedBlob[1070] = 100;
    encodedBlob[1071] = 40;
    encodedBlob[1072] = 74;
    encodedBlob[1073] = -12;
    encodedBlob[1074] = -125;
    encodedBlob[1075] = -8;
    encodedBlob[1076] = 93;
    encodedBlob[1077] = -69;
    encodedBlob[1078] = 86;
    encodedBlob[1079] = 112;
    encodedBlob[1080] = -46;
    encodedBlob[1081] = -43;
    encodedBlob[1082] = 22;
  }
}
