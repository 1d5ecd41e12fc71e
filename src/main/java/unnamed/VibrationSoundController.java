/*
 * Answers engine events with sound effects, music and vibration. onSkinChanged unloads the old
 * skin's effect sounds and releases its music player, then loads the new skin's sounds and
 * registers a music player for it. onStateChanged pauses, resumes or restarts, and stops that
 * player, while onBonus and onAction play effects and vibrate. The three enabled flags are read
 * from preferences only when the state becomes GAME_STARTED. Until the first start they are false,
 * so no effect plays and nothing vibrates.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorlavia.falldown.Preferences;
import com.dorlavia.falldown.engine.Bonus;
import com.dorlavia.falldown.engine.EngineAction;
import com.dorlavia.falldown.engine.State;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Vibration and sound controller.
 */
public final class VibrationSoundController extends EngineListener2 {

    /**
     * effects plays short sounds by sound id. musicPool keeps one MediaPlayer and one paused flag
     * for each music resource id, both keyed by that id.
     */
    private final SoundPoolPlayer effects;
    private final SoundState musicPool;
    private final Vibrator vibrator;
    private final SharedPreferences preferences;
    /**
     * These cached preference values are refreshed on each GAME_STARTED transition.
     */
    private boolean effectsEnabled;

    private boolean musicEnabled;
    private boolean vibrationEnabled;

