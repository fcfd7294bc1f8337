/*
 * Static analytics hooks. Each page and lifecycle method starts a fresh thread with an empty run
 * body and returns at once. openActivityDurationTrack and updateOnlineConfig have empty bodies.
 */
package com.calnolor.peoplevideo.global;

import android.content.Context;

/**
 * 统计接口，各方法当前为空实现
 */
public class UMengAnalyticsTools {

    /**
     * 页面开始时调用。
     *
     * @param pageName return void
     */
    public static void onPageStart(final String pageName) {
        // Each call creates and starts a new thread that ends immediately; none is kept, reused or
        // joined.
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 页面结束时调用。
     *
     * @param pageName return void
     */
    public static void onPageEnd(final String pageName) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 开始加载页面时调用。
     *
     * @param context return void
     */
    public static void onResume(final Context context) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 暂停应用页面时调用。
     *
     * @param context return void
     */
    public static void onPause(final Context context) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    public static void openActivityDurationTrack(boolean isTrack) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
