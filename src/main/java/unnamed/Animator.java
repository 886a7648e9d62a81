package unnamed;

/**
 * Moves the records of GameScreen's particles (8 ints) and falling objects (11 ints). Both start
 * with x, y, x speed, y speed (1/1024 of the view per second), the two leftovers of the division,
 * and a clock in ms whose bits 7 and 8 turn the objects.
 */
public final class Animator {

    public static final void step(int[] data, int index, int delta) {
        int moveX = data[index + 2] * delta + data[index + 4];
        data[index + 0] += moveX / 1000;
        data[index + 4] = moveX % 1000;
        int moveY = data[index + 3] * delta + data[index + 5];
        data[index + 1] += moveY / 1000;
        data[index + 5] = moveY % 1000;
        data[index + 6] += delta;
    }
}
