package unnamed;

/**
 * Keeps frames at least frameMillis apart; the debug volume keys change that time.
 */
public final class FrameInfo {

	public long lastTick = -1;
	long frameMillis;

	public final void tick() {
		long now = System.currentTimeMillis();
		long wait = lastTick == -1 ? 0 : frameMillis - (now - lastTick);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastTick = System.currentTimeMillis();
	}

	public final void increase() {
		frameMillis += 5;
	}

	public final void decrease() {
		frameMillis = Math.max(0, frameMillis - 5);
	}
}
