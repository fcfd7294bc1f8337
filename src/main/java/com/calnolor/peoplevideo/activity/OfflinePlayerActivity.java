/*
 * Plays one downloaded video file full screen through the player library's video view, and drives
 * the whole screen from one main-thread Handler. onCreate reads the title and path from the intent
 * extras, wires the controls, and then hands the path to the view. The player listener reports
 * size, completion and errors, and turns them into Handler messages. A valid size report starts a
 * self-repeating time update that refreshes the clock, time labels and progress bar every 500 ms
 * while playing. Showing the control bars arms a delayed hide message. The flags isPlaying and
 * isPaused are the shared state that the buttons, timers and touch toggle all read.
 */
package com.calnolor.peoplevideo.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.VerifyPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.List;

/**
 * Touch listeners here return values without calling performClick, which the suppressed lint check
 * would otherwise flag.
 */
@SuppressLint("ClickableViewAccessibility")
public class OfflinePlayerActivity extends BaseActivity {

    private String playTitle;
    private String playUrl;
    private LinearLayout llTouch,llLoading,mHeadTitleLayout;
    private TextView tvLoading,mPlayTitle;
    private ImageButton mPlaystateBtn;
    private TextView mCurrenttimeTextView;
    private TextView mTotaltimeTextView;
    private SeekBar mFullSeekBar;
    private MGBaseVideoView mVideoView;
    /**
     * One reused Time object, reset to the current time whenever the clock label is drawn.
     */
    private Time gottime;
    private RelativeLayout playMenu;
    private SeekBar sbVol;
    private ImageView mPlayBack,batteryView;

    private TextView showSysTime;

    private AudioManager audioMgr;
    /**
     * Music-stream volume: maxVol sets the volume bar's range, and curVol follows the bar and the
     * hardware keys.
     */
    private int curVol, maxVol;

    /**
     * Sets the pause image and the playing flags without telling the view to start.
     */
    static final int MSG_PLAYER_RESUME = 0x19;

    /**
     * Message codes for mHandle; each one is handled in handleMessage on the main thread.
     */
    private final int MSG_PLAYER_EVENT_RESOLUTION = 0x10;
    private final int MSG_PLAYER_EVENT_BUFFER = 0x11;
    private final int MSG_PLAYER_TIME_UPDATE = 0x12;
    private final int MSG_PLAYER_STATE_CHANGE = 0x13;
    private final int MSG_PLAYER_MENU_HIDE = 0x14;
    private final int MSG_PLAYER_SYSTEM_TIME = 0x15;
    private final int MSG_PLAYER_DESTORY = 0x16;
    private final int MSG_PLAYER_HISTORY = 0x17;
    private final int MSG_PLAYER_END_STREAM = 0x18;

