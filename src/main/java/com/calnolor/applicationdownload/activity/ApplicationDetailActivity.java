/*
 * Loads the detail page address passed as the "url" extra into a WebView, with a back button that
 * closes the screen.
 */
package com.calnolor.applicationdownload.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.BaseActivity;

/**
 * Shows an application's detail page, the "url" it is given, in a WebView.
 */
public class ApplicationDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_detail);
		WebView webView = (WebView) findViewById(R.id.application_webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		// getExtras() is null when the intent carries no extras, so the caller has to put "url".
		webView.loadUrl(getIntent().getExtras().getString("url"));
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
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
