package com.calnolor.peoplevideo.activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lemon.android.download.DownloadManager;
import com.lemon.android.download.service.DownloadService;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.adapter.CenterDetailHListAdapter;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.download.VideoDownloadListener;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.ToastUtils;
import java.util.List;

// 详情页
public class DetailActivity extends BaseActivity {

    private String[] HeaderTitle = { "详情", "评论", "选集" };
    private TabLayout mIndicator;
    private ViewPager mPager;
    private List<View> mViews;
    private int objectType;
    private String contUrl;
    private String lookType;

    private RelativeLayout llWonder;
    private LinearLayout lscreen,llLoading,mVideoTotalLayout;
    private boolean firstStepIn;
    private TextView tvLoading;
    private RelativeLayout topBtnLayout,adsViewLayout;
    private RelativeLayout mQueryMenu, playMenu;
    private LinearLayout llTouch,volumnLayout;
    private LinearLayout mDetailMenu, mCommentLayout;
    private FrameLayout mPlayerWindow;
    private TextView mCurrenttimeTextView, mTotaltimeTextView, mPlayTitle, adsTimeLeftView, videoAdsTimeLeftView,
                    topTitleView, topDirectorView, topBriefView, yearTextview;
    private Button mFavFullBtn, mClarityFullBtn, topPlayBtn;
    private EditText mCommentEditText;
    private LinearLayout mHeadTitleLayout;
    private ImageButton mAdsTofullBtn,backBtn;
    private ImageView topImageView,adsImageViewPre,adsImageViewPause,adsCancelImageView,batteryView;
    private boolean isLive;
    private LayoutInflater mInflater;
    private View mXListViewHeadRootView;
    private TextView showSysTime;
    private AudioManager audioMgr;
    private int curVol, maxVol;
    private SeekBar sbVol;
    private int currentPosition;
    private int cObjectType;

    private DBAdapter db;
    private int halfOrFullScreen;
    private Time gottime;
    private DownloadManager mDownloadManager;
    int defaultHeight;
    private boolean NeedChargeVideo;