    /**
     * The title bar hides and shows together with the bottom menu only while this is 1.
     */
    private int halfOrFullScreen = 1;
    boolean playMode = false;
    /**
     * Duration and position in whole seconds, truncated from the player's milliseconds.
     */
    private int totalTime;
    private int curTime;
    /**
     * Last position seen by the time update, in seconds.
     */
    private int breakPoint = 0;
    /**
     * Video frame size from the last size callback; zero until one arrives.
     */
    private int sur_width = 0;
    private int sur_height = 0;
    /**
     * Together the two flags give three states: playing (true, false), paused (false, true), and
     * neither, while loading or after finishing.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;
    private final int PLAYER_PAUSE = 0;
    private final int PLAYER_PLAY = 1;
    /**
     * Delay in milliseconds before the control bars hide after being shown or touched.
     */
    private final int MenuHideInterval = 5 * 1000;
    /**
     * Last seek target in milliseconds.
     */
    private long position = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYER_EVENT_RESOLUTION: {
                    LogUtils.e("playerui", "sur_width = " + sur_width + " sur_height = " + sur_height);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    // 获取屏幕分辨率
                    if (width >= height) {
                        width = height;
                        height = dm.widthPixels;
                    }
                    double radio;
                    // Picks the smaller of two scales so the video fits without cropping: video
                    // width is matched to the long side, video height to the short side. For a
                    // 1920x1080 screen and a 640x480 video, 1920/640 = 3.0 and 1080/480 = 2.25, so
                    // radio is 2.25 and the view becomes 1440x1080.
                    if (height / (double) sur_width < width / (double) sur_height) {
                        radio = height / (double) sur_width;
                    } else {
                        radio = width / (double) sur_height;
                    }
                    ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                    lp.width = (int) (sur_width * radio);
                    lp.height = (int) (sur_height * radio);
                    mVideoView.setLayoutParams(lp);
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);
                    mPlaystateBtn.setBackgroundResource(R.drawable.pause);
                    isPlaying = true;
                    isPaused = false;
                    // Starts the time update chain and arms the auto-hide, as when playback has
                    // just begun.
                    sendMsg(MSG_PLAYER_TIME_UPDATE);
                    mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
                    mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, MenuHideInterval);
                    break;
                }
                // Shows the loading text with the view's buffering percentage, and treats playback
                // as stopped until that reaches 100; at 100 it restores the playing state and
                // restarts the time update.
                case MSG_PLAYER_EVENT_BUFFER:
                    isPlaying = false;
                    llLoading.setVisibility(View.VISIBLE);
                    mPlaystateBtn.setBackgroundResource(R.drawable.play);
                    tvLoading.setText(getString(R.string.player_loading_hint) + mVideoView.getBufferingPercentage() + "%");
                    if (mVideoView != null && mVideoView.getBufferingPercentage() == 100) {
                        sendMsg(MSG_PLAYER_TIME_UPDATE);
                        isPlaying = true;
                        isPaused = false;
                        llLoading.setVisibility(View.GONE);
                        mPlaystateBtn.setBackgroundResource(R.drawable.pause);
                        mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
                        mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, MenuHideInterval);
                    }
                    break;
                case MSG_PLAYER_STATE_CHANGE: {
                    // msg.obj carries PLAYER_PAUSE or PLAYER_PLAY as a boxed Integer; any other
                    // value changes nothing.
                    int which = (Integer) msg.obj;
                    switch (which) {
                        case PLAYER_PAUSE:
                            isPlaying = false;
                            isPaused = true;
                            // The view's pause and start are called on a new thread, while the
                            // flags and button image change on the main thread at once, before the
                            // view has acted.
                            new Thread() {
                                public void run() {
                                    if (mVideoView != null) {
                                        mVideoView.pause();
                                    }
                                }
                            }.start();
                            mPlaystateBtn.setBackgroundResource(R.drawable.play);
                            break;
                        case PLAYER_PLAY:
                            isPlaying = true;
                            isPaused = false;
                            new Thread() {
                                public void run() {
                                    mVideoView.start();
                                }
                            }.start();
                            mPlaystateBtn.setBackgroundResource(R.drawable.pause);
                            // Restarts the time update chain, which stops rescheduling itself
                            // while paused.
                            sendMsg(MSG_PLAYER_TIME_UPDATE);
                            break;
                    }
                    break;
                }
                case MSG_PLAYER_TIME_UPDATE: {
                    // Removes any pending update first, so that several senders never run parallel
                    // 500 ms chains.
                    mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
                    gottime.setToNow();
                    showSysTime.setText(toTime(gottime.hour, gottime.minute));
                    if (mVideoView != null) {
                        // Example: a position of 45300 ms and a duration of 180000 ms give curTime
                        // 45 and totalTime 180, so the percent progress bar is set to 45*100/180 =
                        // 25.
                        curTime = mVideoView.getCurrentPosition() / 1000;
                        breakPoint = curTime;
                        LogUtils.e("curTime", curTime + "");
                        // A zero or negative duration keeps the last known totalTime, such as the
                        // one recorded in onPrepared.
                        if (mVideoView.getDuration() > 0) {
                            totalTime = mVideoView.getDuration() / 1000;
                        }
                        LogUtils.e("totalTime", totalTime + "");
                        // Requiring totalTime above zero guards the division below.
                        if (curTime >= 0 && totalTime > 0) {
                            mCurrenttimeTextView.setText(StringUtils.stringForTime(curTime));
                            mTotaltimeTextView.setText(StringUtils.stringForTime(totalTime));
                            int value = curTime * 100 / totalTime;
                            mFullSeekBar.setProgress(value);
                        }
                        // Rescheduling only while playing ends the chain on pause, buffering or
                        // finish.
                        if (isPlaying && curTime >= 0) {
                            updatePlaySeekBarProcess();
                        }
                    }
                    break;
                }
                case MSG_PLAYER_MENU_HIDE: {
                    // Timed hide of both bars; showOrHideView and hidePlayerMenuTimer arm it.
                    playMenu.startAnimation(AnimationUtils.loadAnimation(OfflinePlayerActivity.this, R.anim.bottom_down));
                    playMenu.setVisibility(View.GONE);
                    if (halfOrFullScreen == 1) {
                        mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(OfflinePlayerActivity.this, R.anim.top_up));
                        mHeadTitleLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case MSG_PLAYER_SYSTEM_TIME:
                    gottime.setToNow();
                    showSysTime.setText(toTime(gottime.hour, gottime.minute));
                    break;
                // Clears the flags so that no time update reschedules, then closes the screen.
                case MSG_PLAYER_DESTORY:
                    isPlaying = false;
                    isPaused = false;
                    finish();
                    break;
                case MSG_PLAYER_RESUME:
                    mPlaystateBtn.setBackgroundResource(R.drawable.pause);
                    isPlaying = true;
                    isPaused = false;
                    break;
                // Reaching the end of the file closes the screen through the destroy message.
                case MSG_PLAYER_END_STREAM:
                    mHandle.sendEmptyMessage(MSG_PLAYER_DESTORY);
                    break;
            }
        }
    };

    /**
     * 根据电量百分比切换电池图标
     */
    private BroadcastReceiver BatteryRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onResume for this action only; the sticky battery broadcast also
            // arrives right after registering, so the icon is set at once.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The percentage comes from the level and scale extras: level 30 of scale 100
                // gives 30 and the battery_40 image. Values above 95 or below zero fall through to
                // battery_100.
                long level = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
                if (level >= 0 && level <= 25) {
                    batteryView.setImageResource(R.drawable.battery_20);
                } else if (level > 25 && level <= 55) {
                    batteryView.setImageResource(R.drawable.battery_40);
                } else if (level > 55 && level <= 75) {
                    batteryView.setImageResource(R.drawable.battery_60);
                } else if (level > 75 && level <= 95) {
                    batteryView.setImageResource(R.drawable.battery_80);
                } else {
                    batteryView.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_player);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        playTitle = bundle.getString("title");
        playUrl = bundle.getString("playUrl");
        playUrl = playUrl.replace("file://",""); //截去 file://
        LogUtils.e("playUrl+onCreate", playUrl);
        playMenu = (RelativeLayout) findViewById(R.id.playMenu);
        llTouch = (LinearLayout) findViewById(R.id.llTouch);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        tvLoading = (TextView) llLoading.findViewById(R.id.tvLoading);
        mCurrenttimeTextView = (TextView) playMenu.findViewById(R.id.currenttime);
        mTotaltimeTextView = (TextView) playMenu.findViewById(R.id.totaltime);
        mPlayBack = (ImageView) findViewById(R.id.play_back);
        showSysTime = (TextView) findViewById(R.id.systime);
        batteryView = (ImageView) findViewById(R.id.video_battery);
        audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar starts at the current music-stream volume and spans 0 to the stream
        // maximum.
        curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVol = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sbVol = (SeekBar) playMenu.findViewById(R.id.volumnseekbar);
        sbVol.setMax(maxVol);
        sbVol.setProgress(curVol);
        gottime = new Time();
        mHeadTitleLayout = (LinearLayout) findViewById(R.id.HeadTitle);
        mPlayTitle = (TextView) mHeadTitleLayout.findViewById(R.id.playtitle);
        mPlayTitle.setText(playTitle); //设置标题
        // Order matters: the view and listener are set up first, then initAction assigns the play
        // button and progress bar that the Handler and size callback use, and only then does
        // initPlay give the path to the player.
        createPorSurface();
        initAction();
        initPlay();
    }

    @Override
    protected void initAction() {
        mPlayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning true consumes touches on the menu's own area, so the menu handles them and
        // they are not passed on.
        playMenu.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mPlaystateBtn = (ImageButton) playMenu.findViewById(R.id.playstate);
        mPlaystateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap re-arms the 5 s hide; while neither playing nor paused, as during
                // loading, the tap does nothing else.
                hidePlayerMenuTimer();
                if (isPlaying) {
                    Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE, PLAYER_PAUSE);
                    mHandle.sendMessage(msg);
                } else if (!isPlaying && isPaused) {
                    Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE, PLAYER_PLAY);
                    mHandle.sendMessage(msg);
                }
            }
        });

        mFullSeekBar = (SeekBar) playMenu.findViewById(R.id.fullseekbar);
        mFullSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hidePlayerMenuTimer();
                // Seek target in milliseconds from the percent progress: 25% of a 180 s file gives
                // 180*1000*25/100 = 45000.
                int tmp = seekBar.getProgress();
                mFullSeekBar.setProgress(tmp);
                position = totalTime * 1000 * tmp / 100;
                if (mCurrenttimeTextView != null) {
                    mCurrenttimeTextView.setText(StringUtils.stringForTime(position / 1000));
                    if (mVideoView != null) {
                        mVideoView.seekTo((int) position);
                        LogUtils.e("jsx=seekTo", position + "");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Each touch event toggles the bars; returning false leaves the event unconsumed.
        llTouch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showOrHideView();
                return false;
            }
        });

        sbVol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the system volume. setProgress calls, from onKeyDown or
                // from here, report fromUser as false and are ignored, so nothing loops.
                if (fromUser) {
                    hidePlayerMenuTimer();
                    sbVol.setProgress(progress);
                    curVol = progress;
                    audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);
                }
            }
        });
    }

    /**
     * If verification fails, this returns before a path is set, so nothing plays and no clock
     * message is posted.
     */
    private void initPlay() {
        LogUtils.e("jsx=initPlay", "initPlay");
        VerifyPlayer verfiyplayer = new VerifyPlayer();//用于校验播放器的类
        verfiyplayer.setVerifyCode("YOUR_APP_ID", "YOUR_APP_KEY");//客户端传入自己的appid和appkey,必须调用该方法
        if (!verfiyplayer.verifySuccessOrFail(getApplicationContext())) {//开始校验appInfo,校验成功返回true,否则返回false.
            return;
        }
        // Covers a call made before the view is set up; createPorSurface only looks the view up
        // once.
        if (mVideoView == null) {
            createPorSurface();
        }
        try {
            // Exceptions from setting the path are printed and ignored, and playback then never
            // starts.
            mVideoView.setVideoPath(playUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draws the clock once after 700 ms; the time update keeps it current after playback
        // starts.
        mHandle.sendMessageDelayed(mHandle.obtainMessage(MSG_PLAYER_SYSTEM_TIME), 700);
    }

    /**
     * Posts an empty message with the given code, which is handled after the current message
     * finishes.
     */
    private void sendMsg(int msgID) {
        Message msg = mHandle.obtainMessage();
        msg.what = msgID;
        mHandle.sendMessage(msg);
    }

    /**
     * Zero-pads hour and minute to two digits each: 9 and 5 give "09:05", and 14 and 30 give
     * "14:30".
     */
    public String toTime(int h, int m) {
        if (h < 10 && m < 10) {
            return String.format("0%d:0%d", h, m);

        } else if (h < 10 && m > 9) {
            return String.format("0%d:%d", h, m);

        } else if (h > 9 && m < 10) {
            return String.format("%d:0%d", h, m);
        } else {
            return String.format("%d:%d", h, m);
        }
    }

    /**
     * Schedules the next time update 500 ms ahead, so it runs twice a second while playing.
     */
    private void updatePlaySeekBarProcess() {
        if (isPlaying) {
            mHandle.sendEmptyMessageDelayed(MSG_PLAYER_TIME_UPDATE, 500);
        }
    }

    /**
     * Toggles both bars only once playback has started or paused; while loading, taps change
     * nothing. Hiding cancels the pending timed hide, and showing re-arms it for 5 s.
     */
    private void showOrHideView() {
        if (isPlaying || isPaused) {//播放或者暂停状态，再次点击才会隐藏控制栏
            if (playMenu.getVisibility() == View.VISIBLE) {//可见，需要隐藏
                playMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down));
                playMenu.setVisibility(View.GONE);
                if (halfOrFullScreen == 1) {
                    mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up));
                    mHeadTitleLayout.setVisibility(View.GONE);
                }
                mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
            } else {//隐藏，需要显示
                playMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
                playMenu.setVisibility(View.VISIBLE);
                if (halfOrFullScreen == 1) {
                    mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
                    mHeadTitleLayout.setVisibility(View.VISIBLE);
                }
                mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
                mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, MenuHideInterval);
            }
        }
    }

    @Override
    protected void onPause() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = manager.getRunningTasks(1);
        String topClassName=runningTask.get(0).topActivity.getClassName();
        LogUtils.e("Top className", topClassName);
        if (!topClassName.equals("com.qihoo.express.mini.activity.PCLinkConfirmDialogActivity")) {
            //暂停播放
            Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE, PLAYER_PAUSE);
            mHandle.sendMessage(msg);
            LogUtils.e("onPause","true");
        }
        // Unregisters the battery receiver registered in onResume, keeping the two calls paired.
        unregisterReceiver(BatteryRec);
        super.onPause();
        UMengAnalyticsTools.onPageEnd("OfflinePlayerActivity");
        UMengAnalyticsTools.onPause(this);
    }

    @Override
    protected void onResume() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(BatteryRec, batteryFilter);
        super.onResume();
        UMengAnalyticsTools.onPageStart("OfflinePlayerActivity");
        UMengAnalyticsTools.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            sbVol.setProgress(curVol);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        LogUtils.e("OfflinePlayerActivity", "onDestroy");
        mHandle.removeCallbacksAndMessages(null);
        isPaused = false;
        isPlaying = false;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        super.onDestroy();
    }

    /**
     * Restarts the 5 s hide countdown; called after each control interaction.
     */
    private void hidePlayerMenuTimer() {
        mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
        mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, MenuHideInterval);
    }

    boolean m_bVideoSizeChanged = false;
    /**
     * player state
     */
    AMMF_STATE m_PlayerState = AMMF_STATE.IDLE;

    /**
     * Sets the pixel format and surface type fields. On the first call it also looks up the video
     * view, enables hardware decoding and registers mPlayerListener; later calls skip this, so the
     * listener is registered once.
     */
    public void createPorSurface() {
        initSurfaceType();
        if (mVideoView == null) {
            mVideoView = (MGBaseVideoView) findViewById(R.id.video_view);
            mVideoView.setEnableHWDecoder(true);
            mVideoView.registerListener(mPlayerListener);
        }
    }

    /**
     * 连接超时时间
     */
    int mConnectTimeout = 5;
    /**
     * 接收超时时间
     */
    int mReceiveTimeout = 10;
    /**
     * 重连次数
     */
    int mReconnectCount = 0;
    /**
     * Surface像素格式
     */
    int m_pixelFormat = 17;
    /**
     * SurfaceView填充属性,默认为PUSH_BUFFERS (3)
     */
    int m_surfaceType = SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
    /**
     * Receives the player's callbacks; UI work is handed to mHandle as messages, while plain
     * fields such as totalTime and sur_width are written directly.
     */
    private IMGPlayerListener mPlayerListener = new IMGPlayerListener() {
        /**
         * 视频资源准备完毕
         * @param player
         */
        @Override
        public void onPrepared(IMGPlayer player) {
            MGLog.d(TAG, "onPrepared");
            Log.d(TAG, "onPrepared called");
            m_PlayerState = AMMF_STATE.PREPARED;
            // Duration is stored in seconds, and playback starts here without waiting for the
            // user.
            totalTime = (int) (player.getDuration() / 1000);
            m_PlayerState = AMMF_STATE.STARTED;
            player.start();

        }

        /**
         * 视频文件播放完毕
         * @param player
         */
        @Override
        public void onCompletion(IMGPlayer player) {
            MGLog.d(TAG, "onCompletion");
            Log.d(TAG, "onCompletion called");
            // The close message is posted before stop, so the Handler finishes the screen after
            // this callback returns.
            Message msg = mHandle.obtainMessage(MSG_PLAYER_END_STREAM);
            mHandle.sendMessage(msg);
            player.stop();
            m_PlayerState = AMMF_STATE.STOPPED;

        }

        /**
         * 拖动视频完成
         * @param player
         */
        @Override
        public void onSeekComplete(IMGPlayer player) {
            MGLog.d(TAG, "onSeekComplete");
        }

        /**
         * 回传视频缓冲进度
         * @param player
         * @param percent
         */
        @Override
        public void onBufferingUpdate(IMGPlayer player, int percent) {
        }

        /**
         * 视频文件边播边下进度
         * @param player
         * @param percent
         */
        @Override
        public void onPlayPercent(IMGPlayer player, int percent) {

        }

        /**
         * 视频尺寸改变时回调
         * @param player
         * @param width
         * @param height
         */
        @Override
        public void onVideoSizeChanged(IMGPlayer player, int width, int height,
                                       int sarNum, int sarDen) {
            MGLog.d(TAG, "onVideoSizeChanged width:" + width + ", height:"
                    + height);
            Log.v(TAG, "onVideoSizeChanged called: " + width + "x" + height);
            // Size is stored before the zero check, so a 0 report overwrites the last size but
            // triggers nothing.
            sur_width = width;
            sur_height = height;
            //收到有效尺寸后，关闭progress，开启timer。
            if (width != 0 && height != 0) {
                // Clears any pending update and starts a fresh chain; the resolution message,
                // queued after it, resizes the view.
                mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
                sendMsg(MSG_PLAYER_TIME_UPDATE);
                isPlaying = true;
                isPaused = false;
                llLoading.setVisibility(View.GONE);
                mPlaystateBtn.setBackgroundResource(R.drawable.pause);
                sendMsg(MSG_PLAYER_EVENT_RESOLUTION);
            }
        }

        /**
         * 处理错误回调函数
         *
         * @param player
         * @param what
         * 错误类型<br>
         * @param extra
         * @return 是否成功消费该错误<br>
         */
        @Override
        public boolean onError(IMGPlayer player, int what, int extra) {
            MGLog.d(TAG, "onError");
            // A file that cannot be played closes the screen, as its end does.
            mHandle.sendEmptyMessage(MSG_PLAYER_END_STREAM);
            return true;
        }

        /**
         * 回调信息
         *
         * @param player
         * @param what
         * 回调类型<br>
         * @param extra
         * 回调消息数据<br>
         * @return 是否成功消费该回调<br>
         */
        @Override
        public boolean onInfo(IMGPlayer player, int what, int extra) {
            // Each switch logs one info code by name, and codes not listed are ignored. Returning
            // false reports the info as not consumed.
            switch (what) {
                case 902:
                    MGLog.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 800:
                    MGLog.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 801:
                    MGLog.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 901:
                    MGLog.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 802:
                    MGLog.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 700:
                    MGLog.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 3:
                    MGLog.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 10002:
                    MGLog.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 10001:
                    MGLog.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                default:
                    break;
            }
            switch (what) {
                case 701:
                    MGLog.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 702:
                    MGLog.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                    break;
                default:
                    break;
            }
            switch (what) {
                case 703:
                    MGLog.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
            }
            switch (what) {
                case 10101:
                    MGLog.d(TAG, "MEDIA_INFO_CONNEC_DNS: " + extra);
                    break;
                default:
                    break;
            }
            switch (what) {
                case 10102:
                    MGLog.d(TAG, "MEDIA_INFO_CONNEC_REDIRECT " + extra);
                    break;
                default:
                    break;
            }
            switch (what) {
                case 10103:
                    MGLog.d(TAG, "MEDIA_INFO_CONNEC_HIT " + extra);
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * 回传视频播放数据
         * @param player
         * @param size
         * @param data
         */
        @Override
        public boolean dataCallback(IMGPlayer player, int type, int size,
                                    byte[] data) {
            // Logs and returns false for every data block.
            MGLog.d(TAG, "dataCallback");
            return false;
        }
    };

    /**
     * 播放器状态机
     */
    enum AMMF_STATE {
        /**
         * The listener sets only PREPARED, STARTED and STOPPED.
         */
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED
    }

    /**
     * 初始化目前设备支持的渲染类型
     *
     * 如果API版本小于14,则设置：像素格式为RGBA_8888(1)，渲染类型为(0)
     * 如果API版本大于等于14，则设置:像素格式为(17)，渲染类型为推送数据(3)
     */
    private void initSurfaceType() {
        // Parses the string form of the API level. On 14 and above the values equal the field
        // defaults, so only older versions change anything.
        if (Integer.valueOf(Build.VERSION.SDK) < 14) {
            m_pixelFormat = PixelFormat.RGBA_8888;
            m_surfaceType = 0;
        } else {
            m_pixelFormat = 17;
            m_surfaceType = 3;
        }
    }

    /**
     * Log tag shared by the listener and the helpers below.
     */
    private static final String TAG = "ArcPlayerSample";

    private static String uriToFilePath(Context context, Uri uri) {
        Cursor cursor = null;
        String path = null;
        if (uri != null && context != null) {
            Log.d(TAG, "uri=" + uri.toString());
            if (uri.toString().startsWith("http://")) {
                path = uri.toString();
                path = path.replaceAll("%20", " ");
            } else if (uri.toString().startsWith("file://")) {
                path = uri.toString().substring(7);
                path = path.replaceAll("%20", " ");
                path = path.replaceAll("%25", "%");
            } else {
                cursor = context.getContentResolver().query(uri, null, null,
                        null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            // Closes the cursor whenever one was opened.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return path;
    }

    /**
     * Returns false for null or empty text, or for text containing a backslash, asterisk, "<",
     * ">", "|" or a newline; otherwise returns true.
     */
    public static boolean isInputTextValid(String text) {
        if (null == text || text.length() == 0) {
            return false;
        }

        boolean rc = true;
        String in = "\\*<>|\n";
        for (int i = 0; i < text.length(); ++i) {
            for (int j = 0; j < in.length(); ++j) {
                // The break leaves only the inner loop; once rc is false it stays false, so the
                // result is the same.
                if (text.charAt(i) == in.charAt(j)) {
                    rc = false;
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Shows a toast; isLong picks the long or the short duration.
     */
    public void showToast(String str, boolean isLong) {
        Toast.makeText(this, str, isLong ? Toast.LENGTH_LONG
                : Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs at error level under TAG.
     */
    protected void output(String str) {
        Log.e(TAG, str);
    }

}
