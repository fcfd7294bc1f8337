package com.calnolor.peoplevideo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;

/**
 * The launcher. Until the guide has stored "isfirststart" = "0" it opens GuideActivity, after that
 * MainActivity; then it closes. A running MainActivity is brought back rather than started twice.
 */
public class SplashActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		Intent intent = new Intent();
		if ("0".equals(SharedPreferenceUtil.getInfoFromShared("isfirststart"))) {
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			intent.setClass(this, GuideActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
