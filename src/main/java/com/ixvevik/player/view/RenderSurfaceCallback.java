/*
 * Receives the create, change and destroy events of a RenderSurface, with its size and, on a
 * change, its pixel format.
 */
package com.ixvevik.player.view;

import android.support.annotation.NonNull;

/**
 * Surface events of a render view (MGVideoView.SurfaceRenderView).
 */
public interface RenderSurfaceCallback {
	void onSurfaceCreated(@NonNull RenderSurface renderSurface, int width, int height);

	void onSurfaceChanged(@NonNull RenderSurface renderSurface, int format, int width, int height);

	void onSurfaceDestroyed(@NonNull RenderSurface renderSurface);
}
