/*
 * When the VR renderer reports its surface ready, stores it on the view and passes the same
 * surface to both setSurface and setAdSurface.
 */
package com.ixvevik.player.view;

import android.view.Surface;

import com.ixvevik.player.MGLogUtil.MGLog;
import vr.render.surface.VideoRenderCallback;

class MGVRSurfaceCallback implements VideoRenderCallback {

    final MGVRVideoView view;

    MGVRSurfaceCallback(MGVRVideoView mView) {
        view = mView;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        MGLog.d("MGVRVideoView", "onSurfaceReady");
        view.surface = surface;
        view.setSurface(surface);
        view.setAdSurface(surface);
    }
}
