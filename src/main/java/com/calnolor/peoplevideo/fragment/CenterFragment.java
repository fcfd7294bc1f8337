/*
 * Shows a user-center screen with four tabs (watch history, downloads, favorites, orders) and a
 * header list of sections built from the same data. History and favorites are fetched over HTTP
 * through HttpUtil; the response callbacks parse JSON into shared beans and post a message code to
 * mHandle, which updates views on its looper. Downloads come from two DownloadManager cursor
 * queries shown in cursor adapters, and swipe-to-dismiss callbacks delete entries locally and
 * remotely. Shared flags tie the flow together: isNowLoadingOrRefreshing decides whether a parse
 * is a page append or a first load, mSelectedBtnName records the active tab, and isActive decides
 * whether mHandle acts at all.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lemon.android.download.DownloadManager;
import com.lemon.android.download.service.DownloadService;
import com.lemon.android.listview.swipeoptional.ListViewSwipeOptional;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.DetailActivity;
import com.calnolor.peoplevideo.activity.LoginActivity;
import com.calnolor.peoplevideo.activity.OfflinePlayerActivity;
import com.calnolor.peoplevideo.activity.SettingActivity;
import com.calnolor.peoplevideo.activity.UserInfoChangeActivity;
import com.calnolor.peoplevideo.adapter.CenterFragmentAdapter;
import com.calnolor.peoplevideo.adapter.ViewPageImageAdapter;
import com.calnolor.peoplevideo.beans.HeadBean;
import com.calnolor.peoplevideo.beans.OrderList;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.usercenter.adapter.UserCacheDoneCursorAdapter;
import com.calnolor.peoplevideo.usercenter.adapter.UserCacheNonDoneCursorAdapter;
import com.calnolor.peoplevideo.usercenter.adapter.UserCollectionAdapter;
import com.calnolor.peoplevideo.usercenter.adapter.UserOrderAdapter;
import com.calnolor.peoplevideo.usercenter.adapter.UserRecordAdapter;
import com.calnolor.peoplevideo.usercenter.bean.UserCollectionBean;
import com.calnolor.peoplevideo.usercenter.bean.UserCollectionItemBean;
import com.calnolor.peoplevideo.usercenter.bean.UserOrderBean;
import com.calnolor.peoplevideo.usercenter.bean.UserRecordBean;
import com.calnolor.peoplevideo.usercenter.bean.UserRecordItemBean;
import com.calnolor.peoplevideo.utils.AsyncImageLoader;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.FileCache;
import com.calnolor.peoplevideo.utils.HeadPortraitUtil;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.MemoryCache;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.NetworkUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.viewflow.ViewFlow;
import com.calnolor.peoplevideo.views.CircleImageView;
import com.calnolor.peoplevideo.views.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class CenterFragment extends Fragment implements UserRecordAdapter.OnImageViewClickListener {
	/**
	 * Message codes for the tab lists, posted by the parse methods and HTTP failure callbacks and
	 * dispatched by the switch in mHandle. The values 1 to 10 do not overlap the private
	 * section-list codes 111, 222, 333 and 666, so a message matches at most one of mHandle's two
	 * dispatch blocks.
	 */
	static final int MSG_USERRECORD_REQUEST_ERROR = 1;
	static final int MSG_USERRECORD_REQUEST_SUCCESS = 2;
	static final int MSG_USERRECORD_MORE_ERROR = 3;
	static final int MSG_USERRECORD_MORE_SUCCESS = 4;
	static final int MSG_USERRECORD_REFRESH_ERROR = 5;
	static final int MSG_USERRECORD_REFRESH_SUCCESS = 6;
	static final int MSG_USERCOLLECTION_REQUEST_ERROR = 7;
	static final int MSG_USERCOLLECTION_REQUEST_SUCCESS = 8;
	static final int MSG_USERCOLLECTION_MORE_ERROR = 9;
	static final int MSG_USERCOLLECTION_MORE_SUCCESS = 10;

	private String deleteProductId = "";
	private View mRootView;
	/**
	 * Both flags are reset to false before each history load, in sendRequest,
	 * userRecordButtonSelector and OnRefresh.
	 */
	private boolean isFirstUserRecordTodayDataFound = false;
	private boolean isFirstUserRecordFirstDataFound = false;
	/**
	 * Set true by an onLoadMore listener just before a next-page request. The parse methods read
	 * it to choose a MORE code over a REQUEST code, and parseUserCollectionData also reads it to
	 * skip rebuilding the header section. It is cleared by the MORE handlers and by
	 * resetSelectButtons.
	 */
	private boolean isNowLoadingOrRefreshing = false;
	/**
	 * onResume re-runs the active tab's selector only while this is false. Every assignment in
	 * this class sets it to false.
	 */
	private boolean isFirstLogin = false;
	private CircleImageView imageview;
	private TextView mUserNickname;
	private TextView mUserRecord;
	private TextView mUserHuanCun;
	private TextView mUserStar;
    private LinearLayout myMessageLayout;

	private ImageButton mUserBuyImageButton;
	private ImageButton mUserPicutureImageButton;
	private ImageButton mUserSettingImageButton;
	private Button mUserNicknameButton;

	private Button mUserRecordButton;

	private Button mUserCacheButton;
	private Button mNonDoneButton;
	private Button mDoneButton;

	private Button mUserCollectionButton;

	private Button mUserOrderButton;

	private LinearLayout mUserRecordLinearLayout;
	private ImageView mRecordDeleteAllImageView;
	private TextView mRecordEmptytextView;
	private ImageView mmRecordRefreshImageView;
	private XListView mRecordXListView;
	private ListView mCacheNonDoneListView;
	private ListView mCacheDoneListView;
	private XListView mCollectionListView;
	private ListView mOrderListView;
	private UserOrderAdapter mUserOrderAdapter;
	
	private LinearLayout mUserCacheLinearLayout;
	private LinearLayout mUserCollectionLinearLayout;
	private LinearLayout mUserOrderLinearLayout;
	private OrderList orderList;
	
	private UserCacheNonDoneCursorAdapter mUserCacheNonDoneCursorAdapter;
	private UserCacheDoneCursorAdapter mUserCacheDoneCursorAdapter;

	private UserRecordAdapter mUserRecordAdapter;
	private UserCollectionAdapter mUserCollectionAdapter;
	private CenterFragmentAdapter mUserCollectionListViewAdapter;
    /**
     * Forwards the pause, resume and restart actions that UserCacheNonDoneCursorAdapter raises for
     * a row straight to mCacheNonDoneDownloadManager, keyed by download id. It is attached to each
     * new adapter in initCacheNonDoneListViewData.
     */
    private UserCacheNonDoneCursorAdapter.DownloadStateChangeListener mDownloadStateChangeListener = new UserCacheNonDoneCursorAdapter.DownloadStateChangeListener() {
		
		@Override
		public void resumeDownload(long id) {
			mCacheNonDoneDownloadManager.resumeDownload(id);
		}
		
		@Override
		public void restartDownload(long id) {
			mCacheNonDoneDownloadManager.restartDownload(id);
			
		}
		
		@Override
		public void pauseDownload(long id) {
			mCacheNonDoneDownloadManager.pauseDownload(id);
			
		}
	};

	/**
	 * Replaced by a fresh bean on each first-page history success. Load-more pages append into the
	 * existing bean's playHistorys, so the swipe and delete-all handlers index this same list.
	 */
	private UserRecordBean mUserRecordBean;

	private UserCollectionBean mUserCollectionBean;
	private List<UserCollectionBean> mCollectionDatas;
	private List<UserOrderBean> mUserOrderDatas;
	/**
	 * Each cursor is owned by this fragment and handed to the activity with startManagingCursor.
	 * The init methods stop managing and close the old cursor before querying a new one, so only
	 * one cursor of each kind is live.
	 */
	private Cursor mCacheNonDoneCursor;
	private Cursor mCacheDoneCursor;

	/**
	 * Opened in onCreateView and closed in onDestroy. parseUserRecordData writes complete history
	 * entries into it.
	 */
	private DBAdapter db;

	// column indexes of the unfinished downloads cursor
	private int mStatusColumnIdCacheNonDone;
	private int mIdColumnIdCacheNonDone;
	private int mLocalUriColumnIdCacheNonDone;
	private int mMediaTypeColumnIdCacheNonDone;
	private int mReasonColumndIdCacheNonDone;
	
	/**
	 * Filled by initCacheDoneListViewData. The id and local_uri indexes are read by
	 * mUserCacheDoneSwipeListener to remove a download and delete its file.
	 */
	private int mStatusColumnIdCacheDone;
	private int mIdColumnIdCacheDone;
	private int mLocalUriColumnIdCacheDone;
	private int mMediaTypeColumnIdCacheDone;
	private int mReasonColumndIdCacheDone;

	/**
	 * Two separate manager instances, each created with setAccessAllDownloads(true). One serves
	 * the unfinished list and the pause/resume/restart actions; the other serves the finished list
	 * and its deletions.
	 */
	private DownloadManager mCacheNonDoneDownloadManager;
	private DownloadManager mCacheDoneDownloadManager;

	private AsyncImageLoader imageLoader;
	
	private View mView = null;
	private LinearLayout mAdsPosLinearLayout = null;
	private ViewFlow mViewFlow = null;
	@SuppressWarnings("unused")
	private List<View> mLists = null;
	public HeadBean mHeadBean = null;
	private XListView mXListView = null;
	private RecList mRecList = null;
	private CenterFragmentAdapter mCenterFragmentAdapter;
	private String[] name = { "观看记录", "我的缓存", "我的收藏", "我的通知" };
	private RecList mUserCollectionRecList = null;
	@SuppressWarnings("unused")
	private ViewPageImageAdapter mViewPageImageAdapter = null;
	@SuppressWarnings("unused")
	private int mPageCount = 0;
	/**
	 * When true, parseUserRecordDatas reports MSG_REFRESS_* codes instead of MSG_REQUEST_* codes,
	 * so mHandle stops the pull-refresh header rather than closing the progress dialog.
	 */
	private boolean mIsRefresh = false; 
	private boolean mIsFragmentAlive = false;
	/**
	 * Codes for the header section list (mRecList), sent by parseUserRecordDatas and handled by
	 * the if-chain at the top of mHandle.
	 */
	private final int MSG_REQUEST_FAIL = 111;
	private final int MSG_REQUEST_SUCCESS = 222;
	private final int MSG_REFRESS_FAIL = 333;
	private final int MSG_REFRESS_SUCCESS = 666;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		mRootView = inflater.inflate(R.layout.fragment_center, container,false);
		
		// The managers must exist before initView runs, because initView ends with
		// userCacheButtonSelector, which queries both of them. mRecList is likewise created before
		// initView because initView reads and fills its list.
		mCacheNonDoneDownloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity().getPackageName());
		mCacheNonDoneDownloadManager.setAccessAllDownloads(true);
		
		mCacheDoneDownloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity().getPackageName());
		mCacheDoneDownloadManager.setAccessAllDownloads(true);
		
		mRecList = new RecList();
		initView(mRootView);
		// Closes any adapter left from an earlier view creation, so the fragment holds only one
		// open database handle at a time.
		if (db != null) {
			db.close();
		}
		db = new DBAdapter(getActivity());
		db.open();
		MemoryCache memoryCache = new MemoryCache();
		// The image cache lives in a "jereh_cache" folder on external storage, with "news_img"
		// passed to FileCache. The in-memory cache sits in front of it inside AsyncImageLoader.
		File cacheDir = Environment.getExternalStorageDirectory();
		cacheDir = new File(cacheDir, "jereh_cache");
		FileCache fileCache = new FileCache(getActivity(),cacheDir, "news_img");
		imageLoader = new AsyncImageLoader(getActivity(), memoryCache,fileCache);
		// Starts the history request that feeds the header section list, or shows the login prompt
		// when logged out.
		sendRequest();		
		return mRootView;
	}
	
	private void initView(View v) {
		myMessageLayout = (LinearLayout) v.findViewById(R.id.my_message_layout);
		// The login prompt row is shown only to logged-out users; tapping it opens the same dialog
		// as the other not-logged-in paths.
		if (Constant.isLogin()) {
			myMessageLayout.setVisibility(View.GONE);
		} else {
			myMessageLayout.setVisibility(View.VISIBLE);
		}
		myMessageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createMyDialog();
			}
		});
		// Pull-to-refresh and load-more start disabled on all XListViews. Only the record and
		// collection lists later enable load-more, when a page reports isLastPage "0".
		mXListView = (XListView) v.findViewById(R.id.xListView);
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		
		mUserNickname = (TextView) v.findViewById(R.id.user_nickname);
	    imageview = (CircleImageView) v.findViewById(R.id.user_image);
		mUserRecord = (TextView) v.findViewById(R.id.user_record);
		mUserHuanCun = (TextView) v.findViewById(R.id.user_huancun);
		mUserStar = (TextView) v.findViewById(R.id.user_star);

		mCacheNonDoneListView = (ListView) v.findViewById(R.id.cache_non_done_list_view);
		mCacheDoneListView = (ListView) v.findViewById(R.id.cache_done_list_view);
		
		mUserCollectionLinearLayout = (LinearLayout) v.findViewById(R.id.user_collection_linear_layout);
		mCollectionListView = (XListView) v.findViewById(R.id.collection_list_view);
		mCollectionListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mCollectionListView.setPullRefreshEnable(false);
		mCollectionListView.setPullLoadEnable(false);
		
		mUserOrderLinearLayout = (LinearLayout) v.findViewById(R.id.user_order_linear_layout);
		mOrderListView = (ListView) v.findViewById(R.id.order_list_view);
		mOrderListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecordEmptytextView = (TextView) v.findViewById(R.id.recordempty);
		mRecordEmptytextView.setVisibility(View.GONE);
		
		if (Constant.isLogin()) {
			// Sections are built only while mRecList is empty, so re-running initView on a
			// populated list does not add duplicates. MyMessage and MyCache add their sections at
			// once; the favorites section is added later by the collection callback, so the final
			// order depends on when responses arrive.
			if (mRecList == null || mRecList.getmLists().size() == 0) {
				MyMessage();
				MyCache();
				requestCollectionData();
				requestUserRecordData();

				imageview.setImageResource(HeadPortraitUtil
						.getImage(SharedPreferenceUtil
								.getInfoFromShared("account")));
				mUserNickname.setText(SharedPreferenceUtil
						.getInfoFromShared("username"));
			}
			
		} else {
			// Logged out: the header sections are dropped and the three counters are reset to "0".
			mRecList.getmLists().clear();
			imageview.setImageResource(R.drawable.white_background);
			mUserNickname.setText("点击登录");
			mUserRecord.setText("0");
			mUserHuanCun.setText("0");
			mUserStar.setText("0");
			
		}
		// A logged-out tap opens LoginActivity. A logged-in tap disables the nickname view, so
		// later taps do nothing until the view is rebuilt.
		mUserNickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!Constant.isLogin()) {
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					mUserNickname.setEnabled(false);
				}

			}
		});

		mUserNicknameButton = (Button) v.findViewById(R.id.user_nickname_text_view);
		mUserNicknameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button mTextView = (Button) v;
				Intent intent = new Intent();
				// The target is chosen by comparing the button's current text with the login
				// label. Any other text is treated as the nickname and passed to the edit screen
				// as "sname".
				if (mTextView.getText().equals(getString(R.string.user_login_button))) {
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(getActivity(), UserInfoChangeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sname", mTextView.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		mUserBuyImageButton = (ImageButton) v.findViewById(R.id.user_buy_image_button);
		mUserBuyImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mUserSettingImageButton = (ImageButton) v.findViewById(R.id.user_setting_image_button);
		mUserSettingImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		mUserRecordButton = (Button) v.findViewById(R.id.user_record_button);
		// All four tab buttons follow one pattern: mSelectedBtnName stores the tapped button's
		// text, and tapping the tab already selected returns early without reloading. onResume and
		// createMyDialog compare this text with R.string.user_record and R.string.user_collection,
		// so those tabs' button labels must match those strings.
		mUserRecordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button mTextView = (Button) v;
				if (mSelectedBtnName.equals(mTextView.getText().toString())) {
					return;
				}
				mSelectedBtnName = mTextView.getText().toString();
				userRecordButtonSelector();

			}
		});

		mUserCacheButton = (Button) v.findViewById(R.id.user_cache_button);
		mUserCacheButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button mTextView = (Button) v;
				if (mSelectedBtnName.equals(mTextView.getText().toString())) {
					return;
				}
				mSelectedBtnName = mTextView.getText().toString();
				userCacheButtonSelector();
			}
		});

		mUserCollectionButton = (Button) v.findViewById(R.id.user_collection_button);
		mUserCollectionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button mTextView = (Button) v;
				if (mSelectedBtnName.equals(mTextView.getText().toString())) {
					return;
				}
				mSelectedBtnName = mTextView.getText().toString();
				userCollectionButtonSelector();

			}
		});

		mUserOrderButton = (Button) v.findViewById(R.id.user_order_button);
		mUserOrderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button mTextView = (Button) v;
				if (mSelectedBtnName.equals(mTextView.getText().toString())) {
					return;
				}
				mSelectedBtnName = mTextView.getText().toString();
				userOrderButtonSelector();

			}
		});

		mUserRecordLinearLayout = (LinearLayout) v.findViewById(R.id.user_record_linear_layout);
		mRecordDeleteAllImageView = (ImageView) v.findViewById(R.id.record_delete_all_image_view);
		mRecordDeleteAllImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog appears only when at least one history entry is loaded. With
				// no bean, or an empty list, the tap is ignored.
				if (mUserRecordBean != null && mUserRecordBean.getPlayHistorys().size() > 0) {
					MyDialog mMyDialog = new MyDialog(getActivity(), R.style.define_dialog_style);
					mMyDialog.setMyDialogTitile("提示");
					mMyDialog.setMyDialogMessage("确定要全部清除吗？");
					mMyDialog.setOkButton("确定", new MyDialog.OnButtonClickListener() {

						@Override
						public void OnClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Sends the delete-all request ("1" selects the isAll form), then
							// clears the local list at once without waiting for the response.
							// Load-more is disabled so no further page is requested into the
							// emptied list.
							deleteUserRecoredItem(null,"1");
							mUserRecordBean.getPlayHistorys().clear();
							if (mUserRecordAdapter != null) {
								mUserRecordAdapter.notifyDataSetChanged();
							}
							mRecordXListView.stopLoadMore();
							mRecordXListView.setPullLoadEnable(false);
						}
					});

					mMyDialog.setCancelButton("取消", new MyDialog.OnButtonClickListener() {

						@Override
						public void OnClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					mMyDialog.showMyDialog();
				}

			}
		});

		mmRecordRefreshImageView = (ImageView) v.findViewById(R.id.record_refresh_image_view);
		mmRecordRefreshImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the first history page when logged in; otherwise shows the login prompt.
				if (Constant.isLogin()) {
					requestUserRecordData();
				} else {
					createMyDialog();
				}

			}
		});

		mRecordXListView = (XListView) v.findViewById(R.id.record_list_view);
		mRecordXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecordXListView.setPullRefreshEnable(false);
		mRecordXListView.setPullLoadEnable(false);
		
		mUserCacheLinearLayout = (LinearLayout) v.findViewById(R.id.user_cache_linear_layout);
		mNonDoneButton = (Button) v.findViewById(R.id.non_done_button);
		// The two sub-buttons only switch which cache list is visible and recolor the buttons.
		// Neither re-queries the cursors.
		mNonDoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectCacheSecondNonDoneButton();
			}
		});
		mDoneButton = (Button) v.findViewById(R.id.done_button);
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectCacheSecondDoneButton();
			}
		});
		
		// The cache tab is shown when the view is created. mSelectedBtnName stays "" here, because
		// only the click handlers set it, so the first tap on the cache button still runs its
		// selector.
		userCacheButtonSelector();
	}

	/**
	 * Adds a name-only section for notifications to mRecList. The name is a fixed non-empty
	 * string, so the emptiness check always passes here. MyCache below works the same way for the
	 * downloads section.
	 */
	private void MyMessage() {
		RecBean mRecBean = new RecBean();
		mRecBean.setName("我的通知");
		if (!TextUtils.isEmpty(mRecBean.getName())) {
			mRecList.getmLists().add(mRecBean);
		}
	}
	
	private void MyCache() {
		RecBean mRecBean = new RecBean();
		mRecBean.setName("我的缓存");
		if (!TextUtils.isEmpty(mRecBean.getName())) {
			mRecList.getmLists().add(mRecBean);
		}

	}
	/**
	 * Logged in, it loads history into the header section list. Logged out, it empties any loaded
	 * history and shows the login prompt. The catch absorbs an exception from
	 * notifyDataSetChanged, since mUserRecordAdapter is created only after history data has
	 * arrived.
	 */
	private void sendRequest() {
			isFirstUserRecordTodayDataFound = false;
			isFirstUserRecordFirstDataFound = false;
			if(Constant.isLogin()){
				isFirstLogin = false;
				requestUserRecordDatas();
				
			} else {
				try {
					LogUtils.e("userRecordButtonSelector", "go here");
					if (mUserRecordBean != null) {
						mUserRecordBean.getPlayHistorys().clear();
						mUserRecordAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				createMyDialog();		
			}

	}
	
	/**
	 * Uses the same history endpoint as requestUserRecordData but parses the response into a
	 * header section (RecBean) rather than into mUserRecordBean. The progress dialog opened here
	 * is closed by mHandle through MSG_REQUEST_* on a parsed response.
	 */
	private void requestUserRecordDatas() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/myHistory.msp");
		Log.e("requestUserRecordData", stringBuffer.toString());
		DialogUtils.getInstance().showProgressDialog(getActivity());
		HttpUtil.get(stringBuffer.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
				// A failure here closes the progress dialog through the history-tab error branch.
				Message mMessage = mHandle.obtainMessage(MSG_USERRECORD_REQUEST_ERROR);
				mHandle.sendMessage(mMessage);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String content = new String(responseBody);
				parseUserRecordDatas(content);
			}
		});
	}

	/**
	 * Builds a single RecBean for the whole response. Its name is set only inside the loop, so a
	 * missing or empty playHistorys array adds no section, yet a success code is still sent. Three
	 * entries, for example, produce one section holding three RecItemBean items. Any JSON error
	 * sends a fail code instead.
	 */
	private void parseUserRecordDatas(String jsontext) {
		System.out.println("66666666开始");
		RecBean mRecBean = new RecBean();
		try {
			JSONObject jsonObject = new JSONObject(jsontext);

			if (jsonObject.has("playHistorys")) {
				JSONArray jsonArray = jsonObject.getJSONArray("playHistorys");
				int length = jsonArray.length();
				for (int j = 0; j < length; j++) {
					mRecBean.setName("观看记录");
					RecItemBean mRecItemBean = new RecItemBean();
					JSONObject	jsonObject2 = jsonArray.getJSONObject(j);
					if (jsonObject2.has("contId")) {
						String contId = jsonObject2.getString("contId");
						mRecItemBean.setContId(contId);
					}
					if (jsonObject2.has("contName")) {
						String contName = jsonObject2.getString("contName");
						mRecItemBean.setContName(contName);
					}
					if (jsonObject2.has("nodeId")) {
						String nodeId = jsonObject2.getString("nodeId");
						// The node id is stored on the section, not on the item, and it is never
						// cleared between iterations. An entry without nodeId therefore reuses the
						// previous entry's id for the image lookup below.
						mRecBean.setNodeId(nodeId);
					}

					if (jsonObject2.has("objectType")) {
						System.out.println("objectType="+
								jsonObject2.getString("objectType"));
						String objType = jsonObject2
								.getString("objectType");
						
						mRecItemBean.setObjType(objType);
					}

					// totalTime is only logged here; the section item does not keep it.
					if (jsonObject2.has("totalTime")) {
						LogUtils.e("totalTime:", jsonObject2.getString("totalTime"));
					}
					
					if (jsonObject2.has("lookType")) {
						String lookType = jsonObject2.getString("lookType");
						mRecItemBean.setLookType(lookType);
					}
					if (jsonObject2.has("contUrl")) {
						String contUrl = jsonObject2.getString("contUrl");
						mRecItemBean.setContUrl(contUrl);
					}

					// The image comes from CenterDataUtil keyed by the section's node id when that
					// lookup yields a non-empty value; otherwise it is keyed by the item's contId.
					// If both lookups are empty, the item has no image.
					if (!TextUtils.isEmpty(mRecBean.getNodeId()) && !TextUtils.isEmpty(CenterDataUtil.getData(mRecBean.getNodeId()))) {
						System.out.println("99999999999mRecItemBean.getnontId()="+mRecBean.getNodeId());
						mRecItemBean.setContImage(CenterDataUtil.getData(mRecBean.getNodeId()));
					} else {
						if (!TextUtils.isEmpty(mRecItemBean.getContId()) && !TextUtils.isEmpty(CenterDataUtil.getData(mRecItemBean.getContId()))) {
							System.out.println("99999999999mRecItemBean.getnontId()="+mRecBean.getNodeId());
							mRecItemBean.setContImage(CenterDataUtil.getData(mRecItemBean.getContId()));
						} 

					}
					mRecBean.getContents().add(mRecItemBean);
				}

			}
			if (!TextUtils.isEmpty(mRecBean.getName())) {
				mRecList.getmLists().add(mRecBean);
			}
			// mIsRefresh decides which of the two code pairs is sent: pull-refresh codes when
			// true, first-load codes when false.
			if (mIsRefresh) {
				mHandle.sendEmptyMessage(MSG_REFRESS_SUCCESS);
			} else {
				mHandle.sendEmptyMessage(MSG_REQUEST_SUCCESS);
			}

		} catch (Exception e) {
			if (mIsRefresh) {
				mHandle.sendEmptyMessage(MSG_REFRESS_FAIL);
			} else {
				mHandle.sendEmptyMessage(MSG_REQUEST_FAIL);
			}
		}

	}
	/**
	 * Created as a field with the no-argument constructor, so it runs on the looper of the thread
	 * that constructs the fragment. Each message passes through both blocks: the if-chain for
	 * section-list codes, then the switch for tab codes.
	 */
	Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// isActive becomes true only in onResume and false in onDestroy. Responses that arrive
			// before the first resume, or after destruction, are dropped without touching any
			// view.
			if (!isActive) {
				return;
			}
			if (msg.what == MSG_REQUEST_FAIL) {
				handleMsgRequestFail();
			} else if (msg.what == MSG_REQUEST_SUCCESS) {
				handleMsgRequestSuccess();
			} else if (msg.what == MSG_REFRESS_FAIL) {
				handleMsgRefreshFail();
			} else if (msg.what == MSG_REFRESS_SUCCESS) {
				handleMsgRefreshSuccess();
			} 
			
			switch (msg.what) {
			case MSG_USERRECORD_REQUEST_ERROR:
				
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(getActivity(),
						getString(R.string.dataerror));
				break;
			case MSG_USERRECORD_REQUEST_SUCCESS:
				DialogUtils.getInstance().closeProgressDialog();
				// A resultCode of "0" is a server-side failure: its message is shown and no list
				// is built. Any other code updates the history count and rebuilds the list
				// adapter.
				if (mUserRecordBean.getResultCode().equals("0")) {
					ToastUtils.getInstance().showToast(getActivity(),
							mUserRecordBean.getResultMsg());
					break;
				} else {
					mUserRecord.setText(String.valueOf(mUserRecordBean
							.getCount()));
					initRecordListViewData();
				}
				break;
			case MSG_USERRECORD_MORE_ERROR:
				ToastUtils.getInstance().showToast(getActivity(),
						getString(R.string.dataerror));
				isNowLoadingOrRefreshing = false;
				if(mRecordXListView != null){
					mRecordXListView.stopLoadMore();
				}
				break;
			// The new page was already appended to playHistorys during parsing, so this stops the
			// footer spinner, disables load-more once isLastPage is "1", and redraws.
			case MSG_USERRECORD_MORE_SUCCESS:
				isNowLoadingOrRefreshing = false;
				mRecordXListView.stopLoadMore();
				if (mUserRecordBean.getIsLastPage().equals("1")) {
					mRecordXListView.setPullLoadEnable(false);
				}
				mUserRecordAdapter.notifyDataSetChanged();
				break;
			case MSG_USERCOLLECTION_REQUEST_ERROR:
				
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(getActivity(),
						getString(R.string.dataerror));
				break;
			case MSG_USERCOLLECTION_REQUEST_SUCCESS:
				DialogUtils.getInstance().closeProgressDialog();
				// Handled like the history case. A resultCode of "0" shows the server message;
				// otherwise the favorites list is rebuilt and the favorites counter is set from
				// count.
				if (mUserCollectionBean.getResultCode().equals("0")) {
					ToastUtils.getInstance().showToast(getActivity(),
							mUserCollectionBean.getResultMsg());
					break;
				} else {
					initCollectionListViewData();
					mUserStar.setText(String.valueOf(mUserCollectionBean.getCount()));
				}
				break;
			case MSG_USERCOLLECTION_MORE_ERROR:
				ToastUtils.getInstance().showToast(getActivity(),
						getString(R.string.dataerror));
				isNowLoadingOrRefreshing = false;
				if(mCollectionListView != null){
					mCollectionListView.stopLoadMore();
				}
				break;
			// Clearing isNowLoadingOrRefreshing here lets the next onLoadMore request another
			// page.
			case MSG_USERCOLLECTION_MORE_SUCCESS:
				isNowLoadingOrRefreshing = false;
				mCollectionListView.stopLoadMore();
				if (mUserCollectionBean.getIsLastPage().equals("1")) {
					mCollectionListView.setPullLoadEnable(false);
				}
				mUserCollectionAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

		
	};
	
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int tempWhat = msg.what;

			switch (tempWhat) {

			default:
				break;
			}// end switch
		}
	};
	
	/**
	 * Closes the progress dialog opened by requestUserRecordDatas and shows a failure toast.
	 */
	private void handleMsgRequestFail() {
		DialogUtils.getInstance().closeProgressDialog();
		ToastUtils.getInstance().showToast(getActivity(), "页面数据请求失败，请稍后再试");
	}
	/**
	 * Used when mIsRefresh is set: it stops the pull-refresh header instead of closing a progress
	 * dialog.
	 */
	private void handleMsgRefreshFail() {
		mXListView.stopRefresh();
		ToastUtils.getInstance().showToast(getActivity(), "刷新失败，请稍后再试");
	}
	private void handleMsgRequestSuccess() {
		DialogUtils.getInstance().closeProgressDialog();
		// The refresh time shown is the local clock formatted as HH:mm:ss, for example "14:05:09".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		mXListView.setRefreshTime(dateFormat.format(date));
		setDataToUI();
	}

	private void handleMsgRefreshSuccess() {
		mXListView.stopRefresh();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		mXListView.setRefreshTime(dateFormat.format(date));
		setDataToUI();
	}
	
	/**
	 * Stops the ad auto-flow timer and clears the ad layout when they exist. It then builds a new
	 * CenterFragmentAdapter over the current mRecList on every call rather than notifying an
	 * existing one.
	 */
	private void setDataToUI() {
		if (mViewFlow != null) {
			mViewFlow.stopAutoFlowTimer();
		}
		if (mAdsPosLinearLayout != null) {
			mAdsPosLinearLayout.removeAllViews();
		}
		mCenterFragmentAdapter = new CenterFragmentAdapter(getActivity(),mRecList);
		mXListView.setAdapter(mCenterFragmentAdapter);
	}
	/**
	 * Releases the previous cursor before querying, so re-entering the tab never leaves two
	 * managed cursors. The column indexes are cached once per query for the swipe handler. If the
	 * query returns null, the old adapter stays on the list, but a new swipe helper is still
	 * attached.
	 */
	private void initCacheNonDoneListViewData() {
		
		// The query is filtered by this status value from the download library; the finished list
		// below uses a different status value.
		DownloadManager.Query mQuery = new DownloadManager.Query().setFilterByStatus(23);
		if (mCacheNonDoneCursor != null) {
			getActivity().stopManagingCursor(mCacheNonDoneCursor);
			mCacheNonDoneCursor.close();
		}
		mCacheNonDoneCursor = mCacheNonDoneDownloadManager.query(mQuery);
		if (null != mCacheNonDoneCursor) {
			getActivity().startManagingCursor(mCacheNonDoneCursor);
			mStatusColumnIdCacheNonDone = mCacheNonDoneCursor.getColumnIndexOrThrow("status");
			mIdColumnIdCacheNonDone = mCacheNonDoneCursor.getColumnIndexOrThrow("_id");		
			mLocalUriColumnIdCacheNonDone = mCacheNonDoneCursor.getColumnIndexOrThrow("local_uri");		
			mMediaTypeColumnIdCacheNonDone = mCacheNonDoneCursor.getColumnIndexOrThrow("media_type");		
			mReasonColumndIdCacheNonDone = mCacheNonDoneCursor.getColumnIndexOrThrow("reason");		

			mUserCacheNonDoneCursorAdapter = new UserCacheNonDoneCursorAdapter(getActivity(), mCacheNonDoneCursor);
			mUserCacheNonDoneCursorAdapter.setDownloadStateChangeListener(mDownloadStateChangeListener);
			mCacheNonDoneListView.setAdapter(mUserCacheNonDoneCursorAdapter);
			
		}
		
		// Configures swipe-to-dismiss with red backgrounds and a "删除" label; the Dismiss type
		// makes a completed swipe call mUserCacheNonDoneSwipeListener.onDismiss. A new helper
		// replaces the previous touch listener on each call.
		ListViewSwipeOptional mListViewSwipeOptional = new ListViewSwipeOptional(mCacheNonDoneListView, mUserCacheNonDoneSwipeListener, getActivity(), R.id.list_display_view_container_cache_non_done, "#FF0000", "#FF0000", "删除", "删除", null, null);
		mListViewSwipeOptional.SwipeType = ListViewSwipeOptional.Dismiss;
		mCacheNonDoneListView.setOnTouchListener(mListViewSwipeOptional);
	}
	
	private void initCacheDoneListViewData() {
		
		// Same steps as the unfinished list, with a different status filter and without a
		// download-state listener, because finished rows have no pause or resume actions.
		DownloadManager.Query mQuery = new DownloadManager.Query().setFilterByStatus(8);
		if (mCacheDoneCursor != null) {
			getActivity().stopManagingCursor(mCacheDoneCursor);
			mCacheDoneCursor.close();
		}
		mCacheDoneCursor = mCacheDoneDownloadManager.query(mQuery);
		if (null != mCacheDoneCursor) {
			getActivity().startManagingCursor(mCacheDoneCursor);
			mStatusColumnIdCacheDone = mCacheDoneCursor.getColumnIndexOrThrow("status");
			mIdColumnIdCacheDone = mCacheDoneCursor.getColumnIndexOrThrow("_id");		
			mLocalUriColumnIdCacheDone = mCacheDoneCursor.getColumnIndexOrThrow("local_uri");		
			mMediaTypeColumnIdCacheDone = mCacheDoneCursor.getColumnIndexOrThrow("media_type");		
			mReasonColumndIdCacheDone = mCacheDoneCursor.getColumnIndexOrThrow("reason");		

			mUserCacheDoneCursorAdapter = new UserCacheDoneCursorAdapter(getActivity(), mCacheDoneCursor);
			mCacheDoneListView.setAdapter(mUserCacheDoneCursorAdapter);
			
		}
		
		ListViewSwipeOptional mListViewSwipeOptional = new ListViewSwipeOptional(mCacheDoneListView, mUserCacheDoneSwipeListener, getActivity(), R.id.list_display_view_container_cache_done, "#FF0000", "#FF0000", "删除", "删除", null, null);
		mListViewSwipeOptional.SwipeType = ListViewSwipeOptional.Dismiss;
		mCacheDoneListView.setOnTouchListener(mListViewSwipeOptional);
		
		mCacheDoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TextView mTextView1 = (TextView) view.findViewById(R.id.video_title_tex_tview);
				TextView mTextView2 = (TextView) view.findViewById(R.id.video_size_text_view);
				// The title and file path are read from the tags of the row's title and size
				// views, so the cursor adapter must set those tags when it binds a row.
				String videoTitleString = (String) mTextView1.getTag();
				String videoPath = (String) mTextView2.getTag();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", videoTitleString);
				bundle.putString("playUrl", videoPath);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), OfflinePlayerActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Builds a new adapter over the current page's favoritesList each time first-page data
	 * arrives. Load-more is enabled only when isLastPage is "0", and onLoadMore re-checks the same
	 * value on mUserCollectionBean, which the next-page parse updates.
	 */
	private void initCollectionListViewData() {
		mUserCollectionAdapter = new UserCollectionAdapter(getActivity());
		mCollectionDatas = new LinkedList<UserCollectionBean>();
		mUserCollectionAdapter.setItems(mUserCollectionBean.getFavoritesList());
		mCollectionListView.setAdapter(mUserCollectionAdapter);
		if (mUserCollectionBean.getIsLastPage().equals("0")) {
			mCollectionListView.setPullLoadEnable(true);
		}
		
		mCollectionListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if (mUserCollectionBean.getIsLastPage().equals("0")) {
					//判断是不是正在加载或刷新
					if (!isNowLoadingOrRefreshing) {
						isNowLoadingOrRefreshing = true;
						requestUserCollectionMoreData();
					}
				} else {
					mCollectionListView.stopLoadMore();
					ToastUtils.getInstance().showToast(getActivity(),
							getString(R.string.nomoredata));
				}
			}
		});
		
		ListViewSwipeOptional mListViewSwipeOptional = new ListViewSwipeOptional(mCollectionListView, mUserCollectionSwipeListener, getActivity(), R.id.list_display_view_container_collection, "#FF0000", "#FF0000", "删除", "删除", null, null);
		mListViewSwipeOptional.SwipeType = ListViewSwipeOptional.Dismiss;
		mCollectionListView.setOnTouchListener(mListViewSwipeOptional);
		
		mCollectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserCollectionItemBean userCollectionItemBean = (UserCollectionItemBean) parent.getItemAtPosition(position);
				// Items whose online value is "0" cannot be opened, so the tap is ignored. A
				// missing or empty value lets the tap through.
				if (StringUtils.isNotEmpty(userCollectionItemBean.getOnline())) {
					if (userCollectionItemBean.getOnline().equals("0")) {
						return;
					}
				}
				String objectType = userCollectionItemBean.getObjectType();
				String contValue = null;
				// Object types "1" and "2" are keyed by contId and all others by nodeId. The
				// chosen value fills both the n and c query parameters, so objectType "2" with
				// contId "123" gives n=123, c=123, objType=2 and objectid 2.
				if (objectType.equals("1") || objectType.equals("2")) {
					contValue = userCollectionItemBean.getContId();
				} else {
					contValue = userCollectionItemBean.getNodeId();
				}
				// objectType must be a decimal integer string, because Integer.parseInt throws on
				// anything else.
				int nObjectId = Integer.parseInt(objectType);
				String detailUrl = "http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp"
						+ "?n=" + contValue
						+ "&c=" + contValue
						+ "&objType=" + objectType;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("objectid", nObjectId);
				bundle.putString("conturl", detailUrl);
				bundle.putString("look_type", userCollectionItemBean.getLookType());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), DetailActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
				
			}
		});
		
	}
	
	/**
	 * Replaces mUserRecordBean with 20 local entries whose names carry the suffixes 0 to 19 and
	 * whose totalTime equals that index.
	 */
	private void addFakeDatas() {
		mUserRecordBean = new UserRecordBean();
		List<UserRecordItemBean> playHistorys = new ArrayList<UserRecordItemBean>();
		for (int i = 0; i < 20; i++) {
			UserRecordItemBean mUserRecordItemBean = new UserRecordItemBean();
			mUserRecordItemBean.setContName("海贼王 剧场版"+i);
			mUserRecordItemBean.setTotalTime(""+i);
			playHistorys.add(mUserRecordItemBean);
		}
		
		mUserRecordBean.setPlayHistorys(playHistorys);
	}
	
	/**
	 * Builds a fresh adapter with this fragment as its image-click listener, so the adapter can
	 * call OnRefresh and deleteItem. Swipe-to-dismiss and load-more are wired the same way as for
	 * the favorites list.
	 */
	private void initRecordListViewData() {
		mUserRecordAdapter = new UserRecordAdapter(getActivity(), this);
		mUserRecordAdapter.setItems(mUserRecordBean.getPlayHistorys());
		mRecordXListView.setAdapter(mUserRecordAdapter);
		
		ListViewSwipeOptional mListViewSwipeOptional = new ListViewSwipeOptional(mRecordXListView, mUserRecordSwipeListener, getActivity(), R.id.user_record_item_layout, "#FF0000", "#FF0000", "删除", "删除", null, null);
		mListViewSwipeOptional.SwipeType = ListViewSwipeOptional.Dismiss;
		mRecordXListView.setOnTouchListener(mListViewSwipeOptional);
		
		if (mUserRecordBean.getIsLastPage().equals("0")) {
			mRecordXListView.setPullLoadEnable(true);
		}
		
		mRecordXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if (mUserRecordBean.getIsLastPage().equals("0")) {
					if (!isNowLoadingOrRefreshing) {
						isNowLoadingOrRefreshing = true;
						requestUserRecordMoreData();
					}
				} else {
					mRecordXListView.stopLoadMore();
					ToastUtils.getInstance().showToast(getActivity(),
							getString(R.string.nomoredata));
				}
			}
		});
		
		mRecordXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserRecordItemBean userRecordItemBean = (UserRecordItemBean) parent.getItemAtPosition(position);
				
				// Entries with playType "0" cannot be opened; the detail URL below is built
				// exactly as in the favorites click handler.
				if (StringUtils.isNotEmpty(userRecordItemBean.getPlayType())) {
					if (userRecordItemBean.getPlayType().equals("0")) {
						return;
					}
				}
				String objectType = userRecordItemBean.getObjectType();
				String contValue = null;
				if (objectType.equals("1") || objectType.equals("2")) {
					contValue = userRecordItemBean.getContId();
				} else {
					contValue = userRecordItemBean.getNodeId();
				}
				int nObjectId = Integer.parseInt(objectType);
				String detailUrl = "http://app.video.example/clt/pages/clt/rmsx/detailContent.jsp"
						+ "?n=" + contValue
						+ "&c=" + contValue
						+ "&objType=" + objectType;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("objectid", nObjectId);
				bundle.putString("conturl", detailUrl);
				bundle.putString("look_type", userRecordItemBean.getLookType());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), DetailActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	/**
	 * Holds the text of the last tapped tab button, or "" until a tab button is tapped. It is
	 * compared with string resources to pick the login-prompt message and the tab onResume
	 * refreshes.
	 */
	private String mSelectedBtnName = "";
	
	/**
	 * Every selector calls this first: all four buttons go back to white with their normal icons
	 * and all four panels are hidden, so exactly one panel is visible after the selector runs. It
	 * also clears isNowLoadingOrRefreshing, so a load-more still pending from another tab does not
	 * block the new tab's requests.
	 */
	private void resetSelectButtons() {
		isNowLoadingOrRefreshing = false;
		mUserRecordButton.setTextColor(getResources().getColor(R.color.white));
		mUserRecordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_record_normal), null, null);

		mUserCacheButton.setTextColor(getResources().getColor(R.color.white));
		mUserCacheButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_cache_normal), null, null);

		mUserCollectionButton.setTextColor(getResources().getColor(R.color.white));
		mUserCollectionButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_collection_normal), null, null);
		
		mUserOrderButton.setTextColor(getResources().getColor(R.color.white));
		mUserOrderButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_order_normal), null, null);
		mUserRecordLinearLayout.setVisibility(View.GONE);
		mUserCacheLinearLayout.setVisibility(View.GONE);
		mUserCollectionLinearLayout.setVisibility(View.GONE);
		mUserOrderLinearLayout.setVisibility(View.GONE);
	}
	
	private void userRecordButtonSelector() {
		resetSelectButtons();
		isFirstUserRecordFirstDataFound = false;
		isFirstUserRecordTodayDataFound = false;
		mUserRecordButton.setTextColor(getResources().getColor(R.color.black));
		mUserRecordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_record_choose), null, null);
		mUserRecordLinearLayout.setVisibility(View.VISIBLE);

		// Logged in, it reloads the first history page. Logged out, it empties any loaded history
		// and prompts; the catch absorbs an exception from an adapter that may not exist yet.
		if(Constant.isLogin()){
			isFirstLogin = false;
			requestUserRecordData();
		} else {
			try {
				LogUtils.e("userRecordButtonSelector", "go here");
				if (mUserRecordBean != null) {
					mUserRecordBean.getPlayHistorys().clear();
					mUserRecordAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			createMyDialog();
		}
		
	}
	
	/**
	 * Both cursors are re-queried on every entry into the tab so the lists reflect current
	 * download states. Without a network connection the finished list is shown, because only it
	 * can be played offline through OfflinePlayerActivity.
	 */
	private void userCacheButtonSelector() {
		resetSelectButtons();
		mUserCacheButton.setTextColor(getResources().getColor(R.color.black));
		mUserCacheButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_cache_choose), null, null);
		mUserCacheLinearLayout.setVisibility(View.VISIBLE);
		initCacheNonDoneListViewData();
		initCacheDoneListViewData();
		if (!NetworkUtils.isConnnected(getActivity())) {
			selectCacheSecondDoneButton();
		}
		
	}
	
	/**
	 * Resets both sub-buttons to gray before one is highlighted in orange.
	 */
	private void cacheSecondButtonReset() {
		mNonDoneButton.setTextColor(getResources().getColor(R.color.gray));
		mDoneButton.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void selectCacheSecondNonDoneButton() {
		cacheSecondButtonReset();
		mNonDoneButton.setTextColor(getResources().getColor(R.color.orange));
		mCacheNonDoneListView.setVisibility(View.VISIBLE);
		mCacheDoneListView.setVisibility(View.GONE);
	}
	
	private void selectCacheSecondDoneButton() {
		cacheSecondButtonReset();
		mDoneButton.setTextColor(getResources().getColor(R.color.orange));
		mCacheNonDoneListView.setVisibility(View.GONE);
		mCacheDoneListView.setVisibility(View.VISIBLE);
	}
	
	private void userCollectionButtonSelector() {
		resetSelectButtons();
		mUserCollectionButton.setTextColor(getResources().getColor(R.color.black));
		mUserCollectionButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_collection_choose), null, null);
		mUserCollectionLinearLayout.setVisibility(View.VISIBLE);
		// Mirrors the history selector: logged in reloads favorites, logged out clears the list
		// and prompts.
		if (Constant.isLogin()) {
			isFirstLogin = false;
			requestCollectionData();
		} else {
			try {
				LogUtils.e("userCollectionButtonSelector", "go here");
				if (mUserCollectionBean != null) {
					mUserCollectionBean.getFavoritesList().clear();
					mUserCollectionAdapter.notifyDataSetChanged();

				}
			} catch (Exception e) {
			}
			createMyDialog();
		}
		
	}
	
	private void userOrderButtonSelector() {
		resetSelectButtons();
		mUserOrderButton.setTextColor(getResources().getColor(R.color.black));
		mUserOrderButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.user_order_choose), null, null);
		mUserOrderLinearLayout.setVisibility(View.VISIBLE);
		// The orders tab shows its panel and calls requestOrderData; drawOrderData fills the list
		// once orderList is set.
		requestOrderData();
	}
	
	/**
	 * Writes into the existing mUserRecordBean. requestUserRecordData creates a fresh bean before
	 * a first page, while requestUserRecordMoreData does not, so next pages append to the same
	 * playHistorys list. Page fields such as NextPage and isLastPage are overwritten by each
	 * response.
	 */
	private void parseUserRecordData(String jsontext) {
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			if (jsonObject.has("isLastPage")) {
				String isLastPage = jsonObject.getString("isLastPage");
				mUserRecordBean.setIsLastPage(isLastPage);
			}
			if (jsonObject.has("allCount")) {
				String allCount = jsonObject.getString("allCount");
				mUserRecordBean.setAllCount(allCount);
			}
			if (jsonObject.has("count")) {
				System.out.println("333333333333333count="+
						jsonObject.getString("count"));
				String count1 = jsonObject.getString("count");
				mUserRecordBean.setCount(count1);
			}
			if (jsonObject.has("PrePage")) {
				String prePage = jsonObject.getString("PrePage");
				mUserRecordBean.setPrePage(prePage);
			}
			if (jsonObject.has("resultCode")) {
				String resultCode = jsonObject.getString("resultCode");
				mUserRecordBean.setResultCode(resultCode);
			}
			if (jsonObject.has("delUrl")) {
				String delUrl = jsonObject.getString("delUrl");
				mUserRecordBean.setDelUrl(delUrl);
			}
			if (jsonObject.has("NextPage")) {
				String nextPage = jsonObject.getString("NextPage");
				mUserRecordBean.setNextPage(nextPage);
			}
			if (jsonObject.has("resultMsg")) {
				String resultMsg = jsonObject.getString("resultMsg");
				mUserRecordBean.setResultMsg(resultMsg);
			}
			if (jsonObject.has("playHistorys")) {
				JSONArray jsonArray = jsonObject.getJSONArray("playHistorys");
				int length = jsonArray.length();
				for (int j = 0; j < length; j++) {
					UserRecordItemBean userRecordItemBean = new UserRecordItemBean();
					JSONObject	jsonObject2 = jsonArray.getJSONObject(j);
					// counts the fields needed for the local history entry
					int tempInt = 0;
					if (jsonObject2.has("contId")) {
						String contId = jsonObject2.getString("contId");
						userRecordItemBean.setContId(contId);
						tempInt++;
					}
					if (jsonObject2.has("contName")) {
						String contName = jsonObject2.getString("contName");
						userRecordItemBean.setContName(contName);
						tempInt++;
					}
					if (jsonObject2.has("createTime")) {
						String createTime = jsonObject2.getString("createTime");
						userRecordItemBean.setCreateTime(createTime);
					}
					if (jsonObject2.has("currTime")) {
						String currTime = jsonObject2.getString("currTime");
						userRecordItemBean.setCurrTime(currTime);
						tempInt++;
					}
					if (jsonObject2.has("hwId")) {
						String hwId = jsonObject2.getString("hwId");
						userRecordItemBean.setHwId(hwId);
					}
					if (jsonObject2.has("id")) {
						String id = jsonObject2.getString("id");
						userRecordItemBean.setId(id);
					}
					if (jsonObject2.has("ip")) {
						String ip = jsonObject2.getString("ip");
						userRecordItemBean.setIp(ip);
					}
					if (jsonObject2.has("isLive")) {
						String isLive = jsonObject2.getString("isLive");
						userRecordItemBean.setIsLive(isLive);
					}
					if (jsonObject2.has("mobile")) {
						String mobile = jsonObject2.getString("mobile");
						userRecordItemBean.setMobile(mobile);
					}
					if (jsonObject2.has("nodeId")) {
						String nodeId = jsonObject2.getString("nodeId");
						userRecordItemBean.setNodeId(nodeId);
						tempInt++;
					}
					if (jsonObject2.has("objectId")) {
						String objectId = jsonObject2.getString("objectId");
						userRecordItemBean.setObjectId(objectId);
					}
					
					if (jsonObject2.has("objectType")) {
						System.out.println("11111111111111111objectType="+
								jsonObject2.getString("objectType"));
						String objectType = jsonObject2.getString("objectType");
						userRecordItemBean.setObjectType(objectType);
					}
					if (jsonObject2.has("platform")) {
						String platform = jsonObject2.getString("platform");
						userRecordItemBean.setPlatform(platform);
					}
					if (jsonObject2.has("playType")) {
						String playType = jsonObject2.getString("playType");
						userRecordItemBean.setPlayType(playType);
					}
					if (jsonObject2.has("totalTime")) {
						String totalTime = jsonObject2.getString("totalTime");
						userRecordItemBean.setTotalTime(totalTime);
						LogUtils.e("totalTime:", jsonObject2.getString("totalTime"));
						tempInt++;
					}
					if (jsonObject2.has("udid")) {
						String udid = jsonObject2.getString("udid");
						userRecordItemBean.setUdid(udid);
					}
					if (jsonObject2.has("updateTime")) {
						String updateTime = jsonObject2.getString("updateTime");
						userRecordItemBean.setUpdateTime(updateTime);
					}
					if (jsonObject2.has("userId")) {
						String userId = jsonObject2.getString("userId");
						userRecordItemBean.setUserId(userId);
					}
					if (jsonObject2.has("lookType")) {
						String lookType = jsonObject2.getString("lookType");
						userRecordItemBean.setLookType(lookType);
					}
					// An entry is stored in the local database only when contId, contName,
					// currTime, nodeId and totalTime are all present. An entry lacking currTime
					// counts 4 and is shown but not stored.
					if (tempInt == 5) {
						db.insertHistoryItem(userRecordItemBean.getNodeId(),
								userRecordItemBean.getContId(), 
								userRecordItemBean.getContName(), 
								userRecordItemBean.getCurrTime(), 
								userRecordItemBean.getTotalTime());
					}
					
					// An hwId of "1" marks the entry as today's data.
					if (userRecordItemBean.getHwId().equals("1")) {
						userRecordItemBean.setmIsTodayData(true);
					} else {
						userRecordItemBean.setmIsTodayData(false);
					}
					mUserRecordBean.getPlayHistorys().add(userRecordItemBean);
				}
				
			}
			// isNowLoadingOrRefreshing separates a next-page parse, which only redraws, from a
			// first load, which closes the dialog and rebuilds the adapter. Errors are split the
			// same way in the catch below.
			if (isNowLoadingOrRefreshing) {
				sendHandlerMessage(MSG_USERRECORD_MORE_SUCCESS);
			} else {
				sendHandlerMessage(MSG_USERRECORD_REQUEST_SUCCESS);
			}
			
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
			if (isNowLoadingOrRefreshing) {
				sendHandlerMessage(MSG_USERRECORD_MORE_ERROR);
			} else {
				sendHandlerMessage(MSG_USERRECORD_REQUEST_ERROR);
			}
			
		} 
	}
	
	/**
	 * Parsing runs inside the HTTP callback, so view updates are posted through mHandle and run on
	 * its looper.
	 */
	private void sendHandlerMessage(int what) {
		Message message = mHandle
				.obtainMessage(what);
		mHandle.sendMessage(message);
	}
	
	private void requestUserRecordData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/myHistory.msp");
		Log.e("requestUserRecordData", stringBuffer.toString());
		DialogUtils.getInstance().showProgressDialog(getActivity());
		HttpUtil.get(stringBuffer.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
				Message mMessage = mHandle.obtainMessage(MSG_USERRECORD_REQUEST_ERROR);
				mHandle.sendMessage(mMessage);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A fresh bean is created before parsing so a first-page load replaces earlier
				// pages instead of appending to them.
				mUserRecordBean = new UserRecordBean();
				String content = new String(responseBody);
				parseUserRecordData(content);
			}
		});
	}

	private void requestUserRecordMoreData() {
		// Requests the NextPage URL taken from the last parsed response. The bean is not
		// recreated, so the parsed items append to the list already shown.
		HttpUtil.get(mUserRecordBean.getNextPage(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Message mMessage = mHandle.obtainMessage(MSG_USERRECORD_MORE_ERROR);
				mHandle.sendMessage(mMessage);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				parseUserRecordData(content);
			}
		});
	}

	@Override
	public void onDestroyView() {
		
			super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// isActive is cleared before the database is closed, so messages still queued after this
		// point are ignored by mHandle.
		isActive = false;
		db.close();
		super.onDestroy();
	}

	private boolean isActive;
	
	@Override
	public void onResume() {
		// When logged in with no sections yet, it rebuilds the header from saved account data and
		// starts all three requests. When logged out, it clears the sections and detaches the
		// header adapter so no stale data stays visible.
		if (Constant.isLogin()) {
			if (mRecList == null || mRecList.getmLists().size() == 0) {
				imageview.setImageResource(HeadPortraitUtil
						.getImage(SharedPreferenceUtil
								.getInfoFromShared("account")));
				mUserNickname.setText(SharedPreferenceUtil
						.getInfoFromShared("username"));
				MyMessage();
				MyCache();
				requestCollectionData();
				requestUserRecordData();
				sendRequest();
			}
		} else {
			mRecList.getmLists().clear();
			imageview.setImageResource(R.drawable.white_background);
			mUserNickname.setText("点击登录");
			mUserRecord.setText("0");
			mUserHuanCun.setText("0");
			mUserStar.setText("0");
			mXListView.setAdapter(null);
		}
		
		isActive = true;
		
		// The download service is started on every resume.
		Intent it = new Intent();

		it.setClass(getActivity(), DownloadService.class);

		getActivity().startService(it);

		// When logged in, the history or favorites tab, if selected, is reloaded, so returning
		// from login shows fresh data. When logged out, the selected tab's list is emptied and its
		// load-more disabled; the catch absorbs an exception from an adapter that was never
		// created.
		if (Constant.isLogin()) {
			myMessageLayout.setVisibility(View.GONE);
			mUserNicknameButton.setText(SharedPreferenceUtil.getInfoFromShared("username"));
			if (mSelectedBtnName.equals(getString(R.string.user_record)) && !isFirstLogin) {
				userRecordButtonSelector();
			}else if (mSelectedBtnName.equals(getString(R.string.user_collection)) && !isFirstLogin) {
				userCollectionButtonSelector();
			}
		} else {
			mUserNicknameButton.setText(getString(R.string.login));
			myMessageLayout.setVisibility(View.VISIBLE);
			if (mSelectedBtnName.equals(getString(R.string.user_record))) {
				try {
					LogUtils.e("onResume mSelectedBtnName", "go here");
					if (mUserRecordBean != null) {
						mUserRecordBean.getPlayHistorys().clear();
						mUserRecordAdapter.notifyDataSetChanged();
						mRecordXListView.stopLoadMore();
						mRecordXListView.setPullLoadEnable(false);
					}
				} catch (Exception e) {
				}
			} else if(mSelectedBtnName.equals(getString(R.string.user_collection))){
				try {
					LogUtils.e("onResume mSelectedBtnName", "go here");
					if (mUserCollectionBean != null) {
						mUserCollectionBean.getFavoritesList().clear();
						mUserCollectionAdapter.notifyDataSetChanged();
						mCollectionListView.stopLoadMore();
						mCollectionListView.setPullLoadEnable(false);
					}
				} catch (Exception e) {
				}
			}

		}
		
		super.onResume();
	}

	/**
	 * Callback from UserRecordAdapter through OnImageViewClickListener; it resets the history
	 * flags and reloads the first history page.
	 */
	@Override
	public void OnRefresh() {
		isFirstUserRecordFirstDataFound = false;
		isFirstUserRecordTodayDataFound = false;
		requestUserRecordData();
		
	}

	/**
	 * Shows the progress dialog and fetches the first favorites page. A new UserCollectionBean is
	 * created on success, so a first load replaces earlier pages; mHandle's collection branch
	 * closes the dialog.
	 */
	private void requestCollectionData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/getFavoriteList.msp");

			Log.e("requestCollectionData", stringBuffer.toString());
			System.out.println("111111111111111="+stringBuffer.toString());
			DialogUtils.getInstance().showProgressDialog(getActivity());
			HttpUtil.get(stringBuffer.toString(), new AsyncHttpResponseHandler() {
				
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Message mMessage = mHandle
							.obtainMessage(MSG_USERCOLLECTION_REQUEST_ERROR);
					mHandle.sendMessage(mMessage);
					System.out.println("11111111111111收藏失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					mUserCollectionBean = new UserCollectionBean();
					String content = new String(responseBody);
					System.out.println("11111111111111收藏");
					parseUserCollectionData(content);

				}
			});

		

	}
	
	/**
	 * Fills mUserCollectionBean from one page of favorites and builds a "我的收藏" section for
	 * mRecList, whose moreUrl is the list endpoint. On a first-page load the section replaces any
	 * earlier one, or is appended if none exists.
	 */
	private void parseUserCollectionData(String jsontext) {
		// The section's moreUrl is always the first-page endpoint, whichever page is being parsed.
		StringBuffer stringBuffer  = new StringBuffer();
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/getFavoriteList.msp");
		RecBean recBean = new RecBean();
		recBean.setName("我的收藏");
		recBean.setMoreUrl(stringBuffer.toString());
		try {
			JSONObject jsonObject = new JSONObject(jsontext);
			if (jsonObject.has("resultMsg")) {
				String resultMsg = jsonObject.getString("resultMsg");
				mUserCollectionBean.setResultMsg(resultMsg);
			}
			if (jsonObject.has("isLastPage")) {
				String isLastPage = jsonObject.getString("isLastPage");
				mUserCollectionBean.setIsLastPage(isLastPage);
			}
			if (jsonObject.has("count")) {
				String count = jsonObject.getString("count");
				mUserCollectionBean.setCount(count);
			}
			if (jsonObject.has("resultCode")) {
				String resultCode = jsonObject.getString("resultCode");
				mUserCollectionBean.setResultCode(resultCode);
			}
			if (jsonObject.has("NextPage")) {
				String nextPage = jsonObject.getString("NextPage");
				mUserCollectionBean.setNextPage(nextPage);
			}
			if (jsonObject.has("PrePage")) {
				String prePage = jsonObject.getString("PrePage");
				mUserCollectionBean.setPrePage(prePage);
			}
			if (jsonObject.has("favoritesList")) {
				JSONArray jsonArray = jsonObject.getJSONArray("favoritesList");
				int length = jsonArray.length();
				for (int j = 0; j < length; j++) {
					UserCollectionItemBean userCollectionItemBean = new UserCollectionItemBean();
					RecItemBean recItemBean = new RecItemBean();

					JSONObject	jsonObject2 = jsonArray.getJSONObject(j);
					if (jsonObject2.has("createTime")) {
						String createTime = jsonObject2.getString("createTime");
						userCollectionItemBean.setCreateTime(createTime);
					}
					if (jsonObject2.has("contHtml")) {
						String contHtml = jsonObject2.getString("contHtml");
						userCollectionItemBean.setContHtml(contHtml);
					}
					if (jsonObject2.has("publishTime")) {
						String publishTime = jsonObject2.getString("publishTime");
						userCollectionItemBean.setPublishTime(publishTime);
					}
					if (jsonObject2.has("nodeName")) {
						String nodeName = jsonObject2.getString("nodeName");
						recItemBean.setContName(nodeName);
						userCollectionItemBean.setNodeName(nodeName);
					}
					if (jsonObject2.has("contImage")) {
						String contImage = jsonObject2.getString("contImage");
						userCollectionItemBean.setContImage(contImage);
					} 
					if (jsonObject2.has("delUrl")) {
						String delUrl = jsonObject2.getString("delUrl");
						userCollectionItemBean.setDelUrl(delUrl);
					}
					if (jsonObject2.has("id")) {
						String id = jsonObject2.getString("id");
						userCollectionItemBean.setId(id);
					}
					if (jsonObject2.has("author")) {
						String author = jsonObject2.getString("author");
						userCollectionItemBean.setAuthor(author);
					}
					if (jsonObject2.has("nodeId")) {
						String nodeId = jsonObject2.getString("nodeId");
						// As in the history section parse, the node id goes on the section and
						// persists across iterations, so an item without nodeId is looked up with
						// the previous item's id.
						recBean.setNodeId(nodeId);
						userCollectionItemBean.setNodeId(nodeId);
					}
					if (jsonObject2.has("times")) {
						String times = jsonObject2.getString("times");
						userCollectionItemBean.setTimes(times);
					}
					
					if (jsonObject2.has("contName")) {
						String contName = jsonObject2.getString("contName");
						// nodeName is read earlier and wins over contName as the section item's
						// title. With nodeName "A" and contName "B", the section shows "A" while
						// the favorites row keeps contName "B".
						if (TextUtils.isEmpty(recItemBean.getContName())) {
							recItemBean.setContName(contName);
						}
						userCollectionItemBean.setContName(contName);
					}
					if (jsonObject2.has("isFree")) {
						String isFree = jsonObject2.getString("isFree");
						userCollectionItemBean.setIsFree(isFree);
					}
					if (jsonObject2.has("userId")) {
						String userId = jsonObject2.getString("userId");
						userCollectionItemBean.setUserId(userId);
					}
					if (jsonObject2.has("contUrl")) {
						String contUrl = jsonObject2.getString("contUrl");
						userCollectionItemBean.setContUrl(contUrl);
						recItemBean.setContUrl(contUrl);
					}
					if (jsonObject2.has("contDesc")) {
						String contDesc = jsonObject2.getString("contDesc");
						userCollectionItemBean.setContDesc(contDesc);
					}
					if (jsonObject2.has("objectType")) {
						String objectType = jsonObject2.getString("objectType");
						userCollectionItemBean.setObjectType(objectType);
						recItemBean.setObjType(objectType);
					}
					if (jsonObject2.has("contId")) {
						String contId = jsonObject2.getString("contId");
						userCollectionItemBean.setContId(contId);
						recItemBean.setContId(contId);
					}
					if (jsonObject2.has("status")) {
						String status = jsonObject2.getString("status");
						userCollectionItemBean.setStatus(status);
					}
					if (jsonObject2.has("lookType")) {
						String lookType = jsonObject2.getString("lookType");
						recItemBean.setLookType(lookType);
						userCollectionItemBean.setLookType(lookType);
					}
					
					if (jsonObject2.has("online")) {
						String online = jsonObject2.getString("online");
						userCollectionItemBean.setOnline(online);
					}
					
					// The image is taken from CenterDataUtil by node id first, then by contId, and
					// finally from the response's own contImage when both lookups are empty.
					if (!TextUtils.isEmpty(recBean.getNodeId()) && !TextUtils.isEmpty(CenterDataUtil.getData(recBean.getNodeId()))) {
						System.out.println("99999999999收藏mRecItemBean.getnontId()="+recBean.getNodeId());
						recItemBean.setContImage(CenterDataUtil.getData(recBean.getNodeId()));
					} else {
						if (!TextUtils.isEmpty(recItemBean.getContId()) && !TextUtils.isEmpty(CenterDataUtil.getData(recItemBean.getContId()))) {
							System.out.println("99999999999收藏mRecItemBean.getnontId()="+recBean.getNodeId());
							recItemBean.setContImage(CenterDataUtil.getData(recItemBean.getContId()));
						} else {
							if (jsonObject2.has("contImage")) {
								String contImage = jsonObject2.getString("contImage");
								recItemBean.setContImage(contImage);
							}
						}
						
					}
					mUserCollectionBean.getFavoritesList().add(userCollectionItemBean);
					recBean.getContents().add(recItemBean);
				}
				
			}
			System.out.println("666666662recBean.getName()="+recBean.getName());
			// Only a first-page load replaces or adds the header section; next pages update the
			// favorites list but leave mRecList unchanged.
			if (!TextUtils.isEmpty(recBean.getName()) && !isNowLoadingOrRefreshing) {
				replaceOrAddSection(recBean);
			}
			if (isNowLoadingOrRefreshing) {
				System.out.println("11111111111111收藏1");
				sendHandlerMessage(MSG_USERCOLLECTION_MORE_SUCCESS);
			} else {
				System.out.println("11111111111111收藏2");
				sendHandlerMessage(MSG_USERCOLLECTION_REQUEST_SUCCESS);
			}
			
		} catch (Exception e) {
			Log.e("Exception", e.getMessage());
			if (isNowLoadingOrRefreshing) {
				System.out.println("11111111111111收藏3");
				sendHandlerMessage(MSG_USERCOLLECTION_MORE_ERROR);
			} else {
				System.out.println("11111111111111收藏4");
				sendHandlerMessage(MSG_USERCOLLECTION_REQUEST_ERROR);
			}
			
		} 
		
	}
	
	/**
	 * Matches sections by name and replaces the first match in place, keeping its position. For
	 * example, with [我的通知, 我的缓存, 我的收藏] a new favorites section replaces index 2; with no match it
	 * is appended. section.getName() must be non-null.
	 */
	private void replaceOrAddSection(RecBean section) {
		for (int i = 0; i < mRecList.getmLists().size(); i++) {
			if (section.getName().equals(mRecList.getmLists().get(i).getName())) {
				mRecList.getmLists().set(i, section);
				return;
			}
		}
		mRecList.getmLists().add(section);
	}

	private void requestUserCollectionMoreData() {
		// Uses NextPage from the last response; the bean is not recreated, so parsed items append
		// to the same favoritesList.
		HttpUtil.get(mUserCollectionBean.getNextPage(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Message mMessage = mHandle.obtainMessage(MSG_USERCOLLECTION_MORE_ERROR);
				mHandle.sendMessage(mMessage);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String content = new String(responseBody);
				parseUserCollectionData(content);
			}
		});
	}
	ListViewSwipeOptional.TouchCallbacks mUserCollectionSwipeListener = new ListViewSwipeOptional.TouchCallbacks() {
		
		@Override
		public void onDismiss(ListView listView, int[] positions) {

			// Each list position is reduced by one to index favoritesList, so position 1 maps to
			// the first favorite. The delete request is keyed by contId for object types "1" and
			// "2" and by nodeId otherwise. The local entry is removed at once without waiting for
			// the response.
			for (int position : positions) {
				List<UserCollectionItemBean> favoritesList = mUserCollectionBean.getFavoritesList();
				UserCollectionItemBean userCollectionItemBean = favoritesList.get(position-1);
				String objectType = userCollectionItemBean.getObjectType();
				if (objectType.equals("1") || objectType.equals("2")) {
					deleteFavoriteItem(userCollectionItemBean.getObjectType(), userCollectionItemBean.getContId());	
				} else {
					deleteFavoriteItem(userCollectionItemBean.getObjectType(), userCollectionItemBean.getNodeId());
				}
				mUserCollectionBean.getFavoritesList().remove(position-1);
				mUserCollectionAdapter.notifyDataSetChanged();
			}
			
		}
		
		@Override
		public void onClickListView(View view, int position) {
			
		}
		
		@Override
		public void menuIsShowingHook() {
			
		}
		
		@Override
		public void menuIsClosedHook() {
			
		}
		
		@Override
		public void loadDataForScroll(int position) {
			
		}
		
		@Override
		public void halfSwipeListView(int position) {
			
		}
		
		@Override
		public void fullSwipeListView(int position) {
			
		}

	};
	
	ListViewSwipeOptional.TouchCallbacks mUserRecordSwipeListener = new ListViewSwipeOptional.TouchCallbacks() {
		
		@Override
		public void onDismiss(ListView listView, int[] positions) {

			// Same offset as the favorites list. Each dismissed row sends a single-item delete
			// ("0" selects the historyIds form) with the entry's id, then is removed locally.
			for (int position : positions) {
				List<UserRecordItemBean> playHistorys = mUserRecordBean.getPlayHistorys();
				UserRecordItemBean userRecordItemBean = playHistorys.get(position-1);
				deleteUserRecoredItem(userRecordItemBean.getId(),"0");
				mUserRecordBean.getPlayHistorys().remove(position-1);
				mUserRecordAdapter.notifyDataSetChanged();
			}
			
		}
		
		@Override
		public void onClickListView(View view, int position) {
			
		}
		
		@Override
		public void menuIsShowingHook() {
			
		}
		
		@Override
		public void menuIsClosedHook() {
			
		}
		
		@Override
		public void loadDataForScroll(int position) {
			
		}
		
		@Override
		public void halfSwipeListView(int position) {
			
		}
		
		@Override
		public void fullSwipeListView(int position) {
			
		}

	};
	
	ListViewSwipeOptional.TouchCallbacks mUserCacheDoneSwipeListener = new ListViewSwipeOptional.TouchCallbacks() {
		
		@Override
		public void onDismiss(ListView listView, int[] positions) {

			for (int position : positions) {
				
				// This list uses the cursor position as-is, with no header offset. The download
				// record is removed through its id, then the local_uri read from the same
				// positioned row is turned into a file path and the file is deleted if it exists.
				mCacheDoneCursor.moveToPosition(position);
				long mDownloadId = mCacheDoneCursor.getLong(mIdColumnIdCacheDone);
				mCacheDoneDownloadManager.remove(mDownloadId);
				mUserCacheDoneCursorAdapter.notifyDataSetChanged();
				String path = mCacheDoneCursor.getString(mLocalUriColumnIdCacheDone);
				// strip the "file://" scheme
				path = path.substring(7);
				File mFile = new File(path);
				if (mFile.exists()) {
					mFile.delete();
				}
			}
			
		}
		
		@Override
		public void onClickListView(View view, int position) {
			
		}
		
		@Override
		public void menuIsShowingHook() {
			
		}
		
		@Override
		public void menuIsClosedHook() {
			
		}
		
		@Override
		public void loadDataForScroll(int position) {
			
		}
		
		@Override
		public void halfSwipeListView(int position) {
			
		}
		
		@Override
		public void fullSwipeListView(int position) {
			
		}

	};
	
	ListViewSwipeOptional.TouchCallbacks mUserCacheNonDoneSwipeListener = new ListViewSwipeOptional.TouchCallbacks() {
		
		@Override
		public void onDismiss(ListView listView, int[] positions) {

			for (int position : positions) {
				// Removes the download record by id and redraws; no local file is touched for
				// unfinished downloads.
				mCacheNonDoneCursor.moveToPosition(position);
				long mDownloadId = mCacheNonDoneCursor.getLong(mIdColumnIdCacheNonDone);
				mCacheNonDoneDownloadManager.remove(mDownloadId);
				mUserCacheNonDoneCursorAdapter.notifyDataSetChanged();
			}
			
		}
		
		@Override
		public void onClickListView(View view, int position) {
			
		}

		@Override
		public void menuIsShowingHook() {
			// While a row's swipe menu is open, the adapter is told to block download state
			// changes; menuIsClosedHook re-enables them. Both redraw so the rows reflect the
			// change.
			mUserCacheNonDoneCursorAdapter.setDownloadStateCanChanged(false);
			mUserCacheNonDoneCursorAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void menuIsClosedHook() {
			mUserCacheNonDoneCursorAdapter.setDownloadStateCanChanged(true);
			mUserCacheNonDoneCursorAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void loadDataForScroll(int position) {
			
		}
		
		@Override
		public void halfSwipeListView(int position) {
			
		}
		
		@Override
		public void fullSwipeListView(int position) {
			
		}

	};
	
	
	/**
	 * Sends a delete request with objectId, objectType and deleteType fixed at "1"; for example,
	 * type "3" and id "77" give "?objectId=77&objectType=3&deleteType=1". Both response callbacks
	 * are empty, so the caller's local removal stands whatever the outcome.
	 */
	private void deleteFavoriteItem(String objectType, String objectId) {
		StringBuffer stringBuffer = new StringBuffer();
		String pramt = "?objectId=" + objectId
				+ "&objectType=" + objectType + "&deleteType="
				+ "1";
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/deleteFavorite.msp");
		stringBuffer.append(pramt);
		LogUtils.e("PeopleVideo deleteFavoriteItem", stringBuffer.toString());
		HttpUtil.get(stringBuffer.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						
						
					}
				});
	}
	
	/**
	 * deleteType "0" deletes one entry through historyIds=id. Any other value is sent as
	 * isAll=deleteType, so the delete-all call with "1" sends "?isAll=1" and its null id is not
	 * used. The response is ignored.
	 */
	private void deleteUserRecoredItem(String id, String deleteType) {
		StringBuffer stringBuffer = new StringBuffer();
		String pramt = "";
		if (deleteType.equals("0")) {
			pramt = "?historyIds=" + id;
		} else {
			pramt = "?isAll=" + deleteType;
		}
		
		stringBuffer.append("http://app.video.example/clt/");
		stringBuffer.append("clt/removeHistory.msp");
		stringBuffer.append(pramt);
		LogUtils.e("PeopleVideo deleteUserRecoredItem", stringBuffer.toString());
		HttpUtil.get(stringBuffer.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						
						
					}
				});
	}

	/**
	 * The prompt text depends on the selected tab: history and favorites have their own messages,
	 * and every other case, including "" before any tab is tapped, uses the general one. The OK
	 * button dismisses the dialog and opens LoginActivity with the slide animation.
	 */
	private void createMyDialog() {
		MyDialog mMyDialog = new MyDialog(getActivity(), R.style.define_dialog_style);
		if (mSelectedBtnName.equals(getString(R.string.user_record))) {
			mMyDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_record));
		} else if (mSelectedBtnName.equals(getString(R.string.user_collection))) {
			mMyDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_collect));
		} else {
			mMyDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint));
		}

		mMyDialog.setCloseButton(new MyDialog.OnButtonClickListener() {

			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mMyDialog.setOkButton("马上登录",
				new MyDialog.OnButtonClickListener() {

					@Override
					public void OnClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});

		mMyDialog.showMyDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	/**
	 * orderList must be set before this runs, because the adapter is filled from
	 * orderList.getOrderList(). The cancel listener stores the tapped id in deleteProductId before
	 * sending its request, and an empty order list shows the empty-state text instead.
	 */
	private void drawOrderData() {
		mUserOrderAdapter = new UserOrderAdapter(getActivity());
		mUserOrderAdapter.setItems(orderList.getOrderList());
		mUserOrderAdapter.setCancelListener(new UserOrderAdapter.CancelListener() {

			@Override
			public void click(String id) {
				LogUtils.e("MvSdkJarHelper productId", id);
				deleteProductId = id;
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("http://app.video.example/clt/");
				stringBuffer.append("clt/unsubscribeContRecord.msp");
				HttpUtil.get(stringBuffer.toString(),
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								
							}
						});

			}

		});
		mOrderListView.setAdapter(mUserOrderAdapter);
		if (orderList.getOrderList().size() <= 0) {
			mRecordEmptytextView.setVisibility(View.VISIBLE);
		} else {
			mRecordEmptytextView.setVisibility(View.GONE);
		}
	}
	
	private void requestOrderData() {
	}

	@Override
	public void deleteItem() {
	}

}
