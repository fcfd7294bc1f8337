/*
 * Tracks the lifecycle of the ad render surface for the video view; events from any render view
 * other than the view's ad render view are logged and ignored. Creation stores the surface and, if
 * an ad is active, binds the ad player to it and starts the view. Destruction clears the holder,
 * detaches an active ad player and tells the view the surface was released. Size changes are only
 * logged.
 */
package com.ixvevik.player.view;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.ixvevik.player.MGLogUtil.MGLog;

class MGVideoViewAdSurfaceCallback implements RenderSurfaceCallback {
    final MGVideoView view;

    MGVideoViewAdSurfaceCallback(MGVideoView mView) {
        view = mView;
    }

    @Override
    public void onSurfaceDestroyed(@NonNull RenderSurface renderSurface) {
        MGLog.i("MGVideoView","onSurfaceDestroyed ad");
        if (renderSurface.getRenderView() != view.adRenderView) {
            MGLog.e("MGVideoView","onSurfaceDestroyed: unmatched render callback\n");
            return;
        }
        // Cleared first so code reading adSurfaceHolder afterwards finds no surface.
        view.adSurfaceHolder = null;
        // After we return from this we can't use the surface any more
        if (view.adPlayer != null && view.adPlayer.isActive()) {
            view.adPlayer.setDisplay((SurfaceHolder)null);
        }
        view.onSurfaceReleased();
    }

    @Override
    public void onSurfaceCreated(@NonNull RenderSurface renderSurface, int format, int width) {
        MGLog.i("MGVideoView","onSurfaceCreated ad");
        if (renderSurface.getRenderView() != view.adRenderView) {
            MGLog.e("MGVideoView","onSurfaceCreated: unmatched render callback\n");
            return;
        }
        view.adSurfaceHolder = renderSurface;
        // With no active ad the surface is only stored and playback is not started.
        if (view.adPlayer != null && view.adPlayer.isActive()) {
            view.adPlayer.setDisplay(renderSurface.getSurfaceHolder());
            view.start();
        }
    }

    @Override
    public void onSurfaceChanged(@NonNull RenderSurface renderSurface, int format, int width, int height) {
        // Unlike the other two events this does not check the render view, and it does nothing
        // besides logging.
        MGLog.i("MGVideoView","onSurfaceChanged ad");
    }
}
