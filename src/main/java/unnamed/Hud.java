package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bout's bars: on top the two boxers' health, the round and its clock; at the bottom the
 * player's power, in thirds, each a star punch. The bars follow the real values over a short
 * time. dirtyMask bits 0 to 4 ask for the top bar and bits 5 to 7 for the bottom one.
 */
public final class Hud {

    public static final byte visibleMode = 1;
    /** Shown except while the knockdown flies past (GameScreen state 5). */
    public static final byte autoMode = 2;

    public static byte topMode;
    public static byte bottomMode;
    public static short topHeight;
    public static short bottomHeight;
    public static int dirtyMask;
    public static boolean animating;

    /** The player's boxer, then the opponent. */
    private static final Unit[] units = new Unit[2];
    /** Shown health of both, then the shown power. */
    private static final int[] shown = new int[3];
    /** ms left of a hit flash on each health bar, the heal glow on each, and the star flash. */
    private static final int[] hitTime = new int[2];
    private static final int[] healTime = new int[2];
    private static int bonusTime;
    private static boolean blink;

    public static final void reset() {
        topMode = autoMode;
        bottomMode = autoMode;
        topHeight = 30;
        bottomHeight = 23;
        units[0] = units[1] = null;
        hitTime[0] = hitTime[1] = healTime[0] = healTime[1] = bonusTime = 0;
        blink = false;
        refresh();
    }

    public static final void refresh() {
        dirtyMask = -1;
    }

    public static final void bindUnits(Unit player, Unit opponent) {
        units[0] = player;
        units[1] = opponent;
        resetBars();
    }

    /** The bars jump to the real values. */
    public static final void resetBars() {
        for (int i = 0; i < 2; ++i) {
            shown[i] = units[i] == null ? 0 : units[i].hp;
        }
        shown[2] = TurnController.power;
        refresh();
    }

    public static final void setBlink(boolean on) {
        if (blink != on) {
            blink = on;
            dirtyMask |= 8;
        }
    }

    /** True when the player's boxer was hit, false for the opponent. */
    public static final void showHit(boolean player) {
        hitTime[player ? 0 : 1] = 300;
        refresh();
    }

    public static final void showBonus() {
        bonusTime = 600;
        dirtyMask |= 224;
    }

    public static final void markHealed(boolean player) {
        healTime[player ? 0 : 1] = 1000;
        refresh();
    }

    /**
     * Bars move 100 points a second toward the real values and the flashes run out.
     */
    public static final void update(int delta) {
        animating = false;
        int step = delta / 10 + 1;
        for (int i = 0; i < 3; ++i) {
            int target = i < 2 ? (units[i] == null ? 0 : units[i].hp) : TurnController.power;
            if (shown[i] != target) {
                shown[i] += shown[i] < target ? Math.min(step, target - shown[i]) : -Math.min(step, shown[i] - target);
                animating = true;
            }
        }
        for (int i = 0; i < 2; ++i) {
            if (hitTime[i] > 0 || healTime[i] > 0) {
                hitTime[i] = Math.max(0, hitTime[i] - delta);
                healTime[i] = Math.max(0, healTime[i] - delta);
                animating = true;
            }
        }
        if (bonusTime > 0) {
            bonusTime = Math.max(0, bonusTime - delta);
            animating = true;
        }
        if (animating) {
            refresh();
        }
    }

    public static final void draw(Graphics g) {
        int width = GameScreen2.screenWidth;
        int drawn = 0;
        if ((dirtyMask & 31) != 0 && shows(topMode)) {
            drawn |= 31;
            g.setClip(0, 0, width, topHeight);
            g.setColor(0x01345F);
            g.fillRect(0, 0, width, topHeight);
            int barWidth = (width - 56) >> 1;
            for (int i = 0; i < 2; ++i) {
                Unit unit = units[i];
                int x = i == 0 ? 4 : width - 4 - barWidth;
                int colour = hitTime[i] > 0 && hitTime[i] % 100 < 50 ? 0xFFFFFF : healTime[i] > 0 ? 0x40FF40 : 0xFFAA00;
                drawBar(g, x, 18, barWidth, 7, unit == null ? 0 : shown[i] * barWidth / unit.maxHp, colour);
                if (unit != null) {
                    g.setColor(0xB6D9F0);
                    g.drawString(unit.title, i == 0 ? x : x + barWidth, 2, Graphics.TOP | (i == 0 ? Graphics.LEFT : Graphics.RIGHT));
                }
            }
            g.setColor(0xFFEB00);
            if (!blink) {
                g.drawString(Integer.toString(GameScreen.timeLeft / 2000), width >> 1, 14, Graphics.TOP | Graphics.HCENTER);
            }
            g.drawString("R" + (GameScreen.round + 1), width >> 1, 1, Graphics.TOP | Graphics.HCENTER);
        }
        if ((dirtyMask & 224) != 0 && shows(bottomMode)) {
            drawn |= 224;
            int top = GameScreen2.screenHeight - bottomHeight;
            g.setClip(0, top, width, bottomHeight);
            g.setColor(0x01345F);
            g.fillRect(0, top, width, bottomHeight);
            int barWidth = width - 60;
            drawBar(g, 30, top + 8, barWidth, 7, shown[2] * barWidth / 100, bonusTime % 200 >= 100 ? 0xFFFFFF : 0xFF4040);
            g.setColor(0x01345F);
            // The thirds: each full third is one star punch.
            g.drawLine(30 + barWidth / 3, top + 8, 30 + barWidth / 3, top + 14);
            g.drawLine(30 + barWidth * 2 / 3, top + 8, 30 + barWidth * 2 / 3, top + 14);
            g.setColor(0xFFEB00);
            g.drawString("*" + shown[2] / 34, 4, top + 4, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, width, GameScreen2.screenHeight);
        // A hidden bar stays dirty, so it is drawn again when it shows.
        dirtyMask &= ~drawn;
    }

    private static boolean shows(byte mode) {
        return mode == visibleMode || mode == autoMode && GameScreen.gameState != 5;
    }

    private static void drawBar(Graphics g, int x, int y, int width, int height, int filled, int colour) {
        g.setColor(0x000000);
        g.fillRect(x, y, width, height);
        g.setColor(colour);
        g.fillRect(x, y, Math.max(0, Math.min(filled, width)), height);
        g.setColor(0xB6D9F0);
        g.drawRect(x, y, width - 1, height - 1);
    }
}