    private int dramaSel = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setCallback(new VideoDownloadListener() {

            @Override
            public void networkspeedListener(String s) {
                CenterDetailHListAdapter.test(s);
            }

            @Override
            public void progressBarListener(int progress) {
                CenterDetailHListAdapter.test2(progress);
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        objectType = bundle.getInt("objectid");
        contUrl = bundle.getString("conturl");
        if (bundle.containsKey("dramasel")) {
            dramaSel = bundle.getInt("dramasel");
        }
        if (bundle.containsKey("look_type")) {
            lookType = bundle.getString("look_type");
        }

        cObjectType = objectType;
        if (cObjectType == 1 || cObjectType == 2) {
            HeaderTitle[2] = "相关";
        }
        db = new DBAdapter(this);
        db.open();

        mInflater = LayoutInflater.from(this);
        if (objectType != Integer.parseInt("4") && objectType != Integer.parseInt("5")) {
            mXListViewHeadRootView = mInflater.inflate(
                    R.layout.detail_header_layout, null);
            lscreen = (LinearLayout) findViewById(R.id.lscreen);
            lscreen.setVisibility(View.GONE);
            topBtnLayout = (RelativeLayout) findViewById(R.id.topbtnlayout);
            topBtnLayout.setVisibility(View.VISIBLE);
            topImageView = (ImageView) topBtnLayout.findViewById(R.id.topimage);
            topTitleView = (TextView) mXListViewHeadRootView
                    .findViewById(R.id.toptitle);
            topDirectorView = (TextView) mXListViewHeadRootView
                    .findViewById(R.id.director);
            topPlayBtn = (Button) topBtnLayout.findViewById(R.id.playbtn);
            yearTextview=(TextView)mXListViewHeadRootView.findViewById(R.id.video_year);
            topBriefView = (TextView) mXListViewHeadRootView
                    .findViewById(R.id.briefintruduction);
            backBtn = (ImageButton)topBtnLayout.findViewById(R.id.backbtns);

        } else {
            System.out.println("666666666666666666直播");
            // 直播
            isLive = true;
            firstStepIn = true;
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.menu);
            frameLayout.setVisibility(View.GONE);

            lscreen = (LinearLayout) findViewById(R.id.lscreen);
            lscreen.setVisibility(View.VISIBLE);

            topBtnLayout = (RelativeLayout) findViewById(R.id.topbtnlayout);
            topBtnLayout.setVisibility(View.VISIBLE);
            mXListViewHeadRootView = mInflater.inflate(
                    R.layout.detail_header_layout, null);
            mXListViewHeadRootView.setVisibility(View.GONE);
            mXListViewHeadRootView
                    .setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(mVideoTotalLayout!=null){
                                mVideoTotalLayout.setVisibility(View.GONE);
                            }
                        }
                    });
            topImageView = (ImageView) topBtnLayout.findViewById(R.id.topimage);
            topTitleView = (TextView) mXListViewHeadRootView
                    .findViewById(R.id.toptitle);
            topDirectorView = (TextView) topBtnLayout
                    .findViewById(R.id.director);
            topPlayBtn = (Button) topBtnLayout.findViewById(R.id.playbtn);
            yearTextview=(TextView)mXListViewHeadRootView.findViewById(R.id.video_year);
            topBriefView = (TextView) mXListViewHeadRootView
                    .findViewById(R.id.briefintruduction);
            backBtn = (ImageButton)topBtnLayout.findViewById(R.id.backbtns);
        }

        Log.i("111111111111",String.valueOf(MvSdkJarHelper.isNeedPay()));
        if(MvSdkJarHelper.isNeedPay()){
            topPlayBtn.setEnabled(false);
        }

        mDetailMenu = (LinearLayout) findViewById(R.id.detailMenu);
        mQueryMenu = (RelativeLayout) findViewById(R.id.QueryMenu);
        mCommentLayout = (LinearLayout) findViewById(R.id.comment);
        mVideoTotalLayout = (LinearLayout) findViewById(R.id.video_total_layout);
        mCommentEditText = (EditText) mCommentLayout
                .findViewById(R.id.commentedit);
        mPlayerWindow = (FrameLayout) findViewById(R.id.PlayerWindow);
        playMenu = (RelativeLayout) findViewById(R.id.playMenu);
        llTouch = (LinearLayout) findViewById(R.id.llTouch);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        tvLoading = (TextView) llLoading.findViewById(R.id.tvLoading);
        volumnLayout = (LinearLayout) playMenu.findViewById(R.id.volumnlayout);
        mCurrenttimeTextView = (TextView) playMenu
                .findViewById(R.id.currenttime);
        mTotaltimeTextView = (TextView) playMenu.findViewById(R.id.totaltime);

        createViews();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyPagerAdapter(mViews));
        mPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        mIndicator = (TabLayout) findViewById(R.id.indicator);
        mIndicator.setupWithViewPager(mPager);
        mIndicator.setVisibility(View.VISIBLE);

        if (objectType != Integer.parseInt("4") && objectType != Integer.parseInt("5")
                && objectType != 1 && objectType != 2) {
            currentPosition = 2;
            mPager.setCurrentItem(currentPosition, false);
        }else if(objectType == 1||objectType == 2){
            currentPosition = 0;
        } else {
            // 直播
            currentPosition = 2;
            openPlayerWindow();
            mPager.setCurrentItem(currentPosition, false);
        }

        showSysTime = (TextView) findViewById(R.id.systime);
        batteryView = (ImageView) findViewById(R.id.video_battery);
        audioMgr = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVol = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sbVol = (SeekBar) playMenu.findViewById(R.id.volumnseekbar);
        sbVol.setMax(maxVol);
        sbVol.setProgress(curVol);

        halfOrFullScreen = 0;

        llWonder = (RelativeLayout) findViewById(R.id.llWonder);
        defaultHeight = llWonder.getLayoutParams().height;

        gottime = new Time();

        mHeadTitleLayout = (LinearLayout) findViewById(R.id.HeadTitle);
        mPlayTitle = (TextView) mHeadTitleLayout.findViewById(R.id.playtitle);
        mClarityFullBtn = (Button) mHeadTitleLayout
                .findViewById(R.id.fullclaritybtn);
        mFavFullBtn = (Button) mHeadTitleLayout.findViewById(R.id.fullfavbtn);

        adsViewLayout = (RelativeLayout) findViewById(R.id.adsLayout);
        adsImageViewPre = (ImageView) adsViewLayout.findViewById(R.id.adsimageview_pre);
        adsImageViewPause = (ImageView) adsViewLayout.findViewById(R.id.adsimageview_pause);
        adsTimeLeftView = (TextView) adsViewLayout.findViewById(R.id.adstimeleft);
        adsCancelImageView = (ImageView) adsViewLayout.findViewById(R.id.adscancelbtn);

        videoAdsTimeLeftView = (TextView) findViewById(R.id.videoadstimeleft);
        mAdsTofullBtn = (ImageButton) findViewById(R.id.Adstofull);


        mDownloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        startService(intent);



        regToWx();
        initAction();
        createPorSurface();

        NeedChargeVideo = false;
        if (objectType == Integer.parseInt("4")) {// 直播
            hiddenUIForLiving();
            requestLivingDetail();
        } else if (objectType == Integer.parseInt("5")) {
            hiddenUIForLiving();
            mClarityFullBtn.setVisibility(4);
            mClarityFullBtn.setEnabled(false);
            requestLivingDetail();
        } else {
            if (objectType == 1) {
                requestVideoDetail();
            } else if (objectType == 2) {
                requestVideoDetail();
            } else {
                requestVideoSetDetail();
            }
        }
    }

    private void hiddenUIForLiving() {
        ViewGroup.LayoutParams lp = mFavFullBtn.getLayoutParams();
        lp.width = 0;
        mFavFullBtn.setLayoutParams(lp);
        mFavFullBtn.setVisibility(View.INVISIBLE);
        mFavFullBtn.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            System.out.println("订购返回数据 " + result);
        }
        topPlayBtn.setEnabled(true);
        ToastUtils.getInstance().showToast(context,"requestCode="+requestCode+";resultCode="+resultCode+";data="+data);
    }
}
