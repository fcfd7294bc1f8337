/*
 * Base activity that fills the screen with an empty vertical layout, makes the status bar
 * transparent and draws its icons dark, and offers one shared progress dialog. Download progress
 * and network speed arrive as Handler messages on the main thread and are passed on to one
 * registered VideoDownloadListener. Downloads are set up only when a subclass calls initDownload,
 * which gives the same handler, progress bar and downloader map to NetWorkSpeedUtils and
 * DownloaderUtils.
 */
package com.calnolor.peoplevideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calnolor.peoplevideo.download.Downloader;
import com.calnolor.peoplevideo.download.DownloaderUtils;
import com.calnolor.peoplevideo.download.NetWorkSpeedUtils;
import com.calnolor.peoplevideo.download.VideoDownloadListener;
import com.calnolor.peoplevideo.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
    protected Context context;
    protected Activity activity;
    protected ProgressDialog dialog; //加载
    ProgressBar progressBar; //进度条
    /**
     * Single receiver of progress and speed updates; while it is null, incoming updates are
     * dropped.
     */
    VideoDownloadListener downloadListener;    //下载进度和网速监听


    /**
     * Keyed by string and handed to DownloaderUtils, so downloads it starts share this one map for
     * the activity's lifetime.
     */
    private Map<String, Downloader> downloaders = new HashMap<>();//存放多个下载apk的线程

    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {


            // For this message code the percentage arrives in arg1; the obj path is read but not
            // passed on.
            if (msg.what == 1435634) {   //显示进度信息
                String path = (String) msg.obj;
                int process = msg.arg1;
                if (downloadListener != null) {
                    downloadListener.progressBarListener(process);
                }
            }
            // For this code obj must be non-null, because its toString() is passed to the listener
            // as the speed text.
            if (msg.what == 38497538) { //显示网速
                if (msg != null) {
                    if (downloadListener != null) {
                        downloadListener.networkspeedListener(msg.obj.toString());
                    }
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before any dialog helper runs, because createProgress builds dialogs from this
        // field.
        this.context = this;


        // A subclass calling setContentView later replaces this empty root.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(root);

        //下载更新
        progressBar = new ProgressBar(this);
        // The bar is never added to the layout here; it is created only to be handed to
        // DownloaderUtils in initDownload.
        progressBar.setVisibility(View.GONE);

        //状态栏处理
        setImmersiveStatusBar(false, 0xffaa66cc);
        // The call just before passes false, so it only makes the bar transparent; this call then
        // replaces the whole visibility flag set with the light-bar flag, so the order matters.
        setAndroidNativeLightStatusBar(this, true);
    }

    public void initDownload() {
        // Each call starts a new speed monitor posting to mHandler, so this should run once per
        // activity.
        new NetWorkSpeedUtils(this, mHandler).startShowNetSpeed();   //启动网络累加 更新UI
        new DownloaderUtils(mHandler, this, progressBar, downloaders);
    }


    protected void initView() {

    }

    protected void initAction() {

    }

    protected void initData() {

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }


    /**
     * 返回一个进度的对话框
     *
     * @param msg
     * @return
     */
    public ProgressDialog createProgress(String msg) {
        // Relies on the context field, so it must not be called before onCreate.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 返回一个进度的对话框
     *
     * @param msgId
     * @return
     */
    public ProgressDialog createProgress(int msgId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(getResources().getString(msgId));
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 显示进度框
     *
     * @param msgId
     */
    public void showProgress(int msgId) {
        // Reuses the single dialog, so showing again only updates its message.
        getProgress(msgId);
        dialog.show();
    }

    public void showProgress(int msgId, boolean cancel) {
        getProgress(msgId);
        // The cancelable setting stays on the shared dialog and carries over to later showProgress
        // calls that do not set it.
        dialog.setCancelable(cancel);
        dialog.show();
    }


    public void showProgress(String msgId) {
        getProgress(msgId);
        dialog.show();
    }

    /**
     * 关闭进度条
     */
    public void closeProgress() {
        // Cancel keeps the instance, so the next show reuses it.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * 获取一个progress 对于一个的id
     *
     * @param msgId
     */
    public void getProgress(int msgId) {
        // Created lazily once; after that only the message changes.
        if (dialog == null) {
            dialog = createProgress(msgId);
        }
        dialog.setMessage(getResString(msgId));
    }

    /**
     * 获取一个progress 对于一个的文字
     *
     * @param msg
     */
    public void getProgress(String msg) {
        if (dialog == null) {
            dialog = createProgress(msg);
        }
        dialog.setMessage(msg);
    }

    /**
     * 返回string资源
     *
     * @param resId
     * @return
     */
    public String getResString(int resId) {
        return getResources().getString(resId);
    }


    /**
     * 显示短时间的toast
     *
     * @param id
     */
    protected void toastShort(int id) {
        // Uses the activity field, not this, as the toast's context.
        Toast.makeText(activity, getResString(id), Toast.LENGTH_SHORT).show();
    }


    /**
     * 设置原生状态栏icon
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // True sets the light-status-bar flag, which draws dark icons; false lays out behind the
        // bar with stable insets.
        if (dark) {
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }

    /**
     * 沉浸式状态栏
     *
     * @param fontIconDark  状态栏字体和图标颜色是否为深色
     * @param statusBarColor 状态栏颜色值
     */

    protected void setImmersiveStatusBar(boolean fontIconDark, int statusBarColor) {
        setTranslucentStatus();
        if (fontIconDark) {
            // On API 23 and up, or when either OsUtil check passes, icons are darkened; otherwise
            // a color of -1 becomes 0xffcccccc, so setImmersiveStatusBar(true, -1) on API 21
            // passes 0xffcccccc on.
            if (Build.VERSION.SDK_INT >= 23 || OsUtil.isMIUI() || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            } else {
                if (statusBarColor == -1) {
                    statusBarColor = 0xffcccccc;
                }
            }
        }
        setStatusBarPlaceColor(statusBarColor);
    }


    private void setStatusBarPlaceColor(final int color) {
    }

    /**
     * 获取状态栏高度（px）
     */
    public int getStatusBarHeight() {
        int statusBarHeightInPx = 0;
        Resources resources = getResources();
        // Reads the platform's own dimension resource; when it is absent the identifier is 0 and
        // the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeightInPx = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeightInPx;
    }

    /**
     * 状态栏透明
     */
    @SuppressLint("NewApi")
    private void setTranslucentStatus() {

        // From API 21 the bar is drawn by the window in a transparent color with content laid out
        // under it; API 19 to 20 only gets the translucent flag, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * 设置状态栏字体图标为暗色
     *
     * @param dark ture为暗色
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // 小米MIUI
        try {
            Window window = getWindow();
            Class<?> clazz = getWindow().getClass();
            // The class and field exist only on some vendor builds; elsewhere the lookup throws
            // and the catch below skips this step.
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                // Passing 0 as value with the flag as mask clears only that bit.
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //魅族
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Hidden vendor fields read by reflection; on other builds the lookup fails and this
            // block is skipped.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // OR sets the dark-icon bit and AND NOT clears it, leaving the other bits as they
                // were.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changing the field alone has no effect until the attributes are applied to the
            // window again.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // android6.0+系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the dark case is handled on API 23 and up; passing false leaves the current
            // flags.
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setCallback(VideoDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

}
