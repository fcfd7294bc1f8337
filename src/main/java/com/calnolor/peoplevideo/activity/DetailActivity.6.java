package com.calnolor.peoplevideo.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.squareup.picasso.Picasso;
import com.calnolor.peoplevideo.beans.CommentItemBean;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.FavoriteBean;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {
	private List<View> mViews;
	
	private TextView topTitleView;
	private ImageView topImageView;
	private TextView topDirectorView;
	private TextView topBriefView;
	private TextView yearTextview;
	private Button topPlayBtn;
	
	private int mTextAdsInterval;
	private String oldPlayVodString = ""; //原播放接口
	private String newPlayVodString = ""; //新播放接口
	
	//基本信息界面数据
	private VideoDetailBean mVideoDetailBean = null;
	
	private boolean NeedChargeVideo;
	//评论数据数据
	private CommentListBean mCommentListBean = null;
	
	//收藏数据
	private FavoriteBean mFavoriteBean = null;
	
	//点播剧集数据
	private ContentSetBean mContentSetBean = null;
	//请求参数
	private int objectType;
	private String contUrl;
	private int dramaSel = 0;
	private int favoriteState = 0;//0--未收藏  1--已经收藏
	//id对应的集数
	private HashMap <String, String>dramaMap;  
	private int currentVideoNo = 0;
	private String orderString;
	//鉴权
	private boolean isOrdered;//是否订购过
	private String orderNodeId;
	private String orderContentId;
	private String downloadNodeId;//下载时调用的鉴权使用
	private String downloadContentId;
	private int MiGuFlag ;	//是否需要鉴权    0--不需要鉴权  1需要鉴权
	private int pos;
	private String sdkType;
	private String miguOrderString;
	private TextView mPlayTitle;

	private void requestCommentData(String url){
		HttpUtil.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(0);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Each response builds a new bean, so mCommentListBean always holds only the
				// latest page and never earlier pages.
				mCommentListBean = new CommentListBean();
				try {
					// new String(byte[]) decodes with the platform default charset.
					JSONObject jsonObject = new JSONObject(new String(arg2));
					if (jsonObject.has("resultCode")) {
						mCommentListBean.setResultCode(jsonObject.getString("resultCode"));
					}
					if (jsonObject.has("resultMsg")) {
						mCommentListBean.setResultMsg(jsonObject.getString("resultMsg"));
					}
					// A resultCode of "0" sends 9 and returns before any paging fields or comments
					// are read. If resultCode is absent, getString throws, the catch block runs
					// and 0 is sent instead.
					if (jsonObject.getString("resultCode").equals("0")) {
						sendMsg(9);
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
					sendMsg(3);
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(0);
				}
			}
			
		});
	}
	//请求数据
	private void requestVideoDetail(){
		DialogUtils.getInstance().showProgressDialog(DetailActivity.this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(0);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				parseVideoDetail(new String(arg2));
			}
		});
	}
	private void requestVideoSetDetail(){
		DialogUtils.getInstance().showProgressDialog(DetailActivity.this);
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				sendMsg(0);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				parseVideoSetDetail(new String(arg2));
			}
		});
	}
	/**
	 * A new bean is created on every call, so a failed parse still leaves mContentSetBean non-null
	 * but only partly filled.
	 */
	private void parseVideoSetDetail(String result){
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
					// The map is rebuilt only when the response has a contents array. Otherwise it
					// keeps whatever it held before.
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
							// Every episode URL gets the same old-to-new play prefix rewrite as
							// the single-video URL in parseVideoDetail.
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
						// set parse and sends 0. The map stores each contId's list index as a
						// string; for example, the third entry maps to "2". A duplicate contId
						// keeps the later index.
						dramaMap.put(dataObject.getString("contId"), i+"");
						mContentSetBean.getContentList().add(mNodeItemBean);
					}
				}
			}
			System.out.println("99999999999999999991"+"测试2");
			sendMsg(1);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(0);
		}
	}
	/**
	 * Like the set parse, a failure partway through leaves mVideoDetailBean partly filled and
	 * sends 0.
	 */
	private void parseVideoDetail(String result){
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
			sendMsg(1);
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(0);
		}
	}

	
	
	
	//消息通知
	private void sendMsg(int what){
		Message msg = mHandle.obtainMessage();
		msg.what = what;
		mHandle.sendMessage(msg);
	}
	
	/**
	 * mHandle must be assigned before any request completes, because sendMsg uses it from every
	 * callback.
	 */
	private Handler mHandle;
	//初始化收藏按钮
	private void initFavoriteBtn(){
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
			// The migu label replaces "播放" only when sdkType is "1", pos is 0 and miguOrderString
			// is not empty. The paid branch below overwrites it with the product name and price.
			if("1".equals(sdkType) && pos == 0 && !"".equals(miguOrderString)){
				orderString=miguOrderString;
			}
			// The content counts as paid only when orderType is not "MF" and the SDK reports that
			// payment is needed. In every other case isOrdered is set to true and playback is
			// enabled.
			if (!mVideoDetailBean.getOrderType().equals("MF") && MvSdkJarHelper.isNeedPay()) {
				NeedChargeVideo = true;
				orderString = mVideoDetailBean.getProductName() + " : " + mVideoDetailBean.getPrice();
				orderNodeId = mVideoDetailBean.getProductNodeId();
				orderContentId = mVideoDetailBean.getProductContentId();
				downloadNodeId = orderNodeId;
				downloadContentId = orderContentId;
				topPlayBtn.setEnabled(true);
				Log.i("222222222222222", mVideoDetailBean.getProductName() + " : " + mVideoDetailBean.getPrice());
				// requestDoAuth() is called only inside this log argument, so the auth request for
				// a single paid video is a side effect of logging. Deleting or stripping this log
				// line also drops that call.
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
			
			
			// Program entries (type 2) hide the director, actor, type and year rows and prefix the
			// brief with "简介：". On-demand videos fill the top director and year views instead.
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
			
			// dramaSel is 1-based and currentVideoNo is 0-based, so selecting episode 3 gives
			// index 2. A value of 0 or less falls back to the lookup by node id.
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
				// A negative index from getFirstRequireOrderDrama skips setting the order ids and
				// skips auth. Unlike the single-video branch, the set's order ids come from one
				// episode rather than from the set.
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
		// MiGuFlag is only ever raised here and is never set back to 0 in this method.
		if(NeedChargeVideo){
			MiGuFlag = 1;
		}
	}
	//资源类型为咪咕时，设置资源的计费信息
		private void reSetNeedPayInfo() {
			// Only episodes whose resourceFrom is "1" and whose orderType is exactly "MF" are
			// re-typed to "MF_MB", matching the set-level marking. Every episode must have
			// resourceFrom and orderType set, because equals is called on them.
			int sizetmp = mContentSetBean.getContentList().size();
			for (int i = 0; i < sizetmp; i++) {
				if (mContentSetBean.getContentList().get(i).getResourceFrom().equals("1")) {
					if (mContentSetBean.getContentList().get(i).getOrderType().equals("MF")) {
						mContentSetBean.getContentList().get(i).setOrderType("MF_MB");
					}
				}
			}
		}
}
