/*
 * Polls one ad slot of the shared ad player every 50 ms until that slot may start, then posts one
 * play message and ends. It reads the ad player's stop flag, players and playerStates arrays,
 * current index and the video view's playback readiness, which other threads write. The loop ends
 * on stop, on a missing player in the slot, or after a single play-or-ignore decision.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.MGLogUtil.MGLog;

/**
 * Description: 等待该播放器的广告轮到播放时发送播放消息
 */
class AdPlayThread extends Thread {
    final AdPlayer adPlayer;

    private int index;

    public AdPlayThread(AdPlayer mAdPlayer, int adIndex) {
        adPlayer = mAdPlayer;
        index = adIndex;
    }

    public void run() {

        do {
            // Checked first on each pass so a stop ends the thread before any message is sent.
            if(adPlayer.stopped) {
                break;
            }
            if (adPlayer.players[index] == null) {
                MGLog.e("AdPlayer", "adplayer index:" + index + " is null");
                break;
            }
            //如果已经是等待显示中的状态，在继续监控
            if (adPlayer.playerStates[index] == 1
                    || (adPlayer.playerStates[index] == 2 && adPlayer.currentIndex != index)
                    || !adPlayer.videoView.canPlaybackState()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // State 2 with this slot current sends message type 1 for this index; any other state,
            // such as 0, means the slot no longer holds a pending ad, so it is only logged.
            if ((adPlayer.playerStates[index] == 2 && adPlayer.currentIndex == index)) {
                adPlayer.sendAdMessage(1, index, 0, null);
            } else {
                MGLog.d("AdPlayer", "index:" + index + ", play over, ignore this advert");
            }
            break;
        } while (true);
    }
}
