/*
 * Activity that shows one user-center list (watch history, favorites, notifications or cached
 * downloads), chosen by the "页面" extra of its launching intent. onCreate reads that extra and
 * starts the matching loader. History and favorites are fetched over HTTP and parsed from JSON,
 * downloads are read from stored records, and notifications only reveal the Tips text. The loaders
 * append a RecBean section to the shared mRecList and post a result code to mHandler, which closes
 * the progress dialog and, on success, binds mRecList to a new CenterDetailFragmentAdapter in the
 * XListView. mIsFragmentAlive, set at the end of onCreate and cleared in onDestroy, makes the
 * handler drop results that arrive outside that span.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.BaseActivity;
import com.calnolor.peoplevideo.adapter.CenterDetailFragmentAdapter;
import com.calnolor.peoplevideo.adapter.CenterDetailHListAdapter;
import com.calnolor.peoplevideo.adapter.ColumnXListViewAdapter;
import com.calnolor.peoplevideo.adapter.ViewPageImageAdapter;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.download.Downloader;
import com.calnolor.peoplevideo.download.SharedPreferenceDownloadeUtil;
import com.calnolor.peoplevideo.download.VideoDownloadListener;
import com.calnolor.peoplevideo.usercenter.bean.UserCollectionBean;
import com.calnolor.peoplevideo.usercenter.bean.UserCollectionItemBean;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.viewflow.ViewFlow;
import com.calnolor.peoplevideo.views.XListView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CenterDatailFragment extends BaseActivity {
	/**
	 * handleMessage compares msg.what by number against both this group and the private codes
	 * below, so a code's meaning is fixed by its value, not its name; of this group it branches
	 * only on the two MSG_USERCOLLECTION_REQUEST codes.
	 */
	static final int MSG_USERRECORD_REQUEST_ERROR = 1;
    static final int MSG_USERRECORD_REQUEST_SUCCESS = 2;

    static final int MSG_USERRECORD_MORE_ERROR = 3;
    static final int MSG_USERRECORD_MORE_SUCCESS =4;

    static final int MSG_USERRECORD_REFRESH_ERROR = 5;
    static final int MSG_USERRECORD_REFRESH_SUCCESS =6;

    static final int MSG_USERCOLLECTION_REQUEST_ERROR = 7;
    static final int MSG_USERCOLLECTION_REQUEST_SUCCESS = 8;

    static final int MSG_USERCOLLECTION_MORE_ERROR = 9;
    static final int MSG_USERCOLLECTION_MORE_SUCCESS =10;
    
    /**
     * Codes for the history and download paths; their parsers pick MSG_REFRESS_* over
     * MSG_REQUEST_* when mIsRefresh is true at the moment they finish.
     */
    private final int MSG_REQUEST_FAIL = 0;
	private final int MSG_REQUEST_SUCCESS = 1;
	private final int MSG_REFRESS_FAIL = 20;
	private final int MSG_REFRESS_SUCCESS = 3;
	private CenterDetailFragmentAdapter mCenterFragmentAdapter;
    private ColumnXListViewAdapter mColumnXListViewAdapter;
    private LinearLayout mAdsPosLinearLayout = null;
    private View mXListViewHeadRootView;
    private ViewPageImageAdapter mViewPageImageAdapter = null;
    private ViewFlow mViewFlow = null;
    //栏目列
    private List<View> mLists = null;
    private XListView mXListView = null;
    //推荐模块对应数据结构体
    private RecList mRecList = null;
    private RecList mCopyRecList = null;

    private int mPageCount = 0;
    private boolean mIsRefresh = false;
    /**
     * Shared HomeFragment handed out by getInstance, not an instance of this activity.
     */
    private static HomeFragment instance;
    private ImageView back;
    private TextView title;
    private ImageButton downlaod;
    private ImageButton watchRecord;
    private ImageButton mSearchImageButton;
    /**
     * Gate for mHandler: results are handled only while this is true, from the end of onCreate
     * until onDestroy.
     */
    private boolean mIsFragmentAlive = false;
    /**
     * Raised by onLoadMore when more favorites pages exist; parseUserCollectionData then reports
     * MORE codes instead of REQUEST codes.
     */
    private boolean isNowLoadingOrRefreshing = false;
    TextView Tips;
    ProgressBar item;
    /**
     * Created fresh in each successful favorites callback and read by onLoadMore for isLastPage,
     * so it stays null unless the favorites page has loaded.
     */
    private UserCollectionBean mUserCollectionBean;
    private Map<String, Downloader> downloaders = new HashMap<>();
    
    /**
     * Clears the refresh flag, marks the screen live for mHandler and shows the shared progress
     * dialog, which the next handled message closes.
     */
    public void updateInfo() {
        mIsRefresh = false;
        mIsFragmentAlive = true;
        DialogUtils.getInstance().showProgressDialog(this);
    }

    /**
     * Lazily creates a single HomeFragment on the first call and returns that same object
     * afterwards.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.center_detailfragment_layout);
        // Created before any loader runs, since the parsers append their sections to mRecList.
        mRecList = new RecList();
        back=(ImageView)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        Tips=(TextView)findViewById(R.id.Tips);
        // Network speed is reported as message 14356341 rather than applied here, so
        // CenterDetailHListAdapter.setNetworkSpeed runs on mHandler's thread.
        setCallback(new VideoDownloadListener() {


			@Override
			public void progressBarListener(int state) {
				// Download progress is only printed, not shown on screen.
				System.out.println("000000000000000000"+"length="+state);
			}
			
			@Override
		
			public void networkspeedListener(String BytePerSec) {
			    Message msg =Message.obtain();
				msg.what = 14356341;
				msg.obj = BytePerSec;
				mHandler.sendMessage(msg);
				
			}
		});
		
		// The "页面" extra picks the section: "观看记录" loads history, "我的收藏" favorites, "我的缓存" stored
		// downloads, and "我的通知" just reveals Tips; any other or missing value leaves the title
		// unchanged and loads nothing.
		Bundle mBundle=this.getIntent().getExtras();
		String Tv = mBundle.getString("页面");
		if(Tv!=null){
			title.setText(Tv);
			if(Tv.equals("观看记录")){
				// The loaders start before mXListView is looked up below; their results reach the
				// list only through mHandler, whose messages are handled after onCreate returns,
				// by which time mXListView is set and mIsFragmentAlive is true.
				requestUserRecordDatas();
			}else if(Tv.equals("我的收藏")){
				requestCollectionData();
			}else if(Tv.equals("我的通知")){
				Tips.setVisibility(View.VISIBLE);
			}else if(Tv.equals("我的缓存")){
				requestDownloadDatas();
			}
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CenterDatailFragment.this.finish();
			}
		});
        mXListView = (XListView) findViewById(R.id.xListView);
        mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                // Only raises mIsRefresh; a parser that finishes while it is set posts
                // MSG_REFRESS_* codes, and mHandler clears it again on every message it accepts.
                mIsRefresh = true;
            }

            @Override
            public void onLoadMore() {
            	// isLastPage "0" means more favorites remain, so the flag is raised once and held
            	// for the next parse; any other value stops the load-more footer and shows the
            	// no-more-data toast.
            	if(mUserCollectionBean.getIsLastPage().equals("0")) {
            		if(!isNowLoadingOrRefreshing) {
            			isNowLoadingOrRefreshing = true;
            		}
            	} else{
            		mXListView.stopLoadMore();
            		ToastUtils.getInstance().showToast(context, getString(R.string.nomoredata));
                }
            }
        });
        
        // Set last so that messages posted by the loaders above are accepted when the handler gets
        // to them.
        mIsRefresh = false;
        mIsFragmentAlive = true;
	}

    private void requestCollectionData (){
    	StringBuffer mStringBuffer = new StringBuffer();
    	mStringBuffer.append("http://app.video.example/clt/").append("clt/getFavoriteList.msp");
    	DialogUtils.getInstance().showProgressDialog(this);
    	HttpUtil.get(mStringBuffer.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// A new bean per response, so paging fields from an earlier page are not carried
				// over; parseUserCollectionData writes into it and needs it non-null.
				mUserCollectionBean = new UserCollectionBean();
				// Bytes are decoded with the platform default charset, which is UTF-8 on Android.
				String jsonResult = new String(arg2);
				System.out .println("11111111111111收藏");
     			parseUserCollectionData(jsonResult);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				System.out.println("11111111111111收藏失败");
				sendHandlerMessage(MSG_USERCOLLECTION_REQUEST_ERROR);
			}
		});
    }
    /**
     * Parses a favorites response into one RecBean named "我的收藏", whose RecItemBean rows feed the
     * list adapter, while paging fields go to mUserCollectionBean. Any JSON error jumps to the
     * catch, which posts an error code and leaves mRecList without this section.
     */
    private void parseUserCollectionData(String result) {
    	RecBean mRecBean = new RecBean();
    	mRecBean.setName("我的收藏");
    	try {
			JSONObject obj = new JSONObject(result);
			String str;
			if (obj.has("resultMsg")) {
				mUserCollectionBean.setResultMsg(obj.getString("resultMsg"));
			}
			if (obj.has("isLastPage")) {
				str = obj.getString("isLastPage");
				mUserCollectionBean.setIsLastPage(str);
			}
			if (obj.has("count")) {
				str = obj.getString("count");
				mUserCollectionBean.setCount(str);
			}
			if (obj.has("resultCode")) {
				str = obj.getString("resultCode");
				mUserCollectionBean.setResultCode(str);
			}
			if (obj.has("NextPage")) {
				str = obj.getString("NextPage");
				mUserCollectionBean.setNextPage(str);
			}
			if (obj.has("PrePage")) {
				str = obj.getString("PrePage");
				mUserCollectionBean.setPrePage(str);
			}
			if (obj.has("favoritesList")) {
				//开始解析
				JSONArray jsonArrays=obj.getJSONArray("favoritesList");
				int size = jsonArrays.length();
				for (int i = 0; i < size; i++) {
					// item collects the full record, while itemContent gets only the fields the
					// list rows show.
					UserCollectionItemBean item = new UserCollectionItemBean();
					RecItemBean itemContent = new RecItemBean();
					JSONObject jsonObj = jsonArrays.getJSONObject(i);
					if (jsonObj.has("createTime")) {
						str = jsonObj.getString("createTime");
						itemContent.setCreateTime(str);
						item.setCreateTime(str);
					}
					if (jsonObj.has("contHtml")) {
						str = jsonObj.getString("contHtml");
						item.setContHtml(str);
					}
					if (jsonObj.has("publishTime")) {
						str = jsonObj.getString("publishTime");
						item.setPublishTime(str);
					}
					// nodeName is set as the display name first, so it wins over contName below;
					// e.g. {"nodeName":"News","contName":"Clip"} shows "News", while an entry with
					// only contName shows that.
					if (jsonObj.has("nodeName")) {
						str = jsonObj.getString("nodeName");
						itemContent.setContName(str);
						item.setNodeName(str);
					}
					if (jsonObj.has("contImage")) {
						str = jsonObj.getString("contImage");
						item.setContImage(str);
					}
					if (jsonObj.has("delUrl")) {
						str = jsonObj.getString("delUrl");
						item.setDelUrl(str);
					}
					if (jsonObj.has("id")) {
						str = jsonObj.getString("id");
						item.setId(str);
					}
					if (jsonObj.has("author")) {
						str = jsonObj.getString("author");
						item.setAuthor(str);
					}
					
					// nodeId is stored on the shared mRecBean, so an entry without nodeId keeps
					// the previous entry's value for the image lookup below.
					if (jsonObj.has("nodeId")) {
						str = jsonObj.getString("nodeId");
						mRecBean.setNodeId(str);
						item.setNodeId(str);
					}
					if (jsonObj.has("times")){
						item.setTimes(jsonObj.getString("times"));
					}
					
					if (jsonObj.has("contName")) {
						str = jsonObj.getString("contName");
						if (TextUtils.isEmpty(itemContent.getContName())) {
							itemContent.setContName(str);
						}
						item.setContName(str);
					}
					
					if (jsonObj.has("isFree")) {
						str = jsonObj.getString("isFree");
						item.setIsFree(str);
					}
					if (jsonObj.has("userId")) {
						str = jsonObj.getString("userId");
						item.setUserId(str);
					}
					if (jsonObj.has("contUrl")) {
						str = jsonObj.getString("contUrl");
						item.setContUrl(str);
						itemContent.setContUrl(str);
					}
					if (jsonObj.has("contDesc")) {
						str = jsonObj.getString("contDesc");
						item.setContDesc(str);
					}
					if (jsonObj.has("objectType")) {
						str = jsonObj.getString("objectType");
						item.setObjectType(str);
						itemContent.setObjType(str);
					}
					if (jsonObj.has("contId")) {
						str = jsonObj.getString("contId");
						item.setContId(str);
						itemContent.setContId(str);
					}
					
					if (jsonObj.has("status")) {
						str = jsonObj.getString("status");
						item.setStatus(str);
					}
					
					if (jsonObj.has("lookType")) {
						str = jsonObj.getString("lookType");
						itemContent.setLookType(str);
						item.setLookType(str);
					}
					
					if (jsonObj.has("online")) {
						str = jsonObj.getString("online");
						item.setOnline(str);
					}
					
					// Image source order: an image CenterDataUtil holds for the nodeId, then one
					// for the contId, then the entry's own contImage; an entry with none of these
					// gets no image.
					if (!TextUtils.isEmpty(mRecBean.getNodeId()) && !TextUtils.isEmpty(CenterDataUtil.getData(mRecBean.getNodeId()))) {
						System.out.println("99999999999收藏mRecItemBean.getnontId()=" + mRecBean.getNodeId());
						itemContent.setContImage(CenterDataUtil.getData(mRecBean.getNodeId()));
					} else if (!TextUtils.isEmpty(itemContent.getContId()) && !TextUtils.isEmpty(CenterDataUtil.getData(itemContent.getContId()))) {
						System.out.println("99999999999收藏mRecItemBean.getnontId()=" + mRecBean.getNodeId());
						itemContent.setContImage(CenterDataUtil.getData(itemContent.getContId()));
					} else if(jsonObj.has("contImage")) {
						str = jsonObj.getString("contImage");
						itemContent.setContImage(str);
					}
					mRecBean.getContents().add(itemContent);
						
				}
			}
			System.out.println("666666662recBean.getName()="+ mRecBean.getName());
			// The name is set before the try, so the section is added even when favoritesList is
			// missing or empty.
			if (!TextUtils.isEmpty(mRecBean.getName())) {
				mRecList.getmLists().add(mRecBean);
			}
			// isNowLoadingOrRefreshing picks MORE versus REQUEST codes; mHandler has branches for
			// the REQUEST pair only.
			if(isNowLoadingOrRefreshing) {
				System.out.println("11111111111111收藏1");
				sendHandlerMessage(MSG_USERCOLLECTION_MORE_SUCCESS);
			} else {
				System.out.println("11111111111111收藏2");
				sendHandlerMessage(MSG_USERCOLLECTION_REQUEST_SUCCESS);
			}
    	
    	} catch (Exception e) {
			System.out.println("11111111111111收藏异常=" + e.getMessage());
			if(isNowLoadingOrRefreshing) {
				System.out.println("11111111111111收藏3");
				sendHandlerMessage(MSG_USERCOLLECTION_MORE_ERROR);
			} else {
				System.out.println("11111111111111收藏4");
				sendHandlerMessage(MSG_USERCOLLECTION_REQUEST_ERROR);
			}
		}
    }
    
    private void requestUserRecordDatas() {
    	StringBuffer url = new StringBuffer();
        url.append("http://app.video.example/clt/");
        url.append("clt/myHistory.msp");
        Log.e("requestUserRecordData", url.toString());
        DialogUtils.getInstance().showProgressDialog(this);
        HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonResult = new String(arg2);
             	parseUserRecordDatas(jsonResult);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Message message = mHandler.obtainMessage(MSG_REQUEST_FAIL);
                mHandler.sendMessage(message);
			}
		});
    }
    /**
     * Parses history into one RecBean named "观看记录". Top-level paging keys and most entry keys are
     * checked but not read; only contId, contName, nodeId, objectType, updateTime (stored as
     * create time), lookType and contUrl reach the row, and totalTime is only logged.
     */
    private void parseUserRecordDatas(String result) {
    	System.out.println("66666666开始");
    	RecBean mRecBean = new RecBean();
    	try{
             JSONObject obj = new JSONObject(result);
             if (obj.has("isLastPage")) {
            	 
             }
             if (obj.has("allCount")) {
            	 
             }
             if (obj.has("count")) {
            	 
             }
             if (obj.has("PrePage")) {
            	 
             }
             if (obj.has("resultCode")) {
            	 
             }
             if (obj.has("delUrl")) {
            	 
             }
             if (obj.has("NextPage")) {
            	 
             }
             if (obj.has("resultMsg")) {
            	 
             }
             if (obj.has("playHistorys")) {
                  //开始解析
            	 JSONArray jsonArrays=obj.getJSONArray("playHistorys");
                  int size = jsonArrays.length();
                  for (int i = 0; i < size; i++) {
                	  // The name is set only inside the loop, so with a missing or empty
                	  // playHistorys array the emptiness check below sees whatever name RecBean
                	  // starts with.
                	  mRecBean.setName("观看记录");
                	  RecItemBean mRecItemBean = new RecItemBean();
                	  JSONObject jsonObj = jsonArrays.getJSONObject(i);
                	  if (jsonObj.has("contId")) {
                		  String str = jsonObj.getString("contId");
                		  mRecItemBean.setContId(str);
                	  }
                	  if (jsonObj.has("contName")) {
                		  String str = jsonObj.getString("contName");
                		  mRecItemBean.setContName(str);
                	  }
                	  if (jsonObj.has("createTime")) {
                	  }
                	  if (jsonObj.has("currTime")) {
                	  }
                	  if (jsonObj.has("hwId")) {
                	  }
                	  if (jsonObj.has("id")) {
                	  }
                	  if (jsonObj.has("ip")) {
                	  }
                	  if (jsonObj.has("isLive")) {
                	  }
                	  if (jsonObj.has("mobile")) {
                	  }
                	  // As with favorites, nodeId lives on the shared bean and carries over to
                	  // later entries that lack it.
                	  if (jsonObj.has("nodeId")) {
                		  String str = jsonObj.getString("nodeId");
                		  mRecBean.setNodeId(str);
                	  }
                	  if (jsonObj.has("objectId")) {
                	  }
                	  if (jsonObj.has("objectType")) {
                		  String str = jsonObj.getString("objectType");
                		  System.out.println("objectType=" + str);
                		  mRecItemBean.setObjType(str);
                	  }
                	  if (jsonObj.has("platform")) {
                	  }
                	  if (jsonObj.has("playType")) {
                	  }
                	  if (jsonObj.has("totalTime")) {
                		  String str = jsonObj.getString("totalTime");
                		  LogUtils.e("totalTime:", str);
                	  }
                	  if (jsonObj.has("udid")) {
                	  }
                	  if (jsonObj.has("updateTime")) {
                		  String str = jsonObj.getString("updateTime");
                		  mRecItemBean.setCreateTime(str);
                	  }
                	  if (jsonObj.has("userId")) {
                	  }
                	  if (jsonObj.has("lookType")) {
                		  String str = jsonObj.getString("lookType");
                		  mRecItemBean.setLookType(str);
                	  }
                	  
                	  if (jsonObj.has("contUrl")) {
                		  String str = jsonObj.getString("contUrl");
                		  mRecItemBean.setContUrl(str);
                	  }
                	  // The image comes from CenterDataUtil by nodeId, else by contId; unlike
                	  // favorites there is no fallback to the JSON, so other rows have no image.
                	  if (!TextUtils.isEmpty(mRecBean.getNodeId()) && !TextUtils.isEmpty(CenterDataUtil.getData(mRecBean.getNodeId()))) {
                			System.out.println("1111111111111111111111mRecItemBean.getnontId()=" + mRecBean.getNodeId());
                			mRecItemBean.setContImage(CenterDataUtil.getData(mRecBean.getNodeId()));
                	  } else if (!TextUtils.isEmpty(mRecItemBean.getContId()) && !TextUtils.isEmpty(CenterDataUtil.getData(mRecItemBean.getContId()))) {
                		  System.out.println("1111111111111111mRecItemBean.getnontId()=" + mRecBean.getNodeId());
                		  mRecItemBean.setContImage(CenterDataUtil.getData(mRecItemBean.getContId()));
                	  }
                	 
                	  mRecBean.getContents().add(mRecItemBean);
                	  
                  }
              }
			  if (!TextUtils.isEmpty(mRecBean.getName())) {
			 	  mRecList.getmLists().add(mRecBean);
			  }
              // mIsRefresh at finish time picks the refresh or first-load code, and a parse error
              // picks the matching failure code.
              if(mIsRefresh) {
            	  System.out.println("11111111111111111111有没有走观看记录1");
            	  mHandler.sendEmptyMessage(MSG_REFRESS_SUCCESS);
              } else {
            	  System.out.println("11111111111111111111有没有走观看记录2");
            	  mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
              }
         } catch (Exception e) {
             if(mIsRefresh) {
            	  System.out.println("11111111111111111111有没有走观看记录3");
            	  mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
             } else {
            	 System.out.println("11111111111111111111有没有走观看记录4");
            	 mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
            }
         }
    }
    
    /**
     * Builds the "我的缓存" list from stored download records. Each String[] is read as [0] image, [1]
     * name, [2] contId, [3] detail address, [4] object type, [5] look type.
     */
    private void requestDownloadDatas(){
    	//从缓存获取数据
    	List<String[]> list =SharedPreferenceDownloadeUtil.getKey(this, "");
    // A null list means nothing is stored: Tips is shown and no section or message is produced, so
    // the list is never bound.
    if(list==null){
    	Tips.setVisibility(View.VISIBLE);
    }else{
    	RecBean mRecBean = new RecBean();
    	mRecBean.setName("我的缓存");
    	// Each stored array must hold at least six entries, since indices 0 to 5 are read.
    	for (int i = 0; i < list.size(); i++) {
    	  RecItemBean mRecItemBean = new RecItemBean();
    	  mRecItemBean.setContId(list.get(i)[2]);
    	  mRecItemBean.setContName(list.get(i)[1]);
    	  // The detail screen the download was queued from.
    	  mRecItemBean.setContUrl(list.get(i)[3]);
    	  mRecItemBean.setObjType(list.get(i)[4]);
    	  mRecItemBean.setLookType(list.get(i)[5]);
    	  mRecItemBean.setContImage(list.get(i)[0]);
    	  mRecBean.getContents().add(mRecItemBean);
    	  
      }
    	if(mRecList==null) {
       	 System.out.println("111111111111mRecList为空");
        }
        if(mRecList.getmLists()==null) {
       	 System.out.println("111111111111mRecList.getmLists()为空");
        }
        
  	  // The name is always set above, so the section is added even when the stored list is empty.
  	  if (!TextUtils.isEmpty(mRecBean.getName())) {
		 	mRecList.getmLists().add(mRecBean);
		}
      // Runs synchronously inside onCreate, so mIsRefresh is still false and MSG_REQUEST_SUCCESS
      // is posted, to be handled after onCreate returns.
      if(mIsRefresh) {
    	  mHandler.sendEmptyMessage(MSG_REFRESS_SUCCESS);
      } else {
    	  mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
      } 
    
    }
    }
    /**
     * Posts an empty message with the given code to mHandler, to be handled on its looper.
     */
    private void sendHandlerMessage(int what) {
        Message message = mHandler.obtainMessage(what);
        mHandler.sendMessage(message);
    }
    /**
     * Failure path for both the history first load and the favorites first load.
     */
    private void handleMsgRequestFail() {
        DialogUtils.getInstance().closeProgressDialog();
        ToastUtils.getInstance().showToast(this, "页面数据请求失败，请稍后再试");
    }
    
    /**
     * Ends the pull-to-refresh animation and shows a toast; the list contents stay as they were.
     */
    private void handleMsgRefreshFail() {
        mXListView.stopRefresh();
        System.out.println("11111111111111111111有没有走观看记录刷新失败，请稍后再试");
        ToastUtils.getInstance().showToast(this, "刷新失败，请稍后再试1");
    }

    /**
     * First-load success: closes the dialog, stamps the refresh header with the time as HH:mm:ss,
     * e.g. "14:05:09", then binds mRecList.
     */
    private void handleMsgRequestSuccess() {
    	DialogUtils.getInstance().closeProgressDialog();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        java.util.Date currentTime = new java.util.Date();
        mXListView.setRefreshTime(format.format(currentTime));
        setDataToUI();
    }

    /**
     * Same as handleMsgRequestSuccess but ends the pull-to-refresh state instead; the favorites
     * first load also comes through here.
     */
    private void handleMsgRefreshSuccess() {
        mXListView.stopRefresh();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        java.util.Date currentTime = new java.util.Date();
        mXListView.setRefreshTime(format.format(currentTime));
        setDataToUI();
    }
    
    /**
     * Builds a new footer and a new CenterDetailFragmentAdapter over the whole mRecList on each
     * call, so earlier sections show again with any new ones, and one more footer view is added
     * each time.
     */
    private void setDataToUI () {
    	final View view = LayoutInflater.from(this).inflate(R.layout.comment_footview, null);
		final TextView footText = (TextView) view.findViewById(R.id.comment_foot_textview);
        mXListView.addFooterView(view);
		  System.out.println("11111111111111111内容");
        mCenterFragmentAdapter = new CenterDetailFragmentAdapter(this, mRecList,mHandler);
        mXListView.setAdapter(mCenterFragmentAdapter);
		// The footer defaults to the no-content text and switches to the end-of-list text when the
		// adapter has rows.
		footText.setText("暂时没有内容！");
		if(!mCenterFragmentAdapter.isEmpty())
		{
			
			footText.setText("没有更多内容了");	
			
		}
		footText.setGravity(Gravity.CENTER);
    }
    
    // 消息处理器
    private Handler mHandler = new Handler() {
        // The Handler is built in a field initializer, so it runs on the looper of the thread that
        // creates the activity, the main thread; all result and speed messages end here.
        public void handleMessage(Message msg) {
            // Drops every message handled before onCreate finishes or after onDestroy.
            if (!mIsFragmentAlive) {
                return;
            }

            // Each accepted message, speed updates included, clears mIsRefresh, discards all other
            // queued messages and closes the progress dialog before dispatching.
            mIsRefresh = false;
            mHandler.removeCallbacksAndMessages(null);
            DialogUtils.getInstance().closeProgressDialog();
            if (msg.what == MSG_REQUEST_FAIL) {
                handleMsgRequestFail();
            } else if (msg.what == MSG_REQUEST_SUCCESS) {
                handleMsgRequestSuccess();
            } else if (msg.what == MSG_REFRESS_FAIL) {
            	System.out.println("111111111111111111111刷新失败，请稍后再试han");
            	handleMsgRefreshFail();
            } else if (msg.what == MSG_REFRESS_SUCCESS) {
            	handleMsgRefreshSuccess();
            } else if(msg.what == MSG_USERCOLLECTION_REQUEST_SUCCESS) {
            	handleMsgRefreshSuccess();
            } else if(msg.what == MSG_USERCOLLECTION_REQUEST_ERROR) {
            	handleMsgRequestFail();
            }
            
            // 下载网速回调
            if(msg.what==14356341){
        		CenterDetailHListAdapter.setNetworkSpeed((String)msg.obj);
        	}
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // HTTP results that arrive after this are ignored by mHandler.
        mIsFragmentAlive = false;
    }
    
	@Override
	public void onResume() {
		LogUtils.e("Home Fragment", "onResume");
        super.onResume();
    }

	@Override
	public void onStop() {
		LogUtils.e("Home Fragment", "onstop");
		// Closes the shared progress dialog so it does not stay up once this screen is no longer
		// visible.
		DialogUtils.getInstance().closeProgressDialog();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the ViewFlow only when one is present.
        if (mViewFlow != null) {
            mViewFlow.onConfigurationChanged(newConfig);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
}
