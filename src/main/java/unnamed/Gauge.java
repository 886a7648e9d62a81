package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The knockdown: the referee's count, one a second (above 10 the boxer is out), and the get-up
 * meter, which stands the boxer up when it runs empty. The player's boxer (mode 0) empties it by
 * pressing keys; the opponent (mode 1) empties it at a pace drawn when it falls, slower with each
 * knockdown, so some counts run out.
 */
public final class Gauge {

    public static int count;
    public static int value;
    public static int maxValue = 1000;
    /** The mode: 0 the player's boxer is down, 1 the opponent. */
    public static int mode;

    private static int imageId;
    private static int clock;
    /** Meter points the opponent loses a second. */
    private static int pace;

    public static final void init(int id) {
        imageId = id;
        mode = 0;
        reset();
    }

    public static final void reset() {
        count = 0;
        clock = 0;
        value = maxValue;
    }

    public static final void setMode(byte mode) {
        Gauge.mode = mode;
        reset();
        if (mode == 1) {
            // 3 to 12 seconds, plus two for each knockdown already taken.
            int seconds = RecordStoreUtil.randomRange(3, 12) + 2 * (3 - Math.max(1, GameScreen.opponent.lives));
            pace = maxValue / seconds;
        }
    }

    public static final void update(int delta, int keys) {
        clock += delta;
        while (clock >= 1000) {
            clock -= 1000;
            if (count <= 10) {
                ++count;
            }
        }
        if (mode == 0) {
            if (keys != 0) {
                value -= 50;
            }
        } else {
            value -= pace * delta / 1000;
        }
        if (value < 0) {
            value = 0;
        }
    }

    /** The health a boxer stands up with: the sooner, the more. */
    public static final int standUpHp() {
        return Math.max(10, (11 - count) * 9);
    }

    public static final void draw(Graphics g) {
        Image badge = ImageLoader.get(imageId, 0);
        int x = GameScreen2.centerX;
        int y = ShortArrays.viewTop + 4;
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        g.drawImage(badge, x, y, Graphics.TOP | Graphics.HCENTER);
        if (count > 0) {
            g.setColor(0xFFEB00);
            g.drawString(Integer.toString(Math.min(count, 10)), x, y + (badge.getHeight() - GameScreen2.lineHeight >> 1),
                    Graphics.TOP | Graphics.HCENTER);
        }
        int width = GameScreen2.screenWidth >> 1;
        int top = y + badge.getHeight() + 4;
        g.setColor(0x000000);
        g.fillRect(x - (width >> 1), top, width, 6);
        g.setColor(mode == 0 ? 0x40FF40 : 0xFF4040);
        g.fillRect(x - (width >> 1), top, value * width / maxValue, 6);
    }

    /** On: the downed boxer is drawn inside the view only; off: the whole screen again. */
    public static final void applyClip(Graphics g, boolean on) {
        if (on) {
            g.setClip(ShortArrays.viewLeft, ShortArrays.viewTop, ShortArrays.viewRight - ShortArrays.viewLeft,
                    ShortArrays.viewBottom - ShortArrays.viewTop);
        } else {
            g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }
    }
}
