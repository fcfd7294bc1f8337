package com.ixvevik.player.sqm;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a report log's events on the thread that built it. SqmReportLog.postMessage puts the event
 * code in arg1, the value in arg2 and the info object in obj; each code goes to its record method,
 * which stores the code (as text) as the event of the info object.
 */
class MessageHandler extends Handler {
    final SqmReportLog reportLog;

    MessageHandler(SqmReportLog reportLog) {
        this.reportLog = reportLog;
    }

    @Override
    public void handleMessage(Message msg) {
        String event = Integer.toString(msg.arg1);
        switch (msg.arg1) {
            case 536870916:
                reportLog.recordFirstRendering(event, msg.obj, msg.arg2);
                break;
            case 536870917:
                reportLog.recordFirstReceived(event, msg.obj, msg.arg2);
                break;
            case 536870918:
                reportLog.recordFirstPlayCmd(event, msg.obj, msg.arg2);
                break;
            case 536870919:
                reportLog.recordDecodeError(event, msg.obj, msg.arg2);
                break;
            case 536870921:
                reportLog.recordAvStall(event, msg.obj, msg.arg2);
                break;
            case 536870928:
                reportLog.recordLostFrame(event, msg.obj, msg.arg2);
                break;
            case 536870929:
                reportLog.recordFirstPlayFailed(event, msg.obj, msg.arg2);
                break;
            case 536870932:
                reportLog.recordSegmentFailed(event, msg.obj, msg.arg2);
                break;
            case 536870933:
                reportLog.recordStuck(event, msg.obj);
                break;
            case 536870934:
                reportLog.recordSwitch(event, msg.obj);
                break;
            default:
                break;
        }
    }
}
