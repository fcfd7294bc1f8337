/*
 * Handles the main render surface of the video view; events from any other render view are
 * ignored. Creation stores the holder and either binds it to the existing media player or calls
 * openVideo. Changes record the surface size and start playback when the target state is 3 and the
 * size is acceptable. Destruction clears the holder, detaches an active ad player and reports the
 * release to the view.
 */
package com.ixvevik.player.view;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.ixvevik.player.MGLogUtil.MGLog;

class MGVideoViewSurfaceCallback implements RenderSurfaceCallback {
    final MGVideoView view;

    MGVideoViewSurfaceCallback(MGVideoView mView) {
        view = mView;
    }

    @Override
    public void onSurfaceDestroyed(@NonNull RenderSurface renderSurface) {
        MGLog.i("MGVideoView","onSurfaceDestroyed");
        if (renderSurface.getRenderView() != view.renderView) {
            MGLog.e("MGVideoView","onSurfaceDestroyed: unmatched render callback\n");
            return;
        }
        view.surfaceHolder = null;
        // After we return from this we can't use the surface any more
        if (view.adPlayer != null && view.adPlayer.isActive()) {
            // The ad player's display is removed here while the surface is still valid.
            view.adPlayer.setDisplay((SurfaceHolder)null);
        }
        view.onSurfaceReleased();
    }

    @Override
    public void onSurfaceCreated(@NonNull RenderSurface renderSurface, int format, int width) {
        MGLog.i("MGVideoView","onSurfaceCreated");
        if (renderSurface.getRenderView() != view.renderView) {
            MGLog.e("MGVideoView","onSurfaceCreated: unmatched render callback\n");
            return;
        }
        view.surfaceHolder = renderSurface;
        // An existing player gets the new surface bound; without one, openVideo is called after
        // the holder is stored so it can use it.
        if (view.mediaPlayer != null) {
            view.bindSurfaceHolder(view.mediaPlayer, renderSurface);
        } else {
            view.openVideo();
        }
    }

    @Override
    public void onSurfaceChanged(@NonNull RenderSurface renderSurface, int format, int width, int height) {
        MGLog.i("MGVideoView","onSurfaceChanged");
        if (renderSurface.getRenderView() != view.renderView) {
            MGLog.e("MGVideoView","onSurfaceChanged: unmatched render callback\n");
            return;
        }

        view.surfaceWidth = width;
        view.surfaceHeight = height;

        // The size is acceptable if the render view does not wait for a resize, or if the surface
        // matches the video, for example a 1920x1080 surface for 1920x1080 video.
        boolean hasValidSize = !view.renderView.waitsForResize() ||
                (view.videoWidth == width && view.videoHeight == height);

        boolean isValidState = (view.targetState == 3);
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            // A pending seek position is applied before start.
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

}
