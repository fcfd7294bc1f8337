package com.calnolor.peoplevideo.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.adapter.ZongyiXListViewAdapter;
import com.calnolor.peoplevideo.beans.CommentResult;
import com.calnolor.peoplevideo.beans.ContentBean;
import com.calnolor.peoplevideo.beans.ContentList;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.DownloadData;
import com.calnolor.peoplevideo.beans.DownloadItem;
import com.calnolor.peoplevideo.beans.FavoriteBean;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity  {

	/**
	 * Types 1 and 2 take their id from mVideoDetailBean.getContId(). Every other type uses
	 * mContentSetBean.getNodeId().
	 */
	private int objectType;
	
	private List<View> mViews;
	private GridView mSelGridView;
	private SelGridViewAdapter mSelGridViewAdapter = null;
	/**
	 * Content ids picked for download, or the one id being played. A TreeSet keeps them unique and
	 * sorted.
	 */
	private Set downloadSet = new TreeSet<>();
	/**
	 * Index of the item being played. Clicks on this index are ignored outside download mode.
	 */
	private int currentVideoNo = 0;

	private VideoDetailBean mVideoDetailBean =null;
	private CommentResult mCommentResult = null;
	private FavoriteBean mFavoriteBean = null;
	private ContentSetBean mContentSetBean =null;
	private ContentList mRecommendList =null;
	private DownloadData mDownloadData =null;

	
	/**
	 * Fetches the download list into mDownloadData and posts 15 on success or 14 on failure.
	 */
	private void parseDownload(String url){
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// A fresh object replaces the old one before parsing. On a parse error it keeps
				// the items read so far and message 14 is sent.
				mDownloadData = new DownloadData();
				try {
										
					// This decodes with the platform default charset, which is UTF-8 on Android.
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
					// Both branches send message 15, so objectType only changes the printed text.
					if(objectType == 1 || objectType == 2){
						sendMsg(15);
						System.out.println("111111111111111111111111111111111111xiazai通知1");
					}else
					{
						System.out.println("111111111111111111111111111111111111xiazai通知2");
						sendMsg(15);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					// A response that is not valid JSON is reported with 14, the same code as a
					// network failure.
					sendMsg(14);
				}			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(14);
			}
		});
	}
	
	/**
	 * Removes the favorite. The request differs from addFavorite only in deleteType=1. It returns
	 * without a request if the needed bean is not loaded.
	 */
	private void cancelFavorite(){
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
		// The base already ends in "clt/", so the request path is
		// ".../clt/clt/deleteFavorite.msp".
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
					
					// The codes are 8 for cancel, 7 for add and 6 for the favorite check. After a
					// parse error mFavoriteBean is null and no message is sent.
					sendMsg(8);
				} catch (Exception e) {
					e.printStackTrace();
					mFavoriteBean = null;
				}
			}
			
			// On a network failure no message is sent and mFavoriteBean is left as it was.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
	
	
	/**
	 * Adds the current item to favorites and posts 7 once the reply is parsed.
	 */
	private void addFavorite(){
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
					
					sendMsg(7);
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
	
	
	/**
	 * Runs only for a logged-in user.
	 */
	private void requestIsFavorite() {
		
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
					
					sendMsg(6);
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
	/**
	 * cObjectType is what the server receives as objectType. The field objectType only picks which
	 * bean supplies the id.
	 */
	private int cObjectType;
	/**
	 * Posts the user's comment and reports with 5 or 4.
	 */
	private void submitComment(String content){
		StringBuffer url = new StringBuffer();
		
		String tmpid = "";
		String tempUrl = "";
		if(objectType==1||objectType==2)
		{
			if(mVideoDetailBean==null) return;
			tmpid = mVideoDetailBean.getContId();
			// Only the comment text is encoded. The id and cObjectType go into the query as they
			// are.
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
					
					// 5 reports a parsed reply and 4 reports a failure. resultCode is stored and
					// not checked here.
					sendMsg(5);
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(4);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				sendMsg(4);
			}
		});
	}

	/**
	 * Loads related content for types 1 and 2. For type 0 it builds the episode list or grid with
	 * its click handling.
	 */
	private void requestRelateData() {
		StringBuffer url = new StringBuffer();
		// Types 4 and 5 load no related list and no comments.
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
					// 0 reports failure and 11 reports a parsed recommendation list.
					sendMsg(0);
				}
	
				@Override
				@Deprecated
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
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
						sendMsg(11);
					} catch (Exception e) {
						e.printStackTrace();
						sendMsg(0);
					}
				}
			});
		}else if(objectType == 0 && lookType.equals("3"))//综艺节目页面
		{
			if(mContentSetBean==null) return;
			// mViews must hold at least three pages. Index 2 holds the episode list.
			final View view = mViews.get(2);
			// A new adapter is built, so earlier selections are dropped.
			downloadSet.clear();
			
			mZongyiXListViewAdapter = new ZongyiXListViewAdapter(DetailActivity.this,mContentSetBean.getContentList(),currentVideoNo,mContentSetBean.getOrderType());

			// set listener
			mZongyiXListViewAdapter.setOnItemClickListener(new ZongyiXListViewAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view_s,final int viewIndex, String contentId,View v) {
							if(isDownloadable){
								ImageView tag = (ImageView) v.findViewById(R.id.checkimage);

								// The row view's tag holds the selection state, "1" or "0". A
								// missing tag counts as unselected.
								if (v.getTag() == null
										|| v.getTag().toString().equals("0"))
								{
									tag.setImageResource(R.drawable.checked_zongyi);
									v.setTag("1");
									// Multiple selection is allowed when the order type is "MF" or
									// payment is not needed. Otherwise the set keeps one id and
									// the adapter redraws around viewIndex.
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
								// In play mode, clicking the item already playing does nothing.
								// Any other item becomes the only entry in downloadSet and starts
								// playback.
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
			
			// isLastPage "0" means more pages exist, so load-more is enabled.
			if(mContentSetBean.getIsLastPage().equals("0")) mZongyiListView.setPullLoadEnable(true);
			else 	mZongyiListView.setPullLoadEnable(false);
			
			
			mZongyiListView.setXListViewListener(new XListView.IXListViewListener()
			{
				@Override
				public void onRefresh() {
				}
				
				@Override
				public void onLoadMore() {
					if(mContentSetBean.getIsLastPage().equals("0"))
					{
						// isLoading stops a second load-more request while one is already running.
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
					// If the tag is missing or is not a String, id stays "".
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
										View child = parent.getChildAt(preDoldSelectedId);		
										// getChildAt counts the grid's attached child views, while
										// preDoldSelectedId holds the adapter index from the last
										// click.
										RelativeLayout temp_tag = (RelativeLayout) child.findViewById(R.id.bglayout);
										temp_tag.getTag();
										temp_tag.setBackgroundResource(R.drawable.nocheck);
										temp_tag.setTag("0");									
										
										// Remember this cell so the next single selection can
										// clear it. It starts at 0 before any click.
										preDoldSelectedId = index;	
								}
							} else {
								tag.setBackgroundResource(R.drawable.nocheck);
								tag.setTag("0");
								downloadSet.remove(id);
							}
					}else
					{
						
						// In play mode the grid behaves like the list: only a new index changes
						// the current item.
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
	/**
	 * Percent-encodes one query value as UTF-8, e.g. "a b&c" becomes "a+b%26c". String.valueOf
	 * turns a null into the text "null". UTF-8 support is required on every Java platform, so the
	 * IllegalStateException is not expected.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean isLoading = false;
	/**
	 * Builds the comment-list URL for the current item and passes it to the overload that takes
	 * the URL.
	 */
	private void requestCommentData() {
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
	private XListView mZongyiListView;
	
	private ZongyiXListViewAdapter mZongyiXListViewAdapter;

	private int preDoldSelectedId;
	
	/**
	 * When true, clicks toggle download selection instead of switching playback.
	 */
	private boolean isDownloadable = false;
	
	private String lookType;

}
