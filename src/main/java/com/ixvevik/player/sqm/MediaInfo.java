package com.ixvevik.player.sqm;

/**
 * The "mediaInfo" snapshot of the playing stream.
 */
class MediaInfo {
    String mediaType;
    String segmentIp;
    String programUrl;
    String videoCodec;
    String videoResolution;
    String videoFrameRate;
    String videoBitrate;
    String audioCodec;
    String audioChannels;
    String audioSampleRate;
}
