/*
 * Shows one recommendation tab as a pull-to-refresh list built from a JSON home-page response.
 * Making the fragment visible (or calling updateInfo) shows a progress dialog and calls
 * sendRequest, while a pull-down calls it in refresh mode instead. The HTTP callback hands the
 * body to parseData, which fills mRecList and posts one of four result codes to mHandler. The
 * handler then closes the dialog or stops the refresh header, and setDataToUI binds mRecList to a
 * new adapter. mIsRefresh and mIsFragmentAlive carry state across these steps, and onDestroyView
 * turns off delivery of late results.
 */
package com.calnolor.peoplevideo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.adapter.ColumnXListViewAdapter;
import com.calnolor.peoplevideo.adapter.ViewPageImageAdapter;
import com.calnolor.peoplevideo.beans.HeadBean;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.viewflow.ViewFlow;
import com.calnolor.peoplevideo.views.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment{
	private ColumnXListViewAdapter mColumnXListViewAdapter;

	/**
	 * Result codes posted by sendRequest and parseData; the REFRESS pair answers a pull-down, the
	 * REQUEST pair a first or visibility-triggered load.
	 */
	private final int MSG_REQUEST_FAIL = 0;
	private final int MSG_REQUEST_SUCCESS = 1;
	private final int MSG_REFRESS_FAIL = 2;
	private final int MSG_REFRESS_SUCCESS = 3;

	private LayoutInflater mLayoutInflater = null;
	private View mView = null;
	private LinearLayout mAdsPosLinearLayout = null;
	private ViewFlow mViewFlow = null;
    private List<View> mLists = null;
    
    public HeadBean mHeadBean = null;
	private XListView mXListView = null;
	private RecList mRecList = null;

	private ViewPageImageAdapter mViewPageImageAdapter = null;
	private int mPageCount = 0;
	/**
	 * True while a pull-down refresh is in flight; it picks which pair of result codes is posted
	 * and is reset to false by the handler.
	 */
	private boolean mIsRefresh = false;
	/**
	 * Set true when a load starts and false in onDestroyView; the handler drops any result that
	 * arrives while it is false, so no views are touched after the view is gone.
	 */
	private boolean mIsFragmentAlive = false;
	private ImageButton mSearchImageButton;
	private static HomeFragment instance;
	protected boolean isVisible;
	/**
	 * Tab name read from the arguments in onCreate; parseData uses it to choose which nodes of the
	 * response to keep.
	 */
	String title=null;

	
	/**
	 * Starts a full (non-refresh) load with a progress dialog, the same way setUserVisibleHint
	 * does when the tab becomes visible.
	 */
	public void updateInfo()
	{
		mIsRefresh = false;
		mIsFragmentAlive = true;
		DialogUtils.getInstance().showProgressDialog(getActivity());
		sendRequest();
	}
	/**
	 * Lazily creates one shared HomeFragment on the first call and returns that same object on
	 * later calls.
	 */
	public static HomeFragment getInstance()
	{
		if(instance == null)
		{
			instance = new HomeFragment();
		}
		return instance;
	}
	private  ImageButton watchRecord;
	private  ImageButton downlaod;
	private Handler mHandler = new Handler() 
	{
	    public void handleMessage(Message msg) 
	    {	    	
	    	// Results that arrive after onDestroyView are ignored here, before any view is used.
	    	if(!mIsFragmentAlive)
	    	{
	    		return;
	    	}
	    	mIsRefresh = false;
	    	// Clears any other queued result, so one handled message ends the current load.
	    	mHandler.removeCallbacksAndMessages(null);
		    DialogUtils.getInstance().closeProgressDialog();
	    	if(msg.what == MSG_REQUEST_FAIL)
	    	{
	    		handleMsgRequestFail();
	    	}
	    	else if(msg.what == MSG_REQUEST_SUCCESS)
	    	{ 
	    		handleMsgRequestSuccess();
	    	}
	    	else if(msg.what == MSG_REFRESS_FAIL)
	    	{
	    		handleMsgRefreshFail();
	    	}
	    	else if(msg.what == MSG_REFRESS_SUCCESS)
	    	{   
	    		handleMsgRefreshSuccess();   		
	    	}
	    }
	};
	private boolean mIsHeadAlreadyAdded = false;

	private void handleMsgRequestFail()
	{
		DialogUtils.getInstance().closeProgressDialog();
		// The toast text says the page data request failed and asks the user to try again later.
		ToastUtils.getInstance().showToast(getActivity(), "页面数据请求失败，请稍后再试");
	}
	
	private void handleMsgRefreshFail()
	{
		mXListView.stopRefresh();    
		// The toast text says the refresh failed and asks the user to try again later.
		ToastUtils.getInstance().showToast(getActivity(), "刷新失败，请稍后再试");    
	}
	
	private void handleMsgRequestSuccess()
	{
		DialogUtils.getInstance().closeProgressDialog();
		// The list header shows the time of the last good load as 24-hour time, for example
		// "14:05:09".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");    
        Date curDate = new Date(System.currentTimeMillis()); 
        mXListView.setRefreshTime(formatter.format(curDate));
        setDataToUI();
	}
	
	private void handleMsgRefreshSuccess()
	{
		// Unlike a first load, a refresh has no progress dialog, so only the pull-down header
		// needs closing.
		mXListView.stopRefresh();  
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");    
        Date curDate = new Date(System.currentTimeMillis()); 
        mXListView.setRefreshTime(formatter.format(curDate));
        setDataToUI();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 得到参数
		if (getArguments() != null) {
			title = getArguments().getString("title");
		
		}
	
	}
	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	      super.setUserVisibleHint(isVisibleToUser);
	      if(this.getUserVisibleHint()) {
	        isVisible = true;
	    	  mIsRefresh = false;
	  		mIsFragmentAlive = true;
	  		DialogUtils.getInstance().showProgressDialog(getActivity());
	  		sendRequest();
	      }
	      else {
	          isVisible = false;
	  		
	        }
	    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contain,Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		mView= inflater.inflate(R.layout.recommend_layout, contain,false);
		mXListView = (XListView) mView.findViewById(R.id.xListView);
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only pull-down refresh is enabled; onLoadMore stays empty because loading more is turned
        // off.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
            public void onRefresh() 
			{
				// Setting the flag before the request means its result arrives as a refresh code,
				// which stops the header instead of closing a dialog.
				mIsRefresh = true; 
				sendRequest(); 
            }

            @Override
            public void onLoadMore() 
            {
            }
        });
			
		return mView;
	}
	
	private void sendRequest()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://app.tvportal.example/clt/").append("pages/clt/rmsx/home.jsp");
		// The mode is captured at send time so the callback reports the kind of request that was
		// actually sent, even if mIsRefresh changes before the response arrives.
		final boolean isRefresh = mIsRefresh;
		
		HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
				if(isRefresh)
			    {			        
					mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
			    }
			    else
			    {
			    	mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
			    }

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) 
			{
				String str = new String(responseBody);
				
				// Restores the captured mode so parseData posts the matching success or failure
				// code.
				mIsRefresh = isRefresh;
				parseData(str);
			}
		});
	}

	// The response holds a "recommendList" array of nodes, each with a "contents" array.
	// The "特色" tab keeps every named node except "特色" itself; other tabs keep only the node named after the tab.
	private void parseData(String result)
	{
		// Fresh containers on each parse, so a reload replaces the previous lists instead of
		// adding to them.
		mHeadBean = new HeadBean();
		mRecList =new RecList();
  
		try 
		{
			
			JSONObject headJsonObject = new JSONObject(result);
			JSONArray reArray = headJsonObject.getJSONArray("recommendList");
	       
	        // Example for this branch: nodes named "特色", "新闻" and "" are all parsed, but only "新闻"
	        // is added to mRecList.
	        if(title.equals("特色"))
	        {
	        	for(int i=0; i<reArray.length();i++)
	        	{
	        		RecBean recList=new RecBean();
	        		JSONObject innerJsonObject = reArray.getJSONObject(i);
	        		if (innerJsonObject.has("name")) {
			  	            recList.setName(innerJsonObject.getString("name"));
			  	    }
	        		if (innerJsonObject.has("nodeId")) {
			  	            recList.setNodeId(innerJsonObject.getString("nodeId"));
			  	    }
	        		if (innerJsonObject.has("nickName")) {
			  	            recList.setNickName(innerJsonObject.getString("nickName"));
			  	    }
	        		if (innerJsonObject.has("image")) {
			  	            recList.setImage(innerJsonObject.getString("image"));
			  	    }
	        		if (innerJsonObject.has("nodeUrl")) {
			  	            recList.setNodeUrl(innerJsonObject.getString("nodeUrl"));
			  	    }
	        		if (innerJsonObject.has("moreUrl")) {
			  	            recList.setMoreUrl(innerJsonObject.getString("moreUrl"));
			  	    }
	        		if (innerJsonObject.has("objType")) {
			  	            recList.setObjType(innerJsonObject.getString("objType"));
			  	    }
	        		if (innerJsonObject.has("lookType")) {
			  	            recList.setLookType(innerJsonObject.getString("lookType"));
			  	    }
	        		
	        		// getJSONArray throws when a node has no "contents" array, which ends the
	        		// whole parse in the catch block below.
	        		JSONArray recJsonArray = innerJsonObject.getJSONArray("contents");
	        		int num = recJsonArray.length();
			        for (int j = 0; j < num;j++) {		        	 
				        	RecItemBean itemBean = new RecItemBean();
				            JSONObject obj = recJsonArray.getJSONObject(j);
				            if (obj.has("contId")) {
				            	itemBean.setContId(obj.getString("contId"));
			  	            }
				            if (obj.has("contName")) {
				            	itemBean.setContName(obj.getString("contName"));
			  	            }
				            if (obj.has("publishTime")) {
				            	itemBean.setPublishTime(obj.getString("publishTime"));
			  	            }
				            if (obj.has("objType")) {
				            	itemBean.setObjType(obj.getString("objType"));
			  	            }
				            if (obj.has("contImage")) {
				            	itemBean.setContImage(obj.getString("contImage"));
			  	            }
				            if (obj.has("contUrl")) {
				            	itemBean.setContUrl(obj.getString("contUrl"));
			  	            }
				            if (obj.has("lookType")) {
				            	itemBean.setLookType(obj.getString("lookType"));
			  	            }
				            recList.getContents().add(itemBean);
			        }
					 // The node's contents are parsed before this check, so a skipped node is
					 // built and then discarded.
					 if(TextUtils.isEmpty(recList.getName()) || recList.getName().equals("特色")){
					        	continue;
				        }
				        mRecList.getmLists().add(recList);
			        
			        }
				}
			     
			        
		
			else{
				// Example with title "新闻": among nodes "特色", "新闻" and "体育", only "新闻" gets its
				// fields set; the others keep an empty name and are skipped by the check after the
				// if block.
				for(int i=0; i<reArray.length();i++)
	        	{
	        		RecBean recList=new RecBean();
	        		JSONObject innerJsonObject = reArray.getJSONObject(i);
	        		System.out.println("111111111111222title=----"+title);
	        		if(innerJsonObject.has("name")&&innerJsonObject.getString("name").equals(title))
	        		{
	        			if (innerJsonObject.has("name")) 
	        			{
				  	            recList.setName(innerJsonObject.getString("name"));
				         }
		        		if (innerJsonObject.has("nodeId")) 
		        		{
				  	            recList.setNodeId(innerJsonObject.getString("nodeId"));
				  	    }
		        		if (innerJsonObject.has("nickName")) 
		        		{
				  	            recList.setNickName(innerJsonObject.getString("nickName"));
				  	    }
		        		if (innerJsonObject.has("image")) 
		        		{
				  	            recList.setImage(innerJsonObject.getString("image"));
				  	    }
		        		if (innerJsonObject.has("nodeUrl")) 
		        		{
				  	            recList.setNodeUrl(innerJsonObject.getString("nodeUrl"));
				  	    }
		        		if (innerJsonObject.has("moreUrl")) 
		        		{
				  	            recList.setMoreUrl(innerJsonObject.getString("moreUrl"));
				  	    }
		        		if (innerJsonObject.has("objType")) 
		        		{
				  	            recList.setObjType(innerJsonObject.getString("objType"));
				  	    }
		        		if (innerJsonObject.has("lookType")) 
		        		{
				  	            recList.setLookType(innerJsonObject.getString("lookType"));
				  	    }
		        		
		        		JSONArray recJsonArray = innerJsonObject.getJSONArray("contents");
		        		int num = recJsonArray.length();
				        for (int j = 0; j < num;j++) 
				        {		        	 
					        	RecItemBean itemBean = new RecItemBean();
					            JSONObject obj = recJsonArray.getJSONObject(j);
					            if (obj.has("contId")) 
					            {
					            	itemBean.setContId(obj.getString("contId"));
				  	            }
					            if (obj.has("contName")) {
					            	System.out.println("111111111111222contName=----"+obj.getString("contName"));
					            }
					            // Like the other item fields, contName is only read when present.
					            if (obj.has("contName")) {
					            	itemBean.setContName(obj.getString("contName"));
					            }
					            if (obj.has("publishTime")) 
					            {
					            	itemBean.setPublishTime(obj.getString("publishTime"));
				  	            }
					            if (obj.has("objType")) 
					            {
					            	itemBean.setObjType(obj.getString("objType"));
				  	            }
					            if (obj.has("contImage")) 
					            {
					            	itemBean.setContImage(obj.getString("contImage"));
				  	            }
					            if (obj.has("contUrl")) 
					            {
					            	itemBean.setContUrl(obj.getString("contUrl"));
				  	            }
					            if (obj.has("lookType")) 
					            {
					            	itemBean.setLookType(obj.getString("lookType"));
				  	            }
					            recList.getContents().add(itemBean);
				        }
	        		}
	        	
		        	// Filters out every node that did not match the title, and also a node named
		        	// "特色".
		        	if(TextUtils.isEmpty(recList.getName()) || recList.getName().equals("特色"))
		        	{
				        	continue;
			        }
			        mRecList.getmLists().add(recList);
				        
	        	}
			}
		} 
		catch (JSONException e) 
		{
			// Any JSON error, at any node, discards the partly built list and reports failure in
			// the same mode as the request.
			if(mIsRefresh)
		    {			        
				mHandler.sendEmptyMessage(MSG_REFRESS_FAIL);
		    }
		    else
		    {
		    	mHandler.sendEmptyMessage(MSG_REQUEST_FAIL);
		    }
			return ;
		}
		
		// Success is posted only after every node has been parsed without a JSON error.
		if(mIsRefresh)
		{			        
			mHandler.sendEmptyMessage(MSG_REFRESS_SUCCESS);
		}
		else
	    {
			mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
		}
	
	}
	
	private void setDataToUI() 
	{ 
		// The flow and ads layout are only handled when present, since nothing in this class
		// assigns them.
		if (mViewFlow != null) {
            mViewFlow.stopAutoFlowTimer();
        }

        if (mAdsPosLinearLayout != null) {
            mAdsPosLinearLayout.removeAllViews();
        }
		// A new adapter over the whole mRecList replaces the old one, so the list always shows the
		// latest parse.
		mColumnXListViewAdapter = new ColumnXListViewAdapter(getActivity(), mRecList);
        mXListView.setAdapter(mColumnXListViewAdapter);
	
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// From here on the handler drops results, although a later visibility change or updateInfo
		// sets the flag back to true.
		mIsFragmentAlive = false;
	}
	
	
	
	public void onResume()
	{
		LogUtils.e("Home Fragment", "onResume");
		super.onResume();

	}
	
	public void onStop()
	{
		LogUtils.e("Home Fragment", "onstop");
		// Closes the shared progress dialog so it does not stay on screen after the fragment
		// stops.
		DialogUtils.getInstance().closeProgressDialog();
		super.onStop();
	}
	
	
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Forwards the change to the view flow only when one exists.
		if (mViewFlow != null) {
            mViewFlow.onConfigurationChanged(newConfig);
        }
	}
	
	
	
	public void onPause()
	{
		super.onPause();
	}
	 /**
	  * Pairs an object id with its content URL.
	  */
	 class TagObject
	    {
	        /** 对象ID*/
	        String objectId;
	        /** 对象URL*/
	        String contUrl;
	    }

    		
}
