/*
 * Relays each callback from the ad player to the view's optional ad listener, keeping no state of
 * its own. On the audio-rendering-start info event, if the view already has an ad surface, it
 * notifies the view and binds the ad player's display to that surface. Return values are fixed
 * rather than taken from the outer listener: errors report handled, and data and info callbacks
 * report not handled.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;

class MGBaseVideoViewAdListener implements IMGPlayerListener {

    final MGBaseVideoView view;

    MGBaseVideoViewAdListener(MGBaseVideoView mView) {
        view = mView;
    }

    public void onPlayPercent(IMGPlayer mp, int percent) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onPlayPercent(mp, percent);
        }
    }

    public boolean dataCallback(IMGPlayer mp, int type, int track, byte[] data) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.dataCallback(mp, type, track, data);
        }
        // The outer listener's result is discarded; false is returned whatever it answered.
        return false;
    }

    public void onBufferingUpdate(IMGPlayer mp, int percent) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onBufferingUpdate(mp, percent);
        }
    }

    public void onCompletion(IMGPlayer mp) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onCompletion(mp);
        }
    }

    public boolean onError(IMGPlayer mp, int framework_err, int impl_err) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onError(mp, framework_err, impl_err);
        }
        // True marks the error handled regardless of what the outer listener returned.
        return true;
    }

    public boolean onInfo(IMGPlayer mp, int what, int extra) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onInfo(mp, what, extra);
        }
        // 10002: audio rendering start
        if (what == 10002) {
            MGLog.i("MGBaseVideoView", "ad onInfo MEDIA_INFO_AUDIO_RENDERING_START");
            // Without an ad surface nothing is notified or bound, and the event is only logged.
            if (view.adSurface != null) {
                MGBaseVideoView.onAudioRenderingStart(view);
                view.adPlayer.setDisplay(view.adSurface);
            }
        }
        return false;
    }

    public void onPrepared(IMGPlayer mp) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onPrepared(mp);
        }
    }

    public void onSeekComplete(IMGPlayer mp) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onSeekComplete(mp);
        }
    }

    public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (view.adPlayerListener != null) {
            view.adPlayerListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
    }
}
