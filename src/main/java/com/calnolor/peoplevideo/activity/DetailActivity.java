/*
 * Shows one detail screen for single titles (objectType 1 and 2), episode sets (0) and live
 * channels (4 and 5), and plays the chosen item in an embedded MGBaseVideoView. onCreate reads the
 * intent extras, builds the pager pages, wires listeners and fires a detail request. Most HTTP
 * callbacks parse JSON into a bean field and post a code to mHandle, whose switch fills views,
 * chains the comment, favorite and related requests, and drives playback. A play passes through
 * getPlayUrl or getLiveAD, then MSG_PLAYER_PLAYURL_SUCCESS, an optional pre-roll with its
 * countdown, and initPlay or qualityChangePlay; the player listener feeds events back as messages.
 * Paid content first goes through MvSdkJarHelper.doAuth, whose results arrive on callbackHandler
 * or pCallbackHandler, and shared flags such as isPlaying, isAdsFinished and halfOrFullScreen tie
 * all these paths together.
 */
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
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.beans.CIBNProgramItem;
import com.calnolor.peoplevideo.beans.DownloadItem;
import com.calnolor.peoplevideo.beans.LiveProgramItem;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.global.TagObject;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.Bundle;
import com.lemon.android.download.service.DownloadService;
import com.calnolor.peoplevideo.adapter.CenterDetailHListAdapter;
import com.calnolor.peoplevideo.download.SharedPreferenceDownloadeUtil;
import com.calnolor.peoplevideo.download.VideoDownloadListener;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import com.calnolor.peoplevideo.global.AdsClickHelper;
import com.calnolor.peoplevideo.global.Constant;
import java.util.Iterator;
import com.calnolor.peoplevideo.beans.ContentBean;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.widget.ScrollView;
import com.calnolor.peoplevideo.beans.CommentItemBean;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import java.util.ArrayList;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.widget.RadioButton;
import com.ixvevik.player.VerifyPlayer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import android.database.Cursor;
import com.calnolor.peoplevideo.beans.AdsItem;
import com.calnolor.peoplevideo.beans.QualityItem;
import android.content.DialogInterface;
import com.calnolor.peoplevideo.utils.MvSdkLoginDialog;
import com.calnolor.peoplevideo.utils.MvSdkRegisterDialog;
import com.calnolor.peoplevideo.utils.MyDialog;
import org.json.JSONException;
import com.calnolor.peoplevideo.beans.CIBNDayPrograms;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;
import com.calnolor.peoplevideo.utils.DateTimeUtil;
import com.calnolor.peoplevideo.utils.ImageUtil;
import java.text.ParseException;
import java.util.Calendar;

// 详情页
/**
 * 
 * 详情界面
 * 
 */
/**
 * 播放详情界面
 */
/**
 * 详情页面，电视直播和点播共用一个页面
 */
public class DetailActivity extends BaseActivity {

    /**
     * Tag for player debug output. The player listener and output() write the same literal string
     * directly instead of reading this constant, so renaming the constant changes none of those
     * log lines.
     */
    private static final String TAG = "ArcPlayerSample"; // 播放器调试信息
    static String NoPrompt;
    /**
     * Created and registered by regToWx during onCreate, before any share button can be pressed.
     * It is static, so the most recently created DetailActivity replaces the value that every
     * earlier instance reads in its share listeners.
     */
    public static IWXAPI iwxApi;
    /**
     * Obtained lazily by createPorSurface from R.id.video_view and wired to mPlayerListener there.
     * The video-ad end paths stop and null it so qualityChangePlay looks it up again, and
     * onDestroy releases it the same way; code that reads it has to allow for null.
     */
    private MGBaseVideoView mVideoView;
    private XListView commentListView;
    private FrameLayout mPlayerWindow;
    private RadioGroup mClarityRadioGroup;
    private RadioGroup mClarityFullRadioGroup;

    /**
     * These two codes are posted to pCallbackHandler, not mHandle. In decimal they are 36 and 37,
     * which no mHandle case uses either.
     */
    private static final int MSG_CIBN_PROGRAMS_SUCCESS = 0x24;
    private static final int MSG_CIBN_PROGRAMS_FAILED = 0x25;

    public String m_strURL_header;
    public String m_strURL;
    private String resourceType;
    private String resourceId;
    /**
     * Set to true in onCreate for objectType 4 and 5 and not cleared anywhere in this class.
     * MSG_PLAYER_DESTORY skips saving a resume point when it is true and uses it to decide whether
     * to clear the highlighted live program.
     */
    private boolean isLive;

    /**
     * Index of the selected pager page. For the live types it also indexes LiveHeadId, so page 2
     * asks for day offset 0 and page 0 for offset -2; onCreate, onPageSelected and
     * parseLivePrograms are the places that change it.
     */
    private int currentPosition;
    private String contUrl;

    /**
     * Content id of the last play-URL request, set by getPlayUrl and getLiveAD. Every ad click
     * sends it to AdsClickHelper together with the clicked ad's position and id.
     */
    private String adsC;
    private int maxVol;

    private int pos;

    /**
     * Reset to false in onCreate and set by initDetailContent when the title is paid while
     * MvSdkJarHelper.isNeedPay() is true, or when it comes from resourceFrom "1". When true,
     * onResume always resumes playback, full-screen ads are not scheduled on resume, and MiGuFlag
     * becomes 1.
     */
    private boolean NeedChargeVideo;
    /**
     * cObjectType is a copy of objectType taken once in onCreate; the favorite, comment and
     * history requests send this copy as their objectType parameter.
     */
    private int cObjectType;
    private int objectType;

    /**
     * Player lifecycle label held in m_PlayerState. initPlay and qualityChangePlay set PREPARING
     * once setVideoPath returns, onPrepared moves through PREPARED to STARTED, and onCompletion
     * sets STOPPED.
     */
    enum AMMF_STATE {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED
    }
    AMMF_STATE m_PlayerState;

    // 定义msg 的映射含义

    private int preDoldSelectedId;

    private LayoutInflater mLayoutInflater;

    private ImageButton mTofullBtn;
    private ImageButton mAdsTofullBtn;

    private ImageButton mPlaystateBtn;

    private ImageButton backBtn;
    private SeekBar mHalfSeekbar;
    private SeekBar mFullSeekBar;
    private static final int MSG_SINGLE_CLICK = 1000;
    private static final int MSG_VIDEO_AD_FAIL_OR_COMPLETE = 38;
    /**
     * Double-tap state for llTouch. Both times are System.currentTimeMillis() cast to int; the
     * cast drops the high bits, but the difference of two such values taken a few hundred
     * milliseconds apart still equals the real gap because int subtraction wraps the same way.
     */
    private int firstClickTime, secondClickTime, clickCount;
    private Timer clickTimer;

    /**
     * Double-tap window in milliseconds: a second touch within 500 ms of the first toggles full
     * screen, otherwise the pending first touch is handled as a single click.
     */
    private static final int doubleClickInterval = 500;

    /**
     * False from the start of each load until MSG_LOADING_HIDE sees the first rendered frame. The
     * image-ad end thread resumes the feature only when it is true, so when the ad ends first,
     * MSG_LOADING_HIDE later finds isAdsFinished true and only marks the feature as playing.
     */
    private boolean isLoadingFinished;

    private AudioManager audioMgr;
    /**
     * Mirrors the user's music-stream volume. MSG_LOADING_HIDE mutes the stream while an image ad
     * covers the preloaded feature, and the pause branch of MSG_PLAYER_STATE_CHANGE writes curVol
     * back; the volume bar and volume keys keep it current.
     */
    private int curVol;

    /**
     * Every dismiss call on these three popups in this class also nulls the field, and the init
     * methods test for a showing, non-null window to decide between closing and opening.
     */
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

    /**
     * Container of the player area. onCreate stores its layout height in defaultHeight; full
     * screen sets it to MATCH_PARENT and half screen restores defaultHeight, or 500 pixels when
     * that height was 0.
     */
    private RelativeLayout llWonder;
    private LinearLayout llLoading;
    private LinearLayout llTouch;
    private TextView tvLoading;

    /**
     * Pager pages built once by createViews: four living_program pages for the live types,
     * otherwise the detail page, the comment page and a type-specific third page. Handlers address
     * pages by index, for example mViews.get(2) for the episode list, so the order is fixed.
     */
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
     * Tab titles for non-live pages, read by MyPagerAdapter.getPageTitle. onCreate replaces the
     * third entry with "相关" for types 1 and 2; the array is per instance, so the change affects
     * only this screen.
     */
    private String[] HeaderTitle = new String[]{"详情", "评论", "选集"};

    /**
     * Clarity labels indexed by radio position 0 to 2, which is clarityType minus 1;
     * initFullPlayClarityPopWindow uses it for the full-screen button text after a change.
     */
    private final int[] CLARITYNAME = new int[]{R.string.standard, R.string.high,
            R.string.super0};

    private String playUrl;

    /**
     * Both range over 1 to 3. mediaType is the download quality picked in the query-menu popup and
     * sent with download requests; clarityType is the playback quality sent to getPlayUrl and
     * mapped by getArticulationChoice. Each popup indexes ClarityRadioBtnId with value minus 1, so
     * the values must stay in 1 to 3.
     */
    private int mediaType = 3;
    private int clarityType = 3;

    /**
     * Radio button ids in the same order as CLARITYNAME; getRatioButtonPosition turns a checked id
     * back into its index.
     */
    private final int[] ClarityRadioBtnId = new int[]{R.id.standard, R.id.high,
            R.id.super0};
    /**
     * Content ids checked for download. The TreeSet keeps them sorted as strings, so the ids
     * joined for the download request come out in that order and the last one iterated sets
     * downloadNodeId and downloadContentId. For paid sets each click clears it first, keeping one
     * entry.
     */
    private Set downloadSet = new TreeSet();
    /**
     * One-based episode number from the "dramasel" extra. initDetailContent turns a positive value
     * into currentVideoNo, so 3 selects list index 2, while 0 falls back to the episode stored in
     * the database for the set.
     */
    private int dramaSel = 0;
    private boolean isShowCommentInput = false;

    private SeekBar sbVol;
    private LinearLayout volumnLayout;

    private ImageView batteryView;
    private TextView showSysTime;
    /**
     * 0 means not a favorite and 1 means favorite. initFavoriteBtn derives it from mFavoriteBean's
     * resultCode, and mFavButton uses it to choose between addFavorite and cancelFavorite.
     */
    private int favoriteState = 0;
    private Time gottime;

    /**
     * Live types only: true means the next program list built for today should start playing its
     * current program. parseLivePrograms clears it when it searches for a recommended program and
     * sets it again when that search gives up.
     */
    private boolean firstStepIn;
    private Uri m_uri;
    /**
     * One guard shared by the comment, recommendation and episode load-more lists. It blocks a
     * second page request while one is in flight; onPageSelected and every load-more result
     * message clear it.
     */
    private boolean isLoading = false;

    private LinearLayout mVideoTotalLayout;
    private TextView mVideoTotal;

    /**
     * Index into mContentSetBean's content list of the episode selected or playing. It picks the
     * play URL, the history ids, the checked grid cell and the episode preselected when the
     * download menu opens.
     */
    private int currentVideoNo = 0;
    private Button mComSubButton;

    /**
     * True while the download query menu is open. Episode grid and variety list clicks then toggle
     * download selection instead of starting playback; closeMenu sets it back to false.
     */
    private boolean isDownloadable = false;

    private RelativeLayout playMenu;

    /**
     * Set when the download button moves the pager to page 2 from another page.
     * onPageScrollStateChanged opens the query menu once the pager is idle on that page and clears
     * the flag, so the menu appears after the scroll rather than being closed by it.
     */
    private boolean isShowQueryMenu = false;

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
     * Assigned in the constructor as parallel arrays: page i shows LiveHeadTitle[i] and requests
     * day offset LiveHeadId[i], so pages 0 to 3 cover offsets -2 to 1 with page 2 as today.
     */
    private final String[] LiveHeadTitle;
    private final int[] LiveHeadId;
    /**
     * -1 means nothing is playing. currentLivePlayPosition is the program index within a list and
     * currentLivePlaySheet the page that list belongs to; MSG_PLAYER_DESTORY clears the highlight
     * only when the visible page equals that sheet.
     */
    private int currentLivePlayPosition;
    private int currentLivePlaySheet;
    /**
     * Index of the program whose contId matched mLivingContent's productContentId, or -1. While it
     * is 0 or more, requestLivingDoAuth refuses new list requests, and the list builders play that
     * program and set it back to -1.
     */
    private int liveRecomPos;

    private LayoutInflater mInflater;


    /**
     * 0 for portrait half screen and 1 for landscape full screen. rotateScreen changes it only
     * when the requested value differs, then lays the views out for the new mode.
     */
    private int halfOrFullScreen;
    /**
     * Both are in seconds. totalTime comes from the player duration in onPrepared and in
     * MSG_PLAYER_TIME_UPDATE; curTime is taken from the current position on each update.
     */
    private int totalTime;
    private int curTime;
    /**
     * Pending action for the next doAuth result on callbackHandler: "ClickToPlay",
     * "ClickToPlayClarity", "download" or empty. MSG_PLAYER_PLAYURL_SUCCESS also reads it to
     * decide whether mobilePlayUrl replaces the parsed URL, and clears it afterwards.
     */
    private String eventType;// 触发的事件类型
    boolean playMode;
    private ImageView adsImageViewPre;
    private ImageView adsImageViewPause;

    private TextView yearTextview;

    private ImageView adsCancelImageView;
    private TextView adsTimeLeftView;
    private TextView videoAdsTimeLeftView;
    private RelativeLayout adsViewLayout;
    /**
     * Last known position in seconds, refreshed whenever the position is sampled for progress,
     * history, pause or a clarity change.
     */
    private int breakPoint;
    /**
     * Decoded video size stored by onVideoSizeChanged. The resolution message and both rotation
     * layouts divide the target box by these values to scale the view while keeping the video's
     * aspect ratio.
     */
    private int sur_width;
    private int sur_height;
    /**
     * Seconds to seek to once the player is prepared; onPrepared seeks only when it is not 0, so 0
     * plays from the start. Values come from the history database, the position before a clarity
     * change, or the displayed time after a reconnect.
     */
    private int playerChangeTime;
    /**
     * isPlaying gates the progress and history timers and the full-screen button; isPaused records
     * that playback was paused rather than stopped. MSG_PLAYER_DESTORY clears both, and finish
     * clears isPlaying.
     */
    private boolean isPlaying;
    private boolean isPaused;
    /**
     * Named values for the two MSG_PLAYER_STATE_CHANGE arguments; the senders pass the literals 0
     * and 1 directly.
     */
    private final int PLAYER_PAUSE;
    private final int PLAYER_PLAY;

    SharedPreferences sharedPreferences;
    private boolean needOrder;
    /**
     * Set when connectivity drops while the player window is visible. The NetworkChange receiver
     * restarts the stream on reconnect only when it is set, then clears it.
     */
    private boolean netWorkBreakWhenPlay;
    private boolean isPlayerStatusNotSupported;
    /**
     * Seconds left in the pre-roll, initialised from prePlay's showTime rounded down. Both ad
     * countdown messages decrement it once a second and send MSG_PLAYER_ADSEND_SUCCESS when it
     * reaches 0.
     */
    private int adsTimeLeftInt;

    /**
     * Text-ad interval in milliseconds: 600000, ten minutes, until a detail response supplies
     * adIntervalTime in seconds; for example "30" becomes 30000.
     */
    private int mTextAdsInterval;
    private final int mTextAdsRepeatTimes;
    private int mTextAdsCurrentPos;
    private int mTextAdsTotalCount;

    /**
     * Longest showTime among the full-screen ads, computed by textAdsShow.
     */
    private int mTextShowTime;
    /**
     * Portrait height of llWonder saved in onCreate so half screen can restore it after full
     * screen; 0 makes half screen fall back to 500 pixels.
     */
    int defaultHeight;
    private boolean isActivityDestroy;

    private boolean surfaceHasCreated;
    /**
     * Set in onResume and cleared in onDestroy. mHandle returns without acting on any message
     * while it is false, and pCallbackHandler skips its whole switch; onPause leaves it true, so
     * messages still run while the screen is paused.
     */
    private boolean isActive;
    private XListView mZongyiListView;
    private ZongyiXListViewAdapter mZongyiXListViewAdapter;
    /**
     * Codes for the variety list's next page; the switch in mHandle matches them as the literals
     * 30 and 31.
     */
    private final int MSG_REQUEST_ZONGYIMOREDATA_SUCCESS;
    private final int MSG_REQUEST_ZONGYIMOREDATA_FAILED;
    /**
     * From the "look_type" extra; "3" together with objectType 0 selects the variety list layout
     * and its handlers instead of the episode grid.
     */
    private String lookType;


    /**
     * True between onPause and onResume; the image-ad end thread does not resume playback while it
     * is set.
     */
    private boolean isActivityPasued;

    private String webViewContent;

    private String orderString;
    /**
     * Starts true. callbackHandler sets it true after an order succeeds or after an auth result
     * with no pending eventType. The download confirm button and clickToPlay take the order or
     * auth path only while it is false and payment is needed.
     */
    private boolean isOrdered;


    /**
     * Product ids that requestDoAuth sends to doAuth. The download pair is filled whenever an
     * episode or title is chosen for download or when a charged title loads.
     */
    private String orderNodeId, orderContentId, orderProductId;
    private String downloadNodeId, downloadContentId;

    /**
     * URL delivered by callbackHandler's auth result. For a click event MSG_PLAYER_PLAYURL_SUCCESS
     * puts it in place of the parsed play URL, drops the pre-roll and clears it.
     */
    private String mobilePlayUrl;

    private boolean flag;

    private String userId;
    private String accessToken;
    private String userNum;

    private String miguOrderString;

    boolean noPrompt;
    boolean isSuccess;

    /**
     * Main-thread handler created in the constructor. sendMsg and the player listener post to it,
     * and its switch is where most view and player state changes happen.
     */
    private Handler mHandle;

    /**
     * Keeps the header view from being added more than once, because initCommentData runs after
     * every first-page comment result.
     */
    private boolean mIsHeadAlreadyAdded;


    /**
     * Battery icon and reconnect receivers, registered in onResume and unregistered in onPause so
     * they only run while the screen is in front.
     */
    private BroadcastReceiver BatteryRec;
    private BroadcastReceiver NetworkChange;


    /**
     * callbackHandler receives doAuth results for on-demand content and orders; pCallbackHandler
     * receives live program lists, live auth, login, register and the CIBN schedule results.
     */
    private Handler callbackHandler;
    private Handler pCallbackHandler;
    int mConnectTimeout;
    int mReceiveTimeout;
    int mReconnectCount;
    int m_pixelFormat;
    int m_surfaceType;
    boolean m_bVideoSizeChanged;
    /**
     * Registered on mVideoView by createPorSurface; its callbacks turn player events into mHandle
     * messages.
     */
    private IMGPlayerListener mPlayerListener;

    /**
     * Header view inflated in onCreate. The title, director, year and summary views are looked up
     * inside it, and initCommentData adds it once above the comment list.
     */
    private View mXListViewHeadRootView;

    private String oldPlayVodString = "";
    private String newPlayVodString = "";
    private String oldPlayCibnString = "";
    private String newPlayCibnString = "";
    private LinearLayout lscreen;


    /**
     * False while a pre-roll is pending or playing and true once the feature may play. History
     * saving, end-of-stream handling, player errors and single taps all branch on it.
     */
    private boolean isAdsFinished;
    /**
     * Maps each episode contId to its list index as a string. The download confirm button looks up
     * the checked ids in it to reach the episode bean, and requestZongyiMoreRelateData continues
     * the numbering from its size.
     */
    private HashMap<String, String> dramaMap;
    private boolean IsAdsEnd;

    private String sdkType;

    private boolean VideoADReuquested;//视频广告是否已经请求
    /**
     * While VideoADiSPlaying is true the back key does nothing in half screen;
     * MSG_VIDEO_AD_FAIL_OR_COMPLETE sets it to false.
     */
    private boolean VideoADiSPlaying;//视频广告是否正在播放

    private int MiGuFlag;

    /**
     * Dialog kinds for the not-logged-in prompt. Callers set dialogType to one entry, call
     * createMyDialog, then reset it to ""; createMyDialog compares against entries 0 to 2 and
     * shows the general message for anything else.
     */
    private final String[] MyDialogType;
    private String dialogType;





	private final int MENU_KIND_0 = 0;

	private final int MENU_KIND_1 = 1;

	/**
	 * Request result codes 0 to 15 for mHandle. Each request's callback posts one through sendMsg
	 * and the constructor's switch handles it on the main thread.
	 */
	private final int MSG_REQUEST_FAILED = 0;

	private final int MSG_REQUEST_SUCCESS = 1;

	private final int MSG_REQUEST_QCOMENT_FAILED = 2;

	private final int MSG_REQUEST_QCOMENT_SUCCESS = 3;

	private final int MSG_REQUEST_SCOMENT_FAILED = 4;

	private final int MSG_REQUEST_SCOMENT_SUCCESS = 5;

	private final int MSG_REQUEST_QFAVORITE_SUCCESS = 6;

	private final int MSG_REQUEST_AFAVORITE_SUCCESS = 7;

	private final int MSG_REQUEST_CFAVORITE_SUCCESS = 8;

	private final int MSG_REQUEST_MORECOMMENT_FAILED = 9;

	private final int MSG_REQUEST_MORECOMMENT_SUCCESS = 10;

	private final int MSG_REQUEST_RELATEDATA_SUCCESS = 11;

	private final int MSG_REQUEST_RELATEMOREDATA_SUCCESS = 12;

	private final int MSG_REQUEST_RELATEMOREDATA_FAILED = 13;

	private final int MSG_REQUEST_DOWNLOAD_FAILED = 14;

	private final int MSG_REQUEST_DOWNLOAD_SUCCESS = 15;

	/**
	 * Player and ad-flow codes 16 to 29, posted by the player listener, the ad countdowns and the
	 * playback paths.
	 */
	private final int MSG_PLAYER_EVENT_RESOLUTION = 16;

	private final int MSG_PLAYER_EVENT_BUFFER = 17;

	private final int MSG_PLAYER_TIME_UPDATE = 18;

	private final int MSG_PLAYER_STATE_CHANGE = 19;

	private final int MSG_PLAYER_MENU_HIDE = 20;

	private final int MSG_PLAYER_SYSTEM_TIME = 21;

	private final int MSG_PLAYER_DESTORY = 22;

	private final int MSG_PLAYER_HISTORY = 23;

	private final int MSG_PLAYER_END_STREAM = 24;
	private final int MSG_PLAYER_PLAYURL_FAILED = 25;
	private final int MSG_PLAYER_PLAYURL_SUCCESS = 26;
	private final int MSG_PLAYER_ADSEND_SUCCESS = 27;
	private final int MSG_PLAYER_ADS_TIME_LEFT = 28;
	private final int MSG_LOADING_HIDE = 29;

	/**
	 * The codes jump from 29 to 32 because 30 and 31 belong to the ZONGYI messages set in the
	 * constructor. MSG_VIDEO_AD_FAIL_OR_COMPLETE (38) and MSG_SINGLE_CLICK (1000) share this
	 * handler too, so a new code must avoid all of these.
	 */
	private final int MSG_PLAYER_VIDEO_ADS_TIME_LEFT = 32;

	/**
	 * Text-ad and web-view codes; the repeat and web-view cases both refresh through
	 * setTextAdsContent.
	 */
	private final int MSG_PLAYER_TEXT_ADS_TIME_LEFT = 33;
	private final int MSG_PLAYER_TEXT_ADS_TIME_REPEAT = 34;
	private final int MSG_WEBVIEW_SHOW = 35;


