package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;

/**
 * Holder of sound players and per-sound enabled flags, keyed both by int id and by name. It starts
 * enabled, with streamType fixed at 3.
 */
public class SoundState {

	public static final String TAG = ErrorLogger.createTag("max-u ", SoundState.class);

	public final SparseArray<MediaPlayer> players = new SparseArray<MediaPlayer>();
	private final HashMap<String, MediaPlayer> namedPlayers = new HashMap<String, MediaPlayer>();

	public final SparseBooleanArray pausedStates = new SparseBooleanArray();
	private final HashMap<String, Boolean> enabledFlagsByName = new HashMap<String, Boolean>();
	public final Context context;
	public final int streamType;
	public boolean enabled;

	public SoundState(Context context) {
		this.enabled = true;
		this.context = context;
		this.streamType = AudioManager.STREAM_MUSIC;
	}

}
