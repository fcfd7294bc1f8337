/*
 * Shows the app version reported by PeopleVideoApp after a fixed label, and closes with the back
 * button, sliding out to the right.
 */
package com.calnolor.peoplevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.PeopleVideoApp;

/**
 * About screen opened from the settings: shows the app's version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.about_version);
		// The version string comes from the application singleton, and the label is a fixed
		// prefix.
		version.setText("版本：" + PeopleVideoApp.getInstance().getVersion());
		initAction();
	}

	@Override
	protected void initAction() {
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Same exit animation as the other screens, so closing from here slides back to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
