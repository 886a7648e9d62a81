/*
 * Plays the tournament, special, free-round and challenge modes on the shared game, winning or
 * losing bouts by stepping them with the Game helpers, then checks the end screen, the unlock
 * bits, the records and the progress GameController saves. Before each test the menus return to
 * screen 10 and progress is reset, so no test depends on another's result. A test opens entries a
 * new player lacks by setting GameController's fields and calling saveProgress(false). The last
 * two tests call the record ranking and the progress store directly, without the menus.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sorrent.game.GameMIDletPunch;

/**
 * Each mode from its menu entry through won and lost bouts to its end
 * screen, the unlocks, the records and the saved progress.
 */
public class ModesTest {

    @BeforeClass
    public static void start() {
        Game.start();
        // The modes past the demo limit: only the tests switch the demo off
        GameMIDletPunch.demoMode = false;
    }

    @Before
    public void freshProgress() {
        // Leaves whatever screen the previous test ended on before the reset, then shows screen 10
        // again so its items follow the reset progress.
        Game.mainMenu();
        GameController.saveProgress(true);
        Game.midlet.setScreen(10);
    }

    @Test
    public void aTournamentIsWonBoutByBoutResumedAndRetried() {
        Game.choose(0);
        Game.choose(0);
        Game.awaitBout();
        // A tournament bout has levelKind 0, and its first opponent is boxers[1].
        assertEquals(0, GameScreen.levelKind);
        assertEquals(GameScreen.boxers[1], GameScreen.opponent);
        Game.toFight();
        // A win ends on screen 60 and saves the run in slot 0 at step 1, with one stage reached
        // and a positive score.
        assertEquals(60, Game.fightToEnd(true, 5000));
        assertEquals(0, GameController.lastSlot);
        assertEquals(1, GameController.savedStep);
        assertEquals(1, GameController.stagesReached);
        assertTrue("points earned", GameController.savedTime > 0);
        // Continue: the saved run resumes at the next bout.
        Game.choose(0);
        Game.awaitBout();
        assertEquals(1, GameScreen.stepIndex);
        Game.toFight();
        // A loss keeps the run at step index 1 and leaves retriesLeft at 1, so continuing replays
        // the same bout.
        assertEquals(60, Game.fightToEnd(false, 5000));
        assertEquals("a retry used", 1, GameController.retriesLeft);
        Game.choose(0);
        Game.awaitBout();
        assertEquals(1, GameScreen.stepIndex);
        Game.toFight();
        // Three wins in all, at steps 0, 1 and 2, finish the circuit.
        assertEquals(60, Game.fightToEnd(true, 5000));
        Game.choose(0);
        Game.awaitBout();
        Game.toFight();
        assertEquals(60, Game.fightToEnd(true, 5000));
        // The circuit is won: the next one opens, the run is ranked and no saved run is left.
        assertEquals(1, GameController.unlockMask & 1);
        assertEquals(0, TextResources.tournamentFlags[1]);
        assertEquals(-1, GameController.lastSlot);
        assertTrue(GameController.stageRecords[0][0] > 0);
        Game.leave();
    }

    @Test
    public void theSpecialModeGoesOnBoutAfterBoutAndRanksTheReachedBout() {
        // Bit 4 opens the special entry, which is main menu item 3.
        GameController.unlockMask = 4;
        GameController.saveProgress(false);
        assertEquals(0, TextResources.itemFlags[TextResources.thirdIndex]);
        Game.choose(3);
        Game.awaitBout();
        assertEquals(1, GameScreen.levelKind);
        Game.toFight();
        // A win in this mode shows no end screen; fightToEnd returns once the next bout loads, so
        // its result is not checked.
        Game.fightToEnd(true, 5000);
        Game.awaitBout();
        assertEquals(1, GameScreen.stepIndex);
        assertEquals(1, GameController.specialStep);
        Game.toFight();
        // Losing the second bout ends the run on screen 63 and raises clearCounts[0] to 1.
        assertEquals(63, Game.fightToEnd(false, 5000));
        assertEquals(1, GameController.clearCounts[0]);
        Game.leave();
    }

    @Test
    public void aFreeRoundOffersTheStagesReachedAndRecordsThePoints() {
        // Saving with two stages reached recomputes freeRoundFlags before the menu is opened.
        GameController.stagesReached = 2;
        GameController.saveProgress(false);
        assertEquals(2, TextResources.freeRoundFlags[2]);
        Game.choose(1);
        Game.choose(1);
        Game.awaitBout();
        assertEquals(2, GameScreen.levelKind);
        assertEquals(GameScreen.boxers[2], GameScreen.opponent);
        Game.toFight();
        // A won free round ends on screen 61, and its stepTime becomes the top record for stage 1
        // in itemRecords[1].
        assertEquals(61, Game.fightToEnd(true, 5000));
        assertEquals(GameScreen.stepTime, GameController.itemRecords[1][0]);
        assertTrue(GameScreen.stepTime > 0);
        Game.leave();
        // The records list of free rounds is no longer dimmed.
        Game.choose(4);
        assertEquals(0, TextResources.modeFlags[2]);
        Game.choose(2);
        assertEquals(16, Game.midlet.currentScreen);
    }

