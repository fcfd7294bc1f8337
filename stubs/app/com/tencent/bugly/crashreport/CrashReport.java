// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport), which is
// not served from Maven Central in this form. It reports nothing: initCrashReport only logs the call.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "stand-in: crash reporting not set up (appId " + appId + ", debug " + isDebug + ")");
    }
}
