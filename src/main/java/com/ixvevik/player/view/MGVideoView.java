package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixvevik.player.IMGPlayer;

/**
 * A player view drawing through render views: the video and the ad each get a SurfaceRenderView
 * whose surface events come to MGVideoViewSurfaceCallback and MGVideoViewAdSurfaceCallback. The
 * main player is opened once the video surface exists and is bound to each new one.
 */
public class MGVideoView extends MGBaseVideoView {
	SurfaceRenderView renderView;
	SurfaceRenderView adRenderView;
	RenderSurface surfaceHolder;
	RenderSurface adSurfaceHolder;
	int surfaceWidth;
	int surfaceHeight;
	VisualizerView visualizerView;

	public MGVideoView(Context context) {
		this(context, null);
	}

	public MGVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderView = new SurfaceRenderView(context, new MGVideoViewSurfaceCallback(this));
		adRenderView = new SurfaceRenderView(context, new MGVideoViewAdSurfaceCallback(this));
		setSurfaceViews(renderView, adRenderView);
	}

	@Override
	void openVideo() {
		// Without a surface the player is opened later, by onSurfaceCreated.
		if (surfaceHolder != null) {
			super.openVideo();
		}
	}

	@Override
	void bindDisplay(IMGPlayer player) {
		bindSurfaceHolder(player, surfaceHolder);
	}

	void bindSurfaceHolder(IMGPlayer player, RenderSurface holder) {
		if (player != null) {
			player.setDisplay(holder == null ? null : holder.getSurfaceHolder());
		}
	}

	// A surface went away: the main player lets go of its display once the video surface is gone.
	void onSurfaceReleased() {
		if (mediaPlayer != null && surfaceHolder == null) {
			mediaPlayer.setDisplay(null);
		}
	}

	/**
	 * A SurfaceView that is its own RenderSurface and passes its holder's events on. Its surface
	 * follows the video size (setFixedSize), so it waits for a resize before drawing.
	 */
	static class SurfaceRenderView extends SurfaceView implements RenderSurface, SurfaceHolder.Callback {
		private final RenderSurfaceCallback callback;

		SurfaceRenderView(Context context, RenderSurfaceCallback callback) {
			super(context);
			this.callback = callback;
			getHolder().addCallback(this);
		}

		boolean waitsForResize() {
			return true;
		}

		@Override
		public View getRenderView() {
			return this;
		}

		@Override
		public SurfaceHolder getSurfaceHolder() {
			return getHolder();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Rect frame = holder.getSurfaceFrame();
			callback.onSurfaceCreated(this, frame.width(), frame.height());
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			callback.onSurfaceChanged(this, format, width, height);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			callback.onSurfaceDestroyed(this);
		}
	}

	/**
	 * Draws the last block of audio data given to it (MGVideoViewVisualizerListener) as a line
	 * across the view.
	 */
	static class VisualizerView extends View {
		private final Paint paint = new Paint();
		private byte[] bytes;

		VisualizerView(Context context) {
			super(context);
			paint.setColor(Color.WHITE);
		}

		void updateVisualizer(byte[] data) {
			bytes = data;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (bytes == null || bytes.length < 2) {
				return;
			}
			float step = getWidth() / (float) (bytes.length - 1);
			float mid = getHeight() / 2f;
			for (int i = 1; i < bytes.length; i++) {
				canvas.drawLine((i - 1) * step, mid + bytes[i - 1] * mid / 128, i * step, mid + bytes[i] * mid / 128, paint);
			}
		}
	}
}
