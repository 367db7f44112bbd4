package com.velretro.manoto.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velretro.manoto.R;
import com.velretro.manoto.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import timber.log.Timber;

/**
 * A view containing controls for a media player: "Play/Pause", "Rewind",
 * "Fast Forward", "Fullscreen" and a progress slider. It takes care of
 * synchronizing the controls with the state of the player.
 *
 * The controls are added to the view specified with setAnchorView() and
 * are removed again once the timeout passes without interaction.
 *
 * The "rewind" and "fastforward" buttons are shown unless requested
 * otherwise by using the MediaControllerView(Context, boolean) constructor
 * with the boolean set to false.
 */
public class MediaControllerView extends FrameLayout {

	/**
	 * MSG_HIDE removes the controls. MSG_UPDATE_PROGRESS refreshes the bar and reschedules itself
	 * while playing.
	 */
	static final int MSG_HIDE = 1;
	static final int MSG_UPDATE_PROGRESS = 2;

	private Context context;
	private ViewGroup anchorView;
	private View controllerView;
	MediaControllerView.MediaPlayerControl mediaPlayer;
	private ImageView pauseButton;
	private ImageView fullscreenButton;
	private PlayButton downloadButton;
	private TextView downloadBytesView;
	private ImageView ffwdButton;
	private ImageView rewButton;
	private SeekBar progressBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	StringBuilder timeBuilder;
	Formatter timeFormatter;
	/**
	 * Default auto-hide delay. 0 keeps the controls up until hide() is called.
	 */
	int timeoutMs = 3000;
	private boolean showing;
	private boolean showSkipButtons;
	private boolean skipVisibilityFixed;
	boolean seeking;
	PlayListener playListener;
	VisibilityListener visibilityListener;

	/**
	 * Boxed so it stays null until the first play/pause toggle sets it.
	 */
	Boolean lastPlaying;

	/**
	 * The handler holds this view only weakly, so queued delayed messages do not keep a discarded
	 * controller alive.
	 */
	Handler handler = new ControllerHandler(this);

	public MediaControllerView(Context context) {
		this(context, true);
	}

	public MediaControllerView(Context context, boolean showSkipButtons) {
		super(context);

		this.context = context;
		this.showSkipButtons = showSkipButtons;
	}

	/**
	 * Flips according to the player's live state, then notifies the play listener and refreshes
	 * the icon.
	 */
	private void togglePlayPause() {

		if (mediaPlayer == null) {
			Timber.d("CastingMedia: doPauseResume, mediaPlayer is null");
			return;
		}

		Timber.d("CastingMedia: doPauseResume, mediaPlayer.isplaying: %s", mediaPlayer.isPlaying());
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			setPlayingNotPaused(false);

		} else {
			mediaPlayer.start();
			setPlayingNotPaused(true);
		}

