/*
 * Shows whether the package named by Variable.QQPAKG is installed and running, and offers one
 * button that opens it or starts a download. onResume checks isAvilible and isRunning and sets the
 * status text, button label and icon to one of three states. A button click repeats the installed
 * check and either launches the package or opens PeopleVideoApp.tmsDownload. Because the check
 * runs in onResume, the display refreshes when the user comes back from the launched app or the
 * download.
 */
package com.calnolor.peoplevideo.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.global.Variable;

import java.util.List;

@SuppressWarnings("deprecation")
public class TxActivity extends BaseActivity {
	private  ImageButton mCloseImageButton;
	private TextView mStatusTextView;
	private ImageView mStatusImageView;
	private Button mStatusButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        mStatusTextView = (TextView) findViewById(R.id.tvStatus);
        mStatusImageView = (ImageView) findViewById(R.id.ivStatus);
        mStatusButton= (Button) findViewById(R.id.btnStatus); 
        // initAction runs after the status views are found, because its listener uses
        // mStatusButton.
        initAction();
    }
    @Override
	protected void initAction() {
		super.initAction();
		mStatusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Both branches get the package's launch intent and start it, so whether the
				// package is running does not change what a click does.
				if (isAvilible(TxActivity.this, Variable.QQPAKG)) {
					if (isRunning()) {
						PackageManager packageManager = getPackageManager();
						Intent  intent=packageManager.getLaunchIntentForPackage(Variable.QQPAKG);
						startActivity(intent);
					}else {
						PackageManager manager = getPackageManager();  
						Intent intent = manager.getLaunchIntentForPackage(Variable.QQPAKG);  
						startActivity(intent);
						
					}
				}else{
					// If the package is missing, a non-null, non-empty download address is opened
					// through a VIEW intent. If there is no such address, the click does nothing.
					if (PeopleVideoApp.tmsDownload != null && !PeopleVideoApp.tmsDownload.equals("")) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(PeopleVideoApp.tmsDownload); 
						intent.setData(content_url);
						startActivity(intent);
					}
				}
			}
		});
	}
    
    @Override
	public void finish() {
		super.finish();
	// The slide transition is applied after each close, including a close from the back button.
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    @Override
    protected void onPause() {
   		super.onPause();
   		UMengAnalyticsTools.onPageEnd("TxActivity"); 
   		UMengAnalyticsTools.onPause(this);
   	}

   	@Override
   	protected void onResume() {
   		super.onResume();
   		UMengAnalyticsTools.onPageStart("TxActivity"); 
   		UMengAnalyticsTools.onResume(this);
   		// The three states are installed and running, installed but not running, and not
   		// installed. Each state sets its own text, label and icon.
   		if (isAvilible(TxActivity.this, Variable.QQPAKG)) {
			if (isRunning()) {
				mStatusTextView.setText(getResources().getString(R.string.tx_tiyan));
				mStatusButton.setText(getResources().getString(R.string.tx_lijitiyan));
				mStatusImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_dui));
			}else {
				mStatusTextView.setText(getResources().getString(R.string.tx_weiyunxing));
				mStatusButton.setText(getResources().getString(R.string.tx_yunxing));
				mStatusImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_gth));
			} 
		}else{
			mStatusButton.setText(getResources().getString(R.string.tx_xiazai));
			mStatusTextView.setText(getResources().getString(R.string.tx_weianzhuang));
			mStatusImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_x));
		}
   	}
   	
   	//判断应用是否已经安装
   	private boolean isAvilible(Context context, String packageName) {  
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息  
        for (int i = 0; i < pinfo.size(); i++) {  
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))  
                return true;  
        }  
        return false;  
    }  
   	
   //判断应用是否正在运行
   	private  boolean isRunning() {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(Variable.QQPAKG)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}
