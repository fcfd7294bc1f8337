// Stand-in for the player SDK's event listener (com.ixvevik.player.IMGPlayerListener); the SDK is a
// native library not served from Maven Central. Events arrive on the main looper.
package com.ixvevik.player;

public interface IMGPlayerListener {

    void onPrepared(IMGPlayer player);

    void onCompletion(IMGPlayer player);

    void onBufferingUpdate(IMGPlayer player, int percent);

    void onSeekComplete(IMGPlayer player);

    void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen);

    boolean onError(IMGPlayer player, int what, int extra);

    boolean onInfo(IMGPlayer player, int what, int extra);

    boolean dataCallback(IMGPlayer player, int type, int size, byte[] data);

    void onPlayPercent(IMGPlayer player, int percent);
}
