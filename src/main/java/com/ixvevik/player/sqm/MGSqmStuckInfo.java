package com.ixvevik.player.sqm;

/**
 * A playback stall: its start and end (ms since the epoch) and duration, reported when it lasted
 * at least a second.
 */
public class MGSqmStuckInfo {
    final SqmReportLog reportLog;
    public String mStuckCodeEvent;
    public long mStuckDuration;
    public long mStuckStart;
    public long mStuckEnd;

    MGSqmStuckInfo(SqmReportLog reportLog) {
        this.reportLog = reportLog;
    }
}
