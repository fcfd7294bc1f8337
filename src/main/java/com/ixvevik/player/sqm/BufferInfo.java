package com.ixvevik.player.sqm;

/**
 * The "bufferInfo" snapshot: sizes in whole MiB, available time in whole seconds.
 */
class BufferInfo {
    long totalSize;
    long usedSize;
    long availableSize;
    long availableTime;
}
