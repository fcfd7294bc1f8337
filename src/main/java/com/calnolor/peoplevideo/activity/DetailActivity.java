package com.calnolor.peoplevideo.activity;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lemon.android.download.DownloadManager;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calnolor.peoplevideo.adapter.CIBNLiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.adapter.LiveProgramsListViewAdapter;
import com.calnolor.peoplevideo.adapter.ZongyiXListViewAdapter;
import com.calnolor.peoplevideo.beans.CIBNProgramNode;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.CommentResult;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.DownloadData;
import com.calnolor.peoplevideo.beans.FavoriteBean;
import com.calnolor.peoplevideo.beans.LivePrograms;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.views.XListView;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

public class DetailActivity extends BaseActivity {

    private static final String TAG = "ArcPlayerSample"; // 播放器调试信息
    /**
     * Static, unlike the instance field noPrompt, which differs only in case: this one is shared
     * by every DetailActivity instance and outlives any single one.
     */
    static String NoPrompt;
    /**
     * Static, so one API object is shared by all instances of this activity and stays reachable
     * after this activity is destroyed.
     */
    public static IWXAPI iwxApi;
    private MGBaseVideoView mVideoView;
    private XListView commentListView;
    private FrameLayout mPlayerWindow;
    private RadioGroup mClarityRadioGroup;
    private RadioGroup mClarityFullRadioGroup;

    /**
     * 0x24 and 0x25 are 36 and 37, next to MSG_VIDEO_AD_FAIL_OR_COMPLETE (38); any handler that
     * tells messages apart by code needs every code to be distinct.
     */
    private static final int MSG_CIBN_PROGRAMS_SUCCESS = 0x24;
    private static final int MSG_CIBN_PROGRAMS_FAILED = 0x25;

    public String m_strURL_header;
    public String m_strURL;
    private String resourceType;
    private String resourceId;
    private boolean isLive;

    private int currentPosition;
    private String contUrl;

    private String adsC;
    private int maxVol;

    private int pos;

    private boolean NeedChargeVideo;
    private int cObjectType;
    private int objectType;

    /**
     * Player lifecycle states, listed from IDLE through PLAYCOMPLETED; reordering them changes the
     * value of ordinal() and compareTo.
     */
    enum AMMF_STATE {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED
    }
    /**
     * Until something assigns it, this holds null, not IDLE, so code that reads it early has to
     * handle null.
     */
    AMMF_STATE m_PlayerState;

    // 定义msg 的映射含义
    private final int MSG_REQUEST_FAILED;

    private final int MSG_REQUEST_SUCCESS;
    private final int MSG_REQUEST_QCOMENT_FAILED;

    private final int MSG_REQUEST_QCOMENT_SUCCESS;
    private final int MSG_REQUEST_SCOMENT_FAILED;

    private final int MSG_REQUEST_SCOMENT_SUCCESS;
    private final int MSG_REQUEST_QFAVORITE_SUCCESS;

    private final int MSG_REQUEST_AFAVORITE_SUCCESS;
    private final int MSG_REQUEST_CFAVORITE_SUCCESS;

    private final int MSG_REQUEST_MORECOMMENT_FAILED;

    private final int MSG_REQUEST_MORECOMMENT_SUCCESS;
    private final int MSG_REQUEST_RELATEDATA_SUCCESS;

    private final int MSG_REQUEST_RELATEMOREDATA_SUCCESS;

    private final int MSG_REQUEST_RELATEMOREDATA_FAILED;
    private final int MSG_REQUEST_DOWNLOAD_FAILED;

    private final int MSG_REQUEST_DOWNLOAD_SUCCESS;
    private final int MSG_PLAYER_EVENT_RESOLUTION;

    private final int MSG_PLAYER_EVENT_BUFFER;
    private final int MSG_PLAYER_TIME_UPDATE;

    private final int MSG_PLAYER_STATE_CHANGE;

    private final int MSG_PLAYER_MENU_HIDE;

    private final int MSG_PLAYER_SYSTEM_TIME;

    private final int MSG_PLAYER_DESTORY;
    private final int MSG_PLAYER_HISTORY;

    private final int MSG_PLAYER_END_STREAM;
    private final int MSG_PLAYER_PLAYURL_FAILED;

    private final int MSG_PLAYER_PLAYURL_SUCCESS;

    private final int MSG_PLAYER_ADSEND_SUCCESS;
    private final int MSG_PLAYER_ADS_TIME_LEFT;

    private final int MSG_LOADING_HIDE;

    private final int MSG_PLAYER_VIDEO_ADS_TIME_LEFT;
    private final int MSG_PLAYER_TEXT_ADS_TIME_LEFT;
    private final int MSG_PLAYER_TEXT_ADS_TIME_REPEAT;

