package com.calnolor.peoplevideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.ixvevik.player.VerifyPlayer;
import com.ixvevik.player.view.MGBaseVideoView;
import com.mvch.gehuashoujidianshi.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.calnolor.peoplevideo.adapter.ZongyiXListViewAdapter;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;
import java.util.Set;
import java.util.TreeSet;

/**
 * 播放详情界面
 */

public class DetailActivity extends BaseActivity {

    private ImageButton mPlaystateBtn=null;//播放状态
    private SeekBar mHalfSeekbar =null;//半屏播放进度条
    private ImageButton mTofullBtn = null;//点击转全屏
    private ImageButton mAdsTofullBtn = null;//点击转全屏
    private SeekBar mFullSeekBar =null;//全屏播放进度条
    private LinearLayout mHeadTitleLayout = null;//头部布局
    private LinearLayout mDetailMenu;
    private VideoDetailBean mVideoDetailBean = null;
    private ContentSetBean mContentSetBean = null;

    private LinearLayout volumnLayout;

    /**
     * Range 1..3. ClarityRadioBtnId is indexed with mediaType - 1.
     */
    private int mediaType = 3;//1:标清 2:高清 3:超高清

    private PopupWindow mClarityPopWindow = null;
    private PopupWindow mSharePopWindow = null;
    private LayoutInflater mInflater = null;
    private final int[] ClarityRadioBtnId = {R.id.standard, R.id.high, R.id.super0};
    public static  IWXAPI iwxApi = null;
    private int objectType;

    private MGBaseVideoView mVideoView;
    private boolean isPlaying;
    private boolean isPaused;
    private String playUrl;
    private String lookType;
    private RelativeLayout mQueryMenu;

    /**
     * TreeSet keeps contIds sorted and unique. All elements must be mutually comparable, which
     * they are as long as only strings are added.
     */
    private Set downloadSet = new TreeSet();
    private RelativeLayout adsViewLayout;
    private RelativeLayout playMenu;
    private RelativeLayout llWonder;
    private int currentVideoNo = 0;
    private boolean isDownloadable = false;	//本集是否可被下载
    private boolean isLoadingFinished;
    private GridView mSelGridView;
    private RadioGroup mClarityRadioGroup;
    /**
     * 0 means half screen (portrait) and 1 means full screen (landscape). Other code branches on
     * exactly these two values.
     */
    private int halfOrFullScreen;
    private int sur_width;
    private int sur_height;
    int defaultHeight;
    private XListView mZongyiListView;
    private ZongyiXListViewAdapter mZongyiXListViewAdapter;
    private String downloadNodeId;
    private String downloadContentId;
    private int preDoldSelectedId;
    private boolean flag;
    private Handler mHandle;
    private PopupWindow mClarityFullPopWindow;

    /**
     * Tracks the player's lifecycle; set to PREPARING whenever a new path is handed to the video
     * view.
     */
    AMMF_STATE m_PlayerState;


