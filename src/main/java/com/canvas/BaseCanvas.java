package com.canvas;

import com.sorrent.game.GameMIDletPunch;

import javax.microedition.lcdui.Canvas;

/**
 * Base of the game canvas. Hands every key event on to onKeyPressed, onKeyReleased and
 * onKeyRepeated, records the time of the last input for the idle check, and drops keys while the
 * input is locked.
 */
public abstract class BaseCanvas extends Canvas {

	public abstract void onKeyPressed(int keyCode);

	public abstract void onKeyReleased(int keyCode);

	public abstract void onKeyRepeated(int keyCode);

	protected final void keyPressed(int keyCode) {
		if (acceptKey()) onKeyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		if (acceptKey()) onKeyReleased(keyCode);
	}

	protected final void keyRepeated(int keyCode) {
		if (acceptKey()) onKeyRepeated(keyCode);
	}

	/**
	 * Records the input time. While the input is locked, keys are dropped until lockUntil has
	 * passed; the lock is then lifted.
	 *
	 * @return <code>true</code> if the key is to be handled.
	 */
	private static boolean acceptKey() {
		long now = System.currentTimeMillis();
		GameMIDletPunch.lastInputTime = now;
		if (GameMIDletPunch.inputLocked) {
			if (now < GameMIDletPunch.lockUntil) return false;
			GameMIDletPunch.inputLocked = false;
		}
		return true;
	}
}
