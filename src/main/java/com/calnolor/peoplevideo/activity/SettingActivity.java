/*
 * Runs a settings screen with a two-state switch, links to the about and suggestion screens, and
 * one button that either opens login or logs out. The switch state is kept in shared preferences
 * under switch_2g_3g as "1" or "0". It is read once in onCreate to pick the image and read again
 * on each click to flip it. The login button's label doubles as its state: onResume sets it from
 * Constant.isLogin(), and the click handler compares the label with the login string. Helpers that
 * scan installed packages and running processes sit at the end.
 */
package com.calnolor.peoplevideo.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.global.Variable;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;

import java.util.List;

public class SettingActivity extends BaseActivity {
    private RelativeLayout mAboutRelativeLayout;
    private RelativeLayout mHelpRelativeLayout;
    private RelativeLayout mSuggestRelativeLayout;
    private ImageButton mAboutImageButton;
    private ImageButton mSuggestImageButton;
    private ImageButton mCloseImageButton;
    private ImageButton mSwitchImageButton;
    private Button mLogoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
        mSwitchImageButton = (ImageButton) findViewById(R.id.switchbutton);
        // initSwitchButton needs only the switch view, so it runs as soon as that view is found.
        initSwitchButton();
        mAboutRelativeLayout = (RelativeLayout) findViewById(R.id.aboutbutton);
        mAboutImageButton = (ImageButton) findViewById(R.id.aboutImageButton);
        mHelpRelativeLayout = (RelativeLayout) findViewById(R.id.helpbutton);
        mSuggestRelativeLayout = (RelativeLayout) findViewById(R.id.suggestbutton);
        mSuggestImageButton = (ImageButton) findViewById(R.id.suggestImageButton);
        mLogoutButton = (Button) findViewById(R.id.logout_button);
        initAction();
    }

    @Override
    protected void initAction() {
        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SettingActivity.this.finish();
            }
        });

        mSwitchImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                changeSwitchButton();
            }
        });

        // The row and its arrow image both open the same screen, so either tap target works.
        mAboutRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoAboutActivity();
            }
        });

        mAboutImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoAboutActivity();
            }
        });

        mHelpRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        mSuggestRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoSuggestActivity();
            }
        });

        mSuggestImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoSuggestActivity();
            }
        });

        /*
         * 按钮显示“登录”时跳转到登录界面，否则退出登录并清除用户登录信息
         */
        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button bt = (Button) view;
                String text = bt.getText().toString();
                // Compared with the localized login string, so the check follows whatever
                // R.string.login holds. Any other label, including the logout text set in
                // onResume, takes the logout branch.
                if (StringUtils.isNotEmpty(text) && text.equals(SettingActivity.this.getString(R.string.login))) {
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, LoginActivity.class);
                    SettingActivity.this.startActivity(intent);
                    SettingActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else {
                    Constant.clearUserLoginInfo();
                    // The label changes at once, so the next tap opens login without waiting for
                    // onResume.
                    mLogoutButton.setText(SettingActivity.this.getString(R.string.login));
                }
            }
        });
    }

    /**
     * Uses the same slide-in transition as the other navigation helpers, here targeting
     * TxActivity.
     */
    protected void gotoTxActivity() {
        Intent intent = new Intent();
        intent.setClass(this, TxActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void initSwitchButton() {
        String switchBut = SharedPreferenceUtil.getInfoFromShared("switch_2g_3g");
        // A missing value, or anything other than "1", counts as off.
        if (StringUtils.isNotEmpty(switchBut) && switchBut.equals("1")) {
            mSwitchImageButton.setImageResource(R.drawable.on);
        }
        else {
            mSwitchImageButton.setImageResource(R.drawable.off);
        }
    }

    private void gotoAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void gotoSuggestActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SuggestionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void changeSwitchButton() {
        // The state is read back from preferences rather than from the image, so the first tap on
        // an unset preference writes "1" and shows on.
        String switchBut = SharedPreferenceUtil.getInfoFromShared("switch_2g_3g");
        if (StringUtils.isNotEmpty(switchBut) && switchBut.equals("1")) {
            mSwitchImageButton.setImageResource(R.drawable.off);
            SharedPreferenceUtil.setInfoToShared("switch_2g_3g", "0");
        }
        else {
            mSwitchImageButton.setImageResource(R.drawable.on);
            SharedPreferenceUtil.setInfoToShared("switch_2g_3g", "1");
        }
    }

    /**
     * Runs each time the screen comes back, e.g. after LoginActivity, so the label reflects a
     * login finished there.
     */
    @Override
    protected void onResume() {
        // 判断用户是否是登录状态
        if (!Constant.isLogin()) {
            mLogoutButton.setText(this.getString(R.string.login));
        }
        else {
            mLogoutButton.setText(this.getString(R.string.logout_button));
        }
        super.onResume();
        UMengAnalyticsTools.onPageStart("SettingActivity");
        UMengAnalyticsTools.onResume(this);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengAnalyticsTools.onPageEnd("SettingActivity");
        UMengAnalyticsTools.onPause(this);
    }

    /**
     * 检查手机上是否安装了指定的软件
     * 
     * @param context
     * @param packageName：应用包名
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Linear scan over every installed package with a case-insensitive name match; returns
        // false when nothing matches, including on an empty list.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }
    /**
     * qq is running
     * 
     * @return
     */
    private boolean isRunning() {
        // create the objects
        ActivityManager activityManager = (ActivityManager) SettingActivity.this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task
        List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();

        // Uses an exact, case-sensitive match against Variable.QQPAKG, unlike the case-insensitive
        // check in isAvilible.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : info) {
            if (runningAppProcessInfo.processName.equals(Variable.QQPAKG)) {
                return true;
            }
        }
        return false;
    }
}