		updatePausePlayButton();
	}

	private void toggleFullscreen() {
		if (mediaPlayer == null) {
			return;
		}

		mediaPlayer.toggleFullscreen();
	}

	private View.OnClickListener pauseClick = v -> {
		togglePlayPause();
		showWithTimeout(timeoutMs);
	};
	private View.OnClickListener fullscreenClick = v -> {
		toggleFullscreen();
		showWithTimeout(timeoutMs);
	};

	private SeekBar.OnSeekBarChangeListener seekChangeListener = new ProgressSeekListener(this);
	private OnClickListener rewClick = new RewindClickListener(this);
	private OnClickListener ffwdClick = new ForwardClickListener(this);

	/**
	 * Called to update the progress bar and the time.
	 * Return the current position.
	 */
	final int updateProgress() {

		// During a drag it returns 0 without touching the bar, so the user's thumb position is
		// kept.
		if (mediaPlayer == null || seeking) {
			return 0;
		}

		int pos = mediaPlayer.getCurrentPosition();
		int dur = mediaPlayer.getDuration();

		if (progressBar != null) {
			// A zero or unknown duration leaves the primary progress as it was and avoids dividing
			// by zero.
			if (dur > 0) {
				// use long to avoid overflow
				final long progressPct = (long)pos * 1000L / dur;
				// Scaled to 0..1000. For example, pos 30000 of dur 120000 gives 250.
				progressBar.setProgress((int)progressPct);
			}
			final int pct = mediaPlayer.getBufferPercentage();
			// A buffer percentage of 0..100 maps onto the same 0..1000 scale, so 45% becomes 450.
			progressBar.setSecondaryProgress(pct * 10);
		}

		if (totalTimeView != null)
			totalTimeView.setText(formatTime(dur));
		if (currentTimeView != null)
			currentTimeView.setText(formatTime(pos));

		return pos;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch restarts the hide timer. Returning true consumes the event.
		showWithTimeout(timeoutMs);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		showWithTimeout(timeoutMs);
		// Trackball motion only extends visibility. Returning false lets the event continue.
		return false;
	}

	private void setPlayingNotPaused(boolean playing) {
		Timber.d("CastingMedia: setPlayingNotPaused(%s)", playing);

		this.lastPlaying = playing;

		if (playListener != null) {
			if (playing) {
				playListener.onPlay();
			} else {
				playListener.onPause();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// With no player, every key is consumed, including volume and back.
		if (mediaPlayer == null) {
			return true;
		}

		int keyCode = event.getKeyCode();
		// Only the first down event of a press acts, so key repeats and key-up events never act
		// again.
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;

		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				togglePlayPause();
				showWithTimeout(timeoutMs);
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (uniqueDown && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				updatePausePlayButton();
				showWithTimeout(timeoutMs);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				updatePausePlayButton();
				showWithTimeout(timeoutMs);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// Volume keys pass through without restarting the hide timer.
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
			return true;
		}

		// Any other key restarts the hide timer before normal dispatch.
		showWithTimeout(timeoutMs);
		return super.dispatchKeyEvent(event);
	}

	public Activity getCtx() {
		// Throws ClassCastException if the view was built with a context that is not an Activity.
		return (Activity) getContext();
	}

	public PlayButton getDownloadButton() {
		return downloadButton;
	}

	public TextView getDownloadBytes() {
		return downloadBytesView;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// controllerView is set only by createControllerView, so this rebinds only after
		// setAnchorView has run.
		if (controllerView != null) {
			bindViews(controllerView);
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MediaControllerView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MediaControllerView.class.getName());
	}

	/**
	 * Set the view that acts as the anchor for the control view.
	 * This can for example be a VideoView, or your Activity's main view.
	 * @param view The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(ViewGroup view) {
		anchorView = view;
		LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);

		// Each call rebuilds the controls, clearing old children first so they do not stack. The
		// view joins the anchor only in showWithTimeout.
		removeAllViews();
		View v = createControllerView();
		addView(v, frameParams);
	}

	/**
	 * Register a callback to be invoked when the media controller
	 * visibility changes.
	 * @param listener The callback that should be called
	 */
	public void setControllerListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	/**
	 * Milliseconds the fast forward button skips ahead.
	 */
	static final int FORWARD_INTERVAL = 15_000;

	/**
	 * Milliseconds the rewind button skips back.
	 */
	static final int BACKWARD_INTERVAL = 5_000;

	/**
	 * Set the view's timeoutMs.  The 'timeoutMs' is the default timeoutMs for the
	 * controller to stay visible.  It can be set to 0 to show the
	 * controller until hide() is called.
	 */
	public void setDefaultTimeout(int timeout) {
		// Applies to later show calls. A hide already queued keeps its old delay.
		timeoutMs = timeout;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
			setViewEnabled(pauseButton, enabled);
		}
		if (ffwdButton != null) {
			ffwdButton.setEnabled(enabled);
			setViewEnabled(ffwdButton, enabled);
		}
		if (rewButton != null) {
			rewButton.setEnabled(enabled);
			setViewEnabled(rewButton, enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
			setViewEnabled(progressBar, enabled);
		}

		// Runs after enabling, so unsupported actions stay disabled and hidden even when enabled
		// is true.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	public void setMediaPlayer(MediaControllerView.MediaPlayerControl player) {
		mediaPlayer = player;
		// Both return early until the controller layout has been inflated.
		updatePausePlayButton();
		updateFullscreenButton();
	}

	public void setPlayListener(PlayListener listener) {
		playListener = listener;
	}

	/**
	 * Disable and hide the buttons for actions the player does not support.
	 */
	private void disableUnsupportedButtons() {
		MediaControllerView.MediaPlayerControl player = mediaPlayer;

		if (player == null) {
			return;
		}

		// All checks share one try, so an IncompatibleClassChangeError is logged and the remaining
		// checks are skipped.
		try {
			if (pauseButton != null && !player.canPause()) {
				pauseButton.setEnabled(false);
				setViewEnabled(pauseButton, false);
			}

			if (rewButton != null && !player.canSeekBackward()) {
				rewButton.setEnabled(false);
				setViewEnabled(rewButton, false);
			}

			if (ffwdButton != null && !player.canSeekForward()) {
				ffwdButton.setEnabled(false);
				setViewEnabled(ffwdButton, false);
			}

			if (progressBar != null && !player.canSeek()) {
				progressBar.setEnabled(false);
				setViewEnabled(progressBar, false);
			}

			if (fullscreenButton != null && !player.supportsFullscreen()) {
				fullscreenButton.setEnabled(false);
				setViewEnabled(fullscreenButton, false);
			}

		} catch (IncompatibleClassChangeError ex) {
			Timber.w(ex, "Unable to recognise this media player type: %s", player);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Bring the progress, play/pause and fullscreen controls up to date with the player.
	 */
	public void refresh() {
		updateProgress();
		updatePausePlayButton();
		updateFullscreenButton();
	}

	/**
	 * Inset the controls by the given left and right margins so the seek bar spans the video
	 * frame rather than the whole player area.
	 */
	public void adjustSeekbarLeft(int left, int right) {
		// setPadding only lays out again when a value changes, so this is safe before every draw.
		controllerView.setPadding(left, controllerView.getPaddingTop(), right, controllerView.getPaddingBottom());
	}

	protected View createControllerView() {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent. setAnchorView adds it with MATCH_PARENT params.
		controllerView = inflate.inflate(R.layout.media_controller, null);

		bindViews(controllerView);

		return controllerView;
	}

	/**
	 * Show the controller on screen. It will go away
	 * automatically after the default timeout of inactivity.
	 */
	public void show() {
		showWithTimeout(timeoutMs);
	}

	public void updateFullscreenButton() {
		if (controllerView == null
				|| fullscreenButton == null
				|| mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isFullscreen()) {
			fullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
		} else {
			fullscreenButton.setImageResource(R.drawable.ic_fullscreen_enter);
		}
	}

	/**
	 * Update the play/pause button icon to match the player's state.
	 */
	public void updatePausePlayButton() {
		Timber.d("updatePausePlay()");

		if (controllerView == null || pauseButton == null || mediaPlayer == null) {
			return;
		}

		Timber.d("updatePausePlay: isPlaying:%s", mediaPlayer.isPlaying());

		if (mediaPlayer.isPlaying()) {
			pauseButton.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			pauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	/**
	 * Truncates to whole seconds and shows hours only when nonzero. 3725000 ms gives "1:02:05" and
	 * 65000 gives "01:05". Needs bindViews first to create the formatter.
	 */
	final String formatTime(int timeMs) {

		final int totalSeconds = timeMs / 1000;

		final int seconds = totalSeconds % 60;
		final int minutes = (totalSeconds / 60) % 60;
		final int hours = totalSeconds / 3600;

		// The formatter appends to the shared builder, so it is cleared first. Otherwise results
		// would run together.
		timeBuilder.setLength(0);
		if (hours > 0) {
			return timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Show the controller on screen. It will go away
	 * automatically after {@code timeoutMs} milliseconds of
	 * inactivity.
	 *
	 * @param timeout The timeout in milliseconds. Use 0 to show the
	 *                controller until hide() is called.
	 */
	public void showWithTimeout(int timeout) {
		// Attaching and the listener call happen only on the change to showing. Repeat calls just
		// refresh the icons and reschedule.
		if (!showing && anchorView != null) {
			updateProgress();

			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			disableUnsupportedButtons();

			FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM
			);
			// Adding a view that already has a parent throws IllegalStateException.
			if (getParent() == null) {
				anchorView.addView(this, tlp);
			}

			showing = true;
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(true);
			}
		}

		updatePausePlayButton();
		updateFullscreenButton();

		// start the periodic progress updates
		handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

		// A timeout of 0 leaves any already queued hide in place. Only a nonzero timeout replaces
		// it.
		Message msg = handler.obtainMessage(MSG_HIDE);
		if (timeout != 0) {
			handler.removeMessages(MSG_HIDE);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Each control is looked up by id and null-checked, so a layout may leave any of them out.
	 */
	private void bindViews(View controllerView) {

		pauseButton = (ImageView) controllerView.findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseClick);
		}

		fullscreenButton = (ImageView) controllerView.findViewById(R.id.fullscreen);
		if (fullscreenButton != null) {
			fullscreenButton.requestFocus();
			fullscreenButton.setOnClickListener(fullscreenClick);
			UiUtils.expandTouchArea(fullscreenButton, 10);
		}

		ffwdButton = (ImageView) controllerView.findViewById(R.id.ffwd);
		if (ffwdButton != null) {
			ffwdButton.setOnClickListener(ffwdClick);
			// The skip buttons follow the constructor flag unless skipVisibilityFixed is set.
			if (!skipVisibilityFixed) {
				ffwdButton.setVisibility(showSkipButtons ? VISIBLE : GONE);
			}
		}

		rewButton = (ImageView) controllerView.findViewById(R.id.rew);
		if (rewButton != null) {
			rewButton.setOnClickListener(rewClick);
			if (!skipVisibilityFixed) {
				rewButton.setVisibility(showSkipButtons ? VISIBLE : GONE);
			}
		}

		progressBar = (SeekBar) controllerView.findViewById(R.id.mediacontroller_progress);
		if (progressBar != null) {
			progressBar.setOnSeekBarChangeListener(seekChangeListener);
			// A 0..1000 scale shared with updateProgress and ProgressSeekListener.
			progressBar.setMax(1000);
		}

		downloadButton = (PlayButton) controllerView.findViewById(R.id.downloadButton);
		downloadBytesView = (TextView) controllerView.findViewById(R.id.downloadBytes);

		totalTimeView = (TextView) controllerView.findViewById(R.id.time);
		currentTimeView = (TextView) controllerView.findViewById(R.id.time_current);
		timeBuilder = new StringBuilder();
		// Digits follow the default locale.
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		if (anchorView == null) {
			return;
		}

		// If removal throws, the pending progress updates are not cleared. Even so, showing is
		// reset and the listener is told.
		try {
			anchorView.removeView(this);
			handler.removeMessages(MSG_UPDATE_PROGRESS);
		} catch (IllegalArgumentException ex) {
			Timber.w("already removed");
		}
		showing = false;
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(false);
		}
	}

	private void setViewEnabled(View view, boolean enabled) {
		// Disabled controls become INVISIBLE, not GONE, so the layout keeps their space.
		view.setVisibility(enabled ? VISIBLE : INVISIBLE);
	}

	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		int getBufferPercentage();

		boolean canSeek();

		void toggleFullscreen();

		boolean supportsFullscreen();

		boolean isFullscreen();
	}

	private static class ControllerHandler extends Handler {

		private final WeakReference<MediaControllerView> controller;

		ControllerHandler(MediaControllerView controller) {
			this.controller = new WeakReference<>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaControllerView c = controller.get();
			// Without a player, even MSG_HIDE is ignored.
			if (c == null || c.mediaPlayer == null) {
				return;
			}

			int pos;
			switch (msg.what) {
				case MSG_HIDE:
					c.hide();
					break;

				case MSG_UPDATE_PROGRESS:
					pos = c.updateProgress();
					if (!c.seeking && c.showing && c.mediaPlayer.isPlaying()) {
						msg = obtainMessage(MSG_UPDATE_PROGRESS);
						// Aligns the next tick to the next whole second of playback. At pos 12345
						// the delay is 655 ms. The chain stops when paused, hidden or seeking.
						sendMessageDelayed(msg, 1000 - (pos % 1000));
					}
					break;
			}
		}
	}


	public interface PlayListener {
		void onPlay();

		void onPause();
	}

	public interface VisibilityListener {
		void onVisibilityChanged(boolean visible);
	}
}
