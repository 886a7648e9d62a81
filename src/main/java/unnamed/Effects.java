package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The ring behind the units: the crowd, the canvas and three ropes, shifted with the camera. A
 * hit makes the ropes flash for a while; the last bout of a tournament has a red canvas. update
 * also eases the camera back to rest after GameScreen.shake.
 */
public final class Effects {

    private static int flashTime;
    private static boolean lastStep;
    /** The camera and flash state of the last draw, to tell when the whole ring must be redrawn. */
    private static int drawnState = -1;

    public static final void reset() {
        flashTime = 0;
        lastStep = false;
        drawnState = -1;
    }

    public static final void setLastStep(boolean last) {
        lastStep = last;
        drawnState = -1;
    }

    public static final void trigger(int duration) {
        if (duration > flashTime) {
            flashTime = duration;
        }
    }

    /** Runs the flash on by the given ms. */
    public static final void advance(int delta) {
        flashTime = Math.max(0, flashTime - delta);
    }

    public static final void update(int delta) {
        advance(delta);
        int keep = Math.max(0, 100 - delta);
        Camera.setPosition(Camera.x * keep / 100, Camera.y * keep / 100);
    }

    /**
     * Widens the redrawn area to the whole view when the ring itself changed since it was drawn.
     */
    public static final void clipBounds(short[] rect, int index, int x, int y) {
        if (drawnState != state(x, y)) {
            rect[index + 0] = (short) ShortArrays.viewLeft;
            rect[index + 1] = (short) ShortArrays.viewTop;
            rect[index + 2] = (short) ShortArrays.viewRight;
            rect[index + 3] = (short) ShortArrays.viewBottom;
        }
    }

    /**
     * Draws the ring over the view, or over the box at index of rect when one is given.
     */
    public static final void draw(Graphics g, int x, int y, short[] rect, int index) {
        int left = ShortArrays.viewLeft;
        int top = ShortArrays.viewTop;
        int right = ShortArrays.viewRight;
        int bottom = ShortArrays.viewBottom;
        if (rect != null) {
            left = Math.max(left, rect[index + 0]);
            top = Math.max(top, rect[index + 1]);
            right = Math.min(right, rect[index + 2]);
            bottom = Math.min(bottom, rect[index + 3]);
        }
        if (right <= left || bottom <= top) {
            return;
        }
        int shiftX = x / 10;
        int shiftY = y / 10;
        int height = ShortArrays.viewBottom - ShortArrays.viewTop;
        int floor = ShortArrays.viewTop + height * 2 / 5 + shiftY;
        g.setColor(0x202040);
        g.fillRect(left, top, right - left, bottom - top);
        g.setColor(lastStep ? 0xA03030 : 0x3060A0);
        g.fillRect(left, Math.max(top, floor), right - left, bottom - Math.max(top, floor));
        g.setColor(flashTime > 0 && flashTime % 120 < 60 ? 0xFFFFFF : 0xE0E0E0);
        for (int i = 1; i <= 3; ++i) {
            g.fillRect(left, floor - i * height / 12, right - left, 2);
        }
        g.setColor(0x808080);
        int middle = (ShortArrays.viewLeft + ShortArrays.viewRight >> 1) + shiftX;
        g.fillRect(middle - 4, floor - height / 4 - 6, 8, height / 4 + 6);
        drawnState = state(x, y);
    }

    private static int state(int x, int y) {
        return x << 16 ^ y << 8 ^ (flashTime > 0 ? flashTime / 60 : 0);
    }
}
