/*
 * A SurfaceView that plays one video URI through its own MediaPlayer and serves as the
 * MediaController's player control. The player is created in openVideo only once both a URI and a
 * surface exist, so setVideoURI and surfaceCreated both call it, and surfaceDestroyed releases it.
 * currentState records what the player has reached (0 none, 1 preparing, 2 prepared, 3 playing, 4
 * paused, 5 completed, -1 error), while targetState records what the caller asked for; the
 * prepared and surface-change callbacks start playback once the target is 3. Completion is timed
 * with a Handler rather than reported by the player.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;

public class VideoPlayerView extends SurfaceView implements MediaController.MediaPlayerControl {

	private String logTag = ErrorLogger.createTag("max-u ", VideoPlayerView.class);
	private int currentState = 0;
	private int targetState = 0;
	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * The first player's session id is stored, and every later player is given the same one.
	 */
	private int audioSessionId;
	private int videoWidth;
	private int videoHeight;
	private int surfaceWidth;
	private int surfaceHeight;
	private Point maxSize;
	private MediaController mediaController;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private int bufferPercentage;
	private Runnable completionRunnable;
	private MediaPlayer.OnErrorListener onErrorListener;
	private boolean pausable = true;
	private boolean seekForwardable = true;
	private boolean seekBackwardable = true;
	/**
	 * Cached duration in ms; -1 means not yet read, and getDuration fills it once the player is in
	 * a playback state.
	 */
	private int duration;

	/**
	 * Position in ms to seek to once the player is ready; seekTo stores it while no player is
	 * ready, and a completed seek or a new URI clears it.
	 */
	private int seekWhenPrepared;

	public VideoPlayerView(Context context) {
		super(context);
		this.context = context;
		this.videoWidth = 0;
		this.videoHeight = 0;
		this.getHolder().addCallback(this.surfaceCallback);
		this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		this.currentState = 0;
		this.targetState = 0;
		// The Handler binds to the thread running the constructor, so completionRunnable runs on
		// that thread.
		this.handler = new Handler();
		// Completion is signalled by this runnable, posted from start(), not by a MediaPlayer
		// completion listener. pause, stopPlayback and releasing the player remove it.
		this.completionRunnable = new Runnable() {

			@Override
			public final void run() {
				Log.d(logTag, "onCompletion");
				currentState = 5;
				targetState = 5;
				if (mediaController != null) {
					mediaController.hide();
				}

				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mediaPlayer);
				}

			}
		};
	}

	/**
	 * With clearTargetState false the requested target is kept, so a start asked for before the
	 * surface existed survives the reopen in openVideo.
	 */
	private void releasePlayer(boolean clearTargetState) {
		if (this.mediaPlayer != null) {
			this.handler.removeCallbacks(completionRunnable);
			this.mediaPlayer.reset();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.currentState = 0;
			if (clearTargetState) {
				this.targetState = 0;
			}

		}
	}

	MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			// A zero dimension is never applied to the surface; the fixed size changes only when
			// both sides are known.
			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
			}

		}
	};

	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public final void onPrepared(MediaPlayer mp) {
			// The state becomes 2 before the caller's listener runs, so isInPlaybackState already
			// holds and that listener can read the duration or seek.
			currentState = 2;
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mediaPlayer);
			}

			if (mediaController != null) {
				mediaController.setEnabled(true);
			}

			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			// A seek stored before preparation is applied here; seekTo then clears
			// seekWhenPrepared, since the player is now in a playback state.
			int seekpos = seekWhenPrepared;
			if (seekpos != 0) {
				seekTo(seekpos);
			}

			if (videoWidth != 0 && videoHeight != 0) {
				getHolder().setFixedSize(videoWidth, videoHeight);
				// Playback starts here only if the surface already has the video's size; otherwise
				// surfaceChanged starts it once setFixedSize takes effect. When not told to play,
				// the controller is shown with no timeout if the video rests at a non-zero
				// position.
				if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
					if (targetState == 3) {
						start();
						if (mediaController != null) {
							mediaController.show();
						}
					}
					else if (!isPlaying() && (seekpos != 0 || getCurrentPosition() > 0) && mediaController != null) {
						mediaController.show(0);
					}
				}
			}
			else if (targetState == 3) {
				start();
			}

		}
	};

	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public final boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d(logTag, "Error: " + what + "," + extra);
			// Both states become -1, so isInPlaybackState turns false and a later start only sets
			// the target.
			currentState = -1;
			targetState = -1;
			if (mediaController != null) {
				mediaController.hide();
			}

			// A caller listener returning true suppresses the dialog; the dialog also needs a
			// window token, so a detached view shows nothing, and its button reports completion to
			// the caller.
			if ((onErrorListener == null || !onErrorListener.onError(mediaPlayer, what, extra))
					&& getWindowToken() != null) {
				Resources r = context.getResources();
				int messageId;
				if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
					messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
				}

				else {
					messageId = android.R.string.VideoView_error_text_unknown;
				}

				AppAlertDialog dialog = new AppAlertDialog(context, r.getString(android.R.string.VideoView_error_title));
				dialog.setMessage(r.getString(messageId));
				dialog.setPositiveButton(r.getString(android.R.string.VideoView_error_button), new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialogInterface, int i) {
						if (onCompletionListener != null) {
							onCompletionListener.onCompletion(mediaPlayer);
						}

					}
				});
				dialog.setCancelable(false);
				DialogUtils.showSafely(dialog);
			}

			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public final void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
		}
	};

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			surfaceWidth = w;
			surfaceHeight = h;
			// Playback resumes here when the caller wants it and the surface now matches the video
			// size set through setFixedSize; a stored seek is applied first.
			boolean isValidState = targetState == 3;
			boolean hasValidSize = videoWidth == w && videoHeight == h;
			if (mediaPlayer != null && isValidState && hasValidSize) {
				if (seekWhenPrepared != 0) {
					seekTo(seekWhenPrepared);
				}

				start();
			}

		}

		@Override
		public final void surfaceCreated(SurfaceHolder holder) {
			surfaceHolder = holder;
			openVideo();
		}

		@Override
		public final void surfaceDestroyed(SurfaceHolder holder) {
			surfaceHolder = null;
			if (mediaController != null) {
				mediaController.hide();
			}

			// Clearing targetState too means that when a surface returns, openVideo prepares again
			// but playback does not restart by itself.
			releasePlayer(true);
		}
	};

	private Context context;
	private Uri videoUri;
	private Handler handler;

	public void setMaxSize(Point maxSize) {
		this.maxSize = maxSize;
	}

	private void openVideo() {
		if (videoUri != null && surfaceHolder != null) {
			// A target of 4 skips opening entirely; otherwise a broadcast asks the music service
			// action to pause before the old player is released.
			if (targetState != 4) {
				Intent intent = new Intent("com.android.music.musicservicecommand");
				intent.putExtra("command", "pause");
				context.sendBroadcast(intent);
				releasePlayer(false);

				try {
					mediaPlayer = new MediaPlayer();
					if (audioSessionId != 0) {
						mediaPlayer.setAudioSessionId(audioSessionId);
					}
					else {
						audioSessionId = mediaPlayer.getAudioSessionId();
					}

					mediaPlayer.setOnPreparedListener(internalPreparedListener);
					mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
					duration = -1;
					mediaPlayer.setOnErrorListener(internalErrorListener);
					mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
					bufferPercentage = 0;
					mediaPlayer.setDataSource(context, videoUri);
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setScreenOnWhilePlaying(true);
					// Preparation is asynchronous; state 1 holds until internalPreparedListener
					// sets 2.
					mediaPlayer.prepareAsync();
					currentState = 1;
					this.attachMediaController();
				} catch (IOException e) {
					// Failing to set the data source marks both states -1 and goes through the
					// same path as player errors, showing the dialog where allowed.
					Log.w(logTag, "Unable to open content: " + videoUri, e);
					currentState = -1;
					targetState = -1;
					internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				} catch (IllegalArgumentException e) {
					Log.w(logTag, "Unable to open content: " + videoUri, e);
					currentState = -1;
					targetState = -1;
					internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}

			}
		}
	}

	public void setMediaController(MediaController controller) {
		if (this.mediaController != null) {
			this.mediaController.hide();
		}

		this.mediaController = controller;
		this.attachMediaController();
	}

	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			// The controller anchors to the parent view when there is one, else to this view, and
			// is enabled only once a playback state is reached.
			View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
			mediaController.setAnchorView(anchorView);
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleMediaController();
		}

		// Returns false, so the touch is not consumed even after the controller is toggled.
		return false;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		videoUri = uri;
		// A new URI drops any pending seek; requestLayout has onMeasure run again.
		seekWhenPrepared = 0;
		openVideo();
		this.requestLayout();
		this.invalidate();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleMediaController();
		}

		return false;
	}

	@Override
	@TargetApi(11)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys always go to super, so the system keeps its handling of
		// them.
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
				&& keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
		boolean isInPlaybackState = this.isInPlaybackState();
		if (isInPlaybackState && isKeyCodeSupported && mediaController != null) {
			// Headset hook and play-pause toggle between pausing with the controller shown and
			// starting with it hidden; play only starts and stop or pause only pauses, each
			// returning true, and any other key toggles the controller and still falls through to
			// super.
			if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
					if (!mediaPlayer.isPlaying()) {
						start();
						mediaController.hide();
					}

					return true;
				}
				else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
					toggleMediaController();
				}
				else {
					if (mediaPlayer.isPlaying()) {
						pause();
						mediaController.show();
					}

					return true;
				}

			}
			else {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				else {
					start();
					mediaController.hide();
				}

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for AT_MOST and EXACTLY and the video size only when
		// the spec is unspecified.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (maxSize != null) {
			// maxSize is given in dp and converted to pixels before it caps each side.
			width = Math.min(width, BitmapUtils.dpToPx(this.context, maxSize.x));
			height = Math.min(height, BitmapUtils.dpToPx(this.context, maxSize.y));
		}

		if (videoWidth > 0 && videoHeight > 0) {
			// The side that is too large is shrunk to keep the video's aspect ratio. Example: a
			// 1920x1080 video in 1000x1000 gives 1920*1000 > 1080*1000, so height = 1080*1000/1920
			// = 562 and width stays 1000.
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			}
			else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}
		}

		// Odd sizes are rounded down to even, for example 563 becomes 562.
		if (width % 2 != 0) {
			--width;
		}

		if (height % 2 != 0) {
			--height;
		}

		setMeasuredDimension(width, height);
	}

	private void toggleMediaController() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		}
		else {
			mediaController.show();
		}

	}

	private boolean isInPlaybackState() {
		// Of the states this class sets, 2 to 5 count as playback states; 0, 1 and -1 do not, nor
		// does a missing player.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	@Override
	public boolean canPause() {
		return pausable;
	}

	@Override
	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	@Override
	public boolean canSeekForward() {
		return seekForwardable;
	}

	@Override
	public int getAudioSessionId() {
		// With no session yet, a temporary player is created only to obtain one and then released,
		// and openVideo later gives the same id to the real player.
		if (audioSessionId == 0) {
			this.getMediaPlayerAudioSessionId();
		}

		return audioSessionId;
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		else {
			return 0;
		}
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		else {
			return 0;
		}
	}

	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			// The duration is read from the player once and cached while positive; outside a
			// playback state the cache resets to -1 and -1 is returned.
			return duration > 0 ? duration : (duration = mediaPlayer.getDuration());
		}
		else {
			duration = -1;
			return duration;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			this.handler.removeCallbacks(completionRunnable);
			currentState = 4;
		}

		// Only a playing player is paused and has its completion timer cancelled, but the target
		// becomes 4 either way, which also stops openVideo from opening a new player.
		targetState = 4;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
			if (currentState == 3) {
				this.handler.removeCallbacks(completionRunnable);
				// While playing, the completion timer is re-posted for the time left after the new
				// position. Example: duration 60000 and msec 45000 post it 15000 ms later.
				this.handler.postDelayed(completionRunnable, this.getDuration() - msec);
			}
		}
		else {
			// Without a ready player the position waits for internalPreparedListener or
			// surfaceChanged to apply it.
			seekWhenPrepared = msec;
		}

	}

	private void getMediaPlayerAudioSessionId() {
		MediaPlayer player = new MediaPlayer();
		audioSessionId = player.getAudioSessionId();
		player.release();
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			// Completion is signalled when the rest of the video, from the current position, has
			// played.
			this.handler.removeCallbacks(completionRunnable);
			this.handler.postDelayed(completionRunnable, this.getDuration() - this.getCurrentPosition());
			currentState = 3;
		}

		// The target is set even when start cannot run yet, so the prepared or surface callback
		// starts playback later.
		targetState = 3;
	}

	/**
	 * Stops and releases the player and clears both states; unlike releasePlayer it calls stop
	 * rather than reset.
	 */
	public final void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			this.handler.removeCallbacks(completionRunnable);
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
		}
	}
}
