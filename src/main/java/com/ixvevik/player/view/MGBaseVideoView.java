package com.ixvevik.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaFactory;

import java.io.IOException;

/**
 * The player view that layouts inflate: a FrameLayout holding the video surface and, above it, the
 * ad surface, shown only while an ad plays. setVideoPath opens the main player; its events go
 * through MGBaseVideoViewListener to playerListener and then into this view's state. adPlayer plays
 * pre-roll ads once initAd has made it active; its events go through MGBaseVideoViewAdListener to
 * adPlayerListener.
 * currentState and targetState: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
 * 6 completed.
 */
public class MGBaseVideoView extends FrameLayout {
	static final String TAG = "MGBaseVideoView";

	IMGPlayerListener playerListener = null;
	IMGPlayerListener adPlayerListener = null;
	int bufferPercentage = 0;
	int currentState = 0;
	int targetState = 0;
	int videoRotationDegree = 0;
	boolean audioOnly = false;
	int videoWidth = 0;
	int videoHeight = 0;
	int videoSarNum = 0;
	int videoSarDen = 0;
	int seekWhenPrepared = 0;
	IMGPlayer mediaPlayer = null;
	MediaController mediaController = null;
	View anchorView = null;
	SurfaceHolder adSurface = null;
	AdPlayer adPlayer;
	SurfaceView videoSurfaceView;
	SurfaceView adSurfaceView;

	private String path = null;
	private final IMGPlayerListener mainListener = new MGBaseVideoViewListener(this);

	public MGBaseVideoView(Context context) {
		this(context, null);
	}

	public MGBaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceView ad = new SurfaceView(context);
		ad.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				adSurface = holder;
				if (adPlayer.isActive()) {
					adPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				adSurface = null;
				if (adPlayer.isActive()) {
					adPlayer.setDisplay((SurfaceHolder) null);
				}
			}
		});
		setSurfaceViews(new SurfaceView(context), ad);
		adPlayer = new AdPlayer(context, this);
		adPlayer.setPlayerListener(new MGBaseVideoViewAdListener(this));
	}

	/**
	 * Puts the video surface and, above it, the hidden ad surface into the view in place of any
	 * before.
	 */
	final void setSurfaceViews(SurfaceView video, SurfaceView ad) {
		removeAllViews();
		videoSurfaceView = video;
		adSurfaceView = ad;
		ad.setZOrderMediaOverlay(true);
		ad.setVisibility(View.GONE);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	// Info 3: the first video frame is out, so the video surface is shown.
	static void onVideoRenderingStart(MGBaseVideoView view) {
		view.setVideoVisual(true);
	}

	// Info 10002 from the ad player: the ad is under way, so the ad surface is shown.
	static void onAudioRenderingStart(MGBaseVideoView view) {
		view.setAdVisual(true);
	}

	// The decoder core of this build decodes nothing, so there is no decoder to choose.
	public void setEnableHWDecoder(boolean enable) {
		MGLog.d(TAG, "setEnableHWDecoder " + enable);
	}

	public void registerListener(IMGPlayerListener listener) {
		playerListener = listener;
	}

	public void setVideoPath(String path) {
		this.path = path;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Releases any player and opens path in a new one; the view's listener reports its events.
	 * A path the player refuses at once is reported as error 10000001 (IO).
	 */
	void openVideo() {
		if (path == null) {
			return;
		}
		releasePlayer();
		audioOnly = false;
		bufferPercentage = 0;
		videoWidth = 0;
		videoHeight = 0;
		videoSarNum = 0;
		videoSarDen = 0;
		mediaPlayer = MGMediaFactory.getPlayer(getContext());
		mediaPlayer.setPlayerEventLisenter(mainListener);
		try {
			mediaPlayer.setDataSource(path);
			bindDisplay(mediaPlayer);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			currentState = 1;
		} catch (IOException e) {
			MGLog.e(TAG, "Unable to open content: " + path + ", " + e);
			mainListener.onError(mediaPlayer, 10000001, 0);
		}
	}

	void bindDisplay(IMGPlayer player) {
		player.setDisplay(videoSurfaceView.getHolder());
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		releasePlayer();
		targetState = 0;
		adPlayer.release2();
	}

	/**
	 * True once the main player is prepared and until it fails or is released: it can play, pause
	 * and seek, and an ad may take over from it (AdPlayThread).
	 */
	boolean canPlaybackState() {
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void start() {
		if (canPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	public void pause() {
		if (canPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	// The main video goes on after an ad (AdPlayer.finishAd, skipAd).
	void resume() {
		start();
	}

	public boolean isPlaying() {
		return canPlaybackState() && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return canPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return canPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
	}

	public void seekTo(int msec) {
		if (canPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public int getBufferingPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	// An audio-only stream drops the ads (MGBaseVideoViewListener.onPrepared).
	void skipAd() {
		if (adPlayer.isActive()) {
			adPlayer.skipAd();
		}
	}

	void updateVideoSize() {
		if (videoWidth > 0 && videoHeight > 0) {
			videoSurfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}
	}

	void setVideoVisual(boolean visual) {
		videoSurfaceView.setVisibility(visual ? View.VISIBLE : View.GONE);
	}

	void setAdVisual(boolean visual) {
		adSurfaceView.setVisibility(visual ? View.VISIBLE : View.GONE);
	}
}
