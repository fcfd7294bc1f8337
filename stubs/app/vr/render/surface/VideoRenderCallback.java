// Stand-in for the VR renderer's surface callback (vr.render.surface.VideoRenderCallback), a library
// not served from Maven Central. Only the interface is given: the renderer calls onSurfaceReady with
// the surface it draws the video on.
package vr.render.surface;

import android.view.Surface;

public interface VideoRenderCallback {

    void onSurfaceReady(Surface surface);
}
