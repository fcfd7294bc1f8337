package com.ixvevik.player.sqm;

/**
 * The errors of one player, gathered until a report is made: each *Event/*Values pair is the event
 * code and value of a report, the other fields name the errors seen.
 */
public class MGSqmErrorInfo {
    final SqmReportLog reportLog;
    public String mErrorAvStallEvent;
    public String mErrorAvStallValues;
    public String mErrorLostFrameEvent;
    public String mErrorLostFrameValues;
    public String mErrorDecodeEvent;
    public String mErrorDecodeValues;
    public String mErrorSegmentFailedEvent;
    public String mErrorSegmentFailedValues;
    public String mAllErrorEvent;
    public String mAllErrorValues;
    public String mErrorIo;
    public String mErrorUnsupported;
    public String mErrorTimeOut;
    public String mErrorDecode;
    public String mErrorDemuxer;
    public String mErrorAvStall;
    public String mErrorRender;
    public String mSingleTsLostFrameUri;
    public String mErrorLostFrame;
    public String mErrorUnknow;
    public String mErrorInvalidData;
    public String mErrorHttpType;
    public String mErrorSegmentFailed;
    public int mTsLostFrameTotalNum;
    public int mSingleTsLostFrameNum;

    MGSqmErrorInfo(SqmReportLog reportLog) {
        this.reportLog = reportLog;
    }
}
