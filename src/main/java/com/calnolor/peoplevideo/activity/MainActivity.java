/*
 * Runs the app's main screen: a three-tab bottom bar swaps fragments inside one container, while
 * start-up work checks for a client update, fetches push broker settings and watches package
 * installs. onCreate starts the update check, builds the tabs, then registers the install receiver
 * and starts the push thread. Tab changes and the Back key go through placeView, which keeps
 * currFragment, currentIndex and isSecondColumn consistent. An accepted update runs
 * downloadUpdatePackage, then LoadPackageThread and down_updatefile on a worker thread. That
 * worker writes filename and the two size fields and signals sendMsg, whose handler reads them on
 * the main thread. Push settings arrive on a network thread and are handed back to the main thread
 * through pushHandler.
 */
package com.calnolor.peoplevideo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.applicationdownload.ApplicationDao;
import com.calnolor.applicationdownload.ApplicationDownloadItemInfo;
import com.calnolor.peoplevideo.beans.UpdateBean;
import com.calnolor.peoplevideo.fragment.CenterFragment;
import com.calnolor.peoplevideo.fragment.ColumnFragment;
import com.calnolor.peoplevideo.fragment.DetailFragment;
import com.calnolor.peoplevideo.fragment.HomeFragment;
import com.calnolor.peoplevideo.fragment.SubColumnFragment;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.PushApp;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.MyProgressDialog;
import com.calnolor.peoplevideo.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the tab state and receives both RadioGroup check changes and view clicks.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
     * alive.
     */
    public static Activity mainActivityInstance;
    private LayoutInflater mInflater;
    
    /**
     * The fragment placeView showed last; it is passed back as currentFrg so the next switch can
     * hide it and end its analytics page.
     */
    public Fragment currFragment = null;      // 当前fragment
    
    /**
     * Indexes both tabNames and radioID, so the three arrays must stay in the same order.
     */
    public  int  currentIndex   = 0; //0 homefragment   1 columnfragment   2 centerfragment
    /**
     * While true, picking the middle tab shows sub-column content under tag TAG_2, and Back works
     * on that content instead of offering exit; choosing tab 0 or 2 clears it.
     */
    public boolean isSecondColumn = false;
    
    // 下面是底部导航
    public RadioGroup rgMain;

    private RadioButton mHomeRb;
    private RadioButton mColumnRb;
    private RadioButton mCenterRb;
    
    
    /**
     * 底部文字
     */
    private String[] tabNames = new String[] { "首页", "频道", "我的" };
    /**
     * 底部图标
     */
    private int[] tabBg = new int[] {
            R.drawable.main_tab_radiobtn_selector0,
            R.drawable.main_tab_radiobtn_selector1,
            R.drawable.main_tab_radiobtn_selector2, };
    /**
     * 底部按钮ID
     */
    private int[] radioID = new int[] { R.id.homeradiobutton, R.id.columnradiobutton, R.id.centerradiobutton };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fires an asynchronous request before the view exists; any dialog it opens appears later,
		// from the response callback.
		checkClientVersion();
		mainActivityInstance = this;
		isSecondColumn = false;
		requestCount =0;
		PeopleVideoApp.getInstance().addActivity(this);
		LogUtils.e("MainActivity", "onCreate");
		initView();
		initAction();
		// Package-install broadcasts carry a data URI of the form package:name, so the filter only
		// matches once the package scheme is added.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		// Paired with unregisterReceiver in onDestroy; a second registration without that call
		// would leave two receivers.
		registerReceiver(AddedPackageNameBroaderReceiver, intentFilter);
		// Push setup starts on a plain background thread so that onCreate returns without waiting
		// for it.
		new MyThread().start();
	}
	
	/**
	 * Requests update information and picks a reaction from the flag field: "0" means up to date,
	 * "1" shows the optional dialog, and any other value shows the mandatory one.
	 */
	protected void checkClientVersion() {
        StringBuffer url = new StringBuffer();
        url.append("http://app.video-portal.example/clt/");
        url.append("clt/update.msp");
        HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("dbg=checkClientVersion=onFailure=", headers + "");
            	System.out.println("11111111检查新版本失败");
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e("dbg=checkClientVersion=", "onSuccess");
                updateBean = new UpdateBean();
                JSONObject jsonObject;
                try {
                	// The body is decoded with the platform default charset; each key is copied
                	// only when present, so missing keys leave the bean's own defaults.
                	jsonObject = new JSONObject(new String(responseBody)); 
                	if (jsonObject.has("resultMsg"))
                    	updateBean.setResultMsg(jsonObject.getString("resultMsg"));
                    if (jsonObject.has("flag"))
                    	updateBean.setFlag(jsonObject.getString("flag"));
                    if (jsonObject.has("resultCode"))
                    	updateBean.setResultCode(jsonObject.getString("resultCode"));
                    if (jsonObject.has("downloadUrl"))
                    	updateBean.setDownloadUrl(jsonObject.getString("downloadUrl"));
                    if (jsonObject.has("version"))
                    	updateBean.setVersion(jsonObject.getString("version"));
                    
				} catch (JSONException e) {
					Log.e("dbg=checkClientVersion=onSuccess1=", ""+e);
				}
                
                if (updateBean != null) {
                	try {
                       // An exception thrown while reading or comparing the flag is caught below
                       // and only logged, so in that case no dialog is shown.
                       if (updateBean.getFlag().equals("0")) {
                       	System.out.println("11111111检查新版本：当前为最新版本");
                       } else if (updateBean.getFlag().equals("1")) {
                       	showUpdateDialog1();
                       } else {
                       	showUpdateDialog2();
                       }
                    } catch (Exception e) {
                       	Log.e("dbg=checkClientVersion=onSuccess=2", ""+e);
				    }
                } else {
                	Log.e("dbg=checkClientVersion=onSuccess=2", "updateBean == null");
                }
            }
        });
    }
	
	/**
	 * Offers an optional upgrade: OK starts the download, Cancel just closes, and
	 * setCancelable(false) stops Back or outside taps from dismissing it.
	 */
	private void showUpdateDialog1() {
        MyDialog dialog = new MyDialog(this, R.style.define_dialog_style);
        dialog.setMyDialogTitile(getString(R.string.dialog_update_title));
        dialog.setMyDialogMessage(updateBean.getResultMsg());
        dialog.setOkButton(getString(R.string.dialog_update_btn_ok), new MyDialog.OnButtonClickListener() {
            @Override
            public void OnClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 升级
                Uri url = Uri.parse(updateBean.getDownloadUrl());
                downloadUpdatePackage(url);
            }
        });
        dialog.setCancelButton(getString(R.string.dialog_update_btn_cancel), new MyDialog.OnButtonClickListener() {
            @Override
            public void OnClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.showMyDialog();
	}
	/**
	 * Offers a mandatory upgrade with no cancel button; the only way out is OK, which starts the
	 * download.
	 */
	private void showUpdateDialog2() {
        MyDialog dialog = new MyDialog(this, R.style.define_dialog_style);
        dialog.setMyDialogTitile(getString(R.string.dialog_update_title));
        dialog.setMyDialogMessage(updateBean.getResultMsg());
        dialog.setOkButton(getString(R.string.dialog_update_btn_ok), new MyDialog.OnButtonClickListener() {
            @Override
            public void OnClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 升级
                Uri url = Uri.parse(updateBean.getDownloadUrl());
                downloadUpdatePackage(url);
                // Cleared once the download starts, so Back is no longer swallowed by this dialog
                // afterwards.
                isMandatoryUpgrade = false;
            }
        });
        dialog.showMyDialog();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 强制升级时屏蔽返回键
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    // Returning true consumes the first Back press so the dialog stays open;
                    // returning false hands the key to the dialog's normal handling.
                    if (isMandatoryUpgrade) {
                        return true;
                    } else {
                    	System.out.println("1111返回键");
                    }
                }
                return false;
            }
        });
        // Set after showing, so the key listener starts blocking Back as soon as the dialog is up.
        isMandatoryUpgrade = true; 
	}
	private boolean isMandatoryUpgrade = false;
	
	//---------------------------------------软件更新代码---------------------------------------------
    private MyProgressDialog progressDialog;// 进度条对话框
    /**
     * Written by the download thread and read by the main-thread handler; it is reset to zero at
     * the start of each download.
     */
    private int downloadedFileSize = 0;// 已下载大小
    /**
     * Content length reported by the server in bytes; down_updatefile guarantees it is positive
     * before any progress message is sent.
     */
    private int updatePackageSize = 0;// 包大小

    /**
     * Message codes sent through sendMsg and handled by handler below.
     */
    private static final int MSG_DOWNLOADING = 11;// 正在下载
    private static final int MSG_DOWNLOAD_FINISH = 21;// 下载完成
    private static final int MSG_DOWNLOAD_FAILED = 31;// 下载失败
    private static final int MSG_PROGRESS_DIALOG = 51;//显示包大小
    private static final int MSG_RETURN = 110;// 推送地址已获取
    private UpdateBean updateBean;
    
    /**
     * True from onResume until onDestroy, so the handler keeps working while paused but drops
     * every message once the activity is destroyed.
     */
    private boolean isActive;
    /**
     * 响应下载过程中发出的消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            // Messages that arrive after onDestroy are ignored, so the handler never touches a
            // dialog that belongs to a dead activity.
            if (isActive == false) {
                return;
            }
            
            // 正在下载
            if (msg.what == MSG_DOWNLOADING) {
                // 设置进度条位置
                int proc = downloadedFileSize * 100 / updatePackageSize;
                // The percentage is computed with integer arithmetic, for example 512000 * 100 /
                // 1024000 = 50; this matches the dialog's max of 100.
                progressDialog.setProgress(proc);
            }
            // 下载完成
            else if (msg.what == MSG_DOWNLOAD_FINISH) {
                // down_updatefile has already closed the file and set filename, so the installer
                // intent opens a complete package; the activity then finishes.
                progressDialog.dismiss();
                // 安装文件
                String newPath = Constant.PATH_UPDATE + filename;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(newPath)),
                        "application/vnd.android.package-archive");
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
            // 下载失败：关闭进度条对话框
            else if (msg.what == MSG_DOWNLOAD_FAILED) {
                progressDialog.dismiss();
            }
            // 显示包大小
            else if (msg.what == MSG_PROGRESS_DIALOG) {
            	// Converts bytes to whole kilobytes by integer division, for example 2,048,500 /
            	// 1024 = 2000, dropping the remainder.
            	int pgs = updatePackageSize / 1024;
            	progressDialog.setUnit("KB");
            	progressDialog.setMaxSize(pgs);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Logs each incoming message code; every case in the switch falls through without action.
     */
    private Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.e("dbg=callbackHandler", ""+msg.what);
            switch (msg.what) {
            case 0:
            	break;
            case 1:
            	break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    
    /**
     * When any package is installed, looks up the app's local download records by package name
     * and, if there are any, reports the first record's content id to the server; the response is
     * ignored.
     */
    private BroadcastReceiver AddedPackageNameBroaderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // The data string has the form package:com.example.app, so stripping the prefix
                // leaves com.example.app.
                String packageName = intent.getDataString().replace("package:", "");
                ApplicationDao mApplicationDao = new ApplicationDao(MainActivity.this);
                List<ApplicationDownloadItemInfo> list = mApplicationDao.getPackageInfo(packageName);
                // The list has already been read, so the database can be closed before it is used.
                mApplicationDao.closeDb();
                if (list.size() > 0) {
                	StringBuffer sb = new StringBuffer();
                	sb.append("http://app.video-portal.example/clt/clt/installApp.msp?c=");
                	sb.append(list.get(0).getContId());
                	HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						}
					});
                }
            }
        };
    };
    
    /**
     * 下载更新包主入口
     * 
     * @param updateUrl
     *            下载路径
     */
    private void downloadUpdatePackage(Uri updateUrl) {
        
        // 初始化进度条对话框
        progressDialog = new MyProgressDialog(MainActivity.this, R.style.define_dialog_style);
        // Not cancelable, so the user cannot dismiss progress mid-download; the max of 100 matches
        // the percentage the handler computes.
        progressDialog.setCancelable(false);;
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setMessage("更新包下载中...");
        // The download itself runs on a separate thread and reports back only through sendMsg, so
        // this method returns immediately.
        progressDialog.show();

        // 建立新线程执行耗时的下载任务
        new Thread(new LoadPackageThread(updateUrl)).start();
    }

    /**
     * 下载更新包，显示下载进度条
     * 
     * @param updateUrl
     *            下载路径
     */
    class LoadPackageThread implements Runnable {
        /**
         * The package URL passed from the upgrade dialog; run converts it back to a string.
         */
        Uri updateUrl;

        LoadPackageThread(Uri _url) {
            this.updateUrl = _url;
        }

        /**
         * Any exception from the download, including the RuntimeExceptions thrown for an unknown
         * size, becomes MSG_DOWNLOAD_FAILED, which closes the progress dialog.
         */
        @Override
        public void run() {
            try {
                down_updatefile(updateUrl.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                sendMsg(MSG_DOWNLOAD_FAILED);
            }
        }
    }

    /**
     * Set by down_updatefile on the worker thread before MSG_DOWNLOAD_FINISH is sent, then read by
     * the handler to build the install path.
     */
    private String  filename;

    /**
     * Streams the package at fileUrl to Constant.PATH_UPDATE plus the derived file name, posting
     * progress messages along the way; it throws if the size is unknown or external storage is not
     * mounted.
     */
    private void down_updatefile(String fileUrl) throws IOException {
        final int BUFFER = 1024;
        // 文件名取最后一个"/"之后、"?"之前的部分，没有"?"时取到末尾
        int queryStart = fileUrl.lastIndexOf("?");
        if (queryStart < 0) {
            queryStart = fileUrl.length();
        }
        // For example, .../pkg/app.apk?v=2 gives app.apk, and .../pkg/app.apk with no query also
        // gives app.apk.
        filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, queryStart);
        URL url = new URL(fileUrl);
        URLConnection conn = url.openConnection();
        conn.connect();
        InputStream input = conn.getInputStream();
        // URLConnection reports -1 when the length is unknown, and that case is rejected because
        // the progress percentage divides by this value.
        updatePackageSize = conn.getContentLength();
        if (updatePackageSize <= 0) {
            input.close();
            throw new RuntimeException("无法获知文件大小 ");
        } else {
        	// Sent only once a positive size is known, so the handler can show the total in KB.
        	sendMsg(MSG_PROGRESS_DIALOG);
        }
        if (input == null) {
            throw new RuntimeException("stream is null");
        }

        // The file is written only while external storage is mounted; otherwise the thrown
        // IOException ends in a failure message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fileOutputStream = new FileOutputStream(Constant.PATH_UPDATE + filename);
            byte[] buffer = new byte[BUFFER];
            int len = 0;
            downloadedFileSize = 0;
            while ((len = input.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                downloadedFileSize += len;
                // One progress message goes out per read; read may return fewer than 1024 bytes,
                // so the count adds the actual length each time.
                sendMsg(MSG_DOWNLOADING);
            } 
            // The stream is closed before FINISH is sent, so the file is complete before the
            // handler launches the installer.
            fileOutputStream.close();
            sendMsg(MSG_DOWNLOAD_FINISH);
            try {
                if (input != null)
                    input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            input.close();
            throw new IOException("存储卡未挂载");
        }
    }

    /**
     * 发送消息给Handler，告知其当前状态
     * 
     * @param what
     *            消息代码
     */
    private void sendMsg(int what) {
        // The handler was created during activity construction on the main thread, so messages
        // from the worker thread are handled on the main thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * Runs on MyThread: a saved push address that is still usable starts push directly; otherwise
     * broker settings are fetched and parsed first.
     */
    private void dealPushEvent() {
    	if (PushApp.isAdressEffective()) {
    		PushApp.startPush(MainActivity.this);
    	} else {
    		StringBuffer urlBuffer = new StringBuffer();
        	urlBuffer.append("http://app.video-portal.example/clt/clt/getBrokerUrl.msp");
        	String url = urlBuffer.toString();
        	Log.e("dbg=dealPushEvent=22", url+"");
	    	HttpUtil.get(url, new AsyncHttpResponseHandler(true) { // MyThread has no looper: answer on loopj's thread
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					// Runs on the HTTP library's thread; parsePushMsg passes the result to the
					// main thread through pushHandler.
					parsePushMsg(str);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
    	}
    }
    
    /**
     * Reset to zero in onCreate.
     */
    private int requestCount =0;
    /**
     * Bound to the main thread, so startPush is called there; it checks the address again, so a
     * failed or empty parse never starts push.
     */
    private Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == MSG_RETURN) {
        		if (PushApp.isAdressEffective()) {
        			PushApp.startPush(MainActivity.this);
        		}
        	}
            super.handleMessage(msg);
        }
    };
    
    /**
     * Accepts only a response whose resultCode is "1", such as
     * {"resultCode":"1","data":{"brokerURL":"...","pushTopicName":"..."}}; any parse error is
     * swallowed, and then no start message is sent.
     */
    private void  parsePushMsg(String str){
    	try {
    		JSONObject jo = new JSONObject(str);
    		if (jo.has("resultCode") && "1".equals(jo.getString("resultCode"))) {
    			JSONObject jsonObject = jo.getJSONObject("data");
    			if (jsonObject.has("brokerURL")) {
    				PushApp.setBrokerUrl(jsonObject.getString("brokerURL"));
    			}
    			if (jsonObject.has("pushTopicName")) {
    				PushApp.setTopic(jsonObject.getString("pushTopicName"));
    			}
    			// Sent even when neither field was present; pushHandler's validity check decides
    			// whether push actually starts.
    			Message msg = pushHandler.obtainMessage();
		        msg.what = MSG_RETURN;
		        pushHandler.sendMessage(msg);
    		}
    	} catch (Exception e) {
    	}
    }
    
    /**
     * Exists only to run dealPushEvent off the main thread.
     */
    class MyThread extends Thread {
        public MyThread() {
		}
		@Override
        public void run() {
			dealPushEvent();
        }
    }
    
    @Override
	protected void initView() {
    	// Sizes the top drawable of each tab button and opens the first tab; the choice of tab
    	// depends on whether the device is online.
    	mInflater = getLayoutInflater();
        rgMain = (RadioGroup) findViewById(R.id.rgMain);
        // The listener is attached later in initAction, so this check, and the one at the end, do
        // not trigger onCheckedChanged.
        rgMain.check(radioID[0]);
        int radioButtonMenuX=(int) getResources().getDimension(R.dimen.home_menu_x);
        int radioButtonMenuY=(int) getResources().getDimension(R.dimen.home_menu_y);
        int radioButtonMenuWidth=(int) getResources().getDimension(R.dimen.home_menu_width);
        int radioButtonMenuHeight=(int) getResources().getDimension(R.dimen.home_menu_height);
        //第一个菜单
        mHomeRb = (RadioButton) findViewById(radioID[0]);
        Drawable[] homeDrawables = mHomeRb.getCompoundDrawables();
        // Index 1 of getCompoundDrawables is the top drawable; the four dimension values are
        // passed to setBounds as left, top, right and bottom.
        homeDrawables[1].setBounds(radioButtonMenuX, radioButtonMenuY, radioButtonMenuWidth, radioButtonMenuHeight);
        mHomeRb.setCompoundDrawables(homeDrawables[0], homeDrawables[1], homeDrawables[2], homeDrawables[3]);
        //第二个菜单
        mColumnRb = (RadioButton) findViewById(radioID[1]);
        Drawable[] columnDrawables = mColumnRb.getCompoundDrawables();
        columnDrawables[1].setBounds(radioButtonMenuX, radioButtonMenuY, radioButtonMenuWidth, radioButtonMenuHeight);
        mColumnRb.setCompoundDrawables(columnDrawables[0], columnDrawables[1], columnDrawables[2], columnDrawables[3]);
        //第三个菜单
        mCenterRb = (RadioButton) findViewById(radioID[2]);
        Drawable[] centerDrawables = mCenterRb.getCompoundDrawables();
        centerDrawables[1].setBounds(radioButtonMenuX, radioButtonMenuY, radioButtonMenuWidth, radioButtonMenuHeight);
        mCenterRb.setCompoundDrawables(centerDrawables[0], centerDrawables[1], centerDrawables[2], centerDrawables[3]);
        //初始化开机先去判断当前网络状况,有网络显示在首页,无网络显示在我的页
        if(NetworkUtils.isConnnected(this)){
        	// currFragment is still null here, so placeView adds the fragment without hiding
        	// anything.
        	this.currentIndex = 0;//首页显示
        	placeView("TAG" + currentIndex, tabNames[currentIndex], this.currFragment);        	
        }else{
        	this.currentIndex = 2;//我的页面显示
        	placeView("TAG" + currentIndex, tabNames[currentIndex], this.currFragment); 
        }
        rgMain.check(radioID[currentIndex]);
	}

	@Override
	protected void initAction() {	
   	// Attached only after initView has checked the starting tab, so that start-up check does not
   	// run placeView a second time.
   	rgMain.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Finds or builds the fragment for type under tag, hides currentFrg, and shows or adds the
	 * result in one transaction. "栏目内容" always gets a fresh SubColumnFragment; "我的" is always
	 * rebuilt. Existing home and channel fragments are rebuilt only when online and their data is
	 * null or empty. "栏目详情" is rebuilt when online, and any other unknown type with no fragment
	 * falls back to HomeFragment.
	 */
	public void  placeView(String tag,String type,Fragment currentFrg){
		Fragment  fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		System.out.println("22222222222222222"+type);
		if(fragment != null)
		{
		System.out.println("22222222222222222fragment="+fragment.getTag());
		}
		if(type.equals("栏目内容"))
		{
			if (null == fragment) {
				fragment = new SubColumnFragment();
			} else {
				ft.remove(fragment);
				fragment = new SubColumnFragment();
			}
		}
		else
		{
			
		if(null == fragment)
		{
			if(type.equals("首页"))
			{
				fragment = new HomeFragment();
				LogUtils.e("PeopleVideo", "new HomeFragment");
			}
			else if(type.equals("频道"))
			{
				fragment = new ColumnFragment();
				LogUtils.e("PeopleVideo", "new ColumnFragment");
			}
			else if(type.equals("我的"))
			{
				fragment = new CenterFragment();
				LogUtils.e("PeopleVideo", "new CenterFragment");
			}
			else if(type.equals("栏目内容"))
			{
				fragment = new SubColumnFragment();
			}
			else if(type.equals("栏目详情"))
			{
				fragment = new DetailFragment();
			}
			else if(type.equals("个人中心详情"))
			{
			}
			else if(type.equals("二级栏目列表"))
			{
			}
			else
			{
				fragment = new HomeFragment();
			}
		}
		else
		{
			if(type.equals("我的"))
			{
				ft.remove(fragment);
				fragment = new CenterFragment();		
			}
			else if(type.equals("首页"))
			{
				if(NetworkUtils.isConnnected(this)){
					 // The cast relies on tag TAG0 only ever holding a HomeFragment, and TAG1 a
					 // ColumnFragment.
					 if ( ((HomeFragment) fragment).mHeadBean == null||((HomeFragment) fragment).mHeadBean.getmLists().size() == 0)
					 {
						ft.remove(fragment);
						fragment = new HomeFragment();	
					 }
				} 
			}
			else if(type.equals("频道"))
			{
				if(NetworkUtils.isConnnected(this)){
					if ( ((ColumnFragment) fragment).mColumnBean == null||((ColumnFragment) fragment).mColumnBean.getmList().size() == 0)
					 {
						ft.remove(fragment);
						fragment = new ColumnFragment();	
					 }
				}
			}
			else if(type.equals("栏目详情"))
			{
				if(NetworkUtils.isConnnected(this)){
			
					ft.remove(fragment);
					fragment = new DetailFragment();	
				}
			}
			else if(type.equals("个人中心详情"))
			{
				if(NetworkUtils.isConnnected(this)){
					// This removal is part of the same transaction that later shows or adds this
					// same fragment.
					ft.remove(fragment);
				}
			}
			else if(type.equals("二级栏目列表"))
			{
				if(NetworkUtils.isConnnected(this)){
						ft.remove(fragment);
				}
			}
			
		}
		}
		// Recorded before committing, so the caller's next switch hides this fragment.
		currFragment = fragment;
		if (currentFrg == null) {
			// commitAllowingStateLoss lets the switch go through even after the activity's state
			// has been saved.
			ft.add(R.id.flContainer, fragment, tag).commitAllowingStateLoss();
			LogUtils.e("PeopleVideo", "currentFrg==null");
		} else {
			if (!fragment.isAdded()) {
				ft.hide(currentFrg).add(R.id.flContainer, fragment, tag).commitAllowingStateLoss();
				LogUtils.e("PeopleVideo", "!fragment.isAdded()");
			} else {
				ft.hide(currentFrg).show(fragment).commitAllowingStateLoss();
				LogUtils.e("PeopleVideo", "fragment.isAdded()");
			}
		}
		// Analytics pages change only on a real switch; the very first placement records no page
		// start here, and onResume starts it instead.
		if (currentFrg != null) {
			uMengAnalyticsOnPause(currentFrg.getClass().getName());
			uMengAnalyticsOnResume(currFragment.getClass().getName());
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LogUtils.e("PeopleVideo", "onCheckedChanged");
		if (rgMain != null) {
			// 根据ID获取RadioButton的实例
			int checkBoxId = group.getCheckedRadioButtonId();
			LogUtils.e("PeopleVideo", "onCheckedChanged"+checkBoxId);
			RadioButton rb = (RadioButton) rgMain.findViewById(checkBoxId);
			rb.setChecked(true);
			
			// Maps the checked button id back to 0, 1 or 2 through radioID.
			int index = getRatioButtonPosition(checkBoxId);
			
			LogUtils.e("PeopleVideo", "TAG"+index);
			if(index == 0 || index == 2)
			{
				// Before leaving sub-column mode, at most one open popup of SubColumnFragment is
				// closed, the type popup first, so none stays on screen over the new tab.
				if(currFragment instanceof SubColumnFragment && isSecondColumn)
				{
					if(((SubColumnFragment)currFragment).mTypePopWindow != null && ((SubColumnFragment)currFragment).mTypePopWindow.isShowing())
					{
						((SubColumnFragment)currFragment).mTypePopWindow.dismiss();
						((SubColumnFragment)currFragment).mTypePopWindow = null;
					}
					else if(((SubColumnFragment)currFragment).mOrderPopWindow != null && ((SubColumnFragment)currFragment).mOrderPopWindow.isShowing())
					{
						((SubColumnFragment)currFragment).mOrderPopWindow.dismiss();
						((SubColumnFragment)currFragment).mOrderPopWindow = null;
					}
				}
				
				isSecondColumn = false;
				
				
				
				currentIndex = index;
				placeView("TAG" + index, tabNames[index], this.currFragment);
			}
			else
			{
				if(isSecondColumn)
				{
					Log.e("PeopleVideo", "44444");
					placeView("TAG_2", "栏目内容", this.currFragment);
				}
				else
				{
					currentIndex = index;
					Log.e("PeopleVideo", "3333");
					placeView("TAG" + index, tabNames[index], this.currFragment);
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Reads the id only; no click has any effect here.
		int id = v.getId();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(isSecondColumn)
        	{
        		if(currFragment instanceof SubColumnFragment)
        		{
        			// While a SubColumnFragment is shown, each Back closes one open popup, type
        			// first, and stays on the page; with no popup open, nothing happens.
        			if(((SubColumnFragment)currFragment).mTypePopWindow != null && ((SubColumnFragment)currFragment).mTypePopWindow.isShowing())
        			{
        				((SubColumnFragment)currFragment).mTypePopWindow.dismiss();
        				((SubColumnFragment)currFragment).mTypePopWindow = null;
        			}
        			else if(((SubColumnFragment)currFragment).mOrderPopWindow != null && ((SubColumnFragment)currFragment).mOrderPopWindow.isShowing())
        			{
        				((SubColumnFragment)currFragment).mOrderPopWindow.dismiss();
        				((SubColumnFragment)currFragment).mOrderPopWindow = null;
        			}
        		}
        		else
        		{
        			isSecondColumn = false;
        			// Re-checking a tab goes through onCheckedChanged; the middle tab calls
        			// placeView directly instead. getChildAt assumes the group's child order
        			// matches the tab index.
        			if(currentIndex != 1)
        				((RadioButton) rgMain.getChildAt(currentIndex)).setChecked(true);
        			else {
    					placeView("TAG" + 1, tabNames[1], this.currFragment);
					}
        		}
        	}
        	else
        	{
	        	MyDialog dialog = new MyDialog(this, R.style.define_dialog_style);
		        dialog.setMyDialogTitile("提示");
		        dialog.setMyDialogMessage("确定要退出吗？");
		        dialog.setOkButton("确定", new MyDialog.OnButtonClickListener() {
		            @Override
		            public void OnClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                // 关闭下载的数据库
		                ApplicationDao mApplicationDao = new ApplicationDao(MainActivity.this);
		                mApplicationDao.closeDb();
		                PeopleVideoApp.getInstance().exit();
		            }
		        });
		        dialog.setCancelButton("取消", new MyDialog.OnButtonClickListener() {
		            @Override
		            public void OnClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        dialog.showMyDialog();
        	}
        }

        // Returns true for Back, so the default finish never runs; other keys go to the
        // superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

	/**
	 * 根据Id获取RadioButton数组中的哪一个位置
	 * 
	 * @param checkBoxId
	 * @return
	 */
	private int getRatioButtonPosition(int checkBoxId) {
		// An unknown id returns 0, so it falls back to the home tab.
		int length = radioID.length;
		for (int i = 0; i < length; i++) {
			if (radioID[i] == checkBoxId) {
				return i;
			}
		}
		return 0;
	}
	
	
	@Override
	protected void onPause() {
		LogUtils.e("Search Activity", "onPause MainActivity");
		super.onPause();
		if (currFragment != null) {
			// Ends the current fragment's analytics page; isActive stays true, so download
			// messages are still handled while paused.
			uMengAnalyticsOnPause(currFragment.getClass().getName());
		}
		UMengAnalyticsTools.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Enables the download handler; before the first onResume it ignores messages.
		isActive = true;
		if (currFragment != null) {
			uMengAnalyticsOnResume(currFragment.getClass().getName());
		}
		UMengAnalyticsTools.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
	    // Clears everything set in onCreate: the static reference, handler activity, the app's
	    // activity list and the install receiver.
	    mainActivityInstance = null;
	    isActive = false;
	    PeopleVideoApp.getInstance().removeActivity(this);
	    unregisterReceiver(AddedPackageNameBroaderReceiver);
		DialogUtils.getInstance().closeProgressDialog();
		LogUtils.e("Search Activity", "onDestroy MainActivity");
		super.onDestroy();
	}
	
	/**
	 * Matches fully qualified class names, so renaming or moving a fragment class stops its page
	 * events; classes not listed, such as DetailFragment, record nothing.
	 */
	private void uMengAnalyticsOnResume(String pageName) {
		if (pageName.equals("com.calnolor.peoplevideo.fragment.HomeFragment")) {
			UMengAnalyticsTools.onPageStart("HomeFragment");
			Log.e("onPageStart", "HomeFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.ColumnFragment")) {
			UMengAnalyticsTools.onPageStart("ColumnFragment");
			Log.e("onPageStart", "ColumnFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.CenterFragment")) {
			UMengAnalyticsTools.onPageStart("CenterFragment");
			Log.e("onPageStart", "CenterFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.SubColumnFragment")) {
			UMengAnalyticsTools.onPageStart("SubColumnFragment");
			Log.e("onPageStart", "SubColumnFragment");
		}
	}

	/**
	 * Mirror of uMengAnalyticsOnResume using the same names, so each page start has a matching
	 * end.
	 */
	private void uMengAnalyticsOnPause(String pageName) {
		if (pageName.equals("com.calnolor.peoplevideo.fragment.HomeFragment")) {
			UMengAnalyticsTools.onPageEnd("HomeFragment");
			Log.e("onPageEnd", "HomeFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.ColumnFragment")) {
			UMengAnalyticsTools.onPageEnd("ColumnFragment");
			Log.e("onPageEnd", "ColumnFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.CenterFragment")) {
			UMengAnalyticsTools.onPageEnd("CenterFragment");
			Log.e("onPageEnd", "CenterFragment");
		} else if (pageName.equals("com.calnolor.peoplevideo.fragment.SubColumnFragment")) {
			UMengAnalyticsTools.onPageEnd("SubColumnFragment");
			Log.e("onPageEnd", "SubColumnFragment");
		}
	}

	/**
	 * Always reports success.
	 */
	private boolean login() {
		return true;
	}

}
