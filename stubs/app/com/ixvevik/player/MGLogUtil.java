// Stand-in for the player SDK's log helper (com.ixvevik.player.MGLogUtil); the SDK is a native
// library not served from Maven Central. MGLog writes to android.util.Log.
package com.ixvevik.player;

import android.util.Log;

public class MGLogUtil {

    public static class MGLog {

        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
