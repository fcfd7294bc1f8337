/*
 * Turns media player lifecycle, info and error callbacks into playback-quality records. The on*
 * callbacks create or update stuck, error, switch and first-frame info objects and post each one
 * through postMessage, with an event code and an int value. The record* methods stamp an event
 * name and value onto such an object, notify the static IMGSqmListener when one is set, and append
 * some results to the SqmStatistics lists. The get*Json methods build buffer, media and general
 * snapshots on demand and append each snapshot they build to those lists. Shared fields tie the
 * halves together: callbacks create errorInfo and stuckInfo lazily, record methods drop them,
 * renderStarted gates error reporting, and onPrepared must run before onStart or the general
 * snapshot produce anything.
 */
package com.ixvevik.player.sqm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.misc.ITrackInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqmReportLog {
    private final static String TAG = "MGSqmReportLog";

    private final static String HTTP_REQUEST_KEY = "http_request";
    private final static String IP_ADDRESS_KEY = "ip_address";
    /**
     * Static, so every instance shares it: it holds each data source that has already reported a
     * first rendering. Nothing in this class removes entries.
     */
    private static ArrayList<String> renderedUrls = new ArrayList<String>();
    /**
     * Static like renderedUrls: it holds each data source that has already reported a first play
     * command, so a source reports once however many player instances use it.
     */
    private static ArrayList<String> commandUrls = new ArrayList<String>();

    /**
     * Static source URL of the previous switch, so recordSwitch can report a from/to pair. It is
     * null until the first switch is recorded.
     */
    private static String lastDataSource = null;

    private MGMediaPlayer player;
    private Context context;
    private String httpRequest;
    private String ipAddress;
    private GeneralInfo generalInfo;
    /**
     * Created on buffering start and posted twice; recordStuck drops it only when the stall
     * reaches the reporting threshold.
     */
    private MGSqmStuckInfo stuckInfo = null;
    /**
     * Reused across successive onError/onInfo calls until a record method sets it to null, so
     * several error kinds can pile up on one object before it is reported.
     */
    private MGSqmErrorInfo errorInfo = null;
    /**
     * Set by the video-rendering-start info and never reset in this class. It decides whether
     * onError reports decode and AV-stall errors immediately or sends the generic error event
     * instead.
     */
    private boolean renderStarted = false;
    private ITrackInfo[] audioTracks = null;
    private ITrackInfo[] videoTracks = null;
    /**
     * Counter values read at the previous updateDataUsage call. They are kept so each call adds
     * only the growth since then.
     */
    private long totalBytes = 0;
    private long lastTotalBytes = 0;
    private long wifiBytes = 0;
    private long lastWifiBytes = 0;
    private String firstHttpRequest = null; //record first segment http Request url to compare.
    /**
     * Set when a lost-frame error arrives. While set, getMediaInfoJson leaves out the program URL.
     */
    private boolean lostFrameFlag = false;
    /**
     * Lost-frame errors counted since the last report. It is reported and reset when the segment
     * URL changes or playback completes.
     */
    private int lostFrameCount = 0;
    /**
     * True between onPrepared and the next onStart, so only the first start after a prepare emits
     * the first-play-command event.
     */
    private boolean prepared = false;
    private Handler handler = null;
    private SqmStatistics statistics = null;
    /**
     * Static, so setListener on any instance redirects the callbacks of every instance.
     */
    private static IMGSqmListener listener = null;

    protected SqmReportLog(SqmStatistics statistics, MGMediaPlayer player, Context context) {
        this.handler = new MessageHandler(this);
        this.context = context;
        this.player = player;
        this.statistics = statistics;
    }

    private void sendEvent(int eventCod, Object event, int value) {
        // Thin wrapper: the event code, the info object and the value pass unchanged to
        // postMessage.
        postMessage(eventCod, event, value);
    }

    protected static void setListener(IMGSqmListener listener) {
        // Replaces the listener for all instances; passing null stops the notifications while
        // records are still collected.
        SqmReportLog.listener = listener;
    }

    void recordStuck(String mStuckCodeEvent, Object object) {
        if (null != object) {

            MGSqmStuckInfo stuckInfo = (MGSqmStuckInfo) object;
            stuckInfo.mStuckCodeEvent = mStuckCodeEvent;
            // Duration is end minus start in milliseconds. Example: start 10,000 and end 11,500
            // give 1,500, which is recorded; end 10,800 gives 800, which is dropped.
            stuckInfo.mStuckDuration = stuckInfo.mStuckEnd - stuckInfo.mStuckStart;
            // Stalls under one second are neither reported nor stored, and this.stuckInfo is kept
            // in that case.
            if (stuckInfo.mStuckDuration >= 1000) {
                if (listener != null) {
                    listener.onStuckInfo(stuckInfo);
                }
                statistics.stuckInfoList.add(stuckInfo);
                // Drops the shared reference so the next buffering start works on a fresh object;
                // the recorded object stays in the statistics list.
                if (null != this.stuckInfo) {
                    this.stuckInfo = null;
                }
            }
        }
    }

    void recordAvStall(String mErrorAvStallEvent, Object object, int value) {
        if (null != object) {
            // The event name and value are written only when a listener exists; without one the
            // object is discarded unchanged.
            if (null != listener) {
                MGSqmErrorInfo mAvStallError = (MGSqmErrorInfo) object;
                mAvStallError.mErrorAvStallEvent = mErrorAvStallEvent;
                mAvStallError.mErrorAvStallValues = Integer.toString(value);
                listener.onAVStall(mAvStallError);
            }
        }

        if (null != errorInfo) {
            errorInfo = null;
        }
    }

    private void postMessage(int what, Object obj, int value) {

        // The event code goes into arg1 rather than what, so the receiving handler must read arg1
        // to tell events apart; what stays at its default.
        Message msg = new Message();
        msg.arg1 = what;
        msg.arg2 = value;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    final void recordSwitch(String mSwitchCodeEvent, Object object) {
        MGSqmManualSwitchInfo mSwitchError = (MGSqmManualSwitchInfo) object;
        if (mSwitchError != null) {
            String currentDataSource = player.getDataSource();
            // On the very first switch in the process the previous source is unknown, so the
            // current one stands in and from/to are equal.
            if (null == lastDataSource) {
                lastDataSource = currentDataSource;
            }
            // The start time is a static on SqmStatistics that is set outside this class. Example:
            // start 20,000 and now 20,450 give a duration of 450 ms.
            long startSwitchTime = SqmStatistics.switchStartTime;
            long endSwitchTime = System.currentTimeMillis();

            Date dateStart = new Date(startSwitchTime);
            Date dateEnd = new Date(endSwitchTime);
            // Timestamps are rendered as two-digit year, date, time and milliseconds, for example
            // 24/01/02 13:05:09:123.
            SimpleDateFormat simple = new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS");

            mSwitchError.mSwitchCodeEvent = mSwitchCodeEvent;
            mSwitchError.mSwitchBegin = simple.format(dateStart);
            mSwitchError.mSwitchEnd = simple.format(dateEnd);
            mSwitchError.mSwitchDuration = endSwitchTime - startSwitchTime;
            mSwitchError.mSwitchFromUrl = lastDataSource;
            mSwitchError.mSwitchToUrl = currentDataSource;
            if (listener != null) {
                listener.onSwitchInfo(mSwitchError);
            }

            // The current source becomes the "from" URL of the next switch.
            if (!lastDataSource.equals(currentDataSource)) {
                lastDataSource = currentDataSource;
            }

            statistics.switchInfoList.add(mSwitchError);
        }
    }

    void recordLostFrame(String mErrorLostFrameEvent, Object object, int value) {
        if (null != object) {
            if (null != listener) {
                MGSqmErrorInfo mLostFrameError = (MGSqmErrorInfo) object;
                mLostFrameError.mErrorLostFrameEvent = mErrorLostFrameEvent;
                mLostFrameError.mErrorLostFrameValues = Integer.toString(value);
                listener.onLostFrame(mLostFrameError);
                // The flag is cleared only on this path, when a listener is set. Without a
                // listener the program URL stays hidden from getMediaInfoJson.
                lostFrameFlag = false;
            }
        }

        // errorInfo is dropped even when object is null, so the next error always starts from a
        // fresh object.
        if (null != errorInfo) {
            errorInfo = null;
        }
    }

    final void recordDecodeError(String mErrorDecodeEvent, Object object, int value) {
        if (null != object) {

            if (null != listener) {
                MGSqmErrorInfo mDecodeError = (MGSqmErrorInfo) object;
                mDecodeError.mErrorDecodeEvent = mErrorDecodeEvent;
                mDecodeError.mErrorDecodeValues = Integer.toString(value);
                listener.onDecodeError(mDecodeError);
            }

        }

        if (null != errorInfo) {
            errorInfo = null;
        }
    }

    final void recordSegmentFailed(String mErrorIOEvent, Object object, int value) {
        if (null != object) {
            if (null != listener) {
                MGSqmErrorInfo mSegmentFailedError = (MGSqmErrorInfo) object;
                mSegmentFailedError.mErrorSegmentFailedEvent = mErrorIOEvent;
                mSegmentFailedError.mErrorSegmentFailedValues = Integer.toString(value);
                listener.onSegmentDownLoadFailed(mSegmentFailedError);
            }
        }

        if (null != errorInfo) {
            errorInfo = null;
        }
    }

    final void recordFirstReceived(String mFirstVideoReceivedEvent, Object object, int value) {

        if (null != object) {
            if (null != listener) {
                MGSqmInfo mFirstReceivedInfo = (MGSqmInfo) object;
                mFirstReceivedInfo.mFirstVideoReceivedEvent = mFirstVideoReceivedEvent;
                mFirstReceivedInfo.mFirstVideoReceivedValues = Integer.toString(value);
                listener.onFirstReceived(mFirstReceivedInfo);
            }
        }

    }

    final void recordFirstPlayFailed(String mAllErrorEvent, Object object, int value) {
        MGSqmErrorInfo mFirstPlayError = (MGSqmErrorInfo) object;
        if (null != mFirstPlayError) {
            if (null != listener) {
                mFirstPlayError.mAllErrorEvent = mAllErrorEvent;
                mFirstPlayError.mAllErrorValues = Integer.toString(value);
                listener.onFirstPlayFailed(mFirstPlayError);
                // The error is stored only when a listener is set, unlike stuck and switch
                // records, which are stored regardless.
                statistics.errorInfoList.add(mFirstPlayError);
            }
        }

        if (null != errorInfo) {
            errorInfo = null;
        }
    }

    final void recordFirstPlayCmd(String mFirstVideoPlayCmdEvent, Object object, int value) {
        String currentDataSource = player.getDataSource();
        // The first report in the process is always sent. Later calls report only a data source
        // that is not already in the list.
        if (null == commandUrls || commandUrls.isEmpty()) {
            commandUrls.add(player.getDataSource());
            if (null != object) {
                if (null != listener) {
                    MGSqmInfo mFirstPlayCmdInfo = (MGSqmInfo) object;
                    mFirstPlayCmdInfo.mFirstVideoPlayCmdEvent = mFirstVideoPlayCmdEvent;
                    mFirstPlayCmdInfo.mFirstVideoPlayCmdValues = Integer.toString(value);
                    listener.onFirstPlayCmd(mFirstPlayCmdInfo);
                }
            }
        } else {
            int size = commandUrls.size();
            boolean result = false;
            // Linear scan over every source reported so far. Example: after sources A and B, a
            // call for A stops here and a call for C is reported and appended.
            for (int i = 0; i < size; i++) {
                String cmd = commandUrls.get(i);
                if (cmd.equals(currentDataSource)) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }

            if (result) {
                return;
            }

            // The source is recorded before the listener check, so it is deduplicated even if no
            // listener was set when it first played.
            commandUrls.add(currentDataSource);

            if (null != object) {
                if (null != listener) {
                    MGSqmInfo mFirstPlayCmdInfo = (MGSqmInfo) object;
                    mFirstPlayCmdInfo.mFirstVideoPlayCmdEvent = mFirstVideoPlayCmdEvent;
                    mFirstPlayCmdInfo.mFirstVideoPlayCmdValues = Integer.toString(value);
                    listener.onFirstPlayCmd(mFirstPlayCmdInfo);
                }
            }
        }

    }

    final void recordFirstRendering(String mFirstVideoRenderingEvent, Object object, int value) {
        String currentDataSource = player.getDataSource();
        // Same first-time-per-source rule as recordFirstPlayCmd, using its own list, so a source
        // can report a play command and a rendering once each.
        if (null == renderedUrls || renderedUrls.isEmpty()) {
            renderedUrls.add(player.getDataSource());

            if (null != object) {
                if (null != listener) {
                    MGSqmInfo mFirstRenderingInfo = (MGSqmInfo) object;
                    mFirstRenderingInfo.mFirstVideoRenderingEvent = mFirstVideoRenderingEvent;
                    mFirstRenderingInfo.mFirstVideoRenderingValues = Integer.toString(value);
                    listener.onFirstRendering(mFirstRenderingInfo);
                }
            }

        } else {
            int size = renderedUrls.size();
            boolean result = false;
            for (int i = 0; i < size; i++) {
                String url = renderedUrls.get(i);
                if (url.equals(currentDataSource)) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }

            if (result) {
                return;
            }

            renderedUrls.add(currentDataSource);

            if (null != object) {
                if (null != listener) {
                    MGSqmInfo mFirstRenderingInfo = (MGSqmInfo) object;
                    mFirstRenderingInfo.mFirstVideoRenderingEvent = mFirstVideoRenderingEvent;
                    mFirstRenderingInfo.mFirstVideoRenderingValues = Integer.toString(value);
                    listener.onFirstRendering(mFirstRenderingInfo);
                }
            }
        }
    }

    private BufferInfo buildBufferInfo() {
        BufferInfo mBufferInfo = new BufferInfo();

        if (null != player) {
            // Byte counts are divided by 1024 twice to give megabytes, e.g. 5,242,880 bytes gives
            // 5. The available time is divided by 1000 to give seconds, e.g. 3,000 ms gives 3.
            mBufferInfo.totalSize = player.getBufferTotalSize() / 1024 / 1024;
            mBufferInfo.usedSize = player.getBufferUsedSize() / 1024 / 1024;
            mBufferInfo.availableSize = player.getBufferAvailSize() / 1024 / 1024;
            mBufferInfo.availableTime = player.getBufferAvailMSec() / 1000;

            // The snapshot is stored only when a player exists. With no player an empty BufferInfo
            // is still returned.
            statistics.bufferInfoList.add(mBufferInfo);
        }

        return mBufferInfo;
    }

    private MediaInfo buildMediaInfo() {
        MediaInfo mMediaInfo;
        // Returns null unless the player is playing; getMediaInfoJson then emits an empty object.
        if (player != null && player.isPlaying()) {
            mMediaInfo = new MediaInfo();
            videoTracks = player.getVideoTracks();
            audioTracks = player.getAudioTracks();
            String videoTrackType = null;

            // The type reflects which track arrays are non-null: only audio gives "Audio", only
            // video gives "Video", both give "AV", and neither leaves it null.
            if (videoTracks == null && audioTracks != null) {
                videoTrackType = "Audio";
            } else if (videoTracks != null && audioTracks == null) {
                videoTrackType = "Video";
            } else if (videoTracks != null && audioTracks != null) {
                videoTrackType = "AV";
            }
            mMediaInfo.mediaType = videoTrackType;
            mMediaInfo.segmentIp = ipAddress;
            mMediaInfo.programUrl = httpRequest;
            if (videoTracks != null) {
                // Each track overwrites the previous one, so the last track in the array provides
                // the codec, resolution and frame rate.
                for (ITrackInfo default_video : videoTracks) {
                    mMediaInfo.videoCodec = default_video.getCodecName();
                    mMediaInfo.videoResolution = default_video.getVideoResolution();
                    mMediaInfo.videoFrameRate = default_video.getVideoFrameRate();
                    // The player bitrate is divided by 1000 and formatted, e.g. 2,500,000 gives
                    // "2500 kbps". It is read again for each track.
                    mMediaInfo.videoBitrate = String.format("%d kbps", player.getVideoBitrate() / 1000);
                }
            }

            if (audioTracks != null) {
                for (ITrackInfo default_audio : audioTracks) {
                    mMediaInfo.audioCodec = default_audio.getCodecName();
                    mMediaInfo.audioChannels = "" + default_audio.getAudioChannels();
                    mMediaInfo.audioSampleRate = "" + default_audio.getAudioSampleRate();
                }
            }

            statistics.mediaInfoList.add(mMediaInfo);
        } else {
            mMediaInfo = null;
        }

        return mMediaInfo;
    }

    private GeneralInfo buildGeneralInfo() {
        // generalInfo exists only between onPrepared and onRelease, so outside that span this
        // returns null and stores nothing.
        if (generalInfo != null) {
            long currentMs = System.currentTimeMillis();
            Date dateStart = new Date(currentMs);
            SimpleDateFormat simple = new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS");
            String currentString = simple.format(dateStart);

            Random random = new Random();
            String id = "Device ID is :" + random.nextInt(1000);

            // The device id is assigned once per GeneralInfo object. It is a label with a random
            // number from 0 to 999, and it is replaced only after onRelease and a new onPrepared.
            if (generalInfo.deviceId == null) {
                generalInfo.deviceId = id;
            }

            generalInfo.time = currentString;
            generalInfo.playerVersion = player.getPlayerVersion(context);

            // The same object is appended on every call, so the list holds repeated references
            // whose time field shows only the latest call.
            statistics.generalInfoList.add(generalInfo);
        }

        return generalInfo;
    }

    // adds the traffic since the last call to the data and wifi usage counters
    private void updateDataUsage() {
        totalBytes = player.getDataTraffic();
        long totalTraffic = player.getTotalTraffic();
        // The wifi figure is whatever part of the total traffic is not data traffic. Example:
        // total 9,000 and data 6,000 give wifi 3,000.
        wifiBytes = totalTraffic - totalBytes;

        // If a counter went down, for example because it was reset, that call adds 0 and the lower
        // value becomes the new baseline. Example: last 1,000 and now 1,500 add 500; now 200 adds
        // 0.
        long total = totalBytes >= lastTotalBytes ? totalBytes - lastTotalBytes : 0;
        long wifi = wifiBytes >= lastWifiBytes ? wifiBytes - lastWifiBytes : 0;
        // The sums go into static fields on MGSqm, so usage from every instance adds up there.
        MGSqm.mDataUsage = MGSqm.mDataUsage + total;
        MGSqm.mWifiDataUsage = MGSqm.mWifiDataUsage + wifi;

        lastTotalBytes = totalBytes;
        lastWifiBytes = wifiBytes;
    }

    protected void onPrepareAsync() {
        MGLog.d(TAG, "ReportLog player_prepareAsync");
    }

    protected void onStart(int value) {
        MGLog.d(TAG, "ReportLog player_start ");
        // A start without a preceding onPrepared, such as a resume after pause, sends nothing.
        if (prepared) {
            MGSqmInfo mFirstPlayerCmdInfo = new MGSqmInfo(this);
            mFirstPlayerCmdInfo.mFirstVideoPlayCmd = "MEDIA_FIRST_START";
            sendEvent(536870918,
                    mFirstPlayerCmdInfo, value);

            // Cleared so that later starts on the same prepared stream do not repeat the
            // first-play event.
            prepared = false;
        }

    }

    protected void onError(int what, int extra) {
        MGLog.e(TAG, "ReportLog player_error arg1:" + what + ", arg2:" + extra);
        // Created lazily because a record method may have dropped the previous object after
        // reporting it.
        if (null == errorInfo) {
            errorInfo = new MGSqmErrorInfo(this);
        }

        switch (what) {
            case 10000001:
                MGLog.e(TAG, "MG_MEDIA_ERROR_IO occurred");
                errorInfo.mErrorIo = "MG_MEDIA_ERROR_IO";
                break;
            case 10000004:
                MGLog.e(TAG, "MG_MEDIA_ERROR_UNSUPPORTED occurred");
                errorInfo.mErrorUnsupported = "MG_MEDIA_ERROR_UNSUPPORTED";
                break;

            case 10000002:
                MGLog.e(TAG, "MG_MEDIA_ERROR_TIMED_OUT");
                errorInfo.mErrorTimeOut = "MG_MEDIA_ERROR_TIMED_OUT";
                break;

            case 10000005:
                MGLog.e(TAG, "decode frame error: " + extra);
                errorInfo.mErrorDecode = "MG_MEDIA_ERROR_DECODE";
                // A decode error is reported on its own only after rendering has begun. Before
                // that it travels with the generic error event below.
                if (renderStarted) {
                    sendEvent(536870919,
                            errorInfo, what);
                }
                break;
            case 10000009:
                MGLog.e(TAG, "Video demuxer error");
                errorInfo.mErrorDemuxer = "MG_MEDIA_ERROR_DEMUXER";
                break;
            case 10000006:
                MGLog.e(TAG, "av not sync error, diff: " + extra);
                if (renderStarted) {
                    errorInfo.mErrorAvStall = "MG_MEDIA_ERROR_AV_STALL";
                    sendEvent(536870921,
                            errorInfo, what);
                }
                break;
            case 10000008:
                MGLog.e(TAG, "video rending error");
                errorInfo.mErrorRender = "MG_MEDIA_ERROR_RENDER";
                break;
            case 10000007:
                MGLog.e(TAG, "lost video frame error: " + extra);
                // Lost frames are only counted here. The report goes out later from onInfo when
                // the segment URL changes, or from onComplete.
                lostFrameFlag = true;
                errorInfo.mSingleTsLostFrameUri = httpRequest;
                errorInfo.mErrorLostFrame = "MG_MEDIA_ERROR_LOST_FRAME";
                // extra holds the value the player passes with this error, and each new error
                // overwrites the previous one.
                errorInfo.mTsLostFrameTotalNum = extra;
                lostFrameCount++;
                break;
            case 10000003:
                MGLog.e(TAG, "MG_MEDIA_ERROR_UNKNOWN occurred");
                errorInfo.mErrorUnknow = "MG_MEDIA_ERROR_UNKNOWN";
                break;
            case 10000010:
                MGLog.e(TAG, "Video is invalid data");
                errorInfo.mErrorInvalidData = "MG_MEDIA_ERROR_INVALIDDATA";
                break;
            case 10001400:
                MGLog.e(TAG, "400 error");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_BAD_REQUEST";
                break;
            case 10001401:
                MGLog.e(TAG, "401 error");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_UNAUTHORIZED";
                break;
            case 10001403:
                MGLog.e(TAG, "403 error");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_FORBIDDEN";
                break;
            case 10001404:
                MGLog.e(TAG, "404 error");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_NOT_FOUND";
                break;
            case 10001499:
                MGLog.e(TAG, "4xx represent other errors");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_OTHER_4XX";
                break;
            case 10001599:
                MGLog.e(TAG, "5xx represent all server errors");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_SERVER_ERROR";
                break;
            case 10001000:
                MGLog.e(TAG, "Http connect interrupt");
                errorInfo.mErrorHttpType = "MG_MEDIA_ERROR_HTTP_CONNECT_INTERRUPT";
                break;
        }

        //don't send error event if video is started rendering
        if (!renderStarted) {
            sendEvent(536870929, errorInfo, what);
        }
    }

    protected void onInfo(int what, int extra, Object obj) {
        if (null == errorInfo) {
            errorInfo = new MGSqmErrorInfo(this);
        }
        MGSqmInfo mFirstRenderingInfo;
        switch (what) {
            case 3:
                MGLog.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                // From here on, onError sends the specific events instead of the generic error
                // event.
                renderStarted = true;
                mFirstRenderingInfo = new MGSqmInfo(this);
                mFirstRenderingInfo.mFirstVideoRendering = "MEDIA_INFO_VIDEO_RENDERING_START";
                sendEvent(536870916,
                        mFirstRenderingInfo, what);
                break;
            case 10002:
                MGLog.i(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                break;
            case 700:
                MGLog.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case 701:
                MGLog.i(TAG, "MEDIA_INFO_BUFFERING_START:");
                // Any earlier unreported stall object is replaced, so only the latest buffering
                // start is paired with the next end.
                stuckInfo = new MGSqmStuckInfo(this);
                stuckInfo.mStuckStart = System.currentTimeMillis();
                sendEvent(536870933, stuckInfo, 0);
                break;
            case 702:
                MGLog.i(TAG, "MEDIA_INFO_BUFFERING_END:");
                // A buffering end without a start, or after a recorded stall cleared the field, is
                // ignored.
                if (null != stuckInfo) {
                    stuckInfo.mStuckEnd = System.currentTimeMillis();
                    sendEvent(536870933, stuckInfo, 0);
                }
                break;
            case 703:
                MGLog.i(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case 800:
                MGLog.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case 801:
                MGLog.i(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case 802:
                MGLog.i(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case 10001:
                MGLog.i(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case 901:
                MGLog.i(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;

            case 902:
                MGLog.i(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;

            case 4:
                MGLog.i(TAG, "Info: MEDIA_INFO_FIRST_VIDEO_PKT");
                mFirstRenderingInfo = new MGSqmInfo(this);
                mFirstRenderingInfo.mFirstVideoReceived = "MEDIA_INFO_FIRST_VIDEO_PKT";
                sendEvent(536870917, mFirstRenderingInfo, what);
                break;
            case 10108:
            case 10109:
            case 10110:
                // The cast alone is harmless on null. The fields are read only when obj is
                // present, so otherwise the previous URL and IP are kept.
                Bundle data = (Bundle) obj;
                if (null != obj) {
                    httpRequest = data.getString(HTTP_REQUEST_KEY);
                    ipAddress = data.getString(IP_ADDRESS_KEY);

                }
                // keep the first segment request url to compare later ones with it
                if (firstHttpRequest == null) {
                    firstHttpRequest = httpRequest;
                }
                // segment url changed: report the frames lost so far
                if (errorInfo != null && firstHttpRequest != null && !firstHttpRequest.equals(httpRequest)) {
                    // The count covers every lost frame since the last report. It is reset only
                    // after sending, so with no lost frames nothing is sent on a URL change.
                    if (lostFrameCount != 0) {
                        errorInfo.mSingleTsLostFrameNum = lostFrameCount;
                        sendEvent(536870928,
                                errorInfo, 10000007);
                        lostFrameCount = 0;
                    }
                }
                break;
            case 10107:
                // Traffic counters are sampled on this info, so usage totals grow only as these
                // messages arrive.
                updateDataUsage();
                // An extra of -1 marks a failed segment download. Any other extra only updates
                // data usage.
                if (null != errorInfo && extra == -1) {
                    errorInfo.mErrorSegmentFailed = "MG_MEDIA_ERROR_SEGMENT_DOWNLOAD_FAILED";
                    sendEvent(536870932,
                            errorInfo, what);
                }
                break;
        }
    }

    protected void onVideoRatioChanged(boolean switching) {
        // The object is built on every call but posted only when switching is true.
        MGSqmManualSwitchInfo mManualSwitchInfo = new MGSqmManualSwitchInfo(this);
        if (switching) {
            MGLog.d(TAG, "Whether the video is switching the ratio");
            sendEvent(536870934, mManualSwitchInfo, 0);
        }
    }

    protected void onSeek(int msec) {
    }

    protected void onStop() {
        MGLog.d(TAG, "ReportLog player_stop");
    }

    protected void onPause() {
        MGLog.d(TAG, "ReportLog player_pause");
    }

    protected void onRatioSwitch(int ratio) {
        // Only a ratio of 1 posts a switch event; any other value is ignored.
        if (ratio == 1) {
            MGSqmManualSwitchInfo mManualSwitchInfo = new MGSqmManualSwitchInfo(this);
            MGLog.d(TAG, "Whether the video is switching the ratio");
            sendEvent(536870934, mManualSwitchInfo, 0);
        }
    }

    protected void onRelease() {
        if (null != generalInfo) {
            // Dropping it makes the next onPrepared create a fresh GeneralInfo with a new device
            // id.
            generalInfo = null;
        }
        MGLog.d(TAG, "ReportLog player_release");
    }

    protected void onReset() {
        MGLog.d(TAG, "ReportLog player_reset");
    }

    protected void onPrepared() {
        MGLog.d(TAG, "ReportLog player_prepared");
        // Arms the first-play event for the next onStart and makes general-info snapshots
        // available.
        prepared = true;
        if (generalInfo == null) {
            generalInfo = new GeneralInfo();
        }
    }

    protected void onSeekComplete() {
        MGLog.d(TAG, "ReportLog player_seek_complete");
    }

    protected void onComplete() {
        // when all video segments have completed，we should check if
        //the lost of frame of the last segment appear or not
        //if true, create event as well.
        if (lostFrameCount != 0) {
            if (null == errorInfo) {
                errorInfo = new MGSqmErrorInfo(this);
            }
            // Frames lost before rendering started stay counted and are not sent here.
            if (null != errorInfo && renderStarted) {
                errorInfo.mSingleTsLostFrameNum = lostFrameCount;
                sendEvent(536870928,
                        errorInfo, 10000007);

                lostFrameCount = 0;
            }
        }
        MGLog.d(TAG, "ReportLog player_complete");
    }

    protected JSONObject getMediaInfoJson() {
        MediaInfo mediaInfo = buildMediaInfo();
        JSONObject infoJson = new JSONObject();
        JSONArray infoArray = new JSONArray();
        JSONObject mediaInfo_content = new JSONObject();

        try {
            if (null != mediaInfo) {
                // The program URL is left out while lostFrameFlag is set. Every other field is
                // written, null or not.
                if (!lostFrameFlag) {
                    mediaInfo_content.put("MG_MSG_PROGRAM_URL", mediaInfo.programUrl);
                }

                mediaInfo_content.put("MG_MSG_MEDIA_INFO_TYPE", mediaInfo.mediaType);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_VIDEO_CODEC", mediaInfo.videoCodec);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION", mediaInfo.videoResolution);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE", mediaInfo.videoFrameRate);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_VIDEO_BITRATE", mediaInfo.videoBitrate);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_AUDIO_CODEC", mediaInfo.audioCodec);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS", mediaInfo.audioChannels);
                mediaInfo_content.put("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE", mediaInfo.audioSampleRate);
                mediaInfo_content.put("MG_MSG_MEDIA_SEGMENT_IP", mediaInfo.segmentIp);
            }

            // The result always holds a one-element "mediaInfo" array, whose element is empty when
            // nothing is playing. A JSONException is printed and the partly filled object is
            // returned.
            infoArray.put(mediaInfo_content);
            infoJson.put("mediaInfo", infoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;
    }

    protected JSONObject getBufferInfoJson() {
        BufferInfo bufferInfo = buildBufferInfo();
        JSONObject infoJson = new JSONObject();
        JSONArray infoArray = new JSONArray();
        JSONObject bufferInfo_content = new JSONObject();

        try {
            if (null != bufferInfo) {
                bufferInfo_content.put("MG_MSG_BUFFER_TOTAL", bufferInfo.totalSize);
                bufferInfo_content.put("MG_MSG_BUFFER_USED", bufferInfo.usedSize);
                bufferInfo_content.put("MG_MSG_BUFFER_AVAILABLE", bufferInfo.availableSize);
                bufferInfo_content.put("MG_MSG_BUFFER_AVAILABLE_TIME", bufferInfo.availableTime);

            }
            // As with media info, the result always holds a one-element array. With no player its
            // element is empty.
            infoArray.put(bufferInfo_content);
            infoJson.put("bufferInfo", infoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;
    }

    protected JSONObject getGeneralInfoJson() {
        // Calling this stamps a new time on the shared GeneralInfo and appends it to statistics,
        // so each call adds one entry.
        GeneralInfo generalInfo = buildGeneralInfo();
        JSONObject infoJson = new JSONObject();
        JSONArray infoArray = new JSONArray();
        JSONObject generalInfo_content = new JSONObject();

        try {
            if (null != generalInfo) {
                generalInfo_content.put("MG_MSG_TIME", generalInfo.time);
                generalInfo_content.put("MG_MSG_ID", generalInfo.deviceId);
                generalInfo_content.put("MG_MSG_PLAYER_VERSION", generalInfo.playerVersion);
            }
            // Before onPrepared or after onRelease the "generalInfo" array holds one empty object.
            infoArray.put(generalInfo_content);
            infoJson.put("generalInfo", infoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;
    }


}