    private final int MSG_WEBVIEW_SHOW;

    private int preDoldSelectedId;

    private LayoutInflater mLayoutInflater;

    private ImageButton mTofullBtn;
    private ImageButton mAdsTofullBtn;

    private ImageButton mPlaystateBtn;

    private ImageButton backBtn;
    private SeekBar mHalfSeekbar;
    private SeekBar mFullSeekBar;
    /**
     * Unlike the blank-final message codes, this code is fixed at compile time as 1000, so it
     * cannot collide with codes assigned later as long as those stay below it.
     */
    private static final int MSG_SINGLE_CLICK = 1000;
    private static final int MSG_VIDEO_AD_FAIL_OR_COMPLETE = 38;
    private int firstClickTime, secondClickTime, clickCount;
    private Timer clickTimer;

    private static final int doubleClickInterval = 500;

    private boolean isLoadingFinished;

    private AudioManager audioMgr;
    private int curVol;

    private PopupWindow mClarityPopWindow = null;
    private PopupWindow mClarityFullPopWindow;
    private PopupWindow mSharePopWindow = null;

    private TextView mCommentButton;
    private TextView mDownloadButton;
    private TextView mFavButton;

    private TextView mCurrenttimeTextView;
    private TextView mTotaltimeTextView;
    private TextView mPlayTitle;

    private LinearLayout mDetailMenu;
    private LinearLayout mCommentLayout;
    private RelativeLayout mQueryMenu;
    private EditText mCommentEditText;

    private VideoDetailBean mVideoDetailBean = null;
    private CommentListBean mCommentListBean = null;
    private LinearLayout comentLayout;

    private TabLayout mIndicator;
    private ViewPager mPager;
    private LinearLayout mHeadTitleLayout;
    /**
     * 播放器顶部布局 文字
     */
    private TextView topBriefView;
    /**
     * 播放器顶部布局 播放按钮
     */
    private Button topPlayBtn;
    /**
     * 播放器顶部布局 其他按钮
     */
    private Button topOtherBtn;

    /**
     * 播放器顶部布局 播放按钮 和 其他按钮
     */
    private RelativeLayout topBtnLayout;

    /**
     * 播放器顶部布局 背景
     */
    private ImageView topImageView;
    /**
     * 播放器顶部布局 title
     */
    private TextView topTitleView;
    /**
     * 播放器顶部布局 导演
     */
    private TextView topDirectorView;
    /**
     * 播放器顶部布局 演员
     */
    private TextView topActorView;

    private RelativeLayout llWonder;
    private LinearLayout llLoading;
    private LinearLayout llTouch;
    private TextView tvLoading;

    private List<View> mViews;
    private CommentListAdapter mCommentListAdapter = null;
    private SelGridViewAdapter mSelGridViewAdapter = null;

    private MovieRecommendAdapeter mMovieRecommendAdapeter = null;
    private CommentResult mCommentResult = null;

    private FavoriteBean mFavoriteBean = null;
    private ContentSetBean mContentSetBean = null;

    private ContentList mRecommendList = null;
    private DownloadData mDownloadData = null;
    private PlayUrl mPlayUrl = null;
    private XListView movieRecommendXListView;

    private GridView mSelGridView;
    private Button mClarityButton;
    private Button mClarityFullBtn;
    private Button mCancelButton;
    private Button mOkButton;
    private Button mFavFullBtn;

    private DBAdapter db;
    private DownloadManager mDownloadManager;

    /**
     * Three tab titles, in this order: details, comments, episode selection.
     */
    private String[] HeaderTitle = new String[]{"详情", "评论", "选集"};

    /**
     * String resource for each clarity level, indexed like ClarityRadioBtnId; keep the two arrays
     * in step.
     */
    private final int[] CLARITYNAME = new int[]{R.string.standard, R.string.high,
            R.string.super0};

    private String playUrl;

    private int mediaType = 3;
    private int clarityType = 3;

    /**
     * Parallel to CLARITYNAME: the same index names the same clarity (standard, high, super) in
     * both arrays, so the two must keep the same length and order.
     */
    private final int[] ClarityRadioBtnId = new int[]{R.id.standard, R.id.high,
            R.id.super0};
    /**
     * Raw TreeSet: it drops duplicates and keeps its elements sorted, so everything added must be
     * mutually Comparable or the add throws ClassCastException.
     */
    private Set downloadSet = new TreeSet();
    private int dramaSel = 0;
    private boolean isShowCommentInput = false;

    private SeekBar sbVol;
    private LinearLayout volumnLayout;

