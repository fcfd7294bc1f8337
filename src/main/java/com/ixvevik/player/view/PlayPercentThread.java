/*
 * Every 500 ms reads the position of the current ad player while it plays and reports 25, 50 and
 * 75 percent progress to the ad player's listener, each at most once per thread. It ends when the
 * ad is skipped or the ad player is stopped.
 */
package com.ixvevik.player.view;

class PlayPercentThread extends Thread {
    final AdPlayer adPlayer;

    public PlayPercentThread(AdPlayer mAdPlayer) {
        adPlayer = mAdPlayer;
    }

    public void run() {
        // The flags are local, so each new thread reports all three marks again.
        boolean hasCallback25Percent = false;
        boolean hasCallback50Percent = false;
        boolean hasCallback75Percent = false;
        do {
            if(adPlayer.skipped || adPlayer.stopped) {
                break;
            }
            // currentIndex is read on each use, so if it changes during a pass the later calls use
            // the new player.
            if (adPlayer.players[adPlayer.currentIndex] != null && adPlayer.players[adPlayer.currentIndex].isPlaying()) {
                float percent = 0.0f;
                long currentPos = adPlayer.players[adPlayer.currentIndex].getCurrentPosition();
                if(adPlayer.playerListener != null) {
                    // At position 0 the ratio stays 0 and matches no band.
                    if(currentPos != 0) {
                        // This is the ratio duration / position, not a percentage: with adDuration
                        // 20000 and position 6000 it is 3.33, which falls in the band above 2 and
                        // reports 25.
                        percent = adPlayer.adDuration * 1.0f / currentPos;
                    }
                    // A ratio above 2 up to 4 means 25 to under 50 percent played. Above 1.3333334
                    // up to 2 means 50 to under 75 percent. Above 1 up to 1.3333334 means 75
                    // percent up to the end.
                    if (percent <= 4 && percent > 2) {
                        if (!hasCallback25Percent) {
                            adPlayer.playerListener.onPlayPercent(adPlayer.players[adPlayer.currentIndex], 25);
                            hasCallback25Percent = true;
                        }
                    } else if (percent <= 2 && percent > 1.3333334F) {
                        if (!hasCallback50Percent) {
                            adPlayer.playerListener.onPlayPercent(adPlayer.players[adPlayer.currentIndex], 50);
                            hasCallback50Percent = true;
                        }
                    } else if (percent <= 1.3333334F && percent > 1) {
                        if (!hasCallback75Percent) {
                            adPlayer.playerListener.onPlayPercent(adPlayer.players[adPlayer.currentIndex], 75);
                            hasCallback75Percent = true;
                        }
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

        } while (true);
    }
}
