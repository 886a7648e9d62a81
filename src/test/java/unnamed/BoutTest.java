package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bout, stepped frame by frame from a free round against the first opponent. */
public class BoutTest {

    @BeforeClass
    public static void start() {
        Game.start();
    }

    private static Unit fight() {
        Game.mainMenu();
        GameController.saveProgress(true);
        Game.screen.pause();
        GameController.runAction(2, 0);
        Game.awaitBout();
        Game.toFight();
        return GameScreen.opponent;
    }

    /** The opponent's action group goes to the record: 0 stance, 1 jab, 2 hook. */
    private static void opponentPlays(int record) {
        Unit.selectAction(GameScreen.opponent, record);
    }

    /** Steps until the player's boxer stands idle with no press left over. */
    private static void awaitIdle() {
        for (int i = 0; i < 200 && (TurnController.mode != 0 || TurnController.pendingInput != 0); i++) {
            Game.step(0, 0);
        }
    }

    @Test
    public void punchesLandAndTheStarPunchNeedsPower() {
        Unit opponent = fight();
        // The first opponent never dodges: a head punch into its stance lands.
        opponentPlays(0);
        Game.step(0, 1);
        for (int i = 0; i < 20 && opponent.hp == opponent.maxHp; i++) {
            Game.step(0, 0);
        }
        assertTrue("a punch landed", opponent.hp < opponent.maxHp);
        // The opponent lies down, so nothing it does changes the player's mode.
        opponentPlays(8);
        awaitIdle();
        TurnController.power = 30;
        Game.step(0, 65536);
        assertTrue(TurnController.mode != 5);
        TurnController.power = 50;
        Game.step(0, 65536);
        assertEquals(5, TurnController.mode);
        Game.step(0, 0);
        assertEquals(17, TurnController.power);
        Game.quitBout();
    }

    @Test
    public void aDodgeAvoidsAJabAndABlockStopsAHook() {
        Unit opponent = fight();
        Unit boxer = TurnController.player;
        // The jab's tell lasts 700 ms; the dodge, 300 ms, covers the moment it lands.
        opponentPlays(1);
        for (int i = 0; i < 18; i++) {
            Game.step(0, 0);
        }
        Game.step(4, 4);
        assertEquals(6, TurnController.mode);
        for (int i = 0; i < 8; i++) {
            Game.step(0, 0);
        }
        assertEquals(boxer.maxHp, boxer.hp);
        assertTrue("the dodged opponent is stunned", opponent.actionLeft > 0);
        for (int i = 0; i < 30; i++) {
            Game.step(0, 0);
        }
        opponentPlays(2);
        Game.step(2, 2);
        assertEquals(8, TurnController.mode);
        for (int i = 0; i < 40 && TurnController.mode == 8; i++) {
            Game.step(2, 0);
        }
        assertEquals(9, TurnController.mode);
        assertEquals(boxer.maxHp, boxer.hp);
        Game.quitBout();
    }

    @Test
    public void aBodyBlowIntoATauntTakesItsDamageAndNoMore() {
        Unit opponent = fight();
        // The body blow goes left or right at random; the taunt is open on the left.
        for (int i = 0; i < 50 && TurnController.mode != 3; i++) {
            awaitIdle();
            opponentPlays(9);
            Game.step(0, 16);
        }
        int hp = opponent.hp;
        for (int i = 0; i < 20 && opponent.hp == hp; i++) {
            Game.step(0, 0);
        }
        assertFalse(opponent.dead);
        assertTrue(opponent.hp > 0 && opponent.hp < hp);
        Game.quitBout();
    }

    @Test
    public void aKnockedDownBoxerGetsUpByPressingKeysOrIsOutAfterThree() {
        fight();
        Unit boxer = TurnController.player;
        for (int down = 1; down <= 3; down++) {
            boxer.hp = 1;
            opponentPlays(1);
            assertTrue("down", Game.stepUntil(4, 200));
            if (down == 1) {
                for (int i = 0; i < 50 && GameScreen.stateTimer < 1030; i++) {
                    Game.step(0, 0);
                }
                // A second in, the boxer falls and the opponent taunts him.
                assertTrue(TurnController.mode == 15 || TurnController.mode == 16);
                assertEquals(9, GameScreen.opponent.group.current);
            }
            if (down < 3) {
                assertTrue("counted", Game.stepUntil(7, 400));
                for (int i = 0; i < 400 && GameScreen.gameState == 7; i++) {
                    Game.step(0, i % 2 == 0 ? 32 : 0);
                }
                assertEquals(8, GameScreen.gameState);
                assertEquals(Gauge.standUpHp(), boxer.hp);
                Game.toFight();
            }
        }
        // Three knockdowns in a round: a technical knockout.
        assertEquals(61, Game.fightToEnd(2000));
        assertEquals(1, GameScreen.pendingMode);
        assertEquals(TextResources.getText(450), GameScreen.stateLabel(GameScreen.pendingMode));
        Game.leave();
    }

    @Test
    public void theRoundClockEndsThreeRoundsAndTheJudgesDecide() {
        Unit opponent = fight();
        Unit boxer = TurnController.player;
        int rounds = 0;
        for (int i = 0; i < 20000 && GameScreen.gameState != 11; i++) {
            boxer.hp = boxer.maxHp;
            opponent.hp = opponent.maxHp;
            rounds = Math.max(rounds, GameScreen.round + 1);
            Game.step(0, 0);
        }
        assertEquals(3, rounds);
        // No knockdown earned no points: the opponent wins on points.
        assertEquals(61, Game.fightToEnd(2000));
        assertEquals(2, GameScreen.pendingMode);
        assertEquals(TextResources.getText(451), GameScreen.stateLabel(GameScreen.pendingMode));
        Game.leave();
    }
}