    private ImageView batteryView;
    private TextView showSysTime;
    private int favoriteState = 0;
    private Time gottime;

    private boolean firstStepIn;
    private Uri m_uri;
    private boolean isLoading = false;

    private LinearLayout mVideoTotalLayout;
    private TextView mVideoTotal;

    /**
     * Starts at 0 for every new activity instance.
     */
    private int currentVideoNo = 0;
    private Button mComSubButton;

    private boolean isDownloadable = false;

    private RelativeLayout playMenu;

    private boolean isShowQueryMenu = false;
    private final int MENU_KIND_0;
    private final int MENU_KIND_1;

    // 播放器关于屏幕上的menu的计时
    private static final int MenuHideInterval = 5000;

    private VideoDetailBean mLivingContent;
    private LivePrograms mLivePrograms;

    private TextView mLivingHead;
    private XListView mLiveProgramsLisView;
    private LiveProgramsListViewAdapter mLiveProgramsListViewAdapter;

    private CIBNProgramNode mCIBNProgramNode;
    private CIBNLiveProgramsListViewAdapter mCIBNLiveProgramsListViewAdapter;

    private int spaceCount;

    /**
     * Final fixes only the array reference; its elements can still be replaced after it is
     * assigned.
     */
    private final String[] LiveHeadTitle;
    private final int[] LiveHeadId;
    private int currentLivePlayPosition;
    private int currentLivePlaySheet;
    private int liveRecomPos;

    private LayoutInflater mInflater;


    private int halfOrFullScreen;
    private int totalTime;
    private int curTime;
    private String eventType;// 触发的事件类型
    boolean playMode;
    private ImageView adsImageViewPre;
    private ImageView adsImageViewPause;

    private TextView yearTextview;

    private ImageView adsCancelImageView;
    private TextView adsTimeLeftView;
    private TextView videoAdsTimeLeftView;
    private RelativeLayout adsViewLayout;
    private int breakPoint;
    private int sur_width;
    private int sur_height;
    private int playerChangeTime;
    private boolean isPlaying;
    private boolean isPaused;
    private final int PLAYER_PAUSE;
    private final int PLAYER_PLAY;

    SharedPreferences sharedPreferences;
    private boolean needOrder;
    private boolean netWorkBreakWhenPlay;
    private boolean isPlayerStatusNotSupported;
    private int adsTimeLeftInt;

    private int mTextAdsInterval;
    private final int mTextAdsRepeatTimes;
    private int mTextAdsCurrentPos;
    private int mTextAdsTotalCount;

    private int mTextShowTime;
    int defaultHeight;
    private boolean isActivityDestroy;

    private boolean surfaceHasCreated;
    private boolean isActive;
    private XListView mZongyiListView;
    private ZongyiXListViewAdapter mZongyiXListViewAdapter;
    private final int MSG_REQUEST_ZONGYIMOREDATA_SUCCESS;
    private final int MSG_REQUEST_ZONGYIMOREDATA_FAILED;
    private String lookType;


    private boolean isActivityPasued;

    private String webViewContent;

    private String orderString;
    private boolean isOrdered;


    private String orderNodeId, orderContentId, orderProductId;
    private String downloadNodeId, downloadContentId;

    private String mobilePlayUrl;

    private boolean flag;

    private String userId;
    private String accessToken;
    private String userNum;

    private String miguOrderString;

    boolean noPrompt;
    boolean isSuccess;

    private Handler mHandle;

    private boolean mIsHeadAlreadyAdded;


    private BroadcastReceiver BatteryRec;
    private BroadcastReceiver NetworkChange;


    private Handler callbackHandler;
    private Handler pCallbackHandler;
    int mConnectTimeout;
    int mReceiveTimeout;
    int mReconnectCount;
    int m_pixelFormat;
    int m_surfaceType;
    boolean m_bVideoSizeChanged;
    private IMGPlayerListener mPlayerListener;

    private View mXListViewHeadRootView;

    /**
     * The four old/new strings start empty instead of null, so calling equals or length on them is
     * valid before the first real value arrives.
     */
    private String oldPlayVodString = "";
    private String newPlayVodString = "";
    private String oldPlayCibnString = "";
    private String newPlayCibnString = "";
    private LinearLayout lscreen;


    private boolean isAdsFinished;
    private HashMap<String, String> dramaMap;
    private boolean IsAdsEnd;

    private String sdkType;

    private boolean VideoADReuquested;//视频广告是否已经请求
    private boolean VideoADiSPlaying;//视频广告是否正在播放

    private int MiGuFlag;

    /**
     * Final fixes only the array reference, not its contents.
     */
    private final String[] MyDialogType;
    private String dialogType;


}