    @Test
    public void aChallengeUnlocksTheNextAndBreakingItsRuleLosesIt() {
        GameController.unlockMask = 1;
        GameController.saveProgress(false);
        Game.choose(2);
        Game.choose(0);
        // The second challenge of the first group is flagged 1 until the first one is won.
        assertEquals(1, TextResources.firstGroupFlags[1]);
        Game.choose(0);
        Game.awaitBout();
        assertEquals(3, GameScreen.levelKind);
        assertEquals(3, GameScreen.levelIndex);
        Game.toFight();
        assertEquals(62, Game.fightToEnd(true, 5000));
        // Winning challenge 0 ends on screen 62 and sets unlock bit 8, which clears that flag to
        // 0.
        assertEquals(8, GameController.unlockMask & 8);
        assertEquals(0, TextResources.firstGroupFlags[1]);
        Game.leave();
        // The seventh of the group: the player's boxer has one point of health (rule 16).
        GameController.unlockMask = -1;
        GameController.saveProgress(false);
        Game.choose(2);
        Game.choose(0);
        Game.choose(6);
        Game.awaitBout();
        assertEquals(16, GameScreen.ruleFlags);
        Game.toFight();
        assertEquals(62, Game.fightToEnd(false, 5000));
        // The pending mode's label names why the challenge was lost, here text 457.
        assertEquals(TextResources.getText(457), GameScreen.stateLabel(GameScreen.pendingMode));
        Game.leave();
        // The fifth of the second group asks for a knockout in the third round (rule 256): the
        // points of four knockdowns at the final bell do not win it.
        Game.choose(2);
        Game.choose(1);
        Game.choose(4);
        Game.awaitBout();
        assertEquals(256, GameScreen.ruleFlags);
        Game.toFight();
        // Each frame restores both boxers' health and sets the elapsed time to the group's limit,
        // so nobody is knocked out and each round runs out, until gameState reaches 11.
        for (int i = 0; i < 20000 && GameScreen.gameState != 11; i++) {
            GameScreen.opponent.hp = GameScreen.opponent.maxHp;
            TurnController.player.hp = TurnController.player.maxHp;
            GameScreen.elapsed = GameScreen.opponent.group.timeLimit;
            Game.step(0, 0);
        }
        // Steps on to the challenge end screen, where the loss reason is text 461.
        assertEquals(62, Game.fightToEnd(2000));
        assertEquals(TextResources.getText(461), GameScreen.stateLabel(GameScreen.pendingMode));
        Game.leave();
    }

    @Test
    public void recordsStayRankedHighestFirst() {
        // With levelKind 2 and stepIndex 0, insertStep puts stepTime into itemRecords[0].
        GameScreen.levelKind = 2;
        GameScreen.stepIndex = 0;
        int[] records = GameController.itemRecords[0];
        int[] values = {50, 90, 20, 60, 90, 10, 5};
        for (int i = 0; i < values.length; i++) {
            GameScreen.stepTime = values[i];
            GameScreen.insertStep();
        }
        // Seven values go into five slots, highest first and duplicates kept: after 50, 90, 20, 60
        // and 90 the list is full, and 10 and 5 are below its last value 20, so both are dropped.
        assertEquals("[90, 90, 60, 50, 20]", java.util.Arrays.toString(records));
    }

    @Test
    public void savedProgressComesBackAndIsClearedByAReset() {
        GameController.unlockMask = 5;
        GameController.lastSlot = 1;
        GameController.stageRecords[2][0] = 1234;
        // Saves, then clears the same fields in memory, so the load below must restore them from
        // the record store.
        GameController.saveProgress(false);
        GameController.unlockMask = 0;
        GameController.lastSlot = -1;
        GameController.stageRecords[2][0] = 0;
        // What GameController.init reads when the game starts again
        assertTrue(GameController.loadProgress(false));
        assertEquals(5, GameController.unlockMask);
        assertEquals(1, GameController.lastSlot);
        assertEquals(1234, GameController.stageRecords[2][0]);
        GameController.saveProgress(true);
        // After a reset, loadProgress(true) returns false and leaves unlockMask at 0, while the
        // s.dat record 4 still holds 1186 bytes.
        assertTrue(!GameController.loadProgress(true));
        assertEquals(0, GameController.unlockMask);
        assertEquals(1186, RecordStoreUtil.readRecord("s.dat", 4).length);
    }
}