    //播放器状态
    enum AMMF_STATE
    {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYCOMPLETED
    }


   
    /**
     * Type 0 toggles the detail menu. Type 1 only opens the order menu and never closes it.
     * isDownloadable is set to true even when a branch below returns early.
     */
    private void showMenu(int type) {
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
                    // lookType must be non-null here. Variety content ("3" with objectType 0) goes
                    // through the list adapter, and other objectType 0 content goes through the
                    // episode grid.
                    if (lookType.equals("3") && objectType == 0) {

                        System.out.println("111111111111111111111111111111下载1");
                        //综艺列表
                        if(mZongyiListView == null || mZongyiXListViewAdapter.getCount() == 0) {
                            return;
                        } else {
                            //刷新
                            mZongyiXListViewAdapter.myNotifyDataSetChanged(currentVideoNo);
                            // currentVideoNo must be a valid index into the content list. The
                            // episode's contId is recorded as preselected, and the set ignores a
                            // repeated id.
                            downloadSet.add(((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getContId());
                            preDoldSelectedId = currentVideoNo;
                            downloadNodeId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getProductNodeId();
                            downloadContentId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getProductContentId();
                        }
                    } else if(objectType == 0) {

                        if(mSelGridView == null || mSelGridView.getChildCount() ==0 ) {
                            return;
                        } else {
                            System.out.println("111111111111111111111111111111下载2");
                            if(mContentSetBean != null && mContentSetBean.getContentList().size() > 0) {
                                System.out.println("111111111111111111111111111111下载22");
                                String index =  ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getContId();
                                downloadSet.add(index);
                                preDoldSelectedId = currentVideoNo;
                                downloadNodeId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getProductNodeId();
                                downloadContentId = ((NodeItemBean) mContentSetBean.getContentList().get(currentVideoNo)).getProductContentId();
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
        // This works as a toggle. A second call while showing dismisses and drops the window, so
        // the next call rebuilds it with the current mediaType checked.
        if(mClarityPopWindow != null && mClarityPopWindow.isShowing()) {
            mClarityPopWindow.dismiss();
            mClarityPopWindow = null;
        } else {
            View mView = mInflater.inflate(R.layout.clarity_select_layout, null);
            mClarityRadioGroup = (RadioGroup) mView.findViewById(R.id.clarityrg);
            // mediaType must stay within 1..3, otherwise this index falls outside
            // ClarityRadioBtnId.
            mClarityRadioGroup.check(ClarityRadioBtnId[mediaType -1]);//选择默认清晰度
            mClarityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    LogUtils.e("checkedId",""+checkedId);
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    rb.setChecked(true);
                    // pos 0..2 becomes mediaType 1..3, the inverse of the mediaType - 1 lookup
                    // used when the group is built.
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
                    // Objects of type 1 and 2 take their title from mVideoDetailBean; every other
                    // type uses mContentSetBean, which must then be non-null.
                    if(objectType == 1 || objectType == 2) {
                        msg.title = mVideoDetailBean.getContName();
                        msg.description = mVideoDetailBean.getContSummary();
                    } else {
                        msg.title = mContentSetBean.getNodeName();
                        msg.description = mContentSetBean.getNodeSummary();
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友会话
                    // The transaction is the type plus the current milliseconds. For example,
                    // "video" at 123456 ms gives "video123456"; a null type gives only the digits.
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
                    // Timeline sharing is sent only when the installed WeChat reports an API level
                    // at or above this value. Otherwise a toast is shown and the popup stays open.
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
            // The share window is full width and wraps its height, and it is anchored to the
            // bottom of the screen.
            mSharePopWindow = new PopupWindow(mInflater.inflate(R.layout.activity_detail, null), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mSharePopWindow.setContentView(myView);
            mSharePopWindow.showAtLocation(mInflater.inflate(R.layout.activity_detail, null), Gravity.BOTTOM, 0, 0 );
        }
    }

    /**
     * Returns the index of checkId in ClarityRadioBtnId (0..2). An id that is not in the array
     * yields 0, so it silently maps to the first clarity.
     */
    private int getRatioButtonPosition(int checkId) {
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
        // The activity only receives touches that no child view consumed, so tapping empty space
        // closes the menu and the comment editor.
        closeCommentEdit();
        return super.onTouchEvent(event);
    }

    /**
     * iwxApi is static, so every DetailActivity shares it. It must be registered before any share
     * button is tapped, because the click handlers call it directly.
     */
    private void regToWx() {
        iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initPlay() {

    	 VerifyPlayer verfiyer = new VerifyPlayer();
         verfiyer.setVerifyCode("YOUR_VERIFY_APP_ID", "YOUR_VERIFY_CODE");

         // If verification fails, the method returns before the keep-screen-on flag, the path and
         // message 21 are set up.
         if (!verfiyer.verifySuccessOrFail(getApplicationContext())) {
             return;
         }
    	
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        LogUtils.e("jsx=initPlay", "initPlay");
        isLoadingFinished = false;
        mVideoView.setVisibility(View.VISIBLE);
        if (mVideoView== null) {
            createPorSurface();
        }
        try {
            LogUtils.e("jsx=initPlay", "" + playUrl);
            System.out.println("9999999999999999881");
            mVideoView.setVideoPath(playUrl);
            LogUtils.e("jsx=initPlay", "333");
            // The state becomes PREPARING only if setVideoPath did not throw. Message 21 is still
            // posted 700 ms later either way.
            m_PlayerState = AMMF_STATE.PREPARING; // live prepare
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandle.sendMessageDelayed(mHandle.obtainMessage(21),700);

    }

    /**
     * Unlike initPlay, this skips verification, keeps the existing screen flag, raises flag and
     * clears both play-state booleans before reloading the same playUrl.
     */
    private void qualityChangePlay() {
        flag = true;
        isLoadingFinished = false;
        LogUtils.e("jsx=qualityChangePlay", "qualityChangePlay");

        isPlaying=false;
        isPaused = false;
        mVideoView.setVisibility(View.VISIBLE);
        if (mVideoView== null) {
            createPorSurface();
        }
        try {
            mVideoView.setVideoPath(playUrl);
            m_PlayerState = AMMF_STATE.PREPARING; // live prepare
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandle.sendMessageDelayed(mHandle.obtainMessage(21),700);
    }

    private String buildTransaction(String type) {

        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }


    private void updatePlaySeekBarProcess(){
        //更新进度消息
        if(isPlaying)mHandle.sendEmptyMessageDelayed(18, 500);
    }


    private void showOrHideView(){
        // Controls only toggle while a video is playing or paused; before playback starts, taps
        // are ignored.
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
            	// Cancel any pending message 20 so a timer armed earlier cannot act on the menu
            	// after it has been hidden by hand.
            	mHandle.removeMessages(20);
            }else{
            	playMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up));
            	playMenu.setVisibility(View.VISIBLE);

                if (halfOrFullScreen == 1)  {	//全屏时，需要显示头部控制布局
                	if(mHeadTitleLayout.getVisibility() != View.VISIBLE){
                		mHeadTitleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_down));
                		mHeadTitleLayout.setVisibility(View.VISIBLE);
                	}
                }
	            // Drop the previous message 20 before arming a new one. Repeated taps then restart
	            // the 5-second countdown instead of queuing several.
	            mHandle.removeMessages(20);
	            //定时5秒
	            mHandle.sendEmptyMessageDelayed(20, 5000);
            }
        }
    }

	// 旋转屏幕
    private void rotateScreen(int rotateStatus){//横屏,竖屏 0:竖屏 1:横屏


        // Nothing happens when the requested mode is already active, so repeated calls do not
        // re-request the orientation or redo the layout.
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
    	// Normalise to portrait terms whatever the current rotation: screenWidth becomes the short
    	// side and screenHeight the long side. For example, metrics of 1920x1080 become
    	// screenWidth 1080 and screenHeight 1920.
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
	      // Color 0 is fully transparent.
	      mVideoView.setBackgroundColor(0);
	      mVideoView.invalidate();
	}
	
    private void initHalfScreenView() {
		//半屏
		try{
			// A failure while hiding text ads is logged and swallowed so the half-screen layout
			// still gets restored.
			textAdsHide();
		}catch(Exception e){
			e.printStackTrace();
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		// Only FLAG_FULLSCREEN is cleared; other window flags, such as keep-screen-on, stay set.
		attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().setAttributes(attrs); 
		ViewGroup.LayoutParams layoutParams = llWonder.getLayoutParams();
		// A defaultHeight of 0 falls back to a fixed 500 px player height. The same value is used
		// below for the fit calculation, so both must stay in step.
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
	    // The same fit-inside rule applies, but against the full screen width and the half-screen
	    // height. For a 640x360 video, width 1080 and height 500, ratioW = 1.6875 and ratioH ≈
	    // 1.389, giving about 888x500.
	    double ratioW = (double)screenWidth/sur_width;
	      double ratioH = (double)screenHeight/sur_height;
	      double ratio = ratioW<ratioH?ratioW:ratioH;
	      videoLayoutParams.width=(int) (sur_width*ratio);
	      videoLayoutParams.height= (int) (sur_height*ratio);    	   
	      mVideoView.setLayoutParams(videoLayoutParams);
	      mVideoView.setBackgroundColor(0);
	      mVideoView.invalidate();
	      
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
	        
	        // Half screen shows only the half seek bar. Full screen is expected to show the other,
	        // so exactly one is visible at a time.
	        mHalfSeekbar.setVisibility(View.VISIBLE);
	        mFullSeekBar.setVisibility(View.GONE);

	        ViewGroup.LayoutParams layoutParams_ads = adsViewLayout.getLayoutParams();
	        layoutParams_ads.height=ViewGroup.LayoutParams.MATCH_PARENT;
	        layoutParams_ads.width=ViewGroup.LayoutParams.MATCH_PARENT;
	        adsViewLayout.setLayoutParams(layoutParams_ads);
	}
   
}
