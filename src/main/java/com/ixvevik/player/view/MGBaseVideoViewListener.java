/*
 * Listens to the main player and mirrors its events into the view, after passing each one to the
 * view's optional player listener. Buffering, completion, errors, preparation, rotation and size
 * events update the view's bufferPercentage, currentState and targetState codes, dimensions and
 * rotation. Preparation also decides whether playback starts now. Info codes are logged with a
 * readable label, and video-rendering-start also notifies the view. Play-percent events are
 * ignored.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;

class MGBaseVideoViewListener implements IMGPlayerListener {
    final MGBaseVideoView view;

    MGBaseVideoViewListener(MGBaseVideoView mView) {
        view = mView;
    }

    /**
     * Empty: play-percent events of the main player are neither forwarded nor stored.
     */
    public void onPlayPercent(IMGPlayer mp, int percent) {
    }

    public boolean dataCallback(IMGPlayer mp, int type, int track, byte[] data) {
        if (view.playerListener != null) {
            view.playerListener.dataCallback(mp, type, track, data);
        }
        return false;
    }

    public void onBufferingUpdate(IMGPlayer mp, int percent) {
        if (view.playerListener != null) {
            view.playerListener.onBufferingUpdate(mp, percent);
        }
        // Stored after forwarding, so the outer listener runs before the view's value changes.
        view.bufferPercentage = percent;
    }

    public void onCompletion(IMGPlayer mp) {
        MGLog.i("MGBaseVideoView", "onCompletion");
        if (view.playerListener != null) {
            view.playerListener.onCompletion(mp);
        }
        // Both the current and the target state become 6, so the view holds no target different
        // from its actual state after completion.
        view.currentState = 6;
        view.targetState = 6;
    }

    public boolean onError(IMGPlayer mp, int framework_err, int impl_err) {
        MGLog.i("MGBaseVideoView", "Error: " + framework_err + "," + impl_err + ", datasource:" + mp.getDataSource());
        if (view.playerListener != null) {
            view.playerListener.onError(mp, framework_err, impl_err);
        }
        // Both states become -1, marking the error state on the view.
        view.currentState = -1;
        view.targetState = -1;
        return true;
    }

    public boolean onInfo(IMGPlayer mp, int what, int extra) {
        String infoStr = "";
        if (null != view.playerListener) {
            view.playerListener.onInfo(mp, what, extra);
        }
        switch (what) {
            case 3:
                // Code 3 is the only case that acts on the view besides choosing a label; 10001
                // also stores a value.
                MGBaseVideoView.onVideoRenderingStart(view);
                infoStr = "MEDIA_INFO_VIDEO_RENDERING_START:";
                break;
            case 700:
                infoStr = "MEDIA_INFO_VIDEO_TRACK_LAGGING:";
                break;
            case 701:
                infoStr = "MEDIA_INFO_BUFFERING_START:";
                break;
            case 702:
                infoStr = "MEDIA_INFO_BUFFERING_END:";
                break;
            case 703:
                infoStr = "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra;
                break;
            case 800:
                infoStr = "MEDIA_INFO_BAD_INTERLEAVING:";
                break;
            case 801:
                infoStr = "MEDIA_INFO_NOT_SEEKABLE:";
                break;
            case 802:
                infoStr = "MEDIA_INFO_METADATA_UPDATE:";
                break;
            case 901:
                infoStr = "MEDIA_INFO_UNSUPPORTED_SUBTITLE:";
                break;
            case 902:
                infoStr = "MEDIA_INFO_SUBTITLE_TIMED_OUT:";
                break;
            case 10001:
                // The extra value is stored as the rotation in degrees, for example 90, before
                // being logged.
                view.videoRotationDegree = extra;
                infoStr = "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra;
                break;
            case 10002:
                infoStr = "MEDIA_INFO_AUDIO_RENDERING_START:";
                break;
            case 10101:
                infoStr="MEDIA_INFO_CONNEC_DNS: "+extra;
                break;
            case 10102:
                infoStr="MEDIA_INFO_CONNEC_REDIRECT "+extra;
                break;
            case 10103:
                infoStr="MEDIA_INFO_CONNEC_HIT "+extra;
                break;
            default:
                // unknown info codes are not logged
                return false;
        }
        MGLog.i("MGBaseVideoView", infoStr);
        return false;
    }

    public void onPrepared(IMGPlayer mp) {
        MGLog.i("MGBaseVideoView", "onPrepared() " + mp.getVideoWidth() + "x" + mp.getVideoHeight()
                + "cached:" + mp.getVideoCachedDuration());
        if (view.playerListener != null) {
            view.playerListener.onPrepared(mp);
        }

        // A zero width or height marks the media as audio-only and also skips any ad through
        // skipAd.
        if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
            view.audioOnly = true;
            view.skipAd();
        }
        // State 2 and the size are recorded before any seek or start, so those calls see the
        // prepared state.
        view.currentState = 2;
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // read before seekTo, which may change it
        int seekToPosition = view.seekWhenPrepared;
        // Zero means no seek is pending.
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        // For video a media player must also exist. Target state 3 starts and shows the
        // controller. Otherwise the controller is shown with argument 0 only when paused
        // mid-stream, for example with a pending seek to 15000 ms or a current position above
        // zero.
        if (!view.audioOnly) {
            if (view.mediaPlayer != null) {
                if (view.targetState == 3) {
                    view.start();
                    if (view.mediaController != null) {
                        view.mediaController.show();
                    }
                } else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0) &&
                        view.mediaController != null) {
                    view.mediaController.show(0);
                }
            }
        } else if (view.targetState == 3) {
            // Audio-only media starts on target state 3 without touching the controller.
            view.start();
        }
    }

    public void onSeekComplete(IMGPlayer mp) {
        if (view.playerListener != null) {
            view.playerListener.onSeekComplete(mp);
        }
    }

    public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sar_num, int sar_den) {
        MGLog.i("MGBaseVideoView", "onVideoSizeChanged");
        if (view.playerListener != null) {
            view.playerListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
        }
        // Work is done only when some value changed and a media player exists; a repeated
        // identical 1280x720 event stops after forwarding.
        if ((view.videoWidth != width || view.videoHeight != height || view.videoSarNum != sar_num
                || view.videoSarDen != sar_den)
                && view.mediaPlayer != null) {
            view.videoWidth = width;
            view.videoHeight = height;
            view.videoSarNum = sar_num;
            view.videoSarDen = sar_den;
            MGLog.i("MGBaseVideoView", "setVideoSize " + width + "x" + height);
            // The new values are stored first so updateVideoSize and the relayout read them.
            view.updateVideoSize();
            if (view.mediaController != null) {
                view.mediaController.setAnchorView(view.anchorView);
            }
            view.requestLayout();
        }
    }

}
