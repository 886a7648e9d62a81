package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The intro that GameScreen2 state 6 plays: the logo, and after the first second the hero's name
 * below it. GameScreen2 fills the screen black before each draw.
 */
public final class Credits {
	public static int time = 0;
	private static Image logo = null;

	/**
	 * GameScreen2 moves on when time equals 3250, so the clock stops exactly there.
	 */
	public static final void update(int delta) {
		time += delta;
		if (time > 3250) time = 3250;
	}

	public static final void draw(Graphics graphics) {
		if (logo == null) {
			try {
				logo = Image.createImage("/logo.png");
			}
			catch (IOException e) {
				return;
			}
		}
		graphics.drawImage(logo, GameScreen2.centerX, GameScreen2.centerY, Graphics.HCENTER | Graphics.VCENTER);
		if (time > 1000) {
			graphics.setFont(GameScreen2.defaultFont);
			graphics.setColor(0xFFEB00);
			graphics.drawString(TextResources.getText(468), GameScreen2.centerX,
					GameScreen2.centerY + (logo.getHeight() >> 1) + 10, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Frees the logo and rewinds the clock.
	 */
	public static final void stop() {
		logo = null;
		time = 0;
	}
}
