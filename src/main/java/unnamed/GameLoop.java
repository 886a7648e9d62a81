package unnamed;

/**
 * The loading thread that GameController.launchWorker starts. It loads the pending stage while the
 * canvas thread keeps drawing the progress message.
 */
public final class GameLoop extends Thread {

	public final void run() {
		GameController.loadAll();
	}
}
