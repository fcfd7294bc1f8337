package com.ixvevik.player.sqm;

/**
 * The "generalInfo" snapshot: time taken, device id and player version.
 */
class GeneralInfo {
    String time;
    String deviceId;
    String playerVersion;
}
