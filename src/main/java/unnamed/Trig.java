package unnamed;

/**
 * Sine and cosine of whole degrees in fixed point with 10 fractional bits, so 1024 is 1.0.
 */
public final class Trig {

    /**
     * Any angle, negative or past a turn, is brought into 0 to 359. For example, -90 gives 270.
     */
    public static final int normalize(int degrees) {
        degrees %= 360;
        if (degrees < 0) {
            degrees += 360;
        }
        return degrees;
    }

    public static final int sin(int degrees) {
        return (int) Math.floor(Math.sin(Math.toRadians(normalize(degrees))) * 1024.0 + 0.5);
    }

    public static final int cos(int degrees) {
        return sin(degrees + 90);
    }
}
