package com.ixvevik.player.sqm;

/**
 * A ratio switch: when it began and ended (yy/MM/dd HH:mm:ss:SSS), how long it took in ms, and the
 * source it left and the one it went to.
 */
public class MGSqmManualSwitchInfo {
    final SqmReportLog reportLog;
    public String mSwitchCodeEvent;
    public String mSwitchBegin;
    public String mSwitchEnd;
    public String mSwitchFromUrl;
    public String mSwitchToUrl;
    public long mSwitchDuration;

    MGSqmManualSwitchInfo(SqmReportLog reportLog) {
        this.reportLog = reportLog;
    }
}