	/**
	 * Builds all handlers, receivers and the player listener here and assigns the final fields
	 * that have no initializer. The no-argument Handler constructors bind to the Looper of the
	 * thread running this constructor, which for an Activity is the main thread, so their
	 * handleMessage code can touch views.
	 */
	public DetailActivity() {
		sur_width = 0;
		sur_height = 0;
		playerChangeTime = 0;
		isPlaying = false;
		isPaused = false;
		PLAYER_PAUSE = 0;
		PLAYER_PLAY = 1;
		needOrder = false;
		netWorkBreakWhenPlay = false;
		isPlayerStatusNotSupported = false;
		defaultHeight = 0;
		adsTimeLeftInt = 5;
		mTextAdsInterval = 600000;
		mTextAdsRepeatTimes = 5;
		mTextShowTime = 0;
		isActivityDestroy = false;
		surfaceHasCreated = false;
		isActive = false;
		lookType = "";
		mZongyiListView = null;
		mZongyiXListViewAdapter = null;
		MSG_REQUEST_ZONGYIMOREDATA_SUCCESS = 30;
		MSG_REQUEST_ZONGYIMOREDATA_FAILED = 31;
		eventType = "";
		isActivityPasued = false;
		webViewContent = "";
		orderString = "";
		isOrdered = true;
		orderNodeId = "";
		orderContentId = "";
		orderProductId = "";
		downloadNodeId = "";
		downloadContentId = "";
		preDoldSelectedId = 0;
		firstClickTime = 0;
		secondClickTime = 0;
		clickCount = 0;
		clickTimer = null;
		mobilePlayUrl = "";
		LiveHeadTitle = new String[] { "前天", "昨天", "今天", "明天" };
		LiveHeadId = new int[] { -2, -1, 0, 1 };
		currentLivePlayPosition = -1;
		currentLivePlaySheet = -1;
		liveRecomPos = -1;
		MyDialogType = new String[] { "下载", "评论", "收藏", "未定" };
		dialogType = "";
		flag = false;
		VideoADReuquested = false;
		VideoADiSPlaying = false;
		userId = "";
		accessToken = "";
		userNum = "";
		MiGuFlag = 0;
		miguOrderString = "";
		noPrompt = false;
		isSuccess = false;

		// handleMessage drives the screen: request results fill views and chain further requests,
		// and player messages move an item through URL, ad, start, progress, history and teardown.
		mHandle = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {

				// A message that arrives while isActive is false is dropped, not deferred, so its
				// work is not done later.
				if (!isActive || msg == null || mHandle == null)
					return;

				switch (msg.what) {
				// Posted after any detail parse. It requests the comment list; on-demand types
				// then request the favorite state, fill the detail page and, only for objectType
				// 0, build the episode list, while live types go to initLivingContent.
				// Integer.parseInt("4") is just 4.
				case MSG_REQUEST_SUCCESS: {
					requestCommentData();
					if (mContentSetBean != null) {
						mVideoTotal.setText("选集"
								+ mContentSetBean.getContentList().size());
					}
					DialogUtils.getInstance().closeProgressDialog();
					if ((objectType != Integer.parseInt("4"))
							&& (objectType != Integer.parseInt("5"))) {
						requestIsFavorite();
						initDetailContent();
						if (objectType == 0) {
							requestRelateData();
						}
					} else {
						initLivingContent();
					}
					break;
				}
				// Shared by detail, comment and related-data failures, so the progress dialog is
				// closed here even when the failing request did not open it.
				case MSG_REQUEST_FAILED: {
					DialogUtils.getInstance().closeProgressDialog();
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					break;
				}
				case MSG_REQUEST_RELATEDATA_SUCCESS: {
					initReconmendData();
					break;
				}
				// The comment button label becomes "评论" followed by the server's count string,
				// then the comment list view is rebuilt from mCommentListBean.
				case MSG_REQUEST_QCOMENT_SUCCESS: {
					if (mCommentListBean != null) {
						mCommentButton.setText("评论" + mCommentListBean.getCount());
					}
					initCommentData();
					break;
				}
				case MSG_REQUEST_QCOMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mCommentListBean.getResultMsg());
					break;
				}
				// Shows the server's message and reloads the first comment page so the new comment
				// appears.
				case MSG_REQUEST_SCOMENT_SUCCESS: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mCommentResult.getResultMsg());
					requestCommentData();
					break;
				}
				case MSG_REQUEST_SCOMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.comment_sever_error));
					break;
				}
				case MSG_REQUEST_QFAVORITE_SUCCESS: {
					initFavoriteBtn();
					break;
				}
				// After an add succeeds the image is stored under the title's contId or the set's
				// nodeId, whichever bean exists, before the favorite state is refreshed from the
				// new resultCode.
				case MSG_REQUEST_AFAVORITE_SUCCESS: {
					if (mVideoDetailBean != null
							&& !TextUtils.isEmpty(mVideoDetailBean.getContId())) {
						CenterDataUtil.setData(mVideoDetailBean.getContId(),
								mVideoDetailBean.getContImage());
					}
					if (mContentSetBean != null
							&& !TextUtils.isEmpty(mContentSetBean.getNodeId())) {
						CenterDataUtil.setData(mContentSetBean.getNodeId(),
								mContentSetBean.getContImage());
					}
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mFavoriteBean.getResultMsg());
					initFavoriteBtn();
					break;
				}
				case MSG_REQUEST_CFAVORITE_SUCCESS: {
					if (mVideoDetailBean != null
							&& !TextUtils.isEmpty(mVideoDetailBean.getContId())) {
						CenterDataUtil.setData(mVideoDetailBean.getContId(),
								mVideoDetailBean.getContImage());
					}
					if (mContentSetBean != null
							&& !TextUtils.isEmpty(mContentSetBean.getNodeId())) {
						CenterDataUtil.setData(mContentSetBean.getNodeId(),
								mContentSetBean.getContImage());
					}
					ToastUtils.getInstance().showToast(DetailActivity.this,
							mFavoriteBean.getResultMsg());
					// A cancel answered with "1" is rewritten to "2" so initFavoriteBtn yields
					// favoriteState 0; any other code leaves favoriteState as it was.
					if (mFavoriteBean.getResultCode().equals("1")) {
						mFavoriteBean.setResultCode("2");
						initFavoriteBtn();
					}
					break;
				}
				case MSG_REQUEST_MORECOMMENT_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					if (commentListView != null) {
						commentListView.stopLoadMore();
					}
					break;
				}
				// The new items were already appended by parseMoreCommentData; this stops the
				// footer spinner, turns load-more off when isLastPage is "1" and redraws.
				case MSG_REQUEST_MORECOMMENT_SUCCESS: {
					isLoading = false;
					commentListView.stopLoadMore();
					if (mCommentListBean.getIsLastPage().equals("1")) {
						commentListView.setPullLoadEnable(false);
					}
					mCommentListAdapter.notifyDataSetChanged();
					break;
				}
				// Same as the comment case for the recommendation list; the items were appended by
				// requestMoreRelateData.
				case MSG_REQUEST_RELATEMOREDATA_SUCCESS: {
					isLoading = false;
					movieRecommendXListView.stopLoadMore();
					if (mRecommendList.getIsLastPage().equals("1")) {
						movieRecommendXListView.setPullLoadEnable(false);
					}
					mMovieRecommendAdapeter.notifyDataSetChanged();
					break;
				}
				case MSG_REQUEST_RELATEMOREDATA_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					movieRecommendXListView.stopLoadMore();
					break;
				}
				case MSG_REQUEST_DOWNLOAD_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.error_download_item));
					break;
				}
				case MSG_REQUEST_DOWNLOAD_SUCCESS: {

					if (mDownloadData.getResultCode().equals("0")) {
						for (DownloadItem item : mDownloadData.getList()) {
							mDownloadManager.enqueue(new DownloadManager.Request(Uri.parse(item.getDownloadUrl())).setTitle(item.getContName()));
							SharedPreferenceDownloadeUtil.setKey(item.getContId(), DetailActivity.this);
							SharedPreferenceDownloadeUtil.setInfoToImage(DetailActivity.this, item.getContId(), item.getImageUrl());
							SharedPreferenceDownloadeUtil.setInfoToTitle(DetailActivity.this, item.getContId(), item.getContName());
							SharedPreferenceDownloadeUtil.setInfoToDetail(DetailActivity.this, item.getContId(), contUrl, objectType + "", lookType);
						}
						ToastUtils.getInstance().showToast(DetailActivity.this,
								mDownloadData.getResultMsg());
					} else {
						Toast.makeText(DetailActivity.this, "由于版权问题，该视频暂不提供下载！",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				// Fits the video inside the target box by taking the smaller of the two scale
				// factors. Half screen uses the view's current size: a 1080x600 view and a
				// 1280x720 video give factors 0.84 and 0.83, so the view becomes about 1066x600.
				case MSG_PLAYER_EVENT_RESOLUTION: {
					LogUtils.e("playerui", "sur_width = " + sur_width
							+ " sur_height = " + sur_height);
					System.out.println("898989初始化");
					if (halfOrFullScreen == 0) {
						System.out.println("898989初始化1");
						int vw = mVideoView.getWidth();
						int vh = mVideoView.getHeight();
						double sw = vw / (double) sur_width;
						double sh = vh / (double) sur_height;
						double ratio = sw < sh ? sw : sh;

						ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
						lp.width = (int) (sur_width * ratio);
						lp.height = (int) (sur_height * ratio);
						mVideoView.setLayoutParams(lp);

						mVideoView.setBackgroundColor(0);
					} else {
						System.out.println("898989初始化2");
						// In full screen the long screen side is matched to the video width: a
						// 1920x1080 screen and a 640x480 video give factors 3 and 2.25, so the
						// view becomes 1440x1080.
						DisplayMetrics dm = new DisplayMetrics();

						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int vw = dm.widthPixels;
						int vh = dm.heightPixels;

						// vw 取屏幕短边，vh 取长边
						if (vw >= vh) {
							int temp = vw;
							vw = vh;
							vh = temp;
						}

						double sw = vh / (double) sur_width; // 切换到全屏根据屏幕
						double sh = vw / (double) sur_height;
						double ratio = sw < sh ? sw : sh;
						ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
						lp.width = (int) (sur_width * ratio);
						lp.height = (int) (sur_height * ratio);
						mVideoView.setLayoutParams(lp);

						mVideoView.setBackgroundColor(0);
						mVideoView.invalidate();
					}
					mPlaystateBtn.setBackgroundResource(R.drawable.pause);
					// The history timer starts only for the feature, never for an ad, and first
					// fires one second later.
					if (isAdsFinished) {
						isPlaying = true;
						isPaused = false;
						mHandle.removeMessages(MSG_PLAYER_HISTORY);
						mHandle.sendEmptyMessageDelayed(MSG_PLAYER_HISTORY, 1000);
					}
					break;
				}
				// Shows buffering progress only for a visible feature; at 100 percent it restarts
				// the progress timer, marks playback as running and hides the overlay. During an
				// ad, or with the window hidden, the overlay is hidden.
				case MSG_PLAYER_EVENT_BUFFER: {
					if (!isAdsFinished) {
						// 结束广告播放的计时
						mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
					}
					if (mPlayerWindow.getVisibility() == View.VISIBLE
							&& isAdsFinished) {
						isPlaying = false;
						llLoading.setVisibility(View.VISIBLE);

						mPlaystateBtn.setBackgroundResource(R.drawable.play);
						tvLoading.setText(getString(R.string.player_loading_hint)
								+ mVideoView.getBufferingPercentage() + "%");

						if (mVideoView != null
								&& mVideoView.getBufferingPercentage() == 100) {
							mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
							sendMsg(MSG_PLAYER_TIME_UPDATE);

							isPlaying = true;
							isPaused = false;
							llLoading.setVisibility(View.GONE);
							mPlaystateBtn
									.setBackgroundResource(R.drawable.pause);
						}
					} else {
						llLoading.setVisibility(View.GONE);
					}

					break;
				}
				// Refreshes the clock and progress. For a type 4 program on air and for every type
				// 5 stream it shows 00:00 and returns without rescheduling; otherwise
				// updatePlaySeekBarProcess reschedules it every 500 ms while isPlaying.
				case MSG_PLAYER_TIME_UPDATE: {
					mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
					gottime.setToNow();
					showSysTime.setText(toTime(gottime.hour, gottime.minute));
					try {
						if (objectType == Integer.parseInt("4")) {
							if ((isLive)
									&& (currentLivePlayPosition >= 0)
									&& (currentLivePlayPosition < mLivePrograms
											.getmContent().size())
									&& (mLivePrograms.getmContent().get(
											currentLivePlayPosition).isNowPlaying())) {
								mCurrenttimeTextView.setText(StringUtils
										.stringForTime(0));
								mTotaltimeTextView.setText(StringUtils
										.stringForTime(0));
								mHalfSeekbar.setProgress(0);
								mFullSeekBar.setProgress(0);
								return;
							}
						} else if (objectType == Integer.parseInt("5")) {
							mCurrenttimeTextView
									.setText(StringUtils.stringForTime(0));
							mTotaltimeTextView
									.setText(StringUtils.stringForTime(0));
							mHalfSeekbar.setProgress(0);
							mFullSeekBar.setProgress(0);
							return;
						}
					} catch (Exception e) {
					}
					// The bars show a percentage: 90 seconds into a 3600-second video gives
					// 90*100/3600 = 2. breakPoint only follows the position while the player
					// reports that it is playing.
					if (mVideoView != null) {
						curTime = mVideoView.getCurrentPosition() / 1000;
						if (mVideoView.isPlaying())
							breakPoint = curTime;
						if (mVideoView.getDuration() > 0)
							totalTime = mVideoView.getDuration() / 1000;

						if ((curTime >= 0) && (totalTime > 0) && (isPlaying)) {
							mCurrenttimeTextView.setText(StringUtils
									.stringForTime(curTime));
							mTotaltimeTextView.setText(StringUtils
									.stringForTime(totalTime));
							int val = curTime * 100 / totalTime;
							mHalfSeekbar.setProgress(val);
							mFullSeekBar.setProgress(val);
						}

						if ((isPlaying) && (curTime >= 0) && (totalTime >= curTime))
							updatePlaySeekBarProcess();
					}

					break;
				}
				case MSG_PLAYER_STATE_CHANGE: {
					// obj is the Integer 0 (pause) or 1 (play) autoboxed by obtainMessage; other
					// values do nothing. Pausing stores the position locally and on the server and
					// restores the music volume that an image ad muted.
					switch ((Integer) msg.obj) {
					case 0: // 暂停
						if (isPlaying)
							isPaused = true;
						isPlaying = false;
						if (mVideoView != null) {
							mVideoView.pause();
						}

						mPlaystateBtn.setBackgroundResource(R.drawable.play);
						if (mVideoView != null) {
							int pos = mVideoView.getCurrentPosition() / 1000;
							breakPoint = pos;
							int dur;

							if (mVideoView.getDuration() > 0)
								dur = mVideoView.getDuration() / 1000;
							else
								dur = pos;

							if (pos >= 0) {
								insertHistoryItem("" + pos, "" + dur);
								sendPlayHistoryInfo(pos, dur);
							}

						}
						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVol,
								0);

						break;

					case 1: // 播放

						// Playing hides any pause-ad overlay and restarts the progress timer
						// through MSG_PLAYER_TIME_UPDATE.
						isPlaying = true;
						isPaused = false;
						mVideoView.start();
						mPlaystateBtn.setBackgroundResource(R.drawable.pause);
						adsViewLayout.setVisibility(View.GONE);
						adsCancelImageView.setVisibility(View.GONE);
						adsTimeLeftView.setVisibility(View.GONE);
						// 更新播放时间
						sendMsg(MSG_PLAYER_TIME_UPDATE);
						break;
					}

					break;
				}
				case MSG_PLAYER_MENU_HIDE: {
					// Hides the bottom menu and, in full screen, the title bar and its clarity
					// popup; half screen keeps no title bar visible, so there is nothing more to
					// hide.
					if (playMenu.getVisibility() == View.VISIBLE) {
						playMenu.startAnimation(AnimationUtils.loadAnimation(
								DetailActivity.this, R.anim.bottom_down));
						playMenu.setVisibility(View.GONE);
					}
					if (halfOrFullScreen == 1) {
						mHeadTitleLayout.startAnimation(AnimationUtils
								.loadAnimation(DetailActivity.this, R.anim.top_up));
						mHeadTitleLayout.setVisibility(View.GONE);
						if ((mClarityFullPopWindow != null)
								&& (mClarityFullPopWindow.isShowing())) {
							mClarityFullPopWindow.dismiss();
							mClarityFullPopWindow = null;
						}
					}
					break;
				}
				case MSG_PLAYER_SYSTEM_TIME: {
					gottime.setToNow();
					showSysTime.setText(toTime(gottime.hour, gottime.minute));
					break;
				}

				case MSG_PLAYER_DESTORY: {
					// Tears the player down: hides every ad view, saves the resume point for
					// non-live content, stops playback, brings back the top poster and play
					// button, and clears the live highlight.
					isPlaying = false;
					isPaused = false;
					adsViewLayout.setVisibility(View.GONE);
					adsImageViewPre.setVisibility(View.GONE);
					adsImageViewPause.setVisibility(View.GONE);
					adsTimeLeftView.setVisibility(View.GONE);
					adsCancelImageView.setVisibility(View.GONE);
					videoAdsTimeLeftView.setVisibility(View.GONE);
					mAdsTofullBtn.setVisibility(View.GONE);

					// 直播播放类型，不记录播放位置
					if (!isLive) {
						if (mVideoView != null) {
							int pos = mVideoView.getCurrentPosition() / 1000;
							breakPoint = pos;
							int dur;
							if (mVideoView.getDuration() > 0)
								dur = mVideoView.getDuration() / 1000;
							else
								dur = pos;

							if (pos >= 0) {
								sendPlayHistoryInfo(pos, dur);
								insertHistoryItem("" + pos, "" + dur);
							}
						}
					}
					isAdsFinished = false;
					if (mVideoView != null) {
						LogUtils.e("jsx=destory", "111");
						mVideoView.stopPlayback();
						LogUtils.e("jsx=destory", "222");
						LogUtils.e("jsx=destory", "333");
						LogUtils.e("jsx=destory", "444");
					}
					topBtnLayout.setVisibility(View.VISIBLE);
					mPlayerWindow.setVisibility(View.INVISIBLE);
					llLoading.setVisibility(View.GONE);
					mPlaystateBtn.setBackgroundResource(R.drawable.play);
					mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
					playMenu.setVisibility(View.GONE);
					// Only a list page matching the sheet that was playing is updated; type 4 uses
					// mLivePrograms and type 5 uses today's CIBN list, and both set the play
					// indexes back to -1.
					if (isLive && currentLivePlaySheet == currentPosition) {
						if (objectType == Integer.parseInt("4")) {
							if (currentLivePlayPosition >= 0
									&& currentLivePlayPosition < mLivePrograms
											.getmContent().size()) {
								mLivePrograms.getmContent()
										.get(currentLivePlayPosition)
										.setCurrentPlay(false);
								mLiveProgramsListViewAdapter.notifyDataSetChanged();
								currentLivePlayPosition = -1;
								currentLivePlaySheet = -1;
							}
						} else {
							if (currentLivePlayPosition >= 0
									&& currentLivePlayPosition >= 0
									&& currentLivePlayPosition < mCIBNProgramNode
											.getmToday().getmDayPrograms().size()) {
								mCIBNProgramNode.getmToday().getmDayPrograms()
										.get(currentLivePlayPosition)
										.setCurrentPlay(false);
								mCIBNLiveProgramsListViewAdapter
										.notifyDataSetChanged();
								currentLivePlayPosition = -1;
								currentLivePlaySheet = -1;
							}
						}
					}
					break;
				}
				case MSG_PLAYER_HISTORY: {
					// Repeats every 60 seconds while playing, sending the position to the server
					// and the local history table; once isPlaying is false it stops rescheduling
					// until another path posts it again.
					mHandle.removeMessages(MSG_PLAYER_HISTORY);
					if (mVideoView != null) {
						int pos = mVideoView.getCurrentPosition() / 1000;
						breakPoint = pos;
						int dur;
						if (mVideoView.getDuration() > 0)
							dur = mVideoView.getDuration() / 1000;
						else
							dur = pos;

						if (isPlaying && pos >= 0) {
							sendPlayHistoryInfo(pos, dur);

							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_HISTORY, 60000);
							insertHistoryItem("" + pos, "" + dur);
						}

					}
					break;
				}
				case MSG_PLAYER_END_STREAM: {
					// End of the feature: saves the last position, returns to portrait and then
					// posts MSG_PLAYER_DESTORY so teardown happens in its own message.
					if (mVideoView != null) {
						int pos = mVideoView.getCurrentPosition() / 1000;
						breakPoint = pos;
						int dur;
						if (mVideoView.getDuration() > 0)
							dur = mVideoView.getDuration() / 1000;
						else
							dur = pos;

						if (isPlaying && pos >= 0) {
							sendPlayHistoryInfo(pos, dur);
							insertHistoryItem("" + pos, "" + dur);
						}
					}

					rotateScreen(0);
					llLoading.setVisibility(View.GONE);
					mHandle.sendEmptyMessage(MSG_PLAYER_DESTORY);
					break;
				}
				case MSG_PLAYER_PLAYURL_FAILED: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.playurl_request_url_error));
					break;
				}
				case MSG_PLAYER_PLAYURL_SUCCESS: {
					// Runs after getPlayUrl or getLiveAD filled mPlayUrl. For a click-driven auth
					// result the auth URL overrides the parsed one and the pre-roll is dropped, so
					// that play starts without an ad.
					if (eventType.equals("ClickToPlay")
							|| eventType.equals("ClickToPlayClarity")) {
						System.out.println("99999999999999999999991播放");
						mPlayUrl.setPlayUrl(mobilePlayUrl);
						mPlayUrl.setPrePlay(null);
						eventType = "";
						mobilePlayUrl = "";
					}

					// If the player is already visible in full screen only the stream is swapped;
					// otherwise the window opens and the pre-roll decides the path: image ad,
					// video ad, or straight to MSG_VIDEO_AD_FAIL_OR_COMPLETE.
					if (StringUtils.isNotEmpty(mPlayUrl.getPlayUrl())) {
						System.out.println("99999999999999999999992播放");
						if (mPlayerWindow.getVisibility() == View.VISIBLE
								&& halfOrFullScreen != 0) {
							playUrl = mPlayUrl.getPlayUrl();
							Log.e("quality change", playUrl);
							qualityChangePlay();
						} else {
							System.out.println("99999999999999999999993播放url="
									+ mPlayUrl.getPlayUrl());
							playUrl = mPlayUrl.getPlayUrl();
							mPlayerWindow.setVisibility(View.VISIBLE);
							llLoading.setVisibility(View.VISIBLE);
							tvLoading.setText("");
							// 拉流，有广告
							if ((mPlayUrl.getPrePlay() != null)
									&& (StringUtils.isNotEmpty(mPlayUrl
											.getPrePlay().getAdId()))) {
								System.out.println("99999999999999999999994播放");
								// showTime is a decimal string rounded down, so "5.8" gives a
								// five-second countdown.
								adsTimeLeftInt = (int) Math.floor(Double
										.parseDouble(mPlayUrl.getPrePlay()
												.getShowTime()));
								// 如果是图片广告
								if (mPlayUrl.getPrePlay().getAdType()
										.equals("2")) {
									if (StringUtils.isNotEmpty(mPlayUrl
											.getPrePlay().getAdId())) {
										System.out.println("99999999999999999999995播放");
										TagObject obj = new TagObject();
										obj.setContUrl(mPlayUrl.getPrePlay()
												.getAdUrl());
										obj.setAdPos(mPlayUrl.getPrePlay()
												.getAdPos());
										obj.setAdId(mPlayUrl.getPrePlay().getAdId());
										adsImageViewPre.setTag(obj);
										if (StringUtils.isNotEmpty(mPlayUrl
												.getPrePlay().getImage())) {
											Picasso.with(DetailActivity.this)
													.load(mPlayUrl.getPrePlay()
															.getImage())
													.into(adsImageViewPre);
										}
										adsImageViewPre.setVisibility(View.VISIBLE);
										adsImageViewPause.setVisibility(View.GONE);
										adsViewLayout.setVisibility(View.VISIBLE);
										adsTimeLeftView.setVisibility(View.VISIBLE);
										adsTimeLeftView.setText("广告剩余:"
												+ adsTimeLeftInt + "秒");
										adsCancelImageView
												.setVisibility(View.GONE);

										// The feature stream in playUrl starts loading under the
										// image. MSG_LOADING_HIDE mutes and pauses it when its
										// first frame arrives, while the one-second countdown
										// posted below runs.
										isAdsFinished = true;
										initPlay();
										isAdsFinished = false;
										// 立即开始播放广告的计时
										mHandle.sendEmptyMessageDelayed(
												MSG_PLAYER_ADS_TIME_LEFT, 1000);
									}
								} else if (mPlayUrl.getPrePlay().getAdType()
										.equals("1")) {// 视频广告
									System.out.println("99999999999999999999996播放");
									// For a video ad the ad's own stream is loaded first; the
									// feature URL is loaded only when MSG_PLAYER_ADSEND_SUCCESS
									// runs.
									playUrl = mPlayUrl.getPrePlay().getPlayUrl();
									isAdsFinished = false;
									initPlay();
									videoAdsTimeLeftView.setVisibility(View.VISIBLE);
									videoAdsTimeLeftView.setText("广告剩余:"
											+ adsTimeLeftInt + "秒");
									mAdsTofullBtn.setVisibility(View.VISIBLE);
								} else if (mPlayUrl.getPrePlay().getAdType()
										.equals("3")) {
									// 文字滚动广告
								}
								topBtnLayout.setVisibility(View.GONE);
							} else {// 无广告
								// MSG_VIDEO_AD_FAIL_OR_COMPLETE starts playback. When show_y is not "0" and no
								// video ad has been requested, the ad-close setting is logged first.
								if (!SharedPreferenceUtil.getInfoFromShared(
										"show_y", "0").equals("0")
										&& !VideoADReuquested) {
									System.out.println("99999999999999999999997播放");
									String isADVideoADPlayed = SharedPreferenceUtil
											.getInfoFromShared("show_ad_close",
													"1");
									Log.e("jsx=adClose", "" + isADVideoADPlayed);
								}
								sendMsg(MSG_VIDEO_AD_FAIL_OR_COMPLETE);
							}
						}
					} else {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.playurl_request_url_error));
					}
					break;
				}
				case MSG_PLAYER_ADS_TIME_LEFT: {
					// Image-ad countdown: from 5 it shows 4, 3, 2, 1 and 0 at one-second steps and
					// posts MSG_PLAYER_ADSEND_SUCCESS at 0; a value already at 0 or below ends the
					// ad at once.
					if (mHandle == null)
						return;
					mHandle.removeMessages(MSG_PLAYER_ADS_TIME_LEFT);
					if (adsTimeLeftInt > 0) {
						adsTimeLeftInt--;
						adsTimeLeftView.setText("广告剩余:" + adsTimeLeftInt + "秒");
						if (adsTimeLeftInt == 0) {
							mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
						} else {
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_ADS_TIME_LEFT, 1000);
						}
					} else {
						mHandle.removeMessages(MSG_PLAYER_ADS_TIME_LEFT);
						mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
					}
					break;
				}
				case MSG_PLAYER_ADSEND_SUCCESS: {
					// Ends either kind of pre-roll. An image ad resumes the preloaded feature from
					// a worker thread that posts back to mHandle. A video ad is replaced by the
					// feature: the view is stopped and nulled, the resume point is read from
					// history, and qualityChangePlay loads the feature.
					mHandle.removeMessages(MSG_PLAYER_ADSEND_SUCCESS);
					if (halfOrFullScreen == 0) {
						adsViewLayout.setVisibility(View.GONE);
						adsTimeLeftView.setVisibility(View.GONE);
						adsCancelImageView.setVisibility(View.GONE);
						tvLoading.setText(getString(R.string.player_loading_hint));
						isAdsFinished = true;
						try {
							if (mPlayUrl.getPrePlay() != null
									&& mPlayUrl.getPrePlay().getAdType()
											.equals("2")) {
								// The thread only reads flags and posts a message, so the resume
								// itself happens on the main thread; nothing is posted if the
								// feature has not rendered yet or the screen is paused.
								new Thread() {
									@Override
									public void run() {
										if (isLoadingFinished) {
											if (!isActivityPasued) {
												Message message = mHandle
														.obtainMessage(
																MSG_PLAYER_STATE_CHANGE,
																1);
												mHandle.sendMessage(message);
											}
										}
									}
								}.start();
							} else {
								videoAdsTimeLeftView.setVisibility(View.GONE);
								mAdsTofullBtn.setVisibility(View.GONE);
								if (mPlayUrl.getPlayUrl() == null)
									return;
								System.out.println("999999999999999988");
								playUrl = mPlayUrl.getPlayUrl();
								// 类型 1、2 直接使用节目ID作为breakpoint
								if ((objectType == 1)
										|| objectType == 2)
									playerChangeTime = getBreakPoint(mVideoDetailBean
											.getContId());
								else
									playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
								if (mVideoView != null) {
									mVideoView.stopPlayback();
									mVideoView = null;
								}
								qualityChangePlay();
							}
						} catch (Exception e) {

						}

					} else {
						// Full-screen branch of the same logic; it hides only adsViewLayout before
						// ending the ad.
						adsViewLayout.setVisibility(View.GONE);
						isAdsFinished = true;
						try {
							if (mPlayUrl.getPrePlay() != null
									&& mPlayUrl.getPrePlay().getAdType()
											.equals("2")) {
								new Thread() {
									@Override
									public void run() {
										if (isLoadingFinished == true) {
											if (!isActivityPasued) {
												Message message = mHandle
														.obtainMessage(
																MSG_PLAYER_STATE_CHANGE,
																1);
												mHandle.sendMessage(message);
											}

										}
									}
								}.start();
							} else {
								videoAdsTimeLeftView.setVisibility(View.GONE);
								mAdsTofullBtn.setVisibility(View.GONE);
								System.out.println("999999999999999989");
								playUrl = mPlayUrl.getPlayUrl();
								// 类型 1、2 直接使用节目ID作为breakpoint
								if ((objectType == 1)
										|| objectType == 2)
									playerChangeTime = getBreakPoint(mVideoDetailBean
											.getContId());
								else
									playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
								if (mVideoView != null) {
									mVideoView.stopPlayback();
									mVideoView = null;
								}
								qualityChangePlay();
							}
						} catch (Exception e) {

						}

					}
					break;
				}

				case MSG_LOADING_HIDE: {
					// First rendered frame. If an image pre-roll is still showing, the feature is
					// muted and paused after 500 ms; otherwise it counts as playing. With no
					// pre-roll isAdsFinished is already true, so the short-circuits skip both
					// getPrePlay() calls.
					try {
						if (!isLoadingFinished && !isAdsFinished
								&& (mPlayUrl.getPrePlay().getAdType()
										.equals("2"))) {
							isLoadingFinished = true;
							if (mVideoView != null && mVideoView.isPlaying()) {
								audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
										0, 0);
								Message message = mHandle.obtainMessage(
										MSG_PLAYER_STATE_CHANGE, 0);
								mHandle.sendMessageDelayed(message, 500);
								LogUtils.e("MSG_LOADING_HIDE", "222");
							}
							isPaused = true;
							LogUtils.e("MSG_LOADING_HIDE", "000");
						} else {
							isPlaying = true;
							isPaused = false;
						}
						isLoadingFinished = true;
						LogUtils.e("MSG_LOADING_HIDE", "111");
						if (!isAdsFinished && mPlayUrl.getPrePlay().getAdType().equals("1")) {
							mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_VIDEO_ADS_TIME_LEFT, 1000);
						}
						// Restarts the progress updates now and the history timer one second
						// later, dropping any copies already queued.
						mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
						mHandle.removeMessages(MSG_PLAYER_HISTORY);
						sendMsg(MSG_PLAYER_TIME_UPDATE);

						mPlaystateBtn.setBackgroundResource(R.drawable.pause);

						mHandle.sendEmptyMessageDelayed(MSG_PLAYER_HISTORY, 1000);

						llLoading.setVisibility(View.GONE);

					} catch (Exception e) {

					}
					break;
				}

				case MSG_PLAYER_VIDEO_ADS_TIME_LEFT: {
					// This is the video ad countdown. MSG_LOADING_HIDE starts it for a video pre-roll and
					// MSG_PLAYER_EVENT_BUFFER cancels it, so it only advances while the ad is on
					// screen.
					mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
					if (adsTimeLeftInt > 0) {
						adsTimeLeftInt--;
						videoAdsTimeLeftView.setText("广告剩余:" + adsTimeLeftInt + "秒");
						if (adsTimeLeftInt == 0) {
							mHandle.sendEmptyMessage(MSG_PLAYER_ADSEND_SUCCESS);
						} else {
							mHandle.sendEmptyMessageDelayed(
									MSG_PLAYER_VIDEO_ADS_TIME_LEFT, 1000);
						}
					}
					break;
				}

				case 30: {
					// Next variety page appended: load-more stays enabled only while isLastPage is
					// "0".
					isLoading = false;
					mZongyiListView.stopLoadMore();
					if (mContentSetBean.getIsLastPage().equals("0")) {
						mZongyiListView.setPullLoadEnable(true);
					} else {
						mZongyiListView.setPullLoadEnable(false);
					}
					mZongyiXListViewAdapter.notifyDataSetChanged();
					break;
				}
				case 31: {
					ToastUtils.getInstance().showToast(DetailActivity.this,
							getString(R.string.dataerror));
					isLoading = false;
					mZongyiListView.stopLoadMore();
					break;
				}
				case MSG_PLAYER_TEXT_ADS_TIME_LEFT:
					mHandle.removeMessages(MSG_PLAYER_TEXT_ADS_TIME_LEFT);
					break;
				case MSG_PLAYER_TEXT_ADS_TIME_REPEAT:
					mHandle.removeMessages(MSG_PLAYER_TEXT_ADS_TIME_REPEAT);
					setTextAdsContent();
					break;
				case MSG_WEBVIEW_SHOW:
					mHandle.removeMessages(MSG_WEBVIEW_SHOW);
					try {
						setTextAdsContent();
					} catch (Exception e) {
					}

					break;
				case MSG_VIDEO_AD_FAIL_OR_COMPLETE:
					// Starts the feature with no ad. isAdsFinished is set before initPlay so later
					// history and end-of-stream handling treat this stream as the feature.
					isAdsFinished = true;
					VideoADiSPlaying = false;
					llLoading.setVisibility(View.VISIBLE);
					tvLoading.setText(getString(R.string.player_loading_hint));
					initPlay();
					topBtnLayout.setVisibility(View.GONE);
					break;
				case MSG_SINGLE_CLICK:
					singleClick();// 单击屏幕事件
					break;
				}
			}
		};

		mIsHeadAlreadyAdded = false;

		// Maps the battery percentage onto five icons: level 37 of scale 100 gives 37 and the 40
		// icon; 96 and above, or anything outside 0 to 95, gives the full icon.
		BatteryRec = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

					long level = intent.getExtras().getInt("level");// 获得当前电量
					long scale = intent.getExtras().getInt("scale");// 获得手机的最大电量
					long nowPower = level * 100 / scale;// 当前电量的百分比

					if (nowPower >= 0 && nowPower <= 25) {
						batteryView.setImageResource(R.drawable.battery_20);

					} else if (nowPower > 25 && nowPower <= 55) {
						batteryView.setImageResource(R.drawable.battery_40);

					} else if (nowPower > 55 && nowPower <= 75) {
						batteryView.setImageResource(R.drawable.battery_60);

					} else if (nowPower > 75 && nowPower <= 95) {
						batteryView.setImageResource(R.drawable.battery_80);

					} else {
						batteryView.setImageResource(R.drawable.battery_100);

					}
				}

			}

		};

		// Remembers a drop during visible playback and, on the first connected broadcast
		// afterwards, reloads the stream at the position parsed from the on-screen time text.
		NetworkChange = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					if (intent.getBooleanExtra("noConnectivity", false)) {
						// 播放中断网，记录下来以便恢复后续播
						if (mPlayerWindow.getVisibility() == View.VISIBLE) {
							netWorkBreakWhenPlay = true;
						}
					} else {
						if (netWorkBreakWhenPlay
								&& mPlayerWindow.getVisibility() == View.VISIBLE
								&& mVideoView != null) {
							String currentTimeText = mCurrenttimeTextView.getText().toString();
							playerChangeTime = (int) StringUtils.getFormatTimeToLong(currentTimeText);
							LogUtils.e("network", "connect " + playerChangeTime);
							qualityChangePlay();
							isPlayerStatusNotSupported = false;
						}
						netWorkBreakWhenPlay = false;
					}
				}
			}

		};

		callbackHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message first re-enables the top play button, so any auth outcome lets the
				// user try again.
				try {
					topPlayBtn.setEnabled(true);
				} catch (Exception e) {

				}
				Log.e("jsx=callbackHandler=", "" + msg.what);
				switch (msg.what) {
				case 81: {
					LogUtils.e("MvSdkJarHelper Living", "Success");
					LogUtils.e("MvSdkJarHelper Living Url ", msg.obj.toString());
					// Reads node and content ids from the response's programs array, then
					// overrides them with fixed ids chosen by objectType; for types 4 and 5 the
					// node id becomes the live content id. The ids go to another doAuth that
					// answers on this same handler.
					String nodeId = "";
					String liveContentId = "";
					String vodContentId;
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						JSONArray jsonArray = obj.getJSONArray("programs");
						for (int i = 0, l = jsonArray.length(); i < 1; i++) {
							obj = jsonArray.getJSONObject(i);
							nodeId = obj.getString("nodeId");
							liveContentId = obj.getString("contId");

						}
					} catch (Exception e) {

					}
					if (objectType == 1 || objectType == 2) {
						nodeId = "10451872";
						vodContentId = "";
					} else {
						nodeId = "10153241";
						vodContentId = "503248497";
						liveContentId = "";
					}

					if (Integer.parseInt("4") == objectType
							|| Integer.parseInt("5") == objectType) {
						nodeId = liveContentId;
					}

					LogUtils.e("MvSdkJarHelper livingNodeId", nodeId);

					LogUtils.e("MvSdkJarHelper livingContentID", liveContentId);

					LogUtils.e("MvSdkJarHelper vodContentId", vodContentId);
					MvSdkJarHelper.doAuth(DetailActivity.this, nodeId,
							vodContentId, liveContentId,
							4, getArticulationChoice(),
							MvSdkJarHelper.getChannelId(),
							1, "", "",
							callbackHandler);
					break;
				}
				case 82:
					LogUtils.e("MvSdkJarHelper Living", "Failed");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.living_failed);
					break;
				case 21:
					break;
				case 22: {
					// obj carries a URL string, stored in mobilePlayUrl. A play click then
					// resolves the title or episode and calls getPlayUrl, a clarity change does
					// the same without reading the resume point, and a download puts the URL into
					// the first download item and posts the download message.
					LogUtils.e("MvSdkJarHelper Auth", "Failed");
					LogUtils.e("MvSdkJarHelper url", msg.obj.toString());
					mobilePlayUrl = msg.obj.toString();
					// With no pending event the result only marks the content as ordered.
					if (StringUtils.isEmpty(eventType)) {
						isOrdered = true;
					}

					if (eventType.equals("ClickToPlay")) {
						if (objectType == 1 || objectType == 2) {
							playerChangeTime = getBreakPoint(mVideoDetailBean
									.getContId());
							getPlayUrl(clarityType, mVideoDetailBean.getContId(),
									objectType + "");
						} else {
							db.insertDramaItem(getDramaNodeID(), currentVideoNo
									+ "");
							playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
							Log.e("0000 breakPoint", playerChangeTime + "");
							String contId = getDramaContID(currentVideoNo);

							mPlayTitle.setText(mContentSetBean.getContentList()
									.get(currentVideoNo).getContName());
							getPlayUrl(clarityType, contId, objectType + "");
						}
					} else if (eventType.equals("ClickToPlayClarity")) {
						if (objectType == 1 || objectType == 2) {
							getPlayUrl(clarityType, mVideoDetailBean.getContId(),
									objectType + "");
						} else {
							String contId = getDramaContID(currentVideoNo);
							mPlayTitle.setText(mContentSetBean.getContentList()
									.get(currentVideoNo).getContName());
							getPlayUrl(clarityType, contId, objectType + "");
						}
					} else if (eventType.equals("download")) {
						eventType = "";
						try {
							mDownloadData.getList().get(0)
									.setAddress(mobilePlayUrl);
							sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
						} catch (Exception e) {

						}

					} else {
						topPlayBtn.setEnabled(true);
					}
					break;
				}
				case 23: {
					// The auth module rejected this build; the pending event is dropped and the
					// play button enabled again.
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.auth_invalidatejar);
					topPlayBtn.setEnabled(true);
					eventType = "";
					break;
				}
				case 24: {

					// The URL in obj becomes the first download item's address; a missing item is
					// caught and nothing is queued.
					LogUtils.e("MvSdkJarHelper downloadUrl", msg.obj.toString());
					eventType = "";
					try {
						mDownloadData.getList().get(0)
								.setAddress(msg.obj.toString());
						sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
					} catch (Exception e) {

					}

					break;
				}

				case 31: {
					// Order success: sends an order record with empty result handlers, shows a
					// toast and marks the content ordered so later plays skip the order dialog.
					LogUtils.e("MvSdkJarHelper Order", "success");
					// 订购成功后上传订购记录
					StringBuffer sb = new StringBuffer();
					sb.append("http://app.video.example/clt/")
							.append("clt/orderContRecord.msp");
					HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] binaryData) {

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] binaryData, Throwable error) {

						}
					});

					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.order_success);
					isOrdered = true;
					break;
				}
				case 32:
					LogUtils.e("MvSdkJarHelper Order", "Failed");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							R.string.order_failed);
					break;
				case 33:
					LogUtils.e("MvSdkJarHelper Order",
							"Eum_Iworld_ErrorCode_OrderCanceled");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							"订单取消");
					break;
				case 34:
					LogUtils.e("MvSdkJarHelper Order",
							"Eum_Iworld_ErrorCode_OrderException");
					ToastUtils.getInstance().showToast(DetailActivity.this,
							"计费文件异常");
					break;
				}
				super.handleMessage(msg);
			}
		};

		pCallbackHandler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				// Ignores every message while isActive is false. Login and registration outcomes
				// reopen the right dialog or retry auth; live results build program lists or start
				// playback.
				Log.e("jsx=pCallbackHandler=", "" + message.what);
				if (isActive) {
					switch (message.what) {
					case 31: {
						LogUtils.e("MvSdkJarHelper Order", "success");
						ToastUtils.getInstance().showToast(DetailActivity.this,
								"鉴权成功111");
						break;
					}
					case 32: {
						LogUtils.e("MvSdkJarHelper Order", "Failed");
						break;
					}
					case 110: {
						// After registration succeeds the login dialog opens; a failed
						// registration reopens the register dialog.
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_register_success));
						createExternalNetworkDialog();
						break;
					}
					case 111: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_register_fail));
						ExternalNetworkRegisterDialog();
						break;
					}
					case 120: {
						// Login success sets sdkLoginSuccess to "succ", which requestDoAuth does
						// not treat as needing login, and retries the auth.
						LogUtils.e("MvSdkJarHelper login success", "0000");
						MvSdkJarHelper.sdkLoginSuccess = "succ";
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_login_success));
						requestDoAuth();
						break;
					}
					case 121: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								getString(R.string.sdk_login_fail));
						createExternalNetworkDialog();
						break;
					}

					case 21: {
						LogUtils.e("MvSdkJarHelper Auth", "success");
						break;
					}
					case 22: {
						LogUtils.e("MvSdkJarHelper Auth", "Failed");
						if (currentLivePlayPosition < 0
								&& currentLivePlayPosition >= mLivePrograms
										.getmContent().size())
							return;
						// A program on air plays the URL as delivered. A past program gets
						// playback begin and end parameters built from its start and end times
						// with '-', ' ' and ':' removed, so only digits remain. Either way
						// getLiveAD fetches ad data before playback, and seeking is enabled only
						// for past programs.
						try {
							if ((mLivePrograms.getmContent()
									.get(currentLivePlayPosition).isNowPlaying())) {
								System.out.println("9999999999999999882");
								playUrl = message.obj.toString();
							} else {
								String startTime = mLivePrograms.getmContent()
										.get(currentLivePlayPosition)
										.getStartTime().replace("-", "")
										.replace(" ", "").replace(":", "");
								String endTime = mLivePrograms.getmContent()
										.get(currentLivePlayPosition).getEndTime()
										.replace("-", "").replace(" ", "")
										.replace(":", "");

								System.out.println("9999999999999999883");

								// 回看节目附加起止时间
								playUrl = message.obj.toString()
										+ "&playbackbegin=" + startTime
										+ "&playbackend=" + endTime;
							}
							System.out.println("9999999999999999884");
							getLiveAD(mLivingContent.getAdRelationContId(), playUrl);
							if (mLivePrograms.getmContent()
									.get(currentLivePlayPosition).isNowPlaying()) {
								enableSeekBarTouch(false);
							} else
								enableSeekBarTouch(true);

							Log.e("Mv playUrl", playUrl);

						} catch (Exception e) {
						}
						break;
					}
					case 82: {
						LogUtils.e("MvSdkJarHelper Living", "Failed");
						ToastUtils.getInstance().showToast(DetailActivity.this,
								R.string.living_failed);
						break;
					}
					case 81: {
						LogUtils.e("MvSdkJarHelper Living", "Success");
						LogUtils.e("MvSdkJarHelper Living Url ",
								message.obj.toString());
						parseLivePrograms(message.obj.toString());
						break;
					}
					case MSG_CIBN_PROGRAMS_FAILED: {
						ToastUtils.getInstance().showToast(DetailActivity.this,
								R.string.living_failed);
						break;
					}
					case 23: {
						LogUtils.e("MvSdkJarHelper Auth", "InvalidJar");
						break;
					}
					case 100: {
						LogUtils.e("MvSdkJarHelper dynamic code", "success");
						break;
					}
					case 101: {
						LogUtils.e("MvSdkJarHelper dynamic code", "Failed");
						break;
					}
					case MSG_CIBN_PROGRAMS_SUCCESS: {
						// The CIBN schedule parsed: the pager jumps to the current page without
						// animation and that day's list is built.
						mPager.setCurrentItem(currentPosition, false);
						initCNTVLiveProgramsView(currentPosition);
						break;
					}
					}
				}
				super.handleMessage(message);
			}
		};

		mConnectTimeout = 5;
		mReceiveTimeout = 10;
		mReconnectCount = 0;
		m_pixelFormat = 17;
		m_surfaceType = 3;
		m_bVideoSizeChanged = false;
		m_PlayerState = AMMF_STATE.IDLE;

		mPlayerListener = new IMGPlayerListener() {
			@Override
			public void onPrepared(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onPrepared");
				Log.d("ArcPlayerSample", "onPrepared called");

				// Starts playback as soon as preparation finishes, then seeks to the resume point:
				// playerChangeTime 125 seeks to 125000 ms.
				m_PlayerState = AMMF_STATE.PREPARED;

				totalTime = (int) (caller.getDuration() / 1000);

				m_PlayerState = AMMF_STATE.STARTED;
				caller.start();

				if (playerChangeTime != 0) {
					caller.seekTo(playerChangeTime * 1000);
				}
			}

			@Override
			public void onCompletion(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onCompletion");
				Log.d("ArcPlayerSample", "onCompletion called");

				// The end of a pre-roll does not end the screen's playback, because isAdsFinished
				// is still false then; only the feature's completion posts MSG_PLAYER_END_STREAM.
				isPlayerStatusNotSupported = false;
				if (isAdsFinished) {
					mHandle.sendEmptyMessage(MSG_PLAYER_END_STREAM);
				}
				caller.stop();
				m_PlayerState = AMMF_STATE.STOPPED;
			}

			@Override
			public void onBufferingUpdate(IMGPlayer caller, int percent) {
				Log.e("jsx=onBufferingUpdate=", "" + percent);
				sendMsg(MSG_PLAYER_EVENT_BUFFER);
			}

			@Override
			public void onSeekComplete(IMGPlayer caller) {
				MGLog.d("ArcPlayerSample", "onSeekComplete");
			}

			@Override
			public void onVideoSizeChanged(IMGPlayer caller, int width, int height,
					int sarNum, int sarDen) {

				MGLog.d("ArcPlayerSample", "onVideoSizeChanged width:" + width
						+ ", height:" + height);
				Log.v("ArcPlayerSample", "onVideoSizeChanged called: " + width
						+ "x" + height);

				// A real size marks playback as running, hides the loading overlay and posts the
				// resize; a 0 dimension only stores the size.
				sur_width = width;
				sur_height = height;
				if ((width != 0) && (height != 0)) {
					mHandle.removeMessages(MSG_PLAYER_TIME_UPDATE);
					sendMsg(MSG_PLAYER_TIME_UPDATE);

					isPlaying = true;
					isPaused = false;

					llLoading.setVisibility(View.GONE);
					mPlaystateBtn.setBackgroundResource(R.drawable.pause);

					sendMsg(MSG_PLAYER_EVENT_RESOLUTION);

				}

			}

			@Override
			public boolean onError(IMGPlayer caller, int what, int extra) {
				MGLog.d("ArcPlayerSample", "onError");

				// A feature that cannot be played closes the player, as its end does.
				if (isAdsFinished) {
					mHandle.sendEmptyMessage(MSG_PLAYER_END_STREAM);
				}
				return true;
			}

			@Override
			public boolean onInfo(IMGPlayer caller, int what, int extra) {
				switch (what) {
				case 700:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
					break;

				case 3:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_VIDEO_RENDERING_START:");
					sendMsg(MSG_LOADING_HIDE);
					break;

				case 701:
					// Buffering start refreshes the loading overlay and rendering start (3) hides it; the
					// other info codes are only logged.
					sendMsg(MSG_PLAYER_EVENT_BUFFER);
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BUFFERING_START:");
					break;

				case 801:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_NOT_SEEKABLE:");
					break;

				case 702:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BUFFERING_END:");
					break;

				case 802:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_METADATA_UPDATE:");
					break;

				case 703:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_NETWORK_BANDWIDTH: "
							+ extra);
					break;

				case 800:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_BAD_INTERLEAVING:");
					break;

				case 902:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
					break;

				case 10001:
					MGLog.d("ArcPlayerSample",
							"MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
					break;

				case 10002:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_AUDIO_RENDERING_START:");
					break;

				case 10101:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_CONNEC_DNS: " + extra);
					break;

				case 10102:
					MGLog.d("ArcPlayerSample",
							"MEDIA_INFO_CONNEC_REDIRECT " + extra);
					break;

				case 10103:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_CONNEC_HIT " + extra);
					break;

				case 901:
					MGLog.d("ArcPlayerSample", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
					break;
				}
				return false;
			}

			@Override
			public boolean dataCallback(IMGPlayer caller, int type, int size,
					byte[] data) {
				MGLog.d("ArcPlayerSample", "dataCallback");

				return false;
			}

			@Override
			public void onPlayPercent(IMGPlayer caller, int percent) {

			}
		};
	}





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras, chooses the live or on-demand layout, builds the pager, wires
        // listeners and sends the first detail request. initAction runs only after every view it
        // touches has been found, and the page change listener is added after the first
        // setCurrentItem, so that initial page move triggers no request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setCallback(new VideoDownloadListener() {

            @Override
            public void networkspeedListener(String s) {
                CenterDetailHListAdapter.setNetworkSpeed(s);
            }

            @Override
            public void progressBarListener(int progress) {
                CenterDetailHListAdapter.addProgress(progress);
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 when "objectid" is missing, which makes the screen an episode
        // set.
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
        // On-demand types hide the live strip and read header views from the list header; live
        // types show the strip, hide the header and the bottom menu, and take the director view
        // from the top layout instead.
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
        // When payment is required the play button starts disabled; initDetailContent enables it
        // once the detail has loaded.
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

        // Starting page: the episode page 2 for sets, the detail page 0 for types 1 and 2, and
        // today's page 2 for live.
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
        // The volume bar's range is the stream's maximum and its start value the current volume.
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


        // The download manager writes through this app's content resolver, and DownloadService is
        // started so queued downloads have a running service.
        mDownloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        startService(intent);



        regToWx();
        initAction();
        createPorSurface();

        NeedChargeVideo = false;
        // Live types load the channel detail; type 5 also hides the full-screen clarity button (4
        // is View.INVISIBLE). Types 1 and 2 load one title and every other type an episode set.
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
        // Width 0 takes the favorite button out of the title bar layout entirely, on top of hiding
        // and disabling it.
        ViewGroup.LayoutParams lp = mFavFullBtn.getLayoutParams();
        lp.width = 0;
        mFavFullBtn.setLayoutParams(lp);
        mFavFullBtn.setVisibility(View.INVISIBLE);
        mFavFullBtn.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result re-enables the play button; the extras' "result" string is only
        // printed.
        if(resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            System.out.println("订购返回数据 " + result);
        }
        topPlayBtn.setEnabled(true);
        ToastUtils.getInstance().showToast(context,"requestCode="+requestCode+";resultCode="+resultCode+";data="+data);
    }


	@Override
	protected void initAction() {
		// Attaches all listeners; most are set on fields that onCreate assigned, so this must run
		// after those lookups. The menu consumes every touch so taps on it never reach llTouch or
		// onTouchEvent.
		playMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// ViewPager 切换监听
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The argument is the pager's scroll state, so 0 means idle. Every state change closes
			// menus and, unless isShowCommentInput asks to keep it once, the comment box.
			public void onPageScrollStateChanged(int position) {
				LogUtils.e("peoplevideo ", "onPageScrollStateChanged"
						+ position);
				closeMenu();// 关闭下载菜单
				if (!isShowCommentInput) {
					closeCommentEdit();
				} else {
					isShowCommentInput = false;
				}
				if (position == 0) {
					if (currentPosition == 2) {
						if (isShowQueryMenu) {
							showMenu(1);
							isShowQueryMenu = false;
						}
					}
				}
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// Page 1 loads comments, page 2 related items or episodes, page 3 only records
				// itself, and page 0 falls to the default and sets 0. Live type 4 then requests
				// that day's list and type 5 rebuilds the CIBN list for it.
				isLoading = false;
				switch (position) {
				default:

					currentPosition = 0;

					break;
				case 1:
					LogUtils.e("PeopleVideo", "case 1");
					currentPosition = 1;
					requestCommentData();
					break;
				case 2:
					currentPosition = 2;
					requestRelateData();
					break;
				case 3:
                 	currentPosition = 3;
                 	break;
				}
				if (objectType == Integer.parseInt("4")) {
					requestLivingDoAuth(LiveHeadId[currentPosition]);
					
				}else if(objectType == Integer.parseInt("5")){
					initCNTVLiveProgramsView(currentPosition);
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In half screen with the player open, back posts MSG_PLAYER_DESTORY and returns instead
				// of finishing. Pending handler messages are dropped first so none run after it.
				if (halfOrFullScreen == 0) {
					if (mPlayerWindow.getVisibility() == View.VISIBLE) {
						mHandle.removeCallbacksAndMessages(null);
						mHandle.sendEmptyMessage(MSG_PLAYER_DESTORY);

						return;
					}

				}
				finish();

			}
		});
		mDownloadButton = (TextView) mDetailMenu
				.findViewById(R.id.downloadbtn);
		mDownloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For sets the pager moves to the episode page; coming from another page,
				// isShowQueryMenu lets the idle scroll state reopen the menu that the scroll
				// closes. Other types open the menu directly.
				if (objectType == 0) {
					closeMenu();
					if (currentPosition != 2) {
						isShowQueryMenu = true;
					}
					mPager.setCurrentItem(2);
					showMenu(1);
				} else {
					showMenu(1);
				}

			}
		});

		mCommentButton = (TextView) mDetailMenu.findViewById(R.id.commentbtn);
		mCommentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hands the current beans and both type values to CommentActivity; onResume
				// reloads the comment list when the user comes back.
				Intent i = new Intent(DetailActivity.this, CommentActivity.class);
				i.putExtra("ContentSetBean", mContentSetBean);
				System.out.println("1111111111111111111111111评论="+mContentSetBean);
				i.putExtra("CommentListBean", mCommentListBean);
				i.putExtra("cObjectType", cObjectType);
				i.putExtra("ObjectType", objectType);
				i.putExtra("VideoDetailBean", mVideoDetailBean);
				context.startActivity(i);

			}
		});

		mVideoTotal = (TextView) mDetailMenu.findViewById(R.id.video_total);
		mVideoTotal.setText("选集" + 0);
		mVideoTotal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the episode picker overlay with a fresh adapter and an empty download
				// selection; without a loaded set it only shows a toast.
				if (mContentSetBean == null) {
					Toast.makeText(DetailActivity.this, "暂时没有其他视频",
							Toast.LENGTH_LONG).show();
				} else {
					mVideoTotalLayout.setVisibility(View.VISIBLE);
					downloadSet.clear();
					mSelGridView = (GridView) mVideoTotalLayout
							.findViewById(R.id.videolist);
					mSelGridViewAdapter = new SelGridViewAdapter();

					mSelGridView.setAdapter(mSelGridViewAdapter);
					mSelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.e("setOnItemClickListener:", "onCLick");
							TextView blayout = (TextView) view
									.findViewById(R.id.numbtn);
							String contid = "";
							try {
								contid = (String) blayout.getTag();
							} catch (Exception e) {

							}
							Log.e("contid:", contid);
							Log.e("isDownloadable:", isDownloadable + "");
							// In download mode a click toggles the cell's tag between "1" and "0".
							// Free or non-paying sets allow several checked episodes; otherwise
							// the set is cleared and the previously checked cell, found by its
							// position relative to the first visible one, is unchecked.
							if (isDownloadable) {
								RelativeLayout rblayout = (RelativeLayout) view
										.findViewById(R.id.bglayout);
								Object tag = rblayout.getTag();
								if (tag != null && !tag.toString().equals("0")) {
									rblayout.setBackgroundResource(R.drawable.nocheck);
									rblayout.setTag("0");
									downloadSet.remove(contid);
									
								} else {
									rblayout.setBackgroundResource(R.drawable.checked);
									rblayout.setTag("1");
									mVideoTotalLayout.setVisibility(View.GONE);
									if (mContentSetBean.getOrderType().equals("MF")
											|| !MvSdkJarHelper.isNeedPay()) {
										
										downloadSet.add(contid);
									} else {
										downloadSet.clear();
										downloadSet.add(contid);
										View prevChild = parent.getChildAt(preDoldSelectedId
												- parent.getFirstVisiblePosition());
										if (prevChild != null && prevChild != view) {
											RelativeLayout tempview = (RelativeLayout) prevChild
													.findViewById(R.id.bglayout);
											tag = tempview.getTag();
											tempview.setBackgroundResource(R.drawable.nocheck);
											tempview.setTag("0");
										}
										preDoldSelectedId = position;
										
										
									}
								}

							} else {
								System.out.println("11111111111选集");
								// Outside download mode a different episode starts playing;
								// clicking the current one does nothing.
								if (currentVideoNo != position) {
									downloadSet.clear();
                                    RelativeLayout rblayout = (RelativeLayout) view
                                    .findViewById(R.id.bglayout);
                                    rblayout.setBackgroundResource(R.drawable.checked);
                                    rblayout.setTag("1");
									mSelGridViewAdapter.notifyDataSetChanged();
									downloadSet.add(contid);
									currentVideoNo = position;								
									mVideoTotalLayout.setVisibility(View.GONE);
									
									clickToPlay();
								}

							}
						}

					});
				}
			}
		});

		mFavButton = (TextView) mDetailMenu.findViewById(R.id.favbtn);
		mFavButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Not logged in shows the favorite login prompt; otherwise favoriteState chooses
				// add or cancel.
				closeMenu();
				
				if(!Constant.isLogin()){
					dialogType=MyDialogType[2];
					createMyDialog();
					dialogType="";
					return;
				}
				if (favoriteState == 0) {
					addFavorite();
				} else {
					cancelFavorite();
				}
			}
		});
		mFavFullBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The full-screen button always adds, whatever favoriteState is, and restarts the
				// menu hide timer.
				hidePlayerMenuTimer();
				if(!Constant.isLogin()){
					dialogType=MyDialogType[2];
					createMyDialog();
					dialogType="";
					return;
				}
				addFavorite();
			}
		});
		mComSubButton = (Button) mCommentLayout.findViewById(R.id.submit);
		mComSubButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Requires login and a non-blank comment; after submitting it clears and closes
				// the box and toggles the soft keyboard.
				if(!Constant.isLogin()){
					dialogType=MyDialogType[1];
					createMyDialog();
					dialogType="";
					return;
				}
				String str = mCommentEditText.getText().toString().trim();
				if (StringUtils.isNullEmpty(str)) {
					ToastUtils.getInstance().showToast(
							DetailActivity.this,
							DetailActivity.this
									.getString(R.string.no_comment_submit));
				} else {
					submitComment(str);
					mCommentEditText.setText("");
					closeCommentEdit();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		mClarityButton = (Button) mQueryMenu.findViewById(R.id.clarityBtn);
		mClarityButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				initClarityPopWindow();

			}
		});
		mClarityFullBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hidePlayerMenuTimer();
				initFullPlayClarityPopWindow();
			}
		});
		mOkButton = (Button) mQueryMenu.findViewById(R.id.okBtn);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Download confirm. Not logged in shows a prompt, and content needing payment
				// while isOrdered is false opens the order dialog. Otherwise sets send the checked
				// ids and single titles send their own contId.
				if(!Constant.isLogin()){
					dialogType=MyDialogType[0];
					createMyDialog();
					dialogType="";
					return;
				}
				if (MvSdkJarHelper.isNeedPay() && !isOrdered) {
					createMyOrderDialog();
				} else {
					if (objectType == 0) {
						if (downloadSet.size() == 0) {
							ToastUtils.getInstance().showToast(
									DetailActivity.this,
									getString(R.string.no_select_download_item));
						} else {

							closeMenu();

							// For checked ids {"a1","b2"} the query ends with "&c=a1;b2". Each id
							// goes through dramaMap to its episode, and the download product ids
							// left behind are those of the last id in TreeSet order.
							StringBuffer param = new StringBuffer();
							param.append("http://video.example/clt/");
							param.append("clt/download.msp");
							param.append("?mediaType=" + mediaType);
							Iterator it = downloadSet.iterator();
							String temp = "";
							String res = "";

							while (it.hasNext()) {
								res = "";
								String key = (String) it.next();
								Log.e("temp", key);
								int pos = Integer
										.parseInt(dramaMap.get(key) + "");

								Log.e("pos temp", pos + " " + key);
								res = mContentSetBean.getContentList().get(pos)
										.getContId();

								downloadNodeId = mContentSetBean.getContentList().get(pos).getProductNodeId();
								downloadContentId = mContentSetBean.getContentList().get(pos).getProductContentId();
								if (temp.equals("")) {
									temp = res;
								} else {
									temp += ";" + res;
								}
							}

							// The variety list is redrawn around the playing episode and the
							// selection cleared so the checks disappear once the request is sent.
							if (lookType.equals("3")) {
								if (mZongyiListView != null
										&& mZongyiXListViewAdapter.getCount() != 0) {
									mZongyiXListViewAdapter
											.myNotifyDataSetChanged(currentVideoNo);

								}
							}
							downloadSet.clear();
							param.append("&c=" + temp);
							LogUtils.e("download url", param.toString());
							parseDownload(param.toString());
							recoveryPlayingDrama();
						}
					} else {
						closeMenu();

						StringBuffer param = new StringBuffer();
						param.append("http://video.example/clt/");
						param.append("clt/download.msp");
						param.append("?mediaType=" + mediaType);
						param.append("&c=" + mVideoDetailBean.getContId());
						LogUtils.e("download url", param.toString());
						parseDownload(param.toString());
					}
				}
			}
		});
		mCancelButton = (Button) mQueryMenu.findViewById(R.id.cancelBtn);
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel leaves download mode; for sets the list and grid are redrawn around the
				// playing episode and the selection cleared.
				closeMenu();
				if (objectType == 0) {
					if (lookType.equals("3")) {
						if (mZongyiListView != null
								&& mZongyiXListViewAdapter.getCount() != 0) {
							mZongyiXListViewAdapter
									.myNotifyDataSetChanged(currentVideoNo);

						}
					}
					downloadSet.clear();
					recoveryPlayingDrama();
				}
			}
		});

		// play
		mPlaystateBtn = (ImageButton) playMenu.findViewById(R.id.playstate);
		mPlaystateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles by asking the player, not isPlaying. Pausing also shows the pause-ad
				// image when mPlayUrl has one of type "2", with its link data kept as the view's
				// tag.
				hidePlayerMenuTimer();
				LogUtils.e("mPlaystateBtn isPlaying", "" + isPlaying);
				LogUtils.e("mPlaystateBtn isPaused", "" + isPaused);
				if (mVideoView.isPlaying()) {
					Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,0);
					mHandle.sendMessage(msg);
					
					if(mPlayUrl!=null&&mPlayUrl.getPausePlay()!=null&&StringUtils.isNotEmpty(mPlayUrl.getPausePlay().getImage())
							&&mPlayUrl.getPausePlay().getAdType().equals("2")){
						

						TagObject mTagObject = new TagObject();
						mTagObject.setContUrl(mPlayUrl.getPausePlay().getAdUrl());
						mTagObject.setAdPos(mPlayUrl.getPausePlay().getAdPos());
						mTagObject.setAdId(mPlayUrl.getPausePlay().getAdId());
						
						adsImageViewPause.setTag(mTagObject);
						Picasso.with(DetailActivity.this).load(
								mPlayUrl.getPausePlay().getImage()).into(
								adsImageViewPause);
						adsImageViewPre.setVisibility(View.GONE);
						adsImageViewPause.setVisibility(View.VISIBLE);
						adsViewLayout.setVisibility(View.VISIBLE);
						adsCancelImageView.setVisibility(View.VISIBLE);
                        adsTimeLeftView.setVisibility(View.GONE);
					}
					
				} else {
					Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,1);
					mHandle.sendMessage(msg);
				}
			}
		});
		mTofullBtn = (ImageButton) playMenu.findViewById(R.id.tofull);
		mTofullBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("1111111111111111111111111111111111111全屏1");
				// Rotation is allowed only once playback has started or paused, so the button does
				// nothing before the first frame.
				hidePlayerMenuTimer();
				if (isPlaying || isPaused) {
					rotateScreen(1 - halfOrFullScreen);
				}
			}
		});

		mAdsTofullBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The ad's full-screen button rotates whatever the play state is.
				rotateScreen(1 - halfOrFullScreen);
			}
		});
		mHalfSeekbar = (SeekBar) playMenu.findViewById(R.id.halfseekbar);
		mHalfSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks on release. The target is a percentage of totalTime: p 25 of 3600 seconds
				// gives 3600*1000*25/100 = 900000 ms.
				hidePlayerMenuTimer();
				int p = seekBar.getProgress();
				mHalfSeekbar.setProgress(p);
				long tMsec = totalTime * 1000 * p / 100;
				if (mCurrenttimeTextView != null) {
					mCurrenttimeTextView.setText(StringUtils.stringForTime(tMsec / 1000));
					if (mVideoView != null) {
						mVideoView.seekTo((int) tMsec);
						LogUtils.e("seekTo", tMsec+"");
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		mFullSeekBar = (SeekBar) playMenu.findViewById(R.id.fullseekbar);
		mFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Same seek as the half-screen bar for the full-screen bar.
				hidePlayerMenuTimer();
				int p = seekBar.getProgress();
				mFullSeekBar.setProgress(p);
				long tMsec = totalTime * 1000 * p / 100;
				if (mCurrenttimeTextView != null) {
					mCurrenttimeTextView.setText(StringUtils.stringForTime(tMsec / 1000));
					if (mVideoView != null) {
						mVideoView.seekTo((int) tMsec);
						LogUtils.e("seekTo", tMsec+"");
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		llTouch.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Counts touches to tell single from double taps. The first schedules
				// MSG_SINGLE_CLICK after 500 ms; a second within 500 ms cancels it and rotates
				// unless an ad is showing; a later second becomes a new first touch. Touches are
				// ignored while the player is hidden, and false is returned so the touch is not
				// consumed here.
				if (mPlayerWindow.getVisibility() != View.VISIBLE) {
					return false;
				}
				int temp = 0;
				clickCount++;

				if (clickCount == 1) {

					firstClickTime = (int) System.currentTimeMillis();

					mHandle.sendEmptyMessageDelayed(MSG_SINGLE_CLICK, doubleClickInterval);

				} else if (clickCount == 2) {

					secondClickTime = (int) System.currentTimeMillis();
					mHandle.removeMessages(MSG_SINGLE_CLICK);
					temp = secondClickTime - firstClickTime;
					if (temp <= doubleClickInterval) {
						clickCount = 0;
						if (adsViewLayout.getVisibility() != View.VISIBLE) {
							hidePlayerMenuTimer();
							rotateScreen(1 - halfOrFullScreen);
						}
					} else {
						clickCount = 1;
						firstClickTime = (int) System.currentTimeMillis();
						mHandle.sendEmptyMessageDelayed(MSG_SINGLE_CLICK, doubleClickInterval);
					}
				}
				return false;
			}
		});
		// 音量控制
		sbVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Any change restarts the menu hide timer, but only a user drag sets the stream
				// volume and curVol.
				hidePlayerMenuTimer();
				if (fromUser) { // 用户拖动情况下 才调整音量
					sbVol.setProgress(progress);
					curVol = progress;
					// 调整音量大小

					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVol,
							0);
				}
			}
		});

		// 主界面 播放按钮
		topPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top play button is the entry point for every on-demand play.
				clickToPlay();
			}
		});
		adsCancelImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing hides the whole ad layer; it does not touch the ad countdown.
				adsViewLayout.setVisibility(View.GONE);
			}
		});
		adsImageViewPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the ad link held in the view's tag in a viewer activity and reports the
				// click; a failure to start the activity is ignored.
				TagObject mTagObject=(TagObject)(((ImageView)v).getTag());
				String mContUrl = mTagObject
						.getContUrl();
				if (StringUtils.isNotEmpty(mContUrl)) {
					try {

						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(mContUrl);
						intent.setData(content_url);
						startActivity(intent);
						AdsClickHelper.sendClickInfo(mTagObject.getAdPos(),
								mTagObject.getAdId(), adsC);
					} catch (Exception e) {

					}
				}
			}
		});
		
		adsImageViewPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the pre-roll image: the tag set when pausing supplies the link and
				// report data.
				TagObject mTagObject=(TagObject)(((ImageView)v).getTag());
				String mContUrl=mTagObject.getContUrl();
				if(StringUtils.isNotEmpty(mContUrl)){
				try{
					
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(mContUrl);
				intent.setData(content_url);
				startActivity(intent);
				AdsClickHelper.sendClickInfo(mTagObject.getAdPos(),
						mTagObject.getAdId(), adsC);
				}
				catch(Exception e){
					
				}
				}
			}
		});
	}




	
	private void parseDownload(String url){
		// Fetches the download list for the built request and answers with one of the two download
		// messages on mHandle.
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// A fresh object replaces the old one before parsing. On a parse error it keeps
				// the items read so far and MSG_REQUEST_DOWNLOAD_FAILED is sent.
				mDownloadData = new DownloadData();
				try {
										
					String jsp_results = new String(responseBody);
					JSONObject json_results = new JSONObject(jsp_results);
					
					if(json_results.has("resultMsg"))
					{
						mDownloadData.setResultMsg(json_results.getString("resultMsg"));
					}
					if(json_results.has("resultCode"))
					{
						mDownloadData.setResultCode(json_results.getString("resultCode"));
					}
					
					if (json_results.has("list")) {
						JSONArray list = json_results.getJSONArray("list");
						int list_len = list.length();
						for (int i = 0; i < list_len; i++) {
							DownloadItem item = new DownloadItem();
							JSONObject result_json = list.getJSONObject(i);
							
							if(result_json.has("nodeId"))
							{
								item.setNodeId(result_json.getString("nodeId"));
							}
							if(result_json.has("desc"))
							{
								item.setDesc(result_json.getString("desc"));
							}
							if(result_json.has("address"))
							{
								item.setAddress(result_json.getString("address"));
							}
							if(result_json.has("imageUrl"))
							{
								item.setImageUrl(result_json.getString("imageUrl"));
							}
							if(result_json.has("contName"))
							{
								item.setContName(result_json.getString("contName"));
							}
							if(result_json.has("today"))
							{
								item.setToday(result_json.getString("today"));
							}
							if(result_json.has("downloadUrl"))
							{
								item.setDownloadUrl(result_json.getString("downloadUrl"));
							}
							if(result_json.has("cacheFlag"))
							{
								item.setCacheFlag(result_json.getString("cacheFlag"));
							}
							if(result_json.has("cacheEt"))
							{
								item.setCacheEt(result_json.getString("cacheEt"));
							}
							if(result_json.has("contId"))
							{
								item.setContId(result_json.getString("contId"));
							}						
							mDownloadData.getList().add(item);
						}
					}
					// Both branches send the same message, so objectType only changes the printed text.
					if(objectType == 1 || objectType == 2){
						sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
						System.out.println("111111111111111111111111111111111111xiazai通知1");
					}else
					{
						System.out.println("111111111111111111111111111111111111xiazai通知2");
						sendMsg(MSG_REQUEST_DOWNLOAD_SUCCESS);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					sendMsg(MSG_REQUEST_DOWNLOAD_FAILED);
				}			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_DOWNLOAD_FAILED);
			}
		});
	}
	
	private void cancelFavorite(){
		// Builds the delete request for the title's contId or the set's nodeId with deleteType=1;
		// nothing is sent when the relevant bean is not loaded. HTTP failures are silent.
		StringBuffer url = new StringBuffer();
		
		String tempid = "";
		String tempurl = "";
		if(objectType==1||objectType==2)
		{
			if(mVideoDetailBean==null) return;
			tempid = mVideoDetailBean.getContId();	
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType+"&deleteType=1";
		}else
		{
			if(mContentSetBean==null) return;
			tempid = mContentSetBean.getNodeId();
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType+"&deleteType=1";
		}
		url.append("http://app.video.example/clt/").append("clt/deleteFavorite.msp")
		   .append(tempurl);
		LogUtils.e("PeopleVideo addFavorite", url.toString());
		
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				mFavoriteBean = new FavoriteBean();
				try {
					JSONObject json_results = new JSONObject(new String(responseBody));
					if(json_results.has("resultMsg"))
					{
						mFavoriteBean.setResultMsg(json_results.getString("resultMsg"));
					}
					if(json_results.has("resultCode"))
					{
						mFavoriteBean.setResultCode(json_results.getString("resultCode"));
					}
					
					// After a parse error mFavoriteBean is null and no message is sent.
					sendMsg(MSG_REQUEST_CFAVORITE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					mFavoriteBean = null;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
	
	
	private void addFavorite(){
		// Adds the title or set to favorites. The response becomes mFavoriteBean and
		// MSG_REQUEST_AFAVORITE_SUCCESS updates the state; HTTP failures and unparsable replies
		// send nothing.
		StringBuffer url = new StringBuffer();
		String tempid = "";
		String tempurl = "";
		if(objectType==1||objectType==2)
		{
			if(mVideoDetailBean==null) return;
			tempid = mVideoDetailBean.getContId();
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType;
		}else
		{
			if(mContentSetBean==null) return;
			tempid = mContentSetBean.getNodeId();
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType;
		}
		
		url.append("http://app.video.example/clt/").append("clt/addFavorite.msp")
		   .append(tempurl);
		
		LogUtils.e("PeopleVideo addFavorite", url.toString());
		
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				mFavoriteBean = new FavoriteBean();
				try {
					JSONObject json_results = new JSONObject(new String(responseBody));
					if(json_results.has("resultMsg"))
					{
						mFavoriteBean.setResultMsg(json_results.getString("resultMsg"));
					}
					if(json_results.has("resultCode"))
					{
						mFavoriteBean.setResultCode(json_results.getString("resultCode"));
					}
					
					sendMsg(MSG_REQUEST_AFAVORITE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					mFavoriteBean = null;
				}
			}
			
			
			@Override
			@Deprecated
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				
			}
		});
	}
	
	
	private void requestIsFavorite() {
		
		// Logged-out users skip the request and favoriteState keeps its current value.
		if(!Constant.isLogin()) return;
		
		StringBuffer url = new StringBuffer();
		
		String tempid = "";
		String tempurl = "";
		if(cObjectType==1||objectType==2)
		{
			tempid = mVideoDetailBean.getContId();
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType;
		}else
		{
			tempid = mContentSetBean.getNodeId();
			tempurl ="?objectId="+tempid + "&objectType="+cObjectType;
		}
		
		
		url.append("http://app.video.example/clt/").append("clt/isFavorite.msp")
		   .append(tempurl);
		LogUtils.e("PeopleVideo Favorite", url.toString());
		
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mFavoriteBean = new FavoriteBean();
				try {
					JSONObject json_results = new JSONObject(new String(responseBody));
					if(json_results.has("resultMsg"))
					{
						mFavoriteBean.setResultMsg(json_results.getString("resultMsg"));
					}
					if(json_results.has("resultCode"))
					{
						mFavoriteBean.setResultCode(json_results.getString("resultCode"));
					}
					
					sendMsg(MSG_REQUEST_QFAVORITE_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					mFavoriteBean = null;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				
			}
		});
	}
	private void submitComment(String content){
		// Posts the comment as the encoded content parameter, so a space becomes '+' and non-ASCII
		// text is percent-encoded as UTF-8.
		StringBuffer url = new StringBuffer();
		
		String tmpid = "";
		String tempUrl = "";
		if(objectType==1||objectType==2)
		{
			if(mVideoDetailBean==null) return;
			tmpid = mVideoDetailBean.getContId();
			tempUrl = "?objectId="+tmpid + "&objectType="+cObjectType+"&content="+encodeQueryValue(content);
		}else
		{
			if(mContentSetBean==null) return;
			tmpid = mContentSetBean.getNodeId();
			tempUrl = "?objectId="+tmpid + "&objectType="+cObjectType+"&content="+encodeQueryValue(content);
		}
		
		url.append("http://app.video.example/clt/").append("clt/comment.msp")
			   .append(tempUrl);
		LogUtils.e("PeopleVideo", url.toString());
		
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				mCommentResult = new CommentResult();
				try {
					JSONObject json_results = new JSONObject(new String(responseBody));
					if(json_results.has("resultMsg"))
					{
						mCommentResult.setResultMsg(json_results.getString("resultMsg"));
					}
					if(json_results.has("resultCode"))
					{
						mCommentResult.setResultCode(json_results.getString("resultCode"));
					}
					
					// resultCode is stored and not checked here.
					sendMsg(MSG_REQUEST_SCOMENT_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(MSG_REQUEST_SCOMENT_FAILED);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_SCOMENT_FAILED);
			}
		});
	}

	private void requestRelateData() {
		// Chooses by type: live returns at once; types 1 and 2 fetch recommendations; objectType 0
		// with lookType "3" builds the variety list on page 2; other objectType 0 sets build the
		// episode grid. The two set branches reuse the loaded set and send no request.
		StringBuffer url = new StringBuffer();
		if(objectType ==  Integer.parseInt("4")||objectType == Integer.parseInt("5")){
			return;
		}
		if(objectType==1||objectType==2)
		{
			if(mVideoDetailBean==null) return;
			url.append("http://app.video.example/clt/").append("pages/clt/rmsx/recommendData.jsp")
			   .append("?contid=" +mVideoDetailBean.getContId());
			
			
			
			LogUtils.e("url", url.toString());
			HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					sendMsg(MSG_REQUEST_FAILED);
				}
	
				@Override
				@Deprecated
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A new list replaces the old one, so this request always restarts the
					// recommendation page from the first page.
					mRecommendList = new ContentList();
	
					try {
						JSONObject json_results = new JSONObject(new String(responseBody));
						
						if(json_results.has("isFirstPage"))
						{
							mRecommendList.setIsFirstPage(json_results.getString("isFirstPage"));
						}
						if(json_results.has("isLastPage"))
						{
							mRecommendList.setIsLastPage(json_results.getString("isLastPage"));
						}
						if(json_results.has("preUrl"))
						{
							mRecommendList.setPreUrl(json_results.getString("preUrl"));
						}
						if(json_results.has("nextUrl"))
						{
							mRecommendList.setNextUrl(json_results.getString("nextUrl"));
						}
	
						if (json_results.has("recommendList")) {
							JSONArray list = json_results.getJSONArray("recommendList");
	
							int list_len = list.length();
	
							for (int i = 0; i < list_len; i++) {
								ContentBean bean = new ContentBean();
	
								JSONObject result_json = list.getJSONObject(i);
								
								if(result_json.has("contId"))
								{
									bean.setContId(result_json.getString("contId"));
								}
								if(result_json.has("contName"))
								{
									bean.setContName(result_json.getString("contName"));
								}
								if(result_json.has("commentNum"))
								{
									bean.setCommentNum(result_json.getString("commentNum"));
								}
								if(result_json.has("publishTime"))
								{
									bean.setPublishTime(result_json.getString("publishTime"));
								}
								if(result_json.has("playTimes"))
								{	
									bean.setPlayTimes(result_json.getString("playTimes"));
								}
								if(result_json.has("contImage"))
								{
									bean.setContImage(result_json.getString("contImage"));
								}
								if(result_json.has("contUrl"))
								{
									bean.setContUrl(result_json.getString("contUrl"));
								}
								if(result_json.has("contSummary"))
								{
									bean.setContSummary(result_json.getString("contSummary"));
								}
								if(result_json.has("objType"))
								{
									bean.setObjType(result_json.getString("objType"));
								}
								if(result_json.has("filmLength"))
								{
									bean.setFilmLength(result_json.getString("filmLength"));
								}

								if(result_json.has("lookType"))
								{
									bean.setLookType(result_json.getString("lookType"));
								}
								
								mRecommendList.getContents().add(bean);
							}
						}
						sendMsg(MSG_REQUEST_RELATEDATA_SUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(MSG_REQUEST_FAILED);
					}
				}
			});
		}else if(objectType == 0 && lookType.equals("3"))//综艺节目页面
		{
			if(mContentSetBean==null) return;
			final View view = mViews.get(2);
			downloadSet.clear();
			
			// The adapter receives the current episode index and the set's order type, and page 2
			// holds the variety list view.
			mZongyiXListViewAdapter = new ZongyiXListViewAdapter(DetailActivity.this,mContentSetBean.getContentList(),currentVideoNo,mContentSetBean.getOrderType());

			// set listener
			mZongyiXListViewAdapter.setOnItemClickListener(new ZongyiXListViewAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view_s,final int viewIndex, String contentId,View v) {
							// In download mode a click toggles the row's tag and check image; free
							// or non-paying sets collect several ids, otherwise the set keeps only
							// this one and the list is redrawn around it. Outside download mode a
							// different row plays.
							if(isDownloadable){
								ImageView tag = (ImageView) v.findViewById(R.id.checkimage);

								if (v.getTag() == null
										|| v.getTag().toString().equals("0"))
								{
									tag.setImageResource(R.drawable.checked_zongyi);
									v.setTag("1");
									if(mContentSetBean.getOrderType().equals("MF") || !MvSdkJarHelper.isNeedPay())
									{
										downloadSet.add(contentId);
									}else
									{
										downloadSet.clear();
										downloadSet.add(contentId);
										mZongyiXListViewAdapter.myNotifyDataSetChanged(viewIndex);
									}
								} else {
									tag.setImageResource(R.drawable.nocheck_zongyi);
									v.setTag("0");
									downloadSet.remove(contentId);
								}
							}else
							{
								if(currentVideoNo!=viewIndex)
								{
									downloadSet.clear();
									downloadSet.add(contentId);
									currentVideoNo = viewIndex;
									mZongyiXListViewAdapter.myNotifyDataSetChanged(currentVideoNo);
									clickToPlay();
								}
							}
						}
			});
			
			mZongyiListView = (XListView)view.findViewById(R.id.gdColumn);
			mZongyiListView.setAdapter(mZongyiXListViewAdapter);
			mZongyiListView.setPullRefreshEnable(false);
	        mZongyiListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			if(mContentSetBean.getIsLastPage().equals("0")) mZongyiListView.setPullLoadEnable(true);
			else 	mZongyiListView.setPullLoadEnable(false);
			
			
			mZongyiListView.setXListViewListener(new XListView.IXListViewListener()
			{
				@Override
				public void onRefresh() {
				}
				
				@Override
				public void onLoadMore() {
					// Requests the next page only when the server said more exist and no other
					// load is running; at the end it just stops the footer and shows a toast.
					if(mContentSetBean.getIsLastPage().equals("0"))
					{
						if(!isLoading){
							isLoading = true;
							requestZongyiMoreRelateData();
						}
					}else
					{
						mZongyiListView.stopLoadMore();
						ToastUtils.getInstance().showToast(DetailActivity.this, getString(R.string.nomoredata));
					}
				}
			});
		}else if(objectType == 0)
		{
			if(mContentSetBean==null) return;
			final View view = mViews.get(2);
			downloadSet.clear();
			
			// Same selection rules as the picker overlay: each cell's bglayout tag holds "1" or
			// "0" and its text view's tag the contId.
			mSelGridView = (GridView)view.findViewById(R.id.videolist);
			mSelGridViewAdapter = new SelGridViewAdapter();
			mSelGridView.setAdapter(mSelGridViewAdapter);
			mSelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {					
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int index,
						long rowId) {
					Log.e("setOnItemClickListener:", "onCLick");
					TextView textView = (TextView)v.findViewById(R.id.numbtn);
					String id = "";
					try{
						id = (String)textView.getTag();
					}catch(Exception e){}
					Log.e("contid:", id);
					Log.e("isDownloadable:", ""+isDownloadable);
					if(isDownloadable){
							RelativeLayout tag = (RelativeLayout) v.findViewById(R.id.bglayout);
	
							if (tag.getTag() == null
									|| tag.getTag().toString().equals("0"))
							{
								tag.setBackgroundResource(R.drawable.checked);
								tag.setTag("1");
								if(mContentSetBean.getOrderType().equals("MF") || !MvSdkJarHelper.isNeedPay())
								{
									downloadSet.add(id);
								}else
								{
										downloadSet.clear();
										downloadSet.add(id);
										// only one item may stay selected: clear the previous one
										View child = parent.getChildAt(preDoldSelectedId
												- parent.getFirstVisiblePosition());
										// getChildAt counts the grid's attached child views, so the
										// adapter index from the last click is offset by the first
										// visible position; a cell that is not attached is skipped.
										if (child != null && child != v) {
											RelativeLayout temp_tag = (RelativeLayout) child.findViewById(R.id.bglayout);
											temp_tag.getTag();
											temp_tag.setBackgroundResource(R.drawable.nocheck);
											temp_tag.setTag("0");
										}
										preDoldSelectedId = index;	
								}
							} else {
								tag.setBackgroundResource(R.drawable.nocheck);
								tag.setTag("0");
								downloadSet.remove(id);
							}
					}else
					{
						
						if(currentVideoNo!=index)
						{
							downloadSet.clear();
							
							RelativeLayout tag = (RelativeLayout) v.findViewById(R.id.bglayout);
							tag.setBackgroundResource(R.drawable.checked);
							tag.setTag("1");
							
							mSelGridViewAdapter.notifyDataSetChanged();
							
							downloadSet.add(id);
							currentVideoNo = index;
							clickToPlay();
						}
						
					}
				}
			});			
		}
	}
	private static String encodeQueryValue(String value) {
		// UTF-8 is a charset every Java platform must support, so the IllegalStateException is not
		// expected. String.valueOf turns null into the text "null" before encoding.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void requestCommentData() {
		// Builds the first-page request from the title's contId or the set's nodeId; live types
		// and unloaded beans send nothing.
		StringBuffer url = new StringBuffer();
		
		if(objectType ==  Integer.parseInt("4")||objectType == Integer.parseInt("5")){
			return;
		}
		
		if (objectType==1 || objectType == 2) {
			if(mVideoDetailBean==null) return;
			url.append("http://app.video.example/clt/").append("clt/commentList.msp")
			   .append("?objectId=" + mVideoDetailBean.getContId()).append("&objectType="+cObjectType);
			requestCommentData(url.toString());
		} else {
			if(mContentSetBean ==null) return;
			url.append("http://app.video.example/clt/").append("clt/commentList.msp")
			   .append("?objectId="+mContentSetBean.getNodeId()).append("&objectType="+cObjectType);
			requestCommentData(url.toString());
		}
	}



	private void requestCommentData(String url){
		// Replaces mCommentListBean with the parsed first page; MSG_REQUEST_QCOMENT_SUCCESS then
		// rebuilds the list view.
		HttpUtil.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				mCommentListBean = new CommentListBean();
				try {
					JSONObject jsonObject = new JSONObject(new String(arg2));
					if (jsonObject.has("resultCode")) {
						mCommentListBean.setResultCode(jsonObject.getString("resultCode"));
					}
					if (jsonObject.has("resultMsg")) {
						mCommentListBean.setResultMsg(jsonObject.getString("resultMsg"));
					}
					// A resultCode of "0" sends MSG_REQUEST_MORECOMMENT_FAILED and returns before any
					// paging fields or comments are read. If resultCode is absent, getString throws,
					// the catch block runs and MSG_REQUEST_FAILED is sent instead.
					if (jsonObject.getString("resultCode").equals("0")) {
						sendMsg(MSG_REQUEST_MORECOMMENT_FAILED);
						return;
					}
					if (jsonObject.has("isLastPage")) {
						mCommentListBean.setIsLastPage(jsonObject.getString("isLastPage"));
					}
					if (jsonObject.has("count")) {
						mCommentListBean.setCount(jsonObject.getString("count"));
					}
					if (jsonObject.has("delUrl")) {
						mCommentListBean.setDelUrl(jsonObject.getString("delUrl"));
					}
					if (jsonObject.has("PrePage")) {
						mCommentListBean.setPrePage(jsonObject.getString("PrePage"));
					}
					if (jsonObject.has("NextPage")) {
						mCommentListBean.setNextPage(jsonObject.getString("NextPage"));
					}
					if (jsonObject.has("commentList")) {
						JSONArray jsonArray=jsonObject.getJSONArray("commentList");
						int len=jsonArray.length();
						for(int i=0;i<len;i++){
							JSONObject dataObject=jsonArray.getJSONObject(i);
							CommentItemBean commentItemBean = new CommentItemBean();
							if (dataObject.has("contId")) {
								commentItemBean.setContId(dataObject.getString("contId"));
							}
							
							if (dataObject.has("content")) {
								commentItemBean.setContent(dataObject.getString("content"));
							}
							if (dataObject.has("createTime")) {
								commentItemBean.setCreateTime(dataObject.getString("createTime"));
							}
							if (dataObject.has("delUrl")) {
								commentItemBean.setDelUrl(dataObject.getString("delUrl"));
							}
							if (dataObject.has("id")) {
								commentItemBean.setId(dataObject.getString("id"));
							}
							if (dataObject.has("ip")) {
								commentItemBean.setIp(dataObject.getString("ip"));
							}
							if (dataObject.has("objectName")) {
								commentItemBean.setObjectName(dataObject.getString("objectName"));
							}
							if (dataObject.has("pic")) {
								commentItemBean.setPic(dataObject.getString("pic"));
							}
							if (dataObject.has("sName")) {
								commentItemBean.setsName(dataObject.getString("sName"));
							}
							if (dataObject.has("updateTime")) {
								commentItemBean.setUpdateTime(dataObject.getString("updateTime"));
							}
							if (dataObject.has("userId")) {
								commentItemBean.setUserId(dataObject.getString("userId"));
							}
							if (dataObject.has("userName")) {
								commentItemBean.setUserName(dataObject.getString("userName"));
							}
							mCommentListBean.getCommentList().add(commentItemBean);
							
					
						}
						
					}
					sendMsg(MSG_REQUEST_QCOMENT_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(MSG_REQUEST_FAILED);
				}
			}
			
		});
	}
	//请求数据
	private void requestVideoDetail(){
		// The progress dialog opened here is closed by MSG_REQUEST_SUCCESS or MSG_REQUEST_FAILED.
		DialogUtils.getInstance().showProgressDialog(DetailActivity.this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				parseVideoDetail(new String(arg2));
			}
		});
	}
	private void requestVideoSetDetail(){
		// Same request as requestVideoDetail, but the body is parsed as an episode set.
		DialogUtils.getInstance().showProgressDialog(DetailActivity.this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				parseVideoSetDetail(new String(arg2));
			}
		});
	}
	private void parseVideoSetDetail(String result){
		// Parses the set into a new mContentSetBean and rebuilds dramaMap. Any JSON or number
		// error posts MSG_REQUEST_FAILED and leaves the bean partly filled.
		mContentSetBean = new ContentSetBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("nodeId")) {
				mContentSetBean.setNodeId(jsonObject.getString("nodeId"));
				System.out.println("99999999999999999991="+mContentSetBean.getNodeId());
			}
			if (jsonObject.has("contImage")) {
				mContentSetBean.setContImage(jsonObject.getString("contImage"));
			}
			if (jsonObject.has("nodeName")) {
				mContentSetBean.setNodeName(jsonObject.getString("nodeName"));
			}
			if (jsonObject.has("nodeDirector")) {
				mContentSetBean.setNodeDirector((jsonObject.getString("nodeDirector")));
			}
			if (jsonObject.has("nodeActor")) {
				mContentSetBean.setNodeActor(jsonObject.getString("nodeActor"));
			}
			if (jsonObject.has("nodeStyle")) {
				mContentSetBean.setNodeStyle(jsonObject.getString("nodeStyle"));
			}
			if (jsonObject.has("nodeYear")) {
				mContentSetBean.setNodeYear(jsonObject.getString("nodeYear"));
			}
			if (jsonObject.has("nodeSummary")) {
				mContentSetBean.setNodeSummary(jsonObject.getString("nodeSummary"));
			}
			if (jsonObject.has("resourceFrom")) {
				mContentSetBean.setResourceFrom(jsonObject.getString("resourceFrom"));
			}
			if (jsonObject.has("adIntervalTime")) {
				// adIntervalTime is in seconds: "45" sets 45000 ms, and a non-numeric value throws
				// and fails the whole parse.
				mContentSetBean.setAdIntervalTime(jsonObject.getString("adIntervalTime"));
				if(StringUtils.isNotEmpty(jsonObject.getString("adIntervalTime")))
					mTextAdsInterval = Integer.parseInt(jsonObject.getString("adIntervalTime"))*1000;
			}
			if (jsonObject.has("productNodeId")) {
				mContentSetBean.setProductNodeId(jsonObject.getString("productNodeId"));
			}
			if (jsonObject.has("productContentId")) {
				mContentSetBean.setProductContentId(jsonObject.getString("productContentId"));
			}
			if (jsonObject.has("price")) {
				mContentSetBean.setPrice(jsonObject.getString("price"));
			}
			if (jsonObject.has("productName")) {
				mContentSetBean.setProductName(jsonObject.getString("productName"));
				
			}
			if (jsonObject.has("productId")) {
				mContentSetBean.setProductId(jsonObject.getString("productId"));
			}
			if (jsonObject.has("orderType")) {
				mContentSetBean.setOrderType(jsonObject.getString("orderType"));
				
			}
			if (jsonObject.has("contentList")) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("contentList");
				if (jsonObject2.has("isFirstPage")) {
					mContentSetBean.setIsFirstPage(jsonObject2.getString("isFirstPage"));
				}
				if (jsonObject2.has("isLastPage")) {
					mContentSetBean.setIsLastPage(jsonObject2.getString("isLastPage"));
				}
				if (jsonObject2.has("preUrl")) {
					mContentSetBean.setPreUrl(jsonObject2.getString("preUrl"));
				}
				if (jsonObject2.has("nextUrl")) {
					mContentSetBean.setNextUrl(jsonObject2.getString("nextUrl"));
				}
				if (jsonObject2.has("contents")) {
					JSONArray jsonArray = jsonObject2.getJSONArray("contents");
					// dramaMap is rebuilt only when the response has a contents array.
					dramaMap = new HashMap<String, String>();  
	
					
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						NodeItemBean mNodeItemBean = new NodeItemBean();
						if (dataObject.has("contId")) {
							mNodeItemBean.setContId(dataObject.getString("contId"));
						}
						if (dataObject.has("resourceFrom")) {
							mNodeItemBean.setResourceFrom(dataObject.getString("resourceFrom"));
						}
						if (dataObject.has("contName")) {
							mNodeItemBean.setContName(dataObject.getString("contName"));
						}
						if (dataObject.has("orderType")) {
							mNodeItemBean.setOrderType(dataObject.getString("orderType"));
						}
						if (dataObject.has("playUrl")) {
							String contPlayVodStr = dataObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString);
							mNodeItemBean.setPlayUrl(contPlayVodStr);
						}
						if (dataObject.has("shortName")) {
							mNodeItemBean.setShortName(dataObject.getString("shortName"));
						}
						if (dataObject.has("imageUrl")) {
							mNodeItemBean.setImageUrl(dataObject.getString("imageUrl"));
						}
						if (dataObject.has("productContentId")) {
							mNodeItemBean.setProductContentId(dataObject.getString("productContentId"));
						}
						if (dataObject.has("productNodeId")) {
							mNodeItemBean.setProductNodeId(dataObject.getString("productNodeId"));
						}
						// getString throws when an episode has no contId, which aborts the whole
						// set parse and sends MSG_REQUEST_FAILED. The map stores each contId's list index as a
						// string; for example, the third entry maps to "2". A duplicate contId
						// keeps the later index.
						dramaMap.put(dataObject.getString("contId"), i+"");
						mContentSetBean.getContentList().add(mNodeItemBean);
					}
				}
			}
			System.out.println("99999999999999999991"+"测试2");
			sendMsg(MSG_REQUEST_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAILED);
		}
	}
	/**
	 * Like the set parse, a failure partway through leaves mVideoDetailBean partly filled and
	 * sends MSG_REQUEST_FAILED.
	 */
	private void parseVideoDetail(String result){
		// Missing keys leave the bean's default values; playUrl goes through the same replace used
		// for every play URL in this class.
		mVideoDetailBean = new VideoDetailBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("contId")) {
				mVideoDetailBean.setContId(jsonObject.getString("contId"));
			}
			if (jsonObject.has("contImage")) {
				mVideoDetailBean.setContImage(jsonObject.getString("contImage"));
			}
			if (jsonObject.has("contName")) {
				mVideoDetailBean.setContName(jsonObject.getString("contName"));
			}
			if (jsonObject.has("contDirector")) {
				mVideoDetailBean.setContDirector(jsonObject.getString("contDirector"));
			}
			if (jsonObject.has("contActor")) {
				mVideoDetailBean.setContActor(jsonObject.getString("contActor"));
			}
			if (jsonObject.has("contStyle")) {
				mVideoDetailBean.setContStyle(jsonObject.getString("contStyle"));
			}
			if (jsonObject.has("contYear")) {
				mVideoDetailBean.setContYear(jsonObject.getString("contYear"));
			}
			if (jsonObject.has("contSummary")) {
				mVideoDetailBean.setContSummary(jsonObject.getString("contSummary"));
			}
			if (jsonObject.has("productId")) {
				mVideoDetailBean.setProductId(jsonObject.getString("productId"));
			}
			if (jsonObject.has("orderType")) {
				mVideoDetailBean.setOrderType(jsonObject.getString("orderType"));
			}
			if (jsonObject.has("price")) {
				mVideoDetailBean.setPrice(jsonObject.getString("price"));
			}
			if (jsonObject.has("productName")) {
				mVideoDetailBean.setProductName(jsonObject.getString("productName"));
			}
			if (jsonObject.has("productNodeId")) {
				mVideoDetailBean.setProductNodeId(jsonObject.getString("productNodeId"));
			}
			if (jsonObject.has("productContentId")) {
				mVideoDetailBean.setProductContentId(jsonObject.getString("productContentId"));
			}
			if (jsonObject.has("playUrl")) {
				String dataStr = jsonObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString);
				mVideoDetailBean.setPlayUrl(dataStr);
			}
			if (jsonObject.has("conComment")) {
				mVideoDetailBean.setConComment(jsonObject.getString("conComment"));
			}
			if (jsonObject.has("resourceFrom")) {
				mVideoDetailBean.setResourceFrom(jsonObject.getString("resourceFrom"));
			}
			if (jsonObject.has("adIntervalTime")) {
				mVideoDetailBean.setAdIntervalTime(jsonObject.getString("adIntervalTime"));
			if(StringUtils.isNotEmpty(jsonObject.getString("adIntervalTime")))
				mTextAdsInterval = Integer.parseInt(jsonObject.getString("adIntervalTime"))*1000;
			}
			System.out.println("99999999999999999991"+"测试3");
			sendMsg(MSG_REQUEST_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAILED);
		}
	}

	
	
	
	//消息通知
	private void sendMsg(int what){
		// Can be called from any HTTP callback; mHandle runs the message on the main thread.
		Message msg = mHandle.obtainMessage();
		msg.what = what;
		mHandle.sendMessage(msg);
	}
	
	/**
	 * mHandle must be assigned before any request completes, because sendMsg uses it from every
	 * callback.
	 */
	//初始化收藏按钮
	private void initFavoriteBtn(){
		// Left unchanged when the favorite response failed to parse and mFavoriteBean is null;
		// otherwise resultCode "1" gives 1 and anything else 0.
		if (mFavoriteBean != null) {
			if (mFavoriteBean.getResultCode().equals("1")) {
				favoriteState = 1;
			} else {
				favoriteState = 0;
			}
		}
	}
	//初始化详情页面
	private void initDetailContent() {
		// Fills the detail page and the top header from the loaded bean and decides charging.
		// Types 1 and 2 use mVideoDetailBean; sets use mContentSetBean and also settle
		// currentVideoNo.
		View drama = mViews.get(0);
		ScrollView scrollView = (ScrollView)drama.findViewById(R.id.scollview);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		TextView titleTextView = (TextView) drama.findViewById(R.id.title);
		TextView directorTextView = (TextView) drama.findViewById(R.id.director);
		TextView actorTextView = (TextView) drama.findViewById(R.id.actor);
		TextView typeTextView = (TextView) drama.findViewById(R.id.type);
		TextView yearTextView = (TextView) drama.findViewById(R.id.year);
		TextView contentTextView = (TextView) drama.findViewById(R.id.content);
		
		TextView directorLabel = (TextView) drama.findViewById(R.id.director_l);
		TextView actorLabel = (TextView) drama.findViewById(R.id.actor_l);
		TextView typeLabel = (TextView) drama.findViewById(R.id.type_l);
		TextView yearLabel = (TextView) drama.findViewById(R.id.year_l);
		
		// objectType=2代表 节目收视，objectType=1代表点播视频
		if(objectType==1 || objectType==2){
			titleTextView.setText(mVideoDetailBean.getContName());
			directorTextView.setText(mVideoDetailBean.getContDirector());
			actorTextView.setText(mVideoDetailBean.getContActor());
			typeTextView.setText(mVideoDetailBean.getContStyle());
			yearTextView.setText(mVideoDetailBean.getContYear());
			contentTextView.setText(mVideoDetailBean.getContSummary());
			mPlayTitle.setText(mVideoDetailBean.getContName());
			topTitleView.setText(mVideoDetailBean.getContName());
			
			//默认是播放不计费
			orderString = "播放";
			if("1".equals(sdkType) && pos == 0 && !"".equals(miguOrderString)){
				orderString=miguOrderString;
			}
			// Content that is not "MF" while payment is enabled is charged: orderString shows the
			// product name and price, the product ids are kept for order and download, and an auth
			// request starts.
			if (!mVideoDetailBean.getOrderType().equals("MF") && MvSdkJarHelper.isNeedPay()) {
				NeedChargeVideo = true;
				orderString = mVideoDetailBean.getProductName() + " : " + mVideoDetailBean.getPrice();
				orderNodeId = mVideoDetailBean.getProductNodeId();
				orderContentId = mVideoDetailBean.getProductContentId();
				downloadNodeId = orderNodeId;
				downloadContentId = orderContentId;
				topPlayBtn.setEnabled(true);
				Log.i("222222222222222", mVideoDetailBean.getProductName() + " : " + mVideoDetailBean.getPrice());
				// requestDoAuth runs as part of building this log line, so removing the line would
				// also remove the auth request.
				Log.i("333333333333333", requestDoAuth()+"");
			} else {
				topPlayBtn.setEnabled(true);
				isOrdered = true;
				//点播视频  而且是关联其他平台的视频
				if (mVideoDetailBean.getResourceFrom().equals("1")) {
					NeedChargeVideo = true;
					orderNodeId = mVideoDetailBean.getProductNodeId();
					orderContentId = mVideoDetailBean.getProductContentId();
					downloadNodeId = orderNodeId;
					downloadContentId = orderContentId;
					mVideoDetailBean.setOrderType("MF_MB");
				}
			}
			
			
			// Type 2 shows the summary in the header and hides the director, actor, type and year
			// rows; other titles show director and year in the header.
			if (objectType==2) {
				topBriefView.setText("简介："+mVideoDetailBean.getContSummary());
				directorLabel.setVisibility(View.GONE);
				actorLabel.setVisibility(View.GONE);
				typeLabel.setVisibility(View.GONE);
				yearLabel.setVisibility(View.GONE);
				directorTextView.setVisibility(View.GONE);
				actorTextView.setVisibility(View.GONE);
				typeTextView.setVisibility(View.GONE);
				yearTextView.setVisibility(View.GONE);
			}else{
				topDirectorView.setText("导演:"+mVideoDetailBean.getContDirector());
				yearTextview.setText("上映时间:"+mVideoDetailBean.getContYear());
				topBriefView.setText(mVideoDetailBean.getContSummary());
				
			}
			
			if (StringUtils.isNotEmpty(mVideoDetailBean.getContImage())) {
				System.out.println("66666666mVideoDetailBean.getContImage()="+mVideoDetailBean.getContImage());
				Picasso.with(this).load(mVideoDetailBean.getContImage()).into(topImageView);
			}
			
			
		}else{
			titleTextView.setText(mContentSetBean.getNodeName());
			directorTextView.setText(mContentSetBean.getNodeDirector());
			actorTextView.setText(mContentSetBean.getNodeActor());
			typeTextView.setText(mContentSetBean.getNodeStyle());
			yearTextView.setText(mContentSetBean.getNodeYear());
			contentTextView.setText(mContentSetBean.getNodeSummary());
			mPlayTitle.setText(mContentSetBean.getNodeName());
			topTitleView.setText(mContentSetBean.getNodeName());
			topDirectorView.setText("导演:"+mContentSetBean.getNodeDirector());
			yearTextview.setText("上映时间:"+mContentSetBean.getNodeYear());
			topBriefView.setText(mContentSetBean.getNodeSummary());
			if (StringUtils.isNotEmpty(mContentSetBean.getContImage())) {
				System.out.println("66666666mContentSetBean.getContImage()="+mContentSetBean.getContImage());
				Picasso.with(this).load(mContentSetBean.getContImage()).into(topImageView);
			}
			
			// A positive dramaSel wins over the stored last episode; for example dramaSel 3 gives
			// currentVideoNo 2.
			if (dramaSel > 0) {
				//选集的集数减1
				currentVideoNo = dramaSel-1;
			} else {
				currentVideoNo = getCurrentDrama(mContentSetBean.getNodeId());
			}
			//鉴权
			if (!mContentSetBean.getOrderType().equals("MF") && MvSdkJarHelper.isNeedPay()) {
				int tmp = getFirstRequireOrderDrama();
				topPlayBtn.setEnabled(true);	
				NeedChargeVideo = true;
				if (tmp >= 0) {
					orderNodeId = mContentSetBean.getContentList().get(tmp).getProductNodeId();
					orderContentId = mContentSetBean.getContentList().get(tmp).getProductContentId();
					requestDoAuth();
				}
				reSetNeedPayInfo();				
			} else {
				topPlayBtn.setEnabled(true);
				isOrdered = true;
				//点播多集视频  而且是关联其他平台的视频
				if (mContentSetBean.getResourceFrom().equals("1")) {
					//需要计费
					NeedChargeVideo = true;
					int tmp = getFirstRequireOrderDrama();
					mContentSetBean.setOrderType("MF_MB");
					if (tmp >= 0) {
						orderNodeId = mContentSetBean.getContentList().get(tmp).getProductNodeId();
						orderContentId = mContentSetBean.getContentList().get(tmp).getProductContentId();
					}
					reSetNeedPayInfo();
				}
			}
			
			
			
		}
		// MiGuFlag records that this screen holds charged content.
		if(NeedChargeVideo){
			MiGuFlag = 1;
		}
	}
	//资源类型为咪咕时，设置资源的计费信息
		private void reSetNeedPayInfo() {
			// Marks free episodes from resourceFrom "1" as "MF_MB". getFirstRequireOrderDrama then
			// skips them, and while content is not ordered clickToPlay sends them through auth
			// first.
			int sizetmp = mContentSetBean.getContentList().size();
			for (int i = 0; i < sizetmp; i++) {
				if (mContentSetBean.getContentList().get(i).getResourceFrom().equals("1")) {
					if (mContentSetBean.getContentList().get(i).getOrderType().equals("MF")) {
						mContentSetBean.getContentList().get(i).setOrderType("MF_MB");
					}
				}
			}
		}


    private void initReconmendData()
    {
        // Only types 1 and 2 have a recommendation list; it is rebuilt with a new adapter each
        // time the first page loads, and load-more is enabled only when isLastPage is "0".
        int type = objectType;

        if (type == 1 || type == 2)
        {
            movieRecommendXListView = ((XListView) mViews.get(2).findViewById(
                    R.id.relatelist));
            movieRecommendXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            movieRecommendXListView.setPullLoadEnable(false);
            movieRecommendXListView.setPullRefreshEnable(false);
            if (mRecommendList.getIsLastPage().equals("0"))
            {
                movieRecommendXListView.setPullLoadEnable(true);
            }


            mMovieRecommendAdapeter = new MovieRecommendAdapeter();
            movieRecommendXListView.setAdapter(mMovieRecommendAdapeter);

            movieRecommendXListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    // Opens the clicked item as a new detail screen with its type, detail request
                    // and look type; FLAG_ACTIVITY_CLEAR_TOP removes activities that sit above an
                    // existing DetailActivity in the task.
                    TagObject tag = (TagObject) ((ImageView) view.findViewById(R.id.image)).getTag();

                    String lookType = tag.getLookType();
                    int objType = Integer.parseInt(tag.getObjectType());

                    String contentUrl = "http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp?" + tag.getContUrl() + "&objType=" + objType;
                    Log.e("url", contentUrl);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("objectid", objType);
                    bundle.putString("conturl", contentUrl);
                    bundle.putString("look_type", lookType);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(DetailActivity.this,
                            DetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });

            movieRecommendXListView
                    .setXListViewListener(new XListView.IXListViewListener()
                    {

                        @Override
                        public void onRefresh()
                        {
                            LogUtils.e("PeopleView", "onRefresh");
                        }

                        @Override
                        public void onLoadMore()
                        {
                            LogUtils.e("PeopleView", "onLoadMore");
                            if (mRecommendList.getIsLastPage().equals("0"))
                            {
                                if (!isLoading)
                                {
                                    isLoading = true;
                                    requestMoreRelateData();
                                }
                            }
                            else
                            {
                                movieRecommendXListView.stopLoadMore();
                                ToastUtils.getInstance().showToast(DetailActivity.this,
                                        getString(R.string.nomoredata));
                            }
                        }
                    });
        }
    }

    private void requestMoreRelateData()
    {
        // Appends the next recommendation page fetched from the stored nextUrl.
        HttpUtil.get(mRecommendList.getNextUrl(), new AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3)
            {
                sendMsg(MSG_REQUEST_RELATEMOREDATA_FAILED);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {
                try
                {
                    // Paging fields are updated before items are appended. A parse error midway
                    // still sends MSG_REQUEST_RELATEMOREDATA_FAILED, while paging and some items
                    // may already be changed.
                    JSONObject mJSONObject = new JSONObject(new String(arg2));
                    if (mJSONObject.has("isFirstPage"))
                    {
                        mRecommendList.setIsFirstPage(mJSONObject
                                .getString("isFirstPage"));
                    }

                    if (mJSONObject.has("isLastPage"))
                    {
                        mRecommendList.setIsLastPage(mJSONObject
                                .getString("isLastPage"));
                    }

                    if (mJSONObject.has("preUrl"))
                    {
                        mRecommendList.setPreUrl(mJSONObject.getString("preUrl"));
                    }

                    if (mJSONObject.has("nextUrl"))
                    {
                        mRecommendList.setNextUrl(mJSONObject.getString("nextUrl"));
                    }

                    if (mJSONObject.has("recommendList"))
                    {
                        JSONArray mArray = mJSONObject.getJSONArray("recommendList");

                        int length = mArray.length();

                        for (int i = 0; i < length; i++)
                        {
                            ContentBean contentBean = new ContentBean();
                            JSONObject mItem = mArray.getJSONObject(i);
                            if (mItem.has("contId"))
                            {
                                contentBean.setContId(mItem.getString("contId"));
                            }
                            if (mItem.has("contName"))
                            {
                                contentBean.setContName(mItem.getString("contName"));
                            }
                            if (mItem.has("commentNum"))
                            {
                                contentBean.setCommentNum(mItem.getString("commentNum"));
                            }
                            if (mItem.has("publishTime"))
                            {
                                contentBean.setPublishTime(mItem
                                        .getString("publishTime"));
                            }
                            if (mItem.has("playTimes"))
                            {
                                contentBean.setPlayTimes(mItem.getString("playTimes"));
                            }
                            if (mItem.has("contImage"))
                            {
                                contentBean.setContImage(mItem.getString("contImage"));
                            }
                            if (mItem.has("contUrl"))
                            {
                                contentBean.setContUrl(mItem.getString("contUrl"));
                            }
                            if (mItem.has("objType"))
                            {
                                contentBean.setObjType(mItem.getString("objType"));
                            }
                            if (mItem.has("lookType"))
                            {
                                contentBean.setLookType(mItem.getString("lookType"));
                            }
                            mRecommendList.getContents().add(contentBean);
                        }
                    }
                    sendMsg(MSG_REQUEST_RELATEMOREDATA_SUCCESS);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    sendMsg(MSG_REQUEST_RELATEMOREDATA_FAILED);
                }
            }
        });
    }

    private void initCommentData()
    {
        // Runs on every first-page result, so the adapter is recreated each time while the header
        // view is added only once.
        comentLayout = (LinearLayout) findViewById(R.id.coment_layout);
        commentListView = (XListView) comentLayout.findViewById(R.id.comentlist);
        commentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(false);
        if (mCommentListBean.getIsLastPage().equals("0"))
        {
            commentListView.setPullLoadEnable(true);
        }
        if (!mIsHeadAlreadyAdded)
        {
            mIsHeadAlreadyAdded = true;
            commentListView.addHeaderView(mXListViewHeadRootView);
        }

        mCommentListAdapter = new CommentListAdapter();
        commentListView.setAdapter(mCommentListAdapter);

        commentListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                LogUtils.e("PeopleView", "onRefresh");
            }

            @Override
            public void onLoadMore()
            {
                LogUtils.e("PeopleView", "onLoadMore");
                if (mCommentListBean.getIsLastPage().equals("0"))
                {
                    if (!isLoading)
                    {
                        isLoading = true;
                        requestMoreCommentData();
                    }
                }
                else
                {
                    commentListView.stopLoadMore();
                    ToastUtils.getInstance().showToast(DetailActivity.this,
                            getString(R.string.nomoredata));
                }
            }
        });
    }

    private void requestMoreCommentData()
    {

        // The next page request is the server-supplied NextPage value.
        String url = mCommentListBean.getNextPage();
        LogUtils.e("errr", url);
        HttpUtil.get(url, new AsyncHttpResponseHandler()
        {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3)
            {
                sendMsg(MSG_REQUEST_MORECOMMENT_FAILED);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {
                String response = new String(arg2);
                parseMoreCommentData(response);
            }
        });
    }

    private void parseMoreCommentData(String arg2)
    {
        // Same fields as the first page, but the items are appended to the existing bean, so
        // comments already shown stay.
        try
        {
            JSONObject mJSONObject = new JSONObject(arg2);
            if (mJSONObject.has("resultCode"))
            {
                mCommentListBean.setResultCode(mJSONObject
                        .getString("resultCode"));
            }
            if (mJSONObject.has("resultMsg"))
            {
                mCommentListBean.setResultMsg(mJSONObject
                        .getString("resultMsg"));
            }

            // A missing resultCode throws and ends in the catch, which sends
            // MSG_REQUEST_MORECOMMENT_FAILED.
            String resultCode = mJSONObject.getString("resultCode");
            if (resultCode.equals("0"))
            {
                sendMsg(MSG_REQUEST_MORECOMMENT_FAILED);
                return;
            }

            if (mJSONObject.has("isLastPage"))
            {
                mCommentListBean.setIsLastPage(mJSONObject
                        .getString("isLastPage"));
            }
            if (mJSONObject.has("count"))
            {
                mCommentListBean.setCount(mJSONObject.getString("count"));
            }
            if (mJSONObject.has("delUrl"))
            {
                mCommentListBean.setDelUrl(mJSONObject.getString("delUrl"));
            }
            if (mJSONObject.has("PrePage"))
            {
                mCommentListBean.setPrePage(mJSONObject.getString("PrePage"));
            }
            if (mJSONObject.has("NextPage"))
            {
                mCommentListBean.setNextPage(mJSONObject.getString("NextPage"));
            }

            if (mJSONObject.has("commentList"))
            {
                JSONArray mArray = mJSONObject.getJSONArray("commentList");

                int length = mArray.length();

                for (int i = 0; i < length; i++)
                {
                    JSONObject mItem = mArray.getJSONObject(i);
                    CommentItemBean bean = new CommentItemBean();
                    if (mItem.has("contId"))
                    {
                        bean.setContId(mItem.getString("contId"));
                    }
                    if (mItem.has("content"))
                    {
                        bean.setContent(mItem.getString("content"));
                    }
                    if (mItem.has("createTime"))
                    {
                        bean.setCreateTime(mItem.getString("createTime"));
                    }
                    if (mItem.has("delUrl"))
                    {
                        bean.setDelUrl(mItem.getString("delUrl"));
                    }
                    if (mItem.has("id"))
                    {
                        bean.setId(mItem.getString("id"));
                    }
                    if (mItem.has("ip"))
                    {
                        bean.setIp(mItem.getString("ip"));
                    }
                    if (mItem.has("objectName"))
                    {
                        bean.setObjectName(mItem.getString("objectName"));
                    }
                    if (mItem.has("pic"))
                    {
                        bean.setPic(mItem.getString("pic"));
                    }
                    if (mItem.has("sName"))
                    {
                        bean.setsName(mItem.getString("sName"));
                    }
                    if (mItem.has("updateTime"))
                    {
                        bean.setUpdateTime(mItem.getString("updateTime"));
                    }
                    if (mItem.has("userId"))
                    {
                        bean.setUserId(mItem.getString("userId"));
                    }
                    if (mItem.has("userName"))
                    {
                        bean.setUserName(mItem.getString("userName"));
                    }
                    mCommentListBean.getCommentList().add(bean);
                }
            }
            sendMsg(MSG_REQUEST_MORECOMMENT_SUCCESS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendMsg(MSG_REQUEST_MORECOMMENT_FAILED);
        }
    }


    private void closeMenu()
    {
        // Closes the query menu, leaving download mode and repainting the grid for sets, and
        // dismisses the clarity and share popups.
        if (mQueryMenu.getVisibility() == View.VISIBLE)
        {
            mQueryMenu.setVisibility(View.GONE);
            isDownloadable = false;
            if (objectType == 0)
            {
            	recoveryPlayingDrama();
            }
        }

        if ((null != this.mClarityPopWindow)
                && this.mClarityPopWindow.isShowing())
        {
            this.mClarityPopWindow.dismiss();
            this.mClarityPopWindow = null;
        }
        
        if ((null != this.mSharePopWindow)
                &&mSharePopWindow.isShowing())
        {
            this.mSharePopWindow.dismiss();
            this.mSharePopWindow = null;
        }
        
    }

    private void closeCommentEdit()
    {
        // isShowCommentInput is cleared together with hiding the box so the next scroll state
        // change closes it again.
        if (mCommentLayout.getVisibility() == View.VISIBLE)
        {
            mCommentLayout.setVisibility(View.GONE);
            isShowCommentInput = false;
        }
    }

    private void showCommentEdit()
    {
        // Shows the comment box and makes its edit field focusable; nothing changes when it is
        // already visible.
        if (mCommentLayout.getVisibility() != View.VISIBLE)
        {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentEditText.setFocusable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the first open layer in order: comment box, query menu, share popup, full
        // screen, then the half-screen player unless VideoADiSPlaying. Only when none applies does
        // the default back run. Volume keys only resync the bar and curVol.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mCommentLayout.getVisibility() == View.VISIBLE)
            {
                closeMenu();
                closeCommentEdit();
                return true;
            }
            else if (mQueryMenu.getVisibility() == View.VISIBLE)
            {
                closeMenu();
                closeCommentEdit();
                return true;
            }
            else if ((null != this.mSharePopWindow)
                    &&mSharePopWindow.isShowing())
            {
                this.mSharePopWindow.dismiss();
                this.mSharePopWindow = null;
                return true;
            }
            else if (halfOrFullScreen == 1)
            {
                rotateScreen(0);
                return true;
            }
            else if (halfOrFullScreen == 0 && mPlayerWindow.getVisibility() == View.VISIBLE)
            {
            	if(VideoADiSPlaying){
					//如果广告正在播放 返回键失效
				}else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					// Every pending message and callback is removed before MSG_PLAYER_DESTORY is sent, so no
					// earlier delayed post can run after it.
					mHandle.removeCallbacksAndMessages(null);
					llLoading.setVisibility(View.GONE);
					LogUtils.e("onKey Down MSG_PLAYER_DESTORY", "go here");
					mHandle.sendEmptyMessage(MSG_PLAYER_DESTORY);
				}
                return true;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            curVol = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            sbVol.setProgress(curVol);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish()
    {
        // Clears isPlaying before finishing and plays the slide-back animation.
        isPlaying = false;
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    protected void onPause()
    {
        // Pauses visible playback through mHandle, disables touch, stops the video-ad countdown,
        // and unregisters both receivers. Unregistering sits outside the try, so a failure in the
        // task lookup does not skip it.
        try
        {
            isActivityPasued = true;
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> taskList = manager.getRunningTasks(1);
            RunningTaskInfo taskinfo = taskList.get(0);
            ComponentName compen = taskinfo.topActivity;
            String className = compen.getClassName();
            // If the top task is this one specific foreign activity, the player is left running,
            // touch stays enabled and a pending MSG_PLAYER_VIDEO_ADS_TIME_LEFT is kept. Any other
            // top activity gets the normal pause path.
            LogUtils.e("top Activity", className);
            if (!className.equals("com.qihoo.express.mini.activity.PCLinkConfirmDialogActivity"))
            {
                if (mPlayerWindow.getVisibility() == View.VISIBLE)
                {
                    isPaused = true;
                    isPlaying = false;
                    LogUtils.e("on pause", "player pause");
                    // Sends 0 here; onResume sends the same what with 1.
                    Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,
                            Integer.valueOf(0));
                    mHandle.sendMessage(msg);
                }
                llTouch.setEnabled(false);
                LogUtils.e("onPause", "true");
                mHandle.removeMessages(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
            }
        }
        catch (Exception e)
        {
        }
        unregisterReceiver(BatteryRec);
        unregisterReceiver(NetworkChange);
        super.onPause();
        UMengAnalyticsTools.onPageEnd("DetailActivity");
        UMengAnalyticsTools.onPause(this);
    }

    @Override
    protected void onResume()
    {
        // Reloads comments, registers the receivers and resumes a visible player: charged content
        // and finished ads resume directly, a video pre-roll resumes with its countdown, and an
        // image pre-roll stays paused. In full screen, free content with full-screen ads posts
        // MSG_WEBVIEW_SHOW after 200 ms.
        super.onResume();
        requestCommentData();
        try
        {
            flag = false;
            isActivityPasued = false;

            UMengAnalyticsTools.onPageStart("DetailActivity");

            isActive = true;
            llTouch.setEnabled(true);
            registerReceiver(BatteryRec, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(NetworkChange, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            if (mPlayerWindow.getVisibility() == View.VISIBLE)
            {
                if (null != mVideoView)
                {
                    if (NeedChargeVideo)
                    {
                        Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                    }
                    else if (isAdsFinished)
                    {
                        Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                    }
                    else if (mPlayUrl.getPrePlay().getAdType().equals("1"))
                    {
                        Message msg = mHandle.obtainMessage(MSG_PLAYER_STATE_CHANGE,
                                Integer.valueOf(1));
                        mHandle.sendMessage(msg);
                        mHandle.sendEmptyMessage(MSG_PLAYER_VIDEO_ADS_TIME_LEFT);
                    }

                    if (!NeedChargeVideo && halfOrFullScreen == 1
                            && (mPlayUrl.getFullScreenAds().size() > 0))
                    {
						mHandle.sendEmptyMessageDelayed(MSG_WEBVIEW_SHOW, 200);
                    }
                }
            }
            UMengAnalyticsTools.onResume(this);
        }
        catch (Exception e)
        {

        }
    }


    @Override
    protected void onDestroy()
    {
        // The database is closed here; insertHistoryItem checks db.isClose() before writing, and
        // the player is stopped and released.
        isActive = false;
        LogUtils.e("onDestroy", "true");
        isActivityDestroy = true;
        db.close();
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        super.onDestroy();
    }

    private void createViews()
    {
        // Live types get four identical program pages; on-demand types get detail and comment
        // pages plus a third page for types 0, 1 and 2.
        mViews = new ArrayList<View>();
        if (objectType == Integer.parseInt("4")
                || objectType == Integer.parseInt("5"))
        {
            for (int i = 0; i < 4; i++)
            {
                View view = mInflater.inflate(R.layout.living_program, null);
                mViews.add(view);
            }
        }
        else
        {

            View view = mInflater.inflate(R.layout.detail_content, null);
            mViews.add(view);

            View view1 = mInflater.inflate(R.layout.detail_comment, null);
            mViews.add(view1);

            if (objectType == 1 || objectType == 2)
            {
                LogUtils.e("add View", "R.layout.debug_view_pager_item");
                View view2 = mInflater.inflate(R.layout.detail_relate_lists, null);
                mViews.add(view2);
            }
            else if (objectType == 0)
            {
                if (lookType.equals("3"))
                {
                    LogUtils.e("add View",
                            "R.layout.detail_videoset");
                    View view2 = mInflater.inflate(R.layout.zongyi_juji_view, null);
                    mViews.add(view2);
                }
                else
                {
                    LogUtils.e("add View",
                            "R.layout.detail_videoset");
                    View view2 = mInflater.inflate(R.layout.detail_videoset, null);
                    mViews.add(view2);
                }
            }
        }
    }






   
    private void showMenu(int type) {
        // Type 0 toggles the detail menu. Type 1 opens the download menu in download mode and
        // preselects the current episode for sets, or returns right after opening when the list or
        // grid is not built.
        switch (type) {
            case 0:    //显示基本选项菜单
                if(mDetailMenu.getVisibility() != View.VISIBLE) {
                    mDetailMenu.setVisibility(View.VISIBLE);
                } else {
                    mDetailMenu.setVisibility(View.GONE);
                }

                break;
            case 1:	//订购选项
                if(mQueryMenu.getVisibility() != View.VISIBLE) {
                    mQueryMenu.setVisibility(View.VISIBLE);
                    isDownloadable = true;
                    if (lookType.equals("3") && objectType == 0) {

                        System.out.println("111111111111111111111111111111下载1");
                        //综艺列表
                        if(mZongyiListView == null || mZongyiXListViewAdapter.getCount() == 0) {
                            return;
                        } else {
                            //刷新
                            mZongyiXListViewAdapter.myNotifyDataSetChanged(currentVideoNo);
                            downloadSet.add(mContentSetBean.getContentList().get(currentVideoNo).getContId());
                            preDoldSelectedId = currentVideoNo;
                            downloadNodeId = mContentSetBean.getContentList().get(currentVideoNo).getProductNodeId();
                            downloadContentId = mContentSetBean.getContentList().get(currentVideoNo).getProductContentId();
                        }
                    } else if(objectType == 0) {

                        if(mSelGridView == null || mSelGridView.getChildCount() ==0 ) {
                            return;
                        } else {
                            System.out.println("111111111111111111111111111111下载2");
                            if(mContentSetBean != null && mContentSetBean.getContentList().size() > 0) {
                                System.out.println("111111111111111111111111111111下载22");
                                String index =  mContentSetBean.getContentList().get(currentVideoNo).getContId();
                                downloadSet.add(index);
                                preDoldSelectedId = currentVideoNo;
                                downloadNodeId = mContentSetBean.getContentList().get(currentVideoNo).getProductNodeId();
                                downloadContentId = mContentSetBean.getContentList().get(currentVideoNo).getProductContentId();
                            }
                        }
                    }
                    
                }
                break;
            default:
                break;
        }
    }




    private void initClarityPopWindow() {
        // Toggles the download quality popup; picking a button stores its position plus 1 in
        // mediaType for the next download request.
        if(mClarityPopWindow != null && mClarityPopWindow.isShowing()) {
            mClarityPopWindow.dismiss();
            mClarityPopWindow = null;
        } else {
            View mView = mInflater.inflate(R.layout.clarity_select_layout, null);
            mClarityRadioGroup = (RadioGroup) mView.findViewById(R.id.clarityrg);
            mClarityRadioGroup.check(ClarityRadioBtnId[mediaType -1]);//选择默认清晰度
            mClarityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    LogUtils.e("checkedId",""+checkedId);
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    rb.setChecked(true);
                    int pos = getRatioButtonPosition(checkedId);
                    LogUtils.e("pos",""+pos);
                    mediaType = (pos + 1);
                }
            });

            int width = (int) getResources().getDimension(R.dimen.clarity_layout_width);
            int height = (int) getResources().getDimension(R.dimen.clarity_layout_height);
            //清晰度修改功能
            mClarityPopWindow = new PopupWindow(mInflater.inflate(R.layout.activity_detail, null)
                                                , width, height);
            mClarityPopWindow.setContentView(mView);

            mClarityPopWindow.showAsDropDown(mQueryMenu);
        }
    }

    private void initSharePopWindow() {
        // Toggles the share popup. Each share button closes it first; the friend and timeline
        // buttons send a message built from the loaded bean's name and summary through iwxApi.
        if(mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            mSharePopWindow =null;
        } else {
            View myView = mInflater.inflate(R.layout.share_popup_window, null);
            Button cancelText =(Button) myView.findViewById(R.id.cancelbtn);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                        mSharePopWindow.dismiss();
                        mSharePopWindow = null;
                    }
                }
            });
            ImageButton weiboShare = (ImageButton) myView.findViewById(R.id.weiboshare);
            weiboShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                        mSharePopWindow.dismiss();
                        mSharePopWindow = null;
                    }
                    SharedPreferenceUtil.getInfoFromShared("Oauth2AccessToken");
                    SharedPreferenceUtil.getInfoFromShared("Oauth2AccessExpressIn");
                }
            });
            ImageButton weixinShare = (ImageButton) myView.findViewById(R.id.weixinshare);
            weixinShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                        mSharePopWindow.dismiss();
                        mSharePopWindow = null;
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl =  "http://203.0.113.5:8080/clt/weixin.jsp";//用户点击了预览链接会打开一个网址。
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if(objectType == 1 || objectType == 2) {
                        msg.title = mVideoDetailBean.getContName();
                        msg.description = mVideoDetailBean.getContSummary();
                    } else {
                        msg.title = mContentSetBean.getNodeName();
                        msg.description = mContentSetBean.getNodeSummary();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友会话
                    req.transaction = buildTransaction("video");
                    req.message = msg;
                    LogUtils.e("weixinShare", "go here");
                    iwxApi.sendReq(req);
                }
            });
            ImageButton friendShare = (ImageButton) myView.findViewById(R.id.friendshare);
            friendShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Timeline sharing needs the installed app's supported API level to reach this
                    // fixed threshold; otherwise only an upgrade toast is shown.
                    if (iwxApi.getWXAppSupportAPI() >= 0x21020001) {//微信版本支持朋友圈
                        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                            mSharePopWindow.dismiss();
                            mSharePopWindow = null;
                        }
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = "http:www.baidu.com";
                        WXMediaMessage msg = new WXMediaMessage(video);
                        if(objectType == 1 || objectType == 2) {
                            msg.title = mVideoDetailBean.getContName();
                            msg.description = mVideoDetailBean.getContSummary();
                        } else {
                            msg.title = mContentSetBean.getNodeName();
                            msg.description = mContentSetBean.getNodeSummary();
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        iwxApi.sendReq(req);
                    } else {
                        ToastUtils.getInstance().showToast(DetailActivity.this, "当前微信版本不支持分享到朋友圈，请升级至最新版本！");
                    }
                }
            });
            mSharePopWindow = new PopupWindow(mInflater.inflate(R.layout.activity_detail, null), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharePopWindow.setContentView(myView);
            mSharePopWindow.showAtLocation(mInflater.inflate(R.layout.activity_detail, null), Gravity.BOTTOM, 0, 0 );
        }
    }

    private int getRatioButtonPosition(int checkId) {
        // Returns 0 when the id is not found, which selects the first clarity.
        int pos = 0;
        for(int i =0; i < ClarityRadioBtnId.length; i++){
            if(ClarityRadioBtnId[i]==checkId) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //----------------------------------------------------------------------
        //
        //  目的： 点击除控件以外的空白部分，让其弹出的控件消失
        //
        //----------------------------------------------------------------------
        closeMenu();
        closeCommentEdit();
        return super.onTouchEvent(event);
    }

    private void regToWx() {
        // Creates the API object and registers the app with it under the same app id string.
        iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initPlay() {

    	 // Loads playUrl for the first play of an item: keeps the screen on, creates the view if
    	 // needed, clears isLoadingFinished and posts a clock refresh after 700 ms.
    	 VerifyPlayer verfiyer = new VerifyPlayer();
         verfiyer.setVerifyCode("YOUR_VERIFY_APP_ID", "YOUR_VERIFY_CODE");

         // If verification fails, the method returns before the keep-screen-on flag, the path and
         // MSG_PLAYER_SYSTEM_TIME are set up.
         if (!verfiyer.verifySuccessOrFail(getApplicationContext())) {
             return;
         }
    	
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        LogUtils.e("jsx=initPlay", "initPlay");
        isLoadingFinished = false;
        if (mVideoView== null) {
            createPorSurface();
        }
        mVideoView.setVisibility(View.VISIBLE);
        try {
            LogUtils.e("jsx=initPlay", "" + playUrl);
            System.out.println("9999999999999999881");
            mVideoView.setVideoPath(playUrl);
            LogUtils.e("jsx=initPlay", "333");
            // The state becomes PREPARING only if setVideoPath did not throw. MSG_PLAYER_SYSTEM_TIME is
            // still posted 700 ms later either way.
            m_PlayerState = AMMF_STATE.PREPARING; // live prepare
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandle.sendMessageDelayed(mHandle.obtainMessage(MSG_PLAYER_SYSTEM_TIME),700);

    }

    private void qualityChangePlay() {
        // Reloads playUrl after an ad, clarity change or reconnect. Unlike initPlay it skips
        // verification, leaves the keep-screen-on flag alone, marks playback as neither playing
        // nor paused and sets flag; onPrepared then seeks to playerChangeTime.
        flag = true;
        isLoadingFinished = false;
        LogUtils.e("jsx=qualityChangePlay", "qualityChangePlay");

        isPlaying=false;
        isPaused = false;
        if (mVideoView== null) {
            createPorSurface();
        }
        mVideoView.setVisibility(View.VISIBLE);
        try {
            mVideoView.setVideoPath(playUrl);
            m_PlayerState = AMMF_STATE.PREPARING; // live prepare
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandle.sendMessageDelayed(mHandle.obtainMessage(MSG_PLAYER_SYSTEM_TIME),700);
    }

    private String buildTransaction(String type) {

        // The transaction string is the type followed by the current milliseconds, or just the
        // milliseconds for a null type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }


    private void updatePlaySeekBarProcess(){
        //更新进度消息
        if(isPlaying)mHandle.sendEmptyMessageDelayed(MSG_PLAYER_TIME_UPDATE, 500);
    }


    private void showOrHideView(){
        // Acts only once playback has started or paused. A visible menu is hidden and its timer
        // cancelled; a hidden one is shown and hides itself again after five seconds.
        if(isPlaying||isPaused){
            if(playMenu.getVisibility()==View.VISIBLE){
            	playMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_down));
            	playMenu.setVisibility(View.GONE);
                if (halfOrFullScreen == 1)  {	//全屏时，需要隐藏头部控制布局
                	mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_up));
                	mHeadTitleLayout.setVisibility(View.GONE);
                	//隐藏全屏时的清晰度栏目
                    if(mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
                        mClarityFullPopWindow.dismiss();
                        mClarityFullPopWindow = null;
                    }
            }
            	// Cancel any pending MSG_PLAYER_MENU_HIDE so a timer armed earlier cannot act on the menu
            	// after it has been hidden by hand.
            	mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
            }else{
            	playMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
            	playMenu.setVisibility(View.VISIBLE);

                if (halfOrFullScreen == 1)  {	//全屏时，需要显示头部控制布局
                	if(mHeadTitleLayout.getVisibility() != View.VISIBLE){
                		mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
                		mHeadTitleLayout.setVisibility(View.VISIBLE);
                	}
                }
	            // Drop the previous MSG_PLAYER_MENU_HIDE before arming a new one. Repeated taps then restart
	            // the 5-second countdown instead of queuing several.
	            mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
	            //定时5秒
	            mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, 5000);
            }
        }
    }

	// 旋转屏幕
    private void rotateScreen(int rotateStatus){//横屏,竖屏 0:竖屏 1:横屏


        // No work is done when the screen is already in the requested mode; otherwise the
        // orientation is requested and the views laid out for it.
        if(halfOrFullScreen != rotateStatus){
        	halfOrFullScreen=rotateStatus;
        	if(halfOrFullScreen==0){
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                initHalfScreenView();
        	}else{
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                initFullScreenView();
        	}
        }
    }

    private void initFullScreenView() {
		//全屏
		getWindow().setFlags(
			    WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams layoutParams = llWonder.getLayoutParams();
		layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
		llWonder.setLayoutParams(layoutParams);
		llWonder.invalidate();
		
		System.out.println("111111111111111162");
		DisplayMetrics metrics = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);  
    	int screenWidth =metrics.widthPixels; 
    	int screenHeight =metrics.heightPixels; 
    	if(screenWidth>=screenHeight){
    		screenWidth = screenHeight;
    		screenHeight = metrics.widthPixels;
    	}
		 // 横屏时长边对应视频宽，短边对应视频高
		 double ratioW = (double)screenHeight/sur_width;
	      double ratioH = (double)screenWidth/sur_height;
	      double ratio = ratioW<ratioH?ratioW:ratioH;
	      System.out.println("111111111111111163");
	      
	      ViewGroup.LayoutParams videoLayoutParams= mVideoView.getLayoutParams();  
	      videoLayoutParams.width=(int) (sur_width*ratio);
	      videoLayoutParams.height= (int) (sur_height*ratio); 
	      mVideoView.setLayoutParams(videoLayoutParams);
	      mVideoView.setBackgroundColor(0);
	      mVideoView.invalidate();
	}
	
    private void initHalfScreenView() {
		//半屏
		try{
			// Half screen: restores the window and llWonder height, then fits the video into
			// screen width by that height; a 1080-wide screen, 500-high box and 1280x720 video
			// give factors 0.84 and 0.69, so about 888x500.
			textAdsHide();
		}catch(Exception e){
			e.printStackTrace();
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setAttributes(attrs); 
		ViewGroup.LayoutParams layoutParams = llWonder.getLayoutParams();
		if(defaultHeight==0){
			layoutParams.height=500;
		}else
			layoutParams.height=defaultHeight;
		llWonder.setLayoutParams(layoutParams);
		llWonder.invalidate();
		mDetailMenu.setVisibility(View.VISIBLE);
		DisplayMetrics metrics = new DisplayMetrics();  
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);  
    	int screenHeight = 0;  
    	ViewGroup.LayoutParams videoLayoutParams= mVideoView.getLayoutParams();  
    	int screenWidth =metrics.widthPixels;	  
		if(defaultHeight==0){
			screenHeight = 500;
		}else
			screenHeight =defaultHeight;
	    double ratioW = (double)screenWidth/sur_width;
	      double ratioH = (double)screenHeight/sur_height;
	      double ratio = ratioW<ratioH?ratioW:ratioH;
	      videoLayoutParams.width=(int) (sur_width*ratio);
	      videoLayoutParams.height= (int) (sur_height*ratio);    	   
	      mVideoView.setLayoutParams(videoLayoutParams);
	      mVideoView.setBackgroundColor(0);
	      mVideoView.invalidate();
	      
	      // The menu, play button and full-screen buttons are resized to the half-screen
	      // dimensions, and the volume layout gets width 0 so it takes no space in portrait.
	      ViewGroup.LayoutParams playMenuLayoutParams = playMenu.getLayoutParams(); 
			playMenuLayoutParams.height=(int) getResources().getDimension(R.dimen.half_player_window_height);
			playMenu.setLayoutParams(playMenuLayoutParams);
			

			
			ViewGroup.LayoutParams playBtnLayoutParams = mPlaystateBtn.getLayoutParams(); 
			playBtnLayoutParams.height=(int) getResources().getDimension(R.dimen.half_player_window_height);
			playBtnLayoutParams.width=(int) getResources().getDimension(R.dimen.half_player_window_height);
			mPlaystateBtn.setLayoutParams(playBtnLayoutParams);
			
			ViewGroup.LayoutParams tofullBtnLayoutParams = mTofullBtn.getLayoutParams(); 
			tofullBtnLayoutParams.height=(int) getResources().getDimension(R.dimen.half_player_window_height);
			tofullBtnLayoutParams.width=(int) getResources().getDimension(R.dimen.half_player_window_width);
			int padding = (int) getResources().getDimension(R.dimen.half_padding);
			mTofullBtn.setPadding(padding, padding, padding, padding);
			mTofullBtn.setLayoutParams(tofullBtnLayoutParams);
			
			ViewGroup.LayoutParams AdsTofullBtnLayoutParams = mAdsTofullBtn.getLayoutParams(); 
			AdsTofullBtnLayoutParams.height=(int) getResources().getDimension(R.dimen.half_player_window_height);
			AdsTofullBtnLayoutParams.width=(int) getResources().getDimension(R.dimen.half_player_window_width);
			int Adspadding = (int) getResources().getDimension(R.dimen.half_padding);
			mAdsTofullBtn.setPadding(Adspadding, Adspadding, Adspadding, Adspadding);
			mAdsTofullBtn.setLayoutParams(AdsTofullBtnLayoutParams);
			
			ViewGroup.LayoutParams volumnLayoutParams = volumnLayout.getLayoutParams(); 
			volumnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			volumnLayoutParams.width= 0;
			volumnLayout.setLayoutParams(volumnLayoutParams);
			
			mHeadTitleLayout.setVisibility(View.GONE);//去掉头部控制框
	        //隐藏全屏时的清晰度栏目
	        if(mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
	            mClarityFullPopWindow.dismiss();
	            mClarityFullPopWindow = null;
	        }
	        
	        mHalfSeekbar.setVisibility(View.VISIBLE);
	        mFullSeekBar.setVisibility(View.GONE);

	        ViewGroup.LayoutParams layoutParams_ads = adsViewLayout.getLayoutParams();
	        layoutParams_ads.height=ViewGroup.LayoutParams.MATCH_PARENT;
	        layoutParams_ads.width=ViewGroup.LayoutParams.MATCH_PARENT;
	        adsViewLayout.setLayoutParams(layoutParams_ads);
	}
   



	/**
	 * 分时长
	 */

	public String toTime(int minute, int second) {
		// 00:00
		String str = null;
		// Zero-pads both numbers to two digits, so (9, 5) gives "09:05" and (12, 30) gives
		// "12:30"; the clock callers pass hour and minute. A negative argument matches no branch
		// and returns null.
		if (minute < 10 && second < 10) {
			str = String.format("0%d:0%d", minute, second);
		} else if (minute < 10 && second > 9) {
			str = String.format("0%d:%d", minute, second);
		} else if (minute > 9 && second < 10) {
			str = String.format("%d:0%d", minute, second);
		} else if (minute > 9 && second > 9) {
			str = String.format("%d:%d", minute, second);
		}
		return str;
	}

	private void initFullPlayClarityPopWindow() {
		// Toggles the full-screen clarity popup, checked at the current clarityType.
		if (mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
			mClarityFullPopWindow.dismiss();
			mClarityFullPopWindow = null;
		} else {
			View contentView = mInflater.inflate(R.layout.clarity_select_layout_full, null);
			mClarityFullRadioGroup = (RadioGroup) contentView.findViewById(R.id.clarityrg);
			mClarityFullRadioGroup.check(ClarityRadioBtnId[clarityType - 1]);
			mClarityFullRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					LogUtils.e("checkedId", checkedId + "");
					RadioButton rb = (RadioButton) group.findViewById(checkedId);
					rb.setChecked(true);
					int pos = getRatioButtonPosition(checkedId);
					LogUtils.e("pos", pos + "");
					if (mClarityFullPopWindow != null && mClarityFullPopWindow.isShowing()) {
						mClarityFullPopWindow.dismiss();
						mClarityFullPopWindow = null;
					}

					// Only a real change reloads: the current position becomes the resume point,
					// the player is stopped, and the stream is fetched again for the new quality.
					// Live type 4 re-auths its program, paid on-demand content goes through
					// requestDoAuth, and free content calls getPlayUrl.
					if (clarityType != pos + 1) {
						clarityType = pos + 1;
						mClarityFullBtn.setText(getString(CLARITYNAME[pos]));
						adsViewLayout.setVisibility(View.GONE);
						if (mVideoView != null) {
							breakPoint = mVideoView.getCurrentPosition() / 1000;
							playerChangeTime = breakPoint;
							isPlaying = false;
							isPaused = true;

							LogUtils.e("breakPoint000", breakPoint + "");
							if (mVideoView != null) {
								llLoading.setVisibility(View.VISIBLE);
								mPlaystateBtn.setBackgroundResource(R.drawable.play);
								tvLoading.setText(getString(R.string.player_loading_hint));
								mVideoView.pause();
								mVideoView.stopPlayback();
							}
						}

						if (objectType == Integer.parseInt("4")
								&& currentLivePlayPosition < mLivePrograms.getmContent().size()) {
							MvSdkJarHelper.doAuth(DetailActivity.this,
									mLivingContent.getProductNodeId(), "",
									mLivePrograms.getmContent().get(currentLivePlayPosition).getContId(),
									4, getArticulationChoice(), MvSdkJarHelper.getChannelId(),
									1, "", "", pCallbackHandler);
						} else {
							if (objectType == 1 || objectType == 2) {
								if (MvSdkJarHelper.isNeedPay() && !mVideoDetailBean.getOrderType().equals("MF")) {
									eventType = "ClickToPlayClarity";
									requestDoAuth();
								} else {
									String contId = mVideoDetailBean.getContId();
									getPlayUrl(clarityType, contId, objectType + "");
								}
							} else {
								if (MvSdkJarHelper.isNeedPay() && !mContentSetBean.getContentList().get(currentVideoNo)
										.getOrderType().equals("MF")) {
									eventType = "ClickToPlayClarity";
									orderNodeId = mContentSetBean.getContentList().get(currentVideoNo)
											.getProductNodeId();
									orderContentId = mContentSetBean.getContentList().get(currentVideoNo)
											.getProductContentId();
									requestDoAuth();
								} else {
									String contId = getDramaContID(currentVideoNo);
									mPlayTitle.setText(mContentSetBean.getContentList().get(currentVideoNo)
											.getContName());
									getPlayUrl(clarityType, contId, objectType + "");
								}
							}
						}

					}

				}
			});
			int width = (int) getResources().getDimension(R.dimen.clarity_layout_width);
			int height3 = (int) getResources().getDimension(R.dimen.clarity_layout_height);
			mClarityFullPopWindow = new PopupWindow(contentView, width,
					height3);
			int x = (int) getResources().getDimension(R.dimen.full_clarity_offsetX);
			int y = (int) getResources().getDimension(R.dimen.full_clarity_offsetY);

			mClarityFullPopWindow.showAsDropDown(mClarityFullBtn, -x, y);
		}
	}

	/*
	 * 
	 * 上报播放历史记录
	 */

	private void sendPlayHistoryInfo(int breakPoint, int duration) {
		// 只有登录了才可以上报播放记录
		if (!Constant.isLogin()) {
			return;
		}
		// 获取播放历史前，要先判断是否播放了广告
		if (!isAdsFinished) {
			return;
		}
		if (duration <= 0) {
			return;
		}
		if (breakPoint > duration) {
			return;
		}

		// Sent only for logged-in users after the ad, for non-live content, with a positive
		// duration and a position within it; for example (30, 0) and (400, 300) are both dropped.
		// The server's reply is only logged.
		StringBuffer play = new StringBuffer();
		play.append("http://app.video-host.example/clt/");
		play.append("clt/playHistory.msp");
		play.append("?endTime=" + breakPoint);
		play.append("&totalTime=" + duration);
		if (objectType == Integer.parseInt("4") || objectType == Integer.parseInt("5")) {
			// 直播不上报播放历史
			return;
		} else if (objectType == 1 || objectType == 2) {
			play.append("&objectType=" + cObjectType);
			play.append("&objectId=" + mVideoDetailBean.getContId());
		} else {
			play.append("&objectType=" + cObjectType);
			play.append("&objectId=" + getDramaContID(currentVideoNo));
		}

		LogUtils.e("History Url", play.toString());

		HttpUtil.get(play.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				LogUtils.e("History Url  return", response);
			}
		});

	}

	private void getPlayUrl(int profile, String c, String type) {
		// profile is clarityType, c the title or episode contId and type the objectType; the reply
		// is parsed into a new mPlayUrl including qualities and the pause, pre-roll and
		// full-screen ads.
		StringBuffer play = new StringBuffer();
		play.append("http://app.video-host.example/clt/");
		play.append("clt/play.msp");
		play.append("?quality=" + profile);
		play.append("&c=" + c);// 视频的id
		play.append("&type=" + type);
		LogUtils.e("Play Url", play.toString());
		System.out.println("111111111请求地址：" + play.toString());

		adsC = c;
		HttpUtil.get(play.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("111111111请求失败arg0=" + statusCode + "--arg1=" + String.valueOf(headers)
						+ "--arg2" + String.valueOf(responseBody));
				try {
					topPlayBtn.setEnabled(true);
				} catch (Exception e) {
				}

				sendMsg(MSG_PLAYER_PLAYURL_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				System.out.println("111111111请求成功arg0=" + statusCode + "--arg1=" + headers.toString() + "--arg2"
						+ responseBody.toString());
				String playUrl = new String(responseBody);
				// mPlayUrl is replaced before parsing starts. A parse error part way leaves it
				// partly filled and sends MSG_PLAYER_PLAYURL_FAILED instead of MSG_PLAYER_PLAYURL_SUCCESS.
				mPlayUrl = new PlayUrl();
				try {
					JSONObject jsonObject = new JSONObject(playUrl);

					if (jsonObject.has("playUrl")) {
						mPlayUrl.setPlayUrl(jsonObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString));
						System.out.println("11111111111111111url=" + jsonObject.getString("playUrl").replace(oldPlayVodString, newPlayVodString));
					}
					if (jsonObject.has("fromPf")) {
						mPlayUrl.setFromPf(jsonObject.getString("fromPf"));
					}
					if (jsonObject.has("contName")) {
						mPlayUrl.setContName(jsonObject.getString("contName"));
					}
					if (jsonObject.has("isChapter")) {
						mPlayUrl.setIsChapter(jsonObject.getString("isChapter"));
					}
					if (jsonObject.has("qualitys")) {
						JSONArray qualitysArr = jsonObject.getJSONArray("qualitys");
						int length = qualitysArr.length();
						for (int i = 0; i < length; i++) {
							QualityItem item = new QualityItem();
							JSONObject qualityJson = qualitysArr.getJSONObject(i);
							if (qualityJson.has("playUrl")) {
								item.setPlayUrl(qualityJson.getString("playUrl"));
							}
							if (qualityJson.has("isSelected")) {
								item.setIsSelected(qualityJson.getString("isSelected"));
							}
							if (qualityJson.has("quality")) {
								item.setQuality(qualityJson.getString("quality"));
							}
							if (qualityJson.has("qualityName")) {
								item.setQualityName(qualityJson.getString("qualityName"));
							}
							mPlayUrl.getQualitys().add(item);
						}
					}
					if (jsonObject.has("pausePlay")) {
						JSONObject pauseJson = jsonObject.getJSONObject("pausePlay");
						AdsItem adsItem = parseAdsItem(pauseJson);
						mPlayUrl.setPausePlay(adsItem);
					}
					if (jsonObject.has("prePlay")) {
						JSONObject prePlayJson = jsonObject.getJSONObject("prePlay");
						AdsItem adsItem = parseAdsItem(prePlayJson);
						mPlayUrl.setPrePlay(adsItem);
					}
					if (jsonObject.has("fullScreenAds")) {
						JSONArray fullScreenAdsArr = jsonObject.getJSONArray("fullScreenAds");
						int length = fullScreenAdsArr.length();
						for (int i = 0; i < length; i++) {
							JSONObject fullScreenAdsObj = fullScreenAdsArr.getJSONObject(i);
							AdsItem adsItem = parseAdsItem(fullScreenAdsObj);
							mPlayUrl.getFullScreenAds().add(adsItem);
						}
					}
					// Every outcome re-enables the play button. An exception from that call is
					// ignored, so exactly one of the two results is still sent.
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e) {
					}
					sendMsg(MSG_PLAYER_PLAYURL_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e2) {
					}
					sendMsg(MSG_PLAYER_PLAYURL_FAILED);
				}
			}
		});

	}

	private int getBreakPoint(String contId) {
		// Returns the stored resume point in seconds, or 0 when there is no cursor or no row; the
		// cursor is closed on both row-count paths.
		Cursor c = db.getHistoryItem(contId);
		if (c == null) {
			return 0;
		} else {
			if (c.getCount() > 0) {
				int breakpoint = Integer.parseInt(c.getString(c.getColumnIndex("breakpoint")));
				c.close();
				return breakpoint;
			} else {
				c.close();
				return 0;
			}
		}
	}

	/*
	 * 
	 * 数据播放历史
	 */

	private void insertHistoryItem(String curpos, String duration) {
		// 广告必须要播放
		if (!isAdsFinished) {
			return;
		}

		// Writes only after the ad, for a position between 1 and the duration, and never for live
		// types. Single titles store their contId twice; sets store the set nodeId as the first id
		// and the episode contId as the second.
		if (Integer.parseInt(curpos) > Integer.parseInt(duration)) {
			return;
		}
		// 播放点为0的时候不存播放历史
		if (Integer.parseInt(curpos) <= 0) {
			return;
		}

		if (objectType == Integer.parseInt("4") ||
				objectType == Integer.parseInt("5")) {
			return;
		}
		String contId = "";
		String nodeId = "";
		String nodName = "";

		if (objectType == 1 || objectType == 2) {
			contId = mVideoDetailBean.getContId();
			nodName = mVideoDetailBean.getContName();
			nodeId = contId;
		} else {
			contId = mContentSetBean.getNodeId();
			nodeId = getDramaContID(currentVideoNo);
			nodName = getDramaContName(currentVideoNo);
		}

		if (!db.isClose()) {
			db.insertHistoryItem(contId, nodeId, nodName, curpos, duration);
		}

	}

	private int getCurrentDrama(String nodId) {
		// Returns the last episode index stored for the set, or 0 when none is stored.
		Cursor c = db.getDramaItem(nodId);
		if (c == null) {
			return 0;
		} else {
			if (c.getCount() > 0) {
				int currentNo = Integer.parseInt(c.getString(c.getColumnIndex("currentNo")));
				c.close();
				return currentNo;
			} else {
				c.close();
				return 0;
			}
		}

	}

	private void recoveryPlayingDrama() {
		// Redraws the grid so its checked cell follows currentVideoNo again; the variety list is
		// redrawn by its own callers instead.
		if (lookType.equals("3")) {
			return;
		}
		if (mSelGridViewAdapter != null) {
			mSelGridViewAdapter.notifyDataSetChanged();
		}
	}

	private String getDramaContID(int position) {
		// Returns "" when no set or an empty list is loaded, so callers can build requests before
		// the set exists.
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return mContentSetBean.getContentList().get(position).getContId();
		}

	}

	private String getDramaNodeID() {
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return mContentSetBean.getNodeId();
		}

	}

	private String getDramaContName(int position) {
		if (mContentSetBean == null || mContentSetBean.getContentList().size() == 0) {
			return "";
		} else {
			return mContentSetBean.getContentList().get(position).getContName();
		}
	}
	
	private boolean isAnyDownloading(){
		// 23: 正在进行或等待中的下载状态
		DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(23);
		Cursor downloadingCursor = mDownloadManager.query(query);
		if(downloadingCursor == null || downloadingCursor.getCount() <= 0){
			return false;
		}else {
			return true;
		}
	}




	private void clickToPlay() {
		// Starts playing the current title or episode. Types 1 and 2 go straight to getPlayUrl.
		// Sets that need payment while not ordered go through auth for "MF_MB" episodes, order the
		// first paid episode for other paid ones, or play "MF" episodes directly; otherwise the
		// set plays at once. Any exception is swallowed.
		try {
			closeMenu();
			SharedPreferenceUtil.getInfoFromShared("switch_2g_3g", "0");
			eventType = "";
			
			if(objectType == 1 ||objectType == 2){
				System.out.println("99999999999999999999981");
				
				CenterDataUtil.setData(mVideoDetailBean.getContId(), mVideoDetailBean.getContImage());
				System.out.println("99999999999999999999991电视剧id=" + mVideoDetailBean.getContId()+
						"--img=" + mVideoDetailBean.getContImage());
				isAdsFinished = false;
				isLoadingFinished=false;
				playerChangeTime = getBreakPoint(mVideoDetailBean.getContId());
				System.out.println("999999999999clarityType=" + clarityType+
						"--mVideoDetailBean.getContId()=" + mVideoDetailBean.getContId()+
						"----objectType=" + objectType);
				getPlayUrl(clarityType, mVideoDetailBean.getContId(), objectType+"");
			}else{
				System.out.println("99999999999999999999982");
				
				if (!isOrdered && MvSdkJarHelper.isNeedPay()) {
					if (mContentSetBean.getContentList().get(currentVideoNo)
							.getOrderType().equals("MF_MB")) {
						System.out.println("99999999999999999999983");
						LogUtils.e("path", "000");
						isAdsFinished = false;
						isLoadingFinished=false;
						eventType = "ClickToPlay";
						orderNodeId = mContentSetBean.getContentList().get(
								currentVideoNo).getProductNodeId();
						orderContentId = mContentSetBean.getContentList().get(
								currentVideoNo).getProductContentId();
						requestDoAuth();
					} else if (!mContentSetBean.getContentList()
							.get(currentVideoNo).getOrderType().equals("MF")) {
						System.out.println("99999999999999999999984");
						LogUtils.e("path", "111");
						int dramaIndex = getFirstRequireOrderDrama();
						if (dramaIndex >= 0) {
							orderNodeId = mContentSetBean.getContentList()
									.get(dramaIndex).getProductNodeId();
							orderContentId = mContentSetBean.getContentList()
									.get(dramaIndex).getProductContentId();
							requestDoAuth();
						}
					} else {
						System.out.println("99999999999999999999985");
						LogUtils.e("path", "222");
						isAdsFinished = false;
						isLoadingFinished=false;
						db.insertDramaItem(getDramaNodeID(), currentVideoNo + "");
						playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
						Log.e("0000 breakPoint", String.valueOf(playerChangeTime));
						String dramaContID = getDramaContID(currentVideoNo);
						mPlayTitle.setText(mContentSetBean.getContentList()
								.get(currentVideoNo).getContName());
						getPlayUrl(clarityType, dramaContID, objectType+"");
					}
				} else {
					isAdsFinished = false;
					isLoadingFinished=false;
					CenterDataUtil.setData(mContentSetBean.getNodeId(), mContentSetBean.getContImage());
					System.out.println("99999999999999999999986电视剧id=" + mContentSetBean.getNodeId()+
							"--img=" + mContentSetBean.getContImage());
					LogUtils.e("path", "444");
					db.insertDramaItem(getDramaNodeID(), currentVideoNo + "");
					playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
					Log.e("0000 breakPoint", String.valueOf(playerChangeTime));
					String dramaContID = getDramaContID(currentVideoNo);
					mPlayTitle.setText(mContentSetBean.getContentList()
							.get(currentVideoNo).getContName());
					System.out.println("99999999999999999999987"+"clarityType=" + clarityType+
							"--contID=" + dramaContID+
							"--objectType=" + objectType);
					getPlayUrl(clarityType, dramaContID, objectType+"");
				}
			
			}

		} catch (Exception e) {
		}

	}

	// 未登录提示弹窗

	private void createMyDialog() {
		// The message follows dialogType; the OK button opens LoginActivity and the close button
		// only dismisses.
		MyDialog myDialog = new MyDialog(DetailActivity.this,
				R.style.define_dialog_style);
		if (dialogType.equals(MyDialogType[0])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_downlaod));
		} else if (dialogType.equals(MyDialogType[1])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_comment));
		} else if (dialogType.equals(MyDialogType[2])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_fav));
		} else {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint));
		}

		myDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.setOkButton("马上登录", new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent loginIntent = new Intent();
				loginIntent.setClass(DetailActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		myDialog.showMyDialog();
	}


	// 我的订购弹窗
	private void createResourceDialog() {
		
		// Resets the ad and load flags and, for types 1 and 2, authorizes against the title's
		// product ids.
		isAdsFinished = false;
		isLoadingFinished=false;
		if (objectType == 1
				|| objectType == 2) {
			orderNodeId = mVideoDetailBean.getProductNodeId();
			orderContentId = mVideoDetailBean.getProductContentId();
			requestDoAuth();
		}
	}

	// 我的订购 弹窗
	private void createMyOrderDialog() {
		// OK dismisses the prompt and starts requestDoAuth with the order ids currently stored.
		MyDialog myDialog = new MyDialog(DetailActivity.this,
				R.style.define_dialog_style);
		myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_order_hint));
		myDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.setOkButton("马上订购", new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestDoAuth();
			}
		});
		myDialog.showMyDialog();
	}

	private void createExternalNetworkDialog() {

		// Login dialog: the register link swaps to the register dialog, and a valid login stores
		// or clears the remember and auto-login choices before calling phoneNumberLogin, whose
		// result arrives on pCallbackHandler.
		final MvSdkLoginDialog mMyDialog = new MvSdkLoginDialog(
				DetailActivity.this, R.style.define_dialog_style);
		mMyDialog.setCanceledOnTouchOutside(false);
		mMyDialog
				.setRegisterListener(new MvSdkLoginDialog.MvSdkLoginDialogClickListener() {
					@Override
					public void onClick(String phoneNum, String pwd,
							boolean isRemember, boolean isAutoLogin) {
						mMyDialog.dismiss();
						ExternalNetworkRegisterDialog();
					}
				});
		mMyDialog
				.setAutoLoginListener(new MvSdkLoginDialog.MvSdkLoginDialogClickListener() {
					@Override
					public void onClick(String phoneNum, String pwd,
							boolean isRemember, boolean isAutoLogin) {
						if (externalNetworkRegisterVerication_1(phoneNum, pwd)) {
							if (isRemember) {
								MvSdkJarHelper.setRemember();
								MvSdkJarHelper
										.setAutoLoginInfo(phoneNum, pwd);
							} else {
								MvSdkJarHelper.clearRemember();
								MvSdkJarHelper.clearAutoLoginInfo();
							}

							if (isAutoLogin) {
								MvSdkJarHelper.setAutoLogin();
							} else {
								MvSdkJarHelper.clearAutoLogin();
							}
							mMyDialog.dismiss();
							MvSdkJarHelper.phoneNumberLogin(
									DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum,
									pwd, 1, pCallbackHandler);
						}
					}
				});
		mMyDialog.show();
	}

	private boolean externalNetworkRegisterVerication_1(String phoneNum,
			String password) {
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_phone_empty));
			return false;
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_empty));
			return false;
		}

		return true;
	}

	private void ExternalNetworkRegisterDialog() {
		// Register dialog: the code button starts the resend timer and requests a code for a
		// non-empty phone; OK validates all four fields, saves the phone for auto-login and
		// registers through pCallbackHandler.
		final MvSdkRegisterDialog mMyDialog = new MvSdkRegisterDialog(
				DetailActivity.this, R.style.define_dialog_style);
		mMyDialog
				.setVeriCodeListener(new MvSdkRegisterDialog.MvSdkRegisterDialogListener() {
					@Override
					public void onClick(String phoneNum, String code,
							String pwd, String cfmPwd) {
						if (externalNetworkRegisterVerication_0(phoneNum)) {
							Log.e("Mv phone num", phoneNum);
							mMyDialog.startTimer();
							MvSdkJarHelper.getCheckNumber(DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum, 1,
									pCallbackHandler);
						}
					}
				});
		mMyDialog
				.setOkBtnListener(new MvSdkRegisterDialog.MvSdkRegisterDialogListener() {
					@Override
					public void onClick(String phoneNum, String code,
							String pwd, String cfmPwd) {
						if (externalNetworkRegisterVerication(phoneNum, code,
								pwd, cfmPwd)) {
							mMyDialog.dismiss();
							MvSdkJarHelper.setAutoLoginInfo(phoneNum, "");
							MvSdkJarHelper.phoneNumberRegister(
									DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum,
									pwd, code, 1, pCallbackHandler);
						}
					}
				});
		mMyDialog.setCanceledOnTouchOutside(false);
		mMyDialog.show();
	}

	private boolean externalNetworkRegisterVerication(String phoneNum,
			String code, String pwd, String cfmPwd) {
		if (!externalNetworkRegisterVerication_0(phoneNum)) {
			return false;
		} else if (StringUtils.isEmpty(code)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_vericode_empty));
			return false;
		} else if (StringUtils.isEmpty(pwd)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_empty));
			return false;
		} else if (StringUtils.isEmpty(cfmPwd) || !cfmPwd.equals(pwd)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_not_equal));
			return false;
		}

		return true;
	}

	private boolean externalNetworkRegisterVerication_0(String phoneNum) {
		// Only checks that the phone number is not empty.
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_phone_empty));
			return false;
		}

		return true;
	}

	private int requestDoAuth() {
		// A "not mobile tel" login state opens the login dialog and returns 0 instead of
		// authorizing; otherwise doAuth runs with the stored order ids and answers on
		// callbackHandler.
		if (MvSdkJarHelper.sdkLoginSuccess.equals("not mobile tel")) {
			createExternalNetworkDialog();
			topPlayBtn.setEnabled(true);
			return 0;
		} else {
			LogUtils.e("orderNodeId", orderNodeId);
			LogUtils.e("orderContentId", orderContentId);
			return MvSdkJarHelper.doAuth(this, orderNodeId, orderContentId, "",
					4, getArticulationChoice(), MvSdkJarHelper.getChannelId(),
					1, "", "", callbackHandler);
		}
	}
	
	private int requestDownload() {
		// Only shows the not-supported toast and returns 0.
		ToastUtils.getInstance().showToast(DetailActivity.this,getString(R.string.sdk_not_support_download));
		return 0;
	}


	/**
	 * Loads the next page of the content set. MSG_REQUEST_ZONGYIMOREDATA_SUCCESS is sent on
	 * success, MSG_REQUEST_ZONGYIMOREDATA_FAILED on an HTTP failure or any parse error.
	 */
	private void requestZongyiMoreRelateData() {
		// Continues dramaMap numbering from its size, so with 20 entries the next page's first
		// item maps to "20".
		HttpUtil.get(mContentSetBean.getNextUrl(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						sendMsg(MSG_REQUEST_ZONGYIMOREDATA_FAILED);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							JSONObject jobj = new JSONObject(new String(
									responseBody));
							if (jobj.has("isFirstPage")) {
								mContentSetBean.setIsFirstPage(jobj
										.getString("isFirstPage"));
							}

							if (jobj.has("isLastPage")) {
								mContentSetBean.setIsLastPage(jobj
										.getString("isLastPage"));
							}

							if (jobj.has("preUrl")) {
								mContentSetBean.setPreUrl(jobj
										.getString("preUrl"));
							}

							if (jobj.has("nextUrl")) {
								mContentSetBean.setNextUrl(jobj
										.getString("nextUrl"));
							}

							if (jobj.has("contents")) {
								JSONArray ja = jobj.getJSONArray("contents");
								int dramaIndex = dramaMap.size();
								for (int i = 0, len = ja.length(); i < len; i++) {

									JSONObject nodeObject = ja.getJSONObject(i);

									NodeItemBean nodeItemBean = new NodeItemBean();
									if (nodeObject.has("contId")) {
										nodeItemBean.setContId(nodeObject
												.getString("contId"));
									}
									if (nodeObject.has("contName")) {
										nodeItemBean.setContName(nodeObject
												.getString("contName"));
									}
									if (nodeObject.has("productId")) {
										nodeItemBean.setProductId(nodeObject
												.getString("productId"));
									}
									if (nodeObject.has("orderType")) {
										nodeItemBean.setOrderType(nodeObject
												.getString("orderType"));
									}
									if (nodeObject.has("price")) {
										nodeItemBean.setPrice(nodeObject
												.getString("price"));
									}
									if (nodeObject.has("productName")) {
										nodeItemBean.setProductName(nodeObject
												.getString("productName"));
									}
									if (nodeObject.has("playUrl")) {
										nodeItemBean.setPlayUrl(nodeObject
												.getString("playUrl")
												.replace(oldPlayVodString,
														newPlayVodString));
									}
									if (nodeObject.has("shortName")) {
										nodeItemBean.setShortName(nodeObject
												.getString("shortName"));
									}
									if (nodeObject.has("imageUrl")) {
										nodeItemBean.setImageUrl(nodeObject
												.getString("imageUrl"));
									}

									// Unlike the optional fields above, a missing contId throws
									// here and ends the page with the failure message. Items already added
									// from this page stay in the list and the map.
									dramaMap.put(nodeObject.getString("contId"),
											dramaIndex + "");
									mContentSetBean.getContentList().add(
											nodeItemBean);
									dramaIndex++;
								}
							}

							sendMsg(MSG_REQUEST_ZONGYIMOREDATA_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(MSG_REQUEST_ZONGYIMOREDATA_FAILED);
						}
					}
				});

	}

	private void hidePlayerMenuTimer() {
		// Restarts the five-second menu countdown; any earlier pending hide is dropped first.
		mHandle.removeMessages(MSG_PLAYER_MENU_HIDE);
		mHandle.sendEmptyMessageDelayed(MSG_PLAYER_MENU_HIDE, 5000);
	}

	private AdsItem parseAdsItem(JSONObject jobj) throws JSONException {
		// Copies only the keys that are present; a key with the wrong type throws JSONException to
		// the caller, which fails the whole play-URL parse.
		AdsItem adsItem = new AdsItem();
		if (jobj.has("nodeId")) {
			adsItem.setNodeId(jobj.getString("nodeId"));
		}

		if (jobj.has("adId")) {
			adsItem.setAdId(jobj.getString("adId"));
		}

		if (jobj.has("adPos")) {
			adsItem.setAdPos(jobj.getString("adPos"));
		}

		if (jobj.has("adRelationContentId")) {
			adsItem.setAdRelationContentId(jobj
					.getString("adRelationContentId"));
		}

		if (jobj.has("adText")) {
			adsItem.setAdText(jobj.getString("adText"));
		}

		if (jobj.has("adType")) {
			adsItem.setAdType(jobj.getString("adType"));
		}

		if (jobj.has("adUrl")) {
			adsItem.setAdUrl(jobj.getString("adUrl"));
		}

		if (jobj.has("endTime")) {
			adsItem.setEndTime(jobj.getString("endTime"));
		}

		if (jobj.has("name")) {
			adsItem.setName(jobj.getString("name"));
		}

		if (jobj.has("playUrl")) {
			adsItem.setPlayUrl(jobj.getString("playUrl"));
		}

		if (jobj.has("showTime")) {
			adsItem.setShowTime(jobj.getString("showTime"));
		}

		if (jobj.has("startTime")) {
			adsItem.setStartTime(jobj.getString("startTime"));
		}

		if (jobj.has("image")) {
			adsItem.setImage(jobj.getString("image"));
		}

		return adsItem;
	}

	private void textAdsShow() {
		// Finds the longest showTime among the full-screen ads, for example ["3","8","5"] gives 8,
		// then refreshes the text ads; a non-numeric showTime throws NumberFormatException.
		if (mPlayUrl != null && mPlayUrl.getFullScreenAds() != null) {
			mTextAdsTotalCount = mPlayUrl.getFullScreenAds().size();
			if (mTextAdsTotalCount > 0) {
				mTextShowTime = 0;
				for (int i = 0; i < mTextAdsTotalCount; i++) {
					if (mTextShowTime < Integer.parseInt(mPlayUrl
							.getFullScreenAds().get(i).getShowTime())) {
						mTextShowTime = Integer.parseInt(mPlayUrl
								.getFullScreenAds().get(i).getShowTime());
					}
				}
				setTextAdsContent();
			}
		}
	}

	private void singleClick() {
		// A pending single click after a double tap only resets the count. After the ad, a tap
		// toggles the menu; during an ad it opens the pre-roll link and reports the click.
		if (clickCount == 2) {
			clickCount = 0;
			return;
		}
		LogUtils.e("showOrHideView isAdsFinished", String.valueOf(isAdsFinished));
		if (isAdsFinished) {
			showOrHideView();
		} else {
			try {
				if (mPlayerWindow.getVisibility() == View.VISIBLE
						&& StringUtils.isNotEmpty(mPlayUrl.getPrePlay()
								.getAdUrl())) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mPlayUrl.getPrePlay()
							.getAdUrl());
					intent.setData(content_url);
					startActivity(intent);
					AdsClickHelper
							.sendClickInfo(mPlayUrl.getPrePlay().getAdPos(),
									mPlayUrl.getPrePlay().getAdId(), adsC);
				}
			} catch (Exception e) {
			}
		}
	}

	private int getFirstRequireOrderDrama() {

		// Returns the first episode whose order type is neither "MF" nor "MF_MB": for
		// ["MF","MF_MB","VIP"] it returns 2, and -1 when every episode is free.
		int nodeSize = mContentSetBean.getContentList().size();
		for (int i = 0; i < nodeSize; i++) {
			if (!mContentSetBean.getContentList().get(i).getOrderType()
					.equals("MF")
					&& !mContentSetBean.getContentList().get(i).getOrderType()
							.equals("MF_MB")) {
				return i;
			}
		}

		return -1;
	}

	private String getArticulationChoice() {
		String articulationChoice;
		// Maps clarityType 1 to "3", 2 to "4" and anything else to "5" for the auth calls.
		switch (clarityType) {
		case 1:
			articulationChoice = "3";
			break;
		case 2:
			articulationChoice = "4";
			break;
		default:
			articulationChoice = "5";
			break;
		}
		Log.e("getArticulationChoice", articulationChoice);
		return articulationChoice;
	}

	
	private void requestLivingDetail() {
		DialogUtils.getInstance().showProgressDialog(this);
		// The progress dialog is shown before the request. Failure sends MSG_REQUEST_FAILED, and a success
		// body is handed to parseLivingDetail.
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				parseLivingDetail(new String(responseBody));
			}
		});
	}


	// 节目单提前点播老CIBN内容

	/**
	 * 直播详情
	 */
	private void parseLivingDetail(String html) {
		// Fills mLivingContent. playUrl is stored unchanged and later serves type 5 as the
		// schedule request; adIntervalTime updates mTextAdsInterval as in the other detail
		// parsers.
		mLivingContent = new VideoDetailBean();
		try {
			JSONObject ob = new JSONObject(html);
			if (ob.has("contId")) {
				mLivingContent.setContId(ob.getString("contId"));
			}
			if (ob.has("contImage")) {
				mLivingContent.setContImage(ob.getString("contImage"));
			}
			if (ob.has("contName")) {
				mLivingContent.setContName(ob.getString("contName"));
			}
			if (ob.has("contDirector")) {
				mLivingContent.setContDirector(ob.getString("contDirector"));
			}
			if (ob.has("contActor")) {
				mLivingContent.setContActor(ob.getString("contActor"));
			}
			if (ob.has("contStyle")) {
				mLivingContent.setContStyle(ob.getString("contStyle"));
			}
			if (ob.has("contYear")) {
				mLivingContent.setContYear(ob.getString("contYear"));
			}
			if (ob.has("contSummary")) {
				mLivingContent.setContSummary(ob.getString("contSummary"));
			}
			if (ob.has("productId")) {
				mLivingContent.setProductId(ob.getString("productId"));
			}
			if (ob.has("orderType")) {
				mLivingContent.setOrderType(ob.getString("orderType"));
			}
			if (ob.has("price")) {
				mLivingContent.setPrice(ob.getString("price"));
			}
			if (ob.has("productName")) {
				mLivingContent.setProductName(ob.getString("productName"));
			}
			if (ob.has("productNodeId")) {
				mLivingContent.setProductNodeId(ob.getString("productNodeId"));
			}
			if (ob.has("productContentId")) {
				mLivingContent.setProductContentId(ob.getString("productContentId"));
			}
			if (ob.has("playUrl")) {
				// 获取节目单解析
				mLivingContent.setPlayUrl(ob.getString("playUrl"));
			}

			if (ob.has("conComment")) {
				mLivingContent.setConComment(ob.getString("conComment"));
			}

			if (ob.has("adIntervalTime")) {
				mLivingContent.setAdIntervalTime(ob.getString("adIntervalTime"));

				if (StringUtils.isNotEmpty(ob.getString("adIntervalTime"))) {
					mTextAdsInterval = Integer.parseInt(ob.getString("adIntervalTime")) * 1000;
				}
			}

			if (ob.has("adRelationContId")) {
				mLivingContent.setAdRelationContId(ob.getString("adRelationContId"));
			}

			System.out.println("99999999999999999991测试1");

			sendMsg(MSG_REQUEST_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including malformed JSON, reports MSG_REQUEST_FAILED instead of
			// MSG_REQUEST_SUCCESS.
			sendMsg(MSG_REQUEST_FAILED);
		}
	}

	/**
	 * 填充节目单数据
	 */
	private void initLivingContent() {
		// Loads the channel image, then type 4 requests the selected day's program list and type 5
		// the CIBN schedule.
		if (StringUtils.isNotEmpty(mLivingContent.getContImage())) {
			Picasso.with(this).load(mLivingContent.getContImage()).into(topImageView);
		}

		// 直播
		if (objectType == Integer.parseInt("4")) {
			Log.e("jsx=initLivingContent=", LiveHeadId[currentPosition] + "");
			requestLivingDoAuth(LiveHeadId[currentPosition]);
		}
		// 老CIBN
		else if (objectType == Integer.parseInt("5")) {
			requestCIBNLivingPrograms();
		}
	}

	/**
	 * 直播播放验证接口
	 */
	private int requestLivingDoAuth(int headTypeId) {
		// Returns 2 without requesting while a recommended program is pending or for non-type-4
		// screens, 1 when no product node id is known, otherwise the result of getLivingList.
		if (liveRecomPos >= 0 || objectType != Integer.parseInt("4")) {
			return 2;
		}
		if (mLivingContent == null || StringUtils.isEmpty(mLivingContent.getProductNodeId())) {
			return 1;
		}
		int result = MvSdkJarHelper.getLivingList(this, mLivingContent.getProductNodeId(),
				MvSdkJarHelper.getChannelId(), headTypeId, pCallbackHandler);
		return result;
	}

	/**
	 * 请求CIBN直播节目单
	 */
	private void requestCIBNLivingPrograms() {
		// An empty schedule request sends nothing and posts no message.
		String cibnUrl = mLivingContent.getPlayUrl();
		if (StringUtils.isNotEmpty(cibnUrl)) {
			HttpUtil.get(cibnUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// parseCIBNPrograms also sends this failure message when the JSON is malformed.
					pCallbackHandler.sendEmptyMessage(MSG_CIBN_PROGRAMS_FAILED);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String responseStr = new String(responseBody);
					parseCIBNPrograms(responseStr);
				}

			});
		}
	}

	/**
	 * 解析直播节目单
	 */
	private void parseLivePrograms(String html) {
		// Parses the day's programs into a new mLivePrograms, marking each one on air and
		// formatting its duration. Parse errors show a toast and leave the new list as far as it
		// got.
		mLivePrograms = new LivePrograms();
		try {
			JSONObject object = new JSONObject(html);
			JSONArray array = object.getJSONArray("programs");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				LiveProgramItem item = new LiveProgramItem();
				if (jsonObject.has("nodeId")) {
					item.setNodeId(jsonObject.getString("nodeId"));
				}
				if (jsonObject.has("contId")) {
					item.setContId(jsonObject.getString("contId"));
				}
				if (jsonObject.has("name")) {
					item.setName(jsonObject.getString("name"));
				}
				if (jsonObject.has("startTime")) {
					item.setStartTime(jsonObject.getString("startTime"));
				}
				if (jsonObject.has("endTime")) {
					item.setEndTime(jsonObject.getString("endTime"));
				}
				if (timeCheck(item.getStartTime(), item.getEndTime())) {
					item.setNowPlaying(true);
				}
				item.setDuration(getProgramDuration(item.getStartTime(), item.getEndTime()));
				mLivePrograms.getmContent().add(item);
			}

			// A recommended program is looked for on this day; if it is missing the search steps
			// back one day (page 2, then 1, then 0) with a new request, and on page 0 it gives up,
			// clears the id and returns to today with firstStepIn set.
			if (StringUtils.isNotEmpty(mLivingContent.getProductContentId())) {
				firstStepIn = false;
				int listSize = mLivePrograms.getmContent().size();
				for (int i = 0; i < listSize; i++) {
					if (mLivePrograms.getmContent().get(i).getContId().equals(mLivingContent.getProductContentId())) {
						liveRecomPos = i;
						break;
					}
				}

				if (liveRecomPos > -1) {
					mLivingContent.setProductContentId("");
				} else {
					if (currentPosition > 0) {
						--currentPosition;
						requestLivingDoAuth(LiveHeadId[currentPosition]);
					} else {
						mLivingContent.setProductContentId("");
						currentPosition = 2;
						firstStepIn = true;
						requestLivingDoAuth(LiveHeadId[currentPosition]);
					}
					return;
				}
			}

			// 如果当前为播放中，则put flag
			if (currentLivePlaySheet == currentPosition && mPlayerWindow.getVisibility() == View.VISIBLE) {
				if (currentLivePlayPosition >= 0 && currentLivePlayPosition < mLivePrograms.getmContent().size()) {
					mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
				}
			}

			// 设置viewpager当前页,不加动画
			mPager.setCurrentItem(currentPosition, false);
			initLiveProgramsView(currentPosition);
		} catch (Exception e) {
			ToastUtils.getInstance().showToast(this, R.string.living_parse_failed);
		}
	}

	/**
	 * 当前系统时间是否位于两个时间内
	 */
	private boolean timeCheck(String time1, String time2) {
		// Strictly between the two times; an unparsable time returns false.
		Date curDate = new Date();
		Date checkDate1 = StringUtils.stringForDateComplete(time1);
		Date checkDate2 = StringUtils.stringForDateComplete(time2);
		if (checkDate1 != null && checkDate2 != null) {
			return curDate.after(checkDate1) && curDate.before(checkDate2);
		}

		return false;
	}

	/**
	 * 当前系统时间是否位于指定时间之前
	 */
	private boolean isAfterCurrentDate(String time) {
		// An unparsable time returns true, so such a program is treated as not started and clicks
		// on it are ignored.
		Date curDate = new Date();
		Date checkDate = StringUtils.stringForDateComplete(time);
		if (checkDate != null) {
			return curDate.before(checkDate);
		}

		return true;
	}

	/**
	 * 根据开始时间和结束时间获取节目时长
	 */
	private String getProgramDuration(String first, String last) {
		// Formats the two times as "HH:mm-HH:mm", for example "19:00-19:30", or "" when either
		// does not parse.
		Date date1 = StringUtils.stringForDateComplete(first);
		Date date2 = StringUtils.stringForDateComplete(last);
		if (date1 != null && date2 != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			StringBuffer buffer = new StringBuffer();
			buffer.append(format.format(date1));
			buffer.append("-");
			buffer.append(format.format(date2));
			return buffer.toString();
		}
		return "";
	}

	/**
	 * 初始化直播节目单
	 */
	private void initLiveProgramsView(int position) {
		mLiveProgramsListViewAdapter = new LiveProgramsListViewAdapter(DetailActivity.this, mLivePrograms.getmContent());
		mLiveProgramsListViewAdapter.setOnMyItemClickListener(new LiveProgramsListViewAdapter.MyItemClickListener() {
			@Override
			public void onClick(int position, View v, String contId, String nodeId, int flag) {
				// Programs that have not started are ignored; picking another program moves the
				// highlight and title, and every accepted click re-auths that program through
				// pCallbackHandler.
				if (isAfterCurrentDate(mLivePrograms.getmContent().get(position).getStartTime())) {
					return;
				}
				if (currentLivePlayPosition != position) {
					// 更改之前的playing状态
					if (currentLivePlayPosition >= 0 && currentLivePlayPosition < mLivePrograms.getmContent().size()) {
						mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(false);
					}
					// 更改列表和正在播放position
					currentLivePlaySheet = currentPosition;
					currentLivePlayPosition = position;
					// 更改playing状态
					mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
					mPlayTitle.setText(mLivePrograms.getmContent().get(currentLivePlayPosition).getName());
					mLiveProgramsListViewAdapter.notifyDataSetChanged();
				}
				LogUtils.e("MvSdkJarHelper livingNodeId", nodeId);
				LogUtils.e("MvSdkJarHelper livingContentID", contId);
				MvSdkJarHelper.doAuth(DetailActivity.this, mLivingContent.getProductNodeId(), "", contId, 4,
						getArticulationChoice(), MvSdkJarHelper.getChannelId(), 1, "", "", pCallbackHandler);

			}
		});

		mLiveProgramsListViewAdapter.setOnGetIdBtnClickListener(new LiveProgramsListViewAdapter.MyItemClickListener() {
			@Override
			public void onClick(int position, View v, String contId, String nodeId, int flag) {
				MyDialog mDialog = new MyDialog(DetailActivity.this, R.style.define_dialog_style);
				StringBuffer buffer = new StringBuffer();
				buffer.append("nodeId:" + nodeId);
				buffer.append("  contId:" + contId);
				mDialog.setMyDialogMessage(buffer.toString());
				mDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
					@Override
					public void OnClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mDialog.setOkButton("确定", new MyDialog.OnButtonClickListener() {
					@Override
					public void OnClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mDialog.showMyDialog();
			}
		});

		// listview初始化
		mLiveProgramsLisView = (XListView) mViews.get(position).findViewById(R.id.programlist);

		mLiveProgramsLisView.setAdapter(mLiveProgramsListViewAdapter);
		mLiveProgramsLisView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// listview相关设置
		mLiveProgramsLisView.setPullRefreshEnable(false);
		mLiveProgramsLisView.setPullLoadEnable(false);

		// On today's page the list scrolls to the program on air and, on the first visit only,
		// starts it.
		if (currentPosition == 2 && liveRecomPos < 0) {
			// 直播当前
			int listSize = mLivePrograms.getmContent().size();
			int curPos = -1;
			for (int i = 0; i < listSize; i++) {
				if (mLivePrograms.getmContent().get(i).isNowPlaying()) {
					curPos = i;
					break;
				}
			}
			// 滑动到正在播放
			if (curPos >= 0) {
				mLiveProgramsLisView.setSelection(curPos);
			}

			// 节目单首次进入，并执行一次正在播放节目的播放
			if (firstStepIn && curPos >= 0) {
				firstStepIn = false;
				firstLivePlay(curPos);
			}
		}

		// A found recommended program wins: it is selected, played and the index reset so later
		// reloads do not replay it.
		if (liveRecomPos > -1) { // 选到推荐的节目
			Log.e("contId", "go here");
			mLiveProgramsLisView.setSelection(liveRecomPos);
			firstLivePlay(liveRecomPos);
			liveRecomPos = -1;
		}
	}

	/**
	 * seekbar控制
	 */
	private void enableSeekBarTouch(boolean enable) {
		// Enabled and clickable are set together on both bars; live programs on air disable
		// seeking.
		if (enable) {
			mHalfSeekbar.setEnabled(true);
			mHalfSeekbar.setClickable(true);
			mFullSeekBar.setEnabled(true);
			mFullSeekBar.setClickable(true);
		} else {
			mHalfSeekbar.setEnabled(false);
			mHalfSeekbar.setClickable(false);
			mFullSeekBar.setEnabled(false);
			mFullSeekBar.setClickable(false);
		}
	}

	/**
	 * 初始化后进行节目单正在播放项的播放
	 */
	private void firstLivePlay(int position) {
		// 保存直播时所在的节目单
		currentLivePlaySheet = currentPosition;

		// Records the sheet and index, highlights and titles the program, and authorizes it; the
		// URL arrives in pCallbackHandler's auth result.
		currentLivePlayPosition = position;
		mLivePrograms.getmContent().get(currentLivePlayPosition).setCurrentPlay(true);
		mPlayTitle.setText(mLivePrograms.getmContent().get(currentLivePlayPosition).getName());
		mLiveProgramsListViewAdapter.notifyDataSetChanged();

		String contId = mLivePrograms.getmContent().get(currentLivePlayPosition).getContId();
		Log.e("contId", contId);
		MvSdkJarHelper.doAuth(DetailActivity.this, mLivingContent.getProductNodeId(), "", contId, 4,
				getArticulationChoice(), MvSdkJarHelper.getChannelId(), 1, "", "", pCallbackHandler);
	}


	/**
	 * 请求直播详情
	 */
	private void requestCIBNLivingDetail() {
		// Same request as requestLivingDetail, also parsed by parseLivingDetail.
		DialogUtils.getInstance().showProgressDialog(this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				parseLivingDetail(result);
			}

		});
	}

	/**
	 * 解析老CIBN节目单
	 */
	private void parseCIBNPrograms(String html) {
		// Parses the channel and up to four day arrays; a missing day key leaves that day unset.
		// JSON errors post the failure code, and success posts MSG_CIBN_PROGRAMS_SUCCESS, both on
		// pCallbackHandler.
		mCIBNProgramNode = new CIBNProgramNode();
		try {
			JSONObject object = new JSONObject(html);
			if (object.has("nodeId")) {
				mCIBNProgramNode.setNodeId(object.getString("nodeId"));
			}

			if (object.has("name")) {
				mCIBNProgramNode.setName(object.getString("name"));
			}

			if (object.has("image")) {
				mCIBNProgramNode.setImage(object.getString("image"));
			}

			if (object.has("day")) {
				mCIBNProgramNode.setDay(object.getString("day"));
			}

			if (object.has("playUrl")) {
				mCIBNProgramNode.setPlayUrl(object.getString("playUrl").replace(oldPlayCibnString, newPlayCibnString)); // 替换播放地址
			}

			if (object.has("adRelationContId")) {
				mCIBNProgramNode.setAdRelationContId(object.getString("adRelationContId"));
			}

			// 前天
			if (object.has("beforeYesterday")) {
				CIBNDayPrograms beforeYesterday = new CIBNDayPrograms();
				JSONArray beforeYesArray = object.getJSONArray("beforeYesterday");
				int length = beforeYesArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = beforeYesArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					beforeYesterday.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmBeforeYesterday(beforeYesterday);
			}

			// 昨天
			if (object.has("yesterday")) {
				CIBNDayPrograms yesterday = new CIBNDayPrograms();
				JSONArray yesArray = object.getJSONArray("yesterday");
				int length = yesArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = yesArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					yesterday.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmYesterday(yesterday);
			}

			// 今天
			if (object.has("today")) {
				CIBNDayPrograms today = new CIBNDayPrograms();
				JSONArray todayArray = object.getJSONArray("today");
				int length = todayArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = todayArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					today.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmToday(today);
			}

			// 明天
			if (object.has("tomorrow")) {
				CIBNDayPrograms tomorrow = new CIBNDayPrograms();
				JSONArray tomorrowArray = object.getJSONArray("tomorrow");
				int length = tomorrowArray.length();
				for (int i = 0; i < length; i++) {
					CIBNProgramItem programItem = new CIBNProgramItem();
					JSONObject jsonObject = tomorrowArray.getJSONObject(i);
					if (jsonObject.has("nodeId")) {
						programItem.setNodeId(jsonObject.getString("nodeId"));
					}
					if (jsonObject.has("contId")) {
						programItem.setContId(jsonObject.getString("contId"));
					}
					if (jsonObject.has("name")) {
						programItem.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("startTime")) {
						programItem.setStartTime(jsonObject.getString("startTime"));
					}
					if (jsonObject.has("startDate")) {
						programItem.setStartDate(jsonObject.getString("startDate"));
					}
					if (jsonObject.has("endTime")) {
						programItem.setEndTime(jsonObject.getString("endTime"));
					}
					if (jsonObject.has("liveFlag")) {
						programItem.setLiveFlag(jsonObject.getString("liveFlag"));
					}
					tomorrow.getmDayPrograms().add(programItem);
				}
				mCIBNProgramNode.setmTomorrow(tomorrow);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			pCallbackHandler.sendEmptyMessage(MSG_CIBN_PROGRAMS_FAILED);
			return;
		}

		pCallbackHandler.sendEmptyMessage(MSG_CIBN_PROGRAMS_SUCCESS);
	}




	private void initCNTVLiveProgramsView(int liveProgramsFlag) {
		// Flag 0 to 3 picks the day list; only today's list has nowPlaying recomputed first.
		if (liveProgramsFlag == 0) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmBeforeYesterday()
							.getmDayPrograms());
		} else if (liveProgramsFlag == 1) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmYesterday().getmDayPrograms());
		} else if (liveProgramsFlag == 2) {
			resetCIBNLivePlaying();
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmToday().getmDayPrograms());
		} else if (liveProgramsFlag == 3) {
			mCIBNLiveProgramsListViewAdapter = new CIBNLiveProgramsListViewAdapter(
					this, mCIBNProgramNode.getmTomorrow().getmDayPrograms());
		}

		mCIBNLiveProgramsListViewAdapter
				.setOnMyItemClickListener(new CIBNLiveProgramsListViewAdapter.MyItemClickListener() {
					@Override
					public void onClick(int position, View view, String vid,
							String sTime, int videoFlag) {
						// Only today's page reacts, and only to the program on air; clicking the
						// program already playing does nothing.
						if (currentPosition != 2) {
							return;
						}
						if (mCIBNProgramNode.getmToday().getmDayPrograms()
								.get(position).isNowPlaying()) {
							if (currentLivePlayPosition != position) {
								CIBNFirstLivePlay(position);
							}
						} else {
							return;
						}
					}
				});
		
		mLiveProgramsLisView = (XListView) mViews.get(liveProgramsFlag)
				.findViewById(R.id.programlist);
 
		mLiveProgramsLisView.setAdapter(mCIBNLiveProgramsListViewAdapter);
		// 设置Overscroll效果
		mLiveProgramsLisView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mLiveProgramsLisView.setPullRefreshEnable(false);
		mLiveProgramsLisView.setPullLoadEnable(false);
		
		if (currentPosition == 2 && liveRecomPos < 0) {
			int nowPlayProgram = -1;
			for (int i = 0, length = mCIBNProgramNode.getmToday()
					.getmDayPrograms().size(); i < length; i++) {
				if (mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
						.isNowPlaying()) {
					nowPlayProgram = i;
					break;
				}
			}
			if (nowPlayProgram >= 0) {
				mLiveProgramsLisView.setSelection(nowPlayProgram);
			}
			// On the first visit today's on-air program starts; when none is on air the index is
			// -1 and CIBNFirstLivePlay still starts the channel stream without a highlight.
			if (firstStepIn) {
				firstStepIn = false;
				CIBNFirstLivePlay(nowPlayProgram);
			}
		}
		if(liveRecomPos>-1){
			mLiveProgramsLisView.setSelection(liveRecomPos);
			CIBNFirstLivePlay(liveRecomPos);
			liveRecomPos = -1;
		}
	}
	
	private void resetCIBNLivePlaying() {
        for (int i = 0, length = mCIBNProgramNode.getmToday()
                        .getmDayPrograms().size(); i < length; i++) {
              // The end time is joined to the program's start date, so a start of "23:30" becomes
              // "<startDate> 23:30:00" and the end uses that same date, moved to the next day when
              // it falls before the start. Every program of today gets nowPlaying set or cleared
              // on each pass.
              if(programTimeCheck(mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getStartDate(), mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getStartTime(), mCIBNProgramNode.getmToday().getmDayPrograms().get(i).getEndTime())){
                    mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
                                .setNowPlaying(true);
              }else{
                    mCIBNProgramNode.getmToday().getmDayPrograms().get(i)
                                .setNowPlaying(false);
              }

          }
	}
	private boolean programTimeCheck(String startDate, String startTime, String endTime) {
		// Both boundaries are exclusive, and an unparsable date or time returns false.
		Date start = StringUtils.stringForDateComplete(startDate + " " + startTime + ":00");
		Date end = StringUtils.stringForDateComplete(startDate + " " + endTime + ":00");
		if (start == null || end == null) {
			return false;
		}
		if (end.before(start)) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(end);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			end = cal.getTime();
		}
		Date now = new Date();
		return now.after(start) && now.before(end);
	}
	/**
	 * cibn节目播放
	 */
	private void CIBNFirstLivePlay(int programPostion) {
		// A valid index highlights and titles the program; in both cases the channel's single
		// playUrl is played with seeking disabled after the ad data is fetched.
		if (programPostion >= 0) {
			currentLivePlaySheet = currentPosition;
			currentLivePlayPosition = programPostion;
			mCIBNProgramNode.getmToday().getmDayPrograms()
					.get(currentLivePlayPosition).setCurrentPlay(true);
			mPlayTitle.setText(mCIBNProgramNode.getmToday().getmDayPrograms()
					.get(currentLivePlayPosition).getName());
			mCIBNLiveProgramsListViewAdapter.notifyDataSetChanged();
		} else {
			currentLivePlaySheet = currentPosition;
			currentLivePlayPosition = programPostion;
		}
		playUrl = mCIBNProgramNode.getPlayUrl();

		enableSeekBarTouch(false);
		getLiveAD(mCIBNProgramNode.getAdRelationContId(), playUrl);
	}
	/**
	 * 获取广告的播放地址
	 * @param c
	 * @param urll
	 */
	private void getLiveAD(String c, final String urll) {
		// The reply supplies only ad data; the play URL is always the urll argument, whatever the
		// JSON contains.
		StringBuffer sb = new StringBuffer();
		sb.append("http://app.video.example/clt/");
		sb.append("clt/play.msp");
		sb.append("?c=" + c);
		LogUtils.e("Play Url",sb.toString());
		adsC = c;
		HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				try {
					topPlayBtn.setEnabled(true); 
				} catch (Exception e) {
				}
				sendMsg(MSG_PLAYER_PLAYURL_FAILED);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				mPlayUrl = new PlayUrl();
				try {
					JSONObject obj = new JSONObject(s);
					mPlayUrl.setPlayUrl(urll);
					if (obj.has("fromPf")) {
						mPlayUrl.setFromPf(obj.getString("fromPf"));
					}
					if (obj.has("contName")) {
						mPlayUrl.setContName(obj.getString("contName"));
					}
					if(obj.has("pausePlay")){
						JSONObject json = obj.getJSONObject("pausePlay");
						AdsItem item = parseAdsItem(json);
						mPlayUrl.setPausePlay(item);
					}
					if(obj.has("prePlay")){
						JSONObject json = obj.getJSONObject("prePlay");
						AdsItem item = parseAdsItem(json);
						mPlayUrl.setPrePlay(item);
					}
					if(obj.has("fullScreenAds")){
						JSONArray arrary = obj.getJSONArray("fullScreenAds");
						
						for(int i=0,size = arrary.length();i<size;i++){
							JSONObject json = arrary.getJSONObject(i);
							AdsItem item = parseAdsItem(json);
							mPlayUrl.getFullScreenAds().add(item);
						}
					}
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception e) {
					}
					// The success is sent only after every ad field has parsed. Any exception sends
					// MSG_PLAYER_PLAYURL_FAILED instead.
					sendMsg(MSG_PLAYER_PLAYURL_SUCCESS);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						topPlayBtn.setEnabled(true);
					} catch (Exception ex) {
					}
					sendMsg(MSG_PLAYER_PLAYURL_FAILED);
				}
			}
		});
	}
	public void createPorSurface() {
		// The view is looked up and configured only once; later calls just refresh the surface
		// settings.
		initSurfaceType();
		if(mVideoView==null){
			mVideoView = (MGBaseVideoView) findViewById(R.id.video_view);
			mVideoView.setEnableHWDecoder(true);
			mVideoView.registerListener(mPlayerListener);
		}
	}

	// Set surface view format

	private void initSurfaceType() {
		// Build.VERSION.SDK is the API level as a string; below 14 the older pixel format and
		// surface type are used.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() < 14) {
			// RGBA_8888, normal surface
			m_pixelFormat = 1;
			m_surfaceType = 0;
		} else {
			// YCbCr_420_SP, push buffers
			m_pixelFormat = 17;
			m_surfaceType = 3;
		}
	}
	public final class JSInterface {
		public void onClick(int position) {
			// Opens the full-screen ad at position and reports the click; an empty link does
			// nothing.
			if(StringUtils.isEmpty(mPlayUrl.getFullScreenAds().get(position).getAdUrl())){
				return;
			}
			try {
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(mPlayUrl.getFullScreenAds().get(position).getAdUrl()));
				startActivity(it);
				AdsClickHelper.sendClickInfo(mPlayUrl.getFullScreenAds().get(position).getAdPos(),mPlayUrl.getFullScreenAds().get(position).getAdId(), adsC);
			} catch (Exception e) {
			}

		}
	}
	

	public static boolean isInputTextValid(String inputText) {
		// Rejects null, empty and any text containing '\', '*', '<', '>', '|' or a newline: "a<b"
		// gives false and "abc" true.
		if (inputText == null || inputText.length() == 0)
			return false;
		boolean valid = true;

		for (int i = 0; i < inputText.length(); i++) {
			char c = inputText.charAt(i);
			for (int j = 0; j < "\\*<>|\n".length(); j++) {
				if (c == "\\*<>|\n".charAt(j)) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}
	private class CommentListAdapter extends BaseAdapter {
		/**
		 * Reads straight from mCommentListBean, so the adapter must be notified after the bean
		 * changes.
		 */
		@Override
		public int getCount() {
			System.out.println("1111111111size:"+mCommentListBean.getCommentList().size());
			return mCommentListBean.getCommentList().size();
		}
		@Override
		public Object getItem(int position) {
			return mCommentListBean.getCommentList().get(position);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.coment_item, null);
				viewholder = new ViewHolder();
				viewholder.userId = (TextView) convertView.findViewById(R.id.usrid);
				viewholder.usrcmoment = (TextView) convertView
						.findViewById(R.id.usrcmoment);
				viewholder.userCmomentTime = (TextView) convertView.findViewById(R.id.usercmomenttime);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.userId.setText(mCommentListBean.getCommentList().get(position).getsName());
			viewholder.usrcmoment.setText(mCommentListBean.getCommentList().get(position).getContent());
			try {
				// On a ParseException the time view keeps whatever text a recycled row already
				// had.
				String time = DateTimeUtil.formatFriendly(time(position));
				viewholder.userCmomentTime.setText(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
				
			
			return convertView;
		}

		class ViewHolder {
			TextView userId;
			TextView usrcmoment;
			TextView userCmomentTime;
		}
		public long time(int position) throws ParseException{
			// Parses createTime as "yyyy-MM-dd HH:mm:ss" in the default time zone and returns
			// epoch milliseconds for formatFriendly.
			String timeStamp = mCommentListBean.getCommentList().get(position).getCreateTime();
			//开始时间  
	        Calendar beginTime = Calendar.getInstance();  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        
	        beginTime.setTime(sdf.parse(timeStamp));
	        
	        return beginTime.getTimeInMillis();
	         
		}

	}

	class SelGridViewAdapter extends BaseAdapter {

		public SelGridViewAdapter() {
		}

		@Override
		public int getCount() {
			// Sizes the grid from mContentSetBean, which must be loaded before the adapter is
			// attached.
			return mContentSetBean.getContentList().size();
		}

		@Override
		public Object getItem(int position) {
			return mContentSetBean.getContentList().get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.video_count_item,
						null);
				viewholder.bglayout = (RelativeLayout) convertView
						.findViewById(R.id.bglayout);
				viewholder.numbtn = (TextView) convertView
						.findViewById(R.id.numbtn);
				viewholder.freeimg = (ImageView) convertView
						.findViewById(R.id.freeimg);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.numbtn
					.setText(mContentSetBean.getContentList().get(position)
							.getShortName());
			viewholder.numbtn
					.setTag(mContentSetBean.getContentList().get(position)
							.getContId());
			// The free badge shows for free episodes only inside a paid set while payment is
			// enabled.
			if (MvSdkJarHelper.isNeedPay()
					&& !mContentSetBean.getOrderType().equals("MF")
					&& mContentSetBean.getContentList().get(position)
							.getOrderType().equals("MF")) {// 免费提示
				viewholder.freeimg.setVisibility(View.VISIBLE);
			} else {
				viewholder.freeimg.setVisibility(View.INVISIBLE);
			}
			// The checked background and tag "1" follow currentVideoNo, which is why
			// notifyDataSetChanged restores the playing episode's check.
			if (position == currentVideoNo) {
				viewholder.bglayout
						.setBackgroundDrawable(ImageUtil
								.getBitmapFromResorceId(context,
										R.drawable.checked));
				viewholder.bglayout.setTag("1");
			} else {
				viewholder.bglayout
						.setBackgroundDrawable(ImageUtil
								.getBitmapFromResorceId(context,
										R.drawable.nocheck));
				viewholder.bglayout.setTag("0");
			}
			return convertView;
		}

		class ViewHolder {
			TextView numbtn;
			RelativeLayout bglayout;
			ImageView freeimg;
		}
	}

	class MovieRecommendAdapeter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows read mRecommendList directly, and appended pages show after
			// notifyDataSetChanged.
			return mRecommendList.getContents().size();
		}
		@Override
		public Object getItem(int position) {
			return mRecommendList.getContents().get(position);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.detail_relate, null);
				viewholder.image = (ImageView) convertView
						.findViewById(R.id.image);
				viewholder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewholder.summary = (TextView) convertView
						.findViewById(R.id.summary);
				viewholder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// The image view's tag carries the detail request, type and look type that the item
			// click listener reads.
			TagObject tagObj = new TagObject();
			tagObj.setContUrl(mRecommendList.getContents().get(position).getContUrl());
			tagObj.setObjectType(mRecommendList.getContents().get(position).getObjType());
			tagObj.setLookType(mRecommendList.getContents().get(position).getLookType());
			
			viewholder.image.setTag(tagObj);
			if(StringUtils.isNotEmpty(mRecommendList.getContents().get(position).getContImage())){
				Picasso.with(DetailActivity.this).load(mRecommendList.getContents().get(position).getContImage()).into(viewholder.image);
			}
			viewholder.title.setText(mRecommendList.getContents().get(position).getContName());
			viewholder.summary.setText(mRecommendList.getContents().get(position).getContSummary());
			viewholder.time.setText(mRecommendList.getContents().get(position).getFilmLength());
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView title;
			TextView time;
			TextView summary;

		}
	}
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Holds the same list object that onCreate built, so pages are fixed for the screen's
		 * lifetime.
		 */
		private List<View> mViews = null;

		public MyPagerAdapter(List<View> views) {
			this.mViews = views;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Live types use the day titles and others HeaderTitle; the index is taken modulo the
			// array length.
			if (objectType == Integer.parseInt("4")|| objectType == Integer.parseInt("5")) {
				return LiveHeadTitle[position % LiveHeadTitle.length]
						.toUpperCase();
			}
			return HeaderTitle[position % HeaderTitle.length].toUpperCase();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages are removed from and added to the pager as the views themselves, so the view
		 * returned is its own key.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	public void showToast(String message, boolean flag) {
		// true shows a long toast and false a short one.
		Toast.makeText(this, message, flag ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	
	
	protected void output(String data) {
        // Writes the text under the player's debug tag.
        Log.e("ArcPlayerSample", data);
    }
	
	private void openPlayerWindow() {
	}
	
	private void setTextAdsContent() {
	}
	private void textAdsHide() {
	}
	public void fetchTokenAsync(String contentId,String appKey) {
	}

}
