package com.ixvevik.player.sqm;

/**
 * A first of a data source: first play command, first video packet received or first frame
 * rendered, with the event code and value of its report.
 */
public class MGSqmInfo {
    final SqmReportLog reportLog;
    public String mFirstVideoReceivedEvent;
    public String mFirstVideoReceivedValues;
    public String mFirstVideoPlayCmdEvent;
    public String mFirstVideoPlayCmdValues;
    public String mFirstVideoRenderingEvent;
    public String mFirstVideoRenderingValues;
    public String mFirstVideoRendering;
    public String mFirstVideoReceived;
    public String mFirstVideoPlayCmd;

    MGSqmInfo(SqmReportLog reportLog) {
        this.reportLog = reportLog;
    }
}
