package com.ixvevik.player.sqm;

/**
 * Data counted by all report logs since the process started: bytes over the data network and over
 * wifi (SqmReportLog.updateDataUsage).
 */
public class MGSqm {
    public static long mDataUsage = 0;
    public static long mWifiDataUsage = 0;
}
