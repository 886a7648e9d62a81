/*
 * Plays a strip animation whose frames are stacked vertically in one image. All its state lives in
 * a caller-owned short array of at least nine slots: image ids, frame count, frame size, delay,
 * current frame, remaining time and a wrapped flag. init must fill that array before draw, advance
 * or reset use it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 处理动画相关的函数以及参数
public final class Animation {

    public static final void init(short[] state, int imageId, int imageIndex, int frameCount, int frameDelay) {
        for (int i = 0; i < 9; ++i) {
            state[i] = 0;
        }

        Image image = ImageLoader.get(imageId, imageIndex);

        state[0] = (short) imageId;
        state[1] = (short) imageIndex;
        state[5] = (short) frameDelay;
        state[2] = (short) frameCount;
        state[4] = (short) image.getWidth();
        // Frames are equal slices of the image height, so a 96-pixel image with 4 frames gives
        // 24-pixel frames.
        state[3] = (short) (image.getHeight() / frameCount);
        state[7] = (short) frameDelay;
    }

    public static final void draw(short[] state, Graphics g, int drawX, int drawY) {
        Animation.drawFrame(state, g, state[6], drawX, drawY);
    }

    public static final void drawFrame(short[] state, Graphics g, int frame, int drawX, int drawY) {
        int w = state[4];
        int h = state[3];

        ImageLoader.drawRegion(g, ImageLoader.get(state[0], state[1]), 0, frame * h, w, h, 0, drawX, drawY, Graphics.TOP | Graphics.LEFT);
    }

    public static final void advance(short[] state, int deltaTime) {
        short newFrameTime = state[7];
        newFrameTime -= deltaTime;

        state[8] = 0;
        // Only one frame step happens per call, however large deltaTime is; slot 8 is 1 only on
        // the call that wraps back to frame 0.
        if (newFrameTime <= 0) {
            short newFrame = (short) (state[6] + 1);
            state[6] = newFrame;

            if (newFrame >= state[2]) {
                state[6] = 0;
                state[8] = 1;
            }

            newFrameTime = state[5];
        }

        state[7] = newFrameTime;
    }

    public static final void reset(short[] state) {
        state[6] = 0;
        state[7] = state[5];
    }
}
