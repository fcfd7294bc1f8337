// Stand-in for the player SDK's track description (com.ixvevik.player.misc.ITrackInfo); the SDK is a
// native library not served from Maven Central. The stand-in player demuxes nothing and reports no
// tracks, so nothing in this build implements it.
package com.ixvevik.player.misc;

public interface ITrackInfo {

    String getCodecName();

    String getVideoResolution();

    String getVideoFrameRate();

    int getAudioChannels();

    int getAudioSampleRate();
}
