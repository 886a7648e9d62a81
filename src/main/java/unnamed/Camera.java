package unnamed;

/**
 * Offset of the view. GameScreen draws the opponent at a fifth of it and the player's boxer at
 * half, and the ring follows it; a hit knocks it aside and Effects.update brings it back.
 */
public final class Camera {

    public static short x;
    public static short y;

    public static final void reset() {
        setPosition(0, 0);
    }

    public static final void setPosition(int newX, int newY) {
        x = (short) newX;
        y = (short) newY;
    }
}
