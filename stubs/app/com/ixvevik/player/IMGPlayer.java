// Stand-in for the player SDK's player interface (com.ixvevik.player.IMGPlayer); the SDK is a native
// library not served from Maven Central. MGMediaPlayer implements it.
package com.ixvevik.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMGPlayer {

    void setPlayerEventLisenter(IMGPlayerListener listener);

    void setDataSource(String path) throws IOException;

    String getDataSource();

    void setReconnectTimeout(int timeout);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    int getBufferingPercentage();

    Bitmap getCurrentSnapshot();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    long getVideoCachedDuration();
}
