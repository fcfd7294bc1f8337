package com.ixvevik.player.sqm;

/**
 * Receives the quality events of every report log (SqmReportLog.setListener), on the thread that
 * built the log.
 */
public interface IMGSqmListener {
    void onStuckInfo(MGSqmStuckInfo info);

    void onAVStall(MGSqmErrorInfo info);

    void onSwitchInfo(MGSqmManualSwitchInfo info);

    void onLostFrame(MGSqmErrorInfo info);

    void onDecodeError(MGSqmErrorInfo info);

    void onSegmentDownLoadFailed(MGSqmErrorInfo info);

    void onFirstReceived(MGSqmInfo info);

    void onFirstPlayFailed(MGSqmErrorInfo info);

    void onFirstPlayCmd(MGSqmInfo info);

    void onFirstRendering(MGSqmInfo info);
}
