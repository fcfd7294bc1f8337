package com.ixvevik.player.sqm;

import java.util.ArrayList;

/**
 * Everything the report logs sharing it have recorded: stalls, ratio switches, errors before the
 * first frame, and each buffer, media and general snapshot taken. switchStartTime is when the
 * current ratio switch began.
 */
public class SqmStatistics {
    static long switchStartTime = 0;

    final ArrayList<MGSqmStuckInfo> stuckInfoList = new ArrayList<MGSqmStuckInfo>();
    final ArrayList<MGSqmManualSwitchInfo> switchInfoList = new ArrayList<MGSqmManualSwitchInfo>();
    final ArrayList<MGSqmErrorInfo> errorInfoList = new ArrayList<MGSqmErrorInfo>();
    final ArrayList<BufferInfo> bufferInfoList = new ArrayList<BufferInfo>();
    final ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
    final ArrayList<GeneralInfo> generalInfoList = new ArrayList<GeneralInfo>();
}
