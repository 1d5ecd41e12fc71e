/*
 * Loads sound resources into a SoundPool of up to three simultaneous music-stream sounds and plays
 * them by resource id. soundIds maps each resource id to the id SoundPool returned from load, and
 * loadedCount tracks loads minus successful unloads. The public methods are synchronized because
 * they share the pool and the map.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

public class SoundPoolPlayer {

	private static final String logTag = ErrorLogger.createTag("max-u ", SoundPoolPlayer.class);

	private Context context;
	private SoundPool soundPool;
	private SparseIntArray soundIds;
	private int loadedCount;
	private boolean enabled;

	public SoundPoolPlayer(Context context) {
		this.enabled = true;
		this.loadedCount = 0;
		this.context = context;
		if (this.enabled) {
			Log.d(logTag, "Initializing new SoundPool");
			this.releaseSoundPool();
			this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			this.soundIds = new SparseIntArray();
			this.loadedCount = 0;
		}
	}

	private synchronized void releaseSoundPool() {
		if (this.soundPool != null) {
			Log.d(logTag, "Closing SoundPool");
			this.soundPool.release();
			this.soundPool = null;
			this.loadedCount = 0;
		}
	}

	public final synchronized void loadSound(int id) {
		// A resource already in the map is not loaded again, so a repeat call does nothing.
		if (this.soundPool != null && this.soundIds.indexOfKey(id) < 0) {
			this.soundIds.put(id, this.soundPool.load(this.context, id, 1));
			++this.loadedCount;
		}
	}

	public final synchronized void unloadSound(int id) {
		// SparseIntArray.get returns 0 for a missing key, so an id never loaded fails the soundId
		// > 0 test and nothing is removed.
		int soundId = this.soundIds.get(id);
		if (this.soundPool != null && soundId > 0) {
			this.soundIds.removeAt(this.soundIds.indexOfKey(id));
			if (this.soundPool.unload(soundId)) {
				--this.loadedCount;
			}
		}
	}

	public final synchronized int playSound(int id) {
		int result = 0;
		if (this.soundPool != null && this.enabled) {
			Integer sound = this.soundIds.get(id);
			if (sound != null) {
				// Full volume on both channels, priority 1, no loop, normal rate; the returned
				// stream id is 0 when nothing plays.
				result = this.soundPool.play(sound.intValue(), 1f, 1f, 1, 0, 1f);
			}
		}
		return result;
	}
}
