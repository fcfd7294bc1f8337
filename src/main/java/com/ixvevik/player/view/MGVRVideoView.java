package com.ixvevik.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;

import com.ixvevik.player.IMGPlayer;

/**
 * A player view for a VR renderer: the surface the renderer hands to MGVRSurfaceCallback is kept
 * in surface and serves both the main player and the ad player.
 */
public class MGVRVideoView extends MGBaseVideoView {
	Surface surface;

	public MGVRVideoView(Context context) {
		this(context, null);
	}

	public MGVRVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void bindDisplay(IMGPlayer player) {
		if (surface != null) {
			player.setSurface(surface);
		} else {
			super.bindDisplay(player);
		}
	}

	void setSurface(Surface surface) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	void setAdSurface(Surface surface) {
		if (adPlayer.isActive()) {
			adPlayer.setSurface2(surface);
		}
	}
}