    public VibrationSoundController(Context context) {
        effects = new SoundPoolPlayer(context);
        musicPool = new SoundState(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Vibrates for a duration scaled by the given intensity.
     *
     * @param baseDuration intensity factor applied to the vibration length
     */
    @Override
    public final void onUpdate(float baseDuration) {
        if (vibrationEnabled) {
            // The length grows linearly from 12 ms; onBonus passes 0.25, which gives 12 + 2 = 14
            // ms.
            long duration = 12L + (long) (8.0f * baseDuration);
            if (vibrator != null)
                try {
                    vibrator.vibrate(duration);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final void onUpdate(GameEngine engine) {
    }

    @Override
    public final void onSkinChanged(GameEngine engine, BaseSettings previous, BaseSettings next) {
        Skin oldSkin = (Skin) previous;
        Skin newSkin = (Skin) next;

        if (oldSkin != null) {
            if (oldSkin.multiBallSound != null)
                effects.unloadSound(oldSkin.multiBallSound.soundId);

            if (oldSkin.multiBonusSound != null)
                effects.unloadSound(oldSkin.multiBonusSound.soundId);

            if (oldSkin.slowSpeedSound != null)
                effects.unloadSound(oldSkin.slowSpeedSound.soundId);

            if (oldSkin.superBallSound != null)
                effects.unloadSound(oldSkin.superBallSound.soundId);

            if (oldSkin.pointSound != null)
                effects.unloadSound(oldSkin.pointSound.soundId);

            effects.unloadSound(oldSkin.loseSound);

            // release the music player of the old skin
            int music = oldSkin.music;
            // The player is fetched before its entries are deleted so that it can still be
            // released once it is out of the pool.
            MediaPlayer player = musicPool.players.get(music);
            musicPool.pausedStates.delete(music);
            musicPool.players.delete(music);
            if (player != null) {
                player.release();
            }
        }
        if (newSkin != null) {
            if (newSkin.multiBallSound != null)
                effects.loadSound(newSkin.multiBallSound.soundId);

            if (newSkin.multiBonusSound != null)
                effects.loadSound(newSkin.multiBonusSound.soundId);

            if (newSkin.slowSpeedSound != null)
                effects.loadSound(newSkin.slowSpeedSound.soundId);

            if (newSkin.superBallSound != null)
                effects.loadSound(newSkin.superBallSound.soundId);

            if (newSkin.pointSound != null)
                effects.loadSound(newSkin.pointSound.soundId);

            effects.loadSound(newSkin.loseSound);

            // create (or reuse) the music player of the new skin
            int music = newSkin.music;
            // If the old and new skins share a music id, the old player was already released and
            // removed above, so a new one is created in that case.
            MediaPlayer player = musicPool.players.get(music);
            if (player == null) {
                // MediaPlayer.create returns null when it fails. That null is still put into the
                // pool, and later state changes then log an error and skip the player.
                player = MediaPlayer.create(musicPool.context, music);
                if (player != null) {
                    player.setAudioStreamType(musicPool.streamType);
                }
            }
            musicPool.players.put(music, player);
            // A new player starts unpaused, so the next GAME_STARTED seeks to 0 and plays from the
            // beginning.
            musicPool.pausedStates.put(music, false);
        }
    }

    @Override
    public final void onStateChanged(GameEngine engine, EngineState newState) {
        GameEngine2 engine2 = (GameEngine2) engine;
        State state = (State) newState;

        // Without a skin there is no music id to look up, so every state is ignored.
        if (engine2.getSkin() == null) return;

        switch (state) {
            case GAME_PAUSED: {
                int music = engine2.getSkin().music;
                // Pausing does not check musicEnabled. It pauses only a player that is playing and
                // marks it paused, so the next start resumes it.
                if (musicPool.enabled) {
                    MediaPlayer player = musicPool.players.get(music);
                    if (player == null) {
                        Log.e(SoundState.TAG, "Pool is empty for resource " + music);
                        break;
                    }
                    if (player.isPlaying()) {
                        player.pause();
                        musicPool.pausedStates.put(music, true);
                    }
                }
                break;
            }

            case GAME_STARTED:

                effectsEnabled = Preferences.isFxEnabled(preferences);
                musicEnabled = Preferences.isMusicEnabled(preferences);
                vibrationEnabled = Preferences.isVibratorEnabled(preferences);

                if (musicEnabled) {
                    int music = engine2.getSkin().music;
                    if (musicPool.enabled) {
                        MediaPlayer player = musicPool.players.get(music);
                        if (player == null) {
                            Log.e(SoundState.TAG, "Pool is empty for resource " + music);
                            break;
                        }
                        // Looping is set on every start, so the track repeats for as long as the
                        // game runs.
                        player.setLooping(true);
                        // resume from the paused position, otherwise restart
                        if (!musicPool.pausedStates.get(music)) {
                            player.seekTo(0);
                        }
                        player.start();
                        // The flag is cleared after either branch, so the next start resumes only
                        // if a GAME_PAUSED comes in between.
                        musicPool.pausedStates.put(music, false);
                    }
                }
                break;

            case GAME_STOPED: {
                int music = engine2.getSkin().music;
                MediaPlayer player = musicPool.players.get(music);
                if (player == null) {
                    Log.e(SoundState.TAG, "Pool is empty for resource " + music);
                    break;
                }
                // A player that was paused is not playing, so it stays paused with its flag true,
                // and a later start resumes it rather than restarting.
                if (player.isPlaying()) {
                    player.stop();
                    try {
                        // A stopped MediaPlayer must be prepared again before it can start, so
                        // this keeps the player ready for the next GAME_STARTED; failures are only
                        // logged.
                        player.prepare();
                    } catch (IOException e) {
                        Logger.getLogger(SoundState.class.getName()).log(Level.SEVERE, null, e);
                    } catch (IllegalStateException e) {
                        Logger.getLogger(SoundState.class.getName()).log(Level.SEVERE, null, e);
                    }
                    musicPool.pausedStates.put(music, false);
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onBonus(GameEngine2 engine, Bonus bonus) {
        // Every bonus triggers a vibration whether or not effects are enabled; whether it vibrates
        // depends only on vibrationEnabled.
        onUpdate(0.25f);
        if (effectsEnabled)
            switch (bonus.type) {
                case MULTI_BALL:
                    effects.playSound(engine.getSkin().multiBallSound.soundId);
                    break;
                case MULTI_BONUS:
                    effects.playSound(engine.getSkin().multiBonusSound.soundId);
                    break;
                case SLOW_SPEED:
                    effects.playSound(engine.getSkin().slowSpeedSound.soundId);
                    break;
                case SUPER_BALL:
                    effects.playSound(engine.getSkin().superBallSound.soundId);
                    break;
                case POINT:
                    effects.playSound(engine.getSkin().pointSound.soundId);
                    break;
                default:
                    break;
            }
    }


    @Override
    public final void onAction(GameEngine2 engine, EngineAction action) {

        switch (action) {
            case LOSE_GAME:
                // Only LOSE_GAME plays a sound; all other actions are ignored.
                if (effectsEnabled)
                    effects.playSound(engine.getSkin().loseSound);
                break;
            default:
                break;
        }

    }

}
