/*
 * Moves queued ad tasks from the ad player's play list into one of the two player slots, marking
 * the slot state 1 and posting message type 0 with the task. It waits while two ads are already
 * pending or the list is empty. When the ad duration is known, it first waits for about half of it
 * minus two seconds. It runs until the stop flag is set.
 */
package com.ixvevik.player.view;

import com.ixvevik.player.MGLogUtil.MGLog;

/**
 * Description: 从广告列表中取出广告数据，分配给下一个播放器
 */
class AdRequestThread extends Thread {
    final AdPlayer adPlayer;

    public AdRequestThread(AdPlayer mAdPlayer) {
        adPlayer = mAdPlayer;
    }

    public void run() {
        do {
            if(adPlayer.stopped) {
                break;
            }
            //如果显示和等待显示的广告数量已经是两个了，继续监控
            if (adPlayer.getPendingAdCount() == 2 || adPlayer.playList.isEmpty()) {
                adPlayer.sleepUntilReady(100L);
                continue;
            }
            MGLog.d("AdPlayer", "Ad request list num:" + adPlayer.playList.size());

            // With adDuration 30000 ms the wait is 30000 / 2 - 2000 = 13000 ms before the next
            // task is assigned.
            if (adPlayer.adDuration > 0) {
                //小于1/2时长开始请求下一条广告
                adPlayer.sleepUntilReady(adPlayer.adDuration / 2 - 2000L);
            }

            int index = adPlayer.findNextAdIndex();
            // Only slots 0 and 1 exist, so any other result from findNextAdIndex is logged and no
            // task is taken.
            if (index >= 0 && index < 2) {
                // Holding the list's lock keeps the empty check, read and removal together against
                // other code that locks the same list.
                synchronized (adPlayer.playList) {

                    if (!adPlayer.playList.isEmpty()) {
                        AdTask adTask = adPlayer.playList.get(0);
                        adPlayer.playList.remove(adTask);
                        adPlayer.playerStates[index] = 1;
                        adPlayer.sendAdMessage(0, index, 0, adTask);
                    }
                }
            } else {
                MGLog.e("AdPlayer", "error index:" + index);
            }
            adPlayer.sleepUntilReady(2000L);
            adPlayer.sleepUntilReady(100L);
        } while (true);
    }
}
