/*
 * Drives a password reset in two server calls: the account name requests a verification code, then
 * the account, the code and a matching new password are sent to reset it. Both calls are HTTP GETs
 * with URL-encoded query parameters. Their callbacks only parse the JSON reply into the shared
 * resultCode and resultMsg fields and post a message to mHandle, which does all UI work. A code
 * reply with a resultCode other than "0" starts a one-second countdown on the code button, and a
 * reset reply with such a code closes the screen.
 */
package com.calnolor.peoplevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetSecretActivity extends BaseActivity {

	private ImageButton mCloseImageButton;// 返回按钮

	private EditText mAccountEditText;
	private String account;

	private Button mGetValidateCodeButton;
	private EditText mValidateEditText;
	private String validateCode;

	private EditText mSecretEditText;
	private String psw;
	private EditText mSecretConfirmEditText;
	private String psw2;

	private Button mOkButton;

	/**
	 * Shared by both requests: a reply overwrites only the keys it contains, so a missing key
	 * keeps the value from an earlier reply or these defaults.
	 */
	private String resultCode = "0";
	private String resultMsg = "error";

	/**
	 * Seconds shown before another code request; reset to 60 on each accepted code request and
	 * lowered by one per MSG_TIME_INTERVAL tick.
	 */
	private int timeInterVal = 60;

	/**
	 * MSG_REGISTER_ERROR covers network failures and unparsable replies from either request.
	 */
	static final int MSG_REGISTER_ERROR = 0;
	static final int MSG_REGISTER_SUCCESS = 1;
	static final int MSG_VERICODE_SUCCESS = 2;
	static final int MSG_TIME_INTERVAL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_secret);

		mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
		mAccountEditText = (EditText) findViewById(R.id.account_edit);
		mGetValidateCodeButton = (Button) findViewById(R.id.get_validate_button);
		mValidateEditText = (EditText) findViewById(R.id.validate_edit);
		mSecretEditText = (EditText) findViewById(R.id.secret_edit);
		mSecretConfirmEditText = (EditText) findViewById(R.id.secret_confirm_edit);
		mOkButton = (Button) findViewById(R.id.ok_button);

		initAction();
	}

	@Override
	protected void initAction() {
		mCloseImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					StringUtils.isNullEmpty(mAccountEditText.getText()
							.toString());
				}
			}
		});
		mGetValidateCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stored in the field because getVericode reads account instead of taking a
				// parameter.
				account = mAccountEditText.getText().toString();
				if (StringUtils.isNullEmpty(account)) {
					ToastUtils.getInstance().showToast(context,
							getString(R.string.login_account_empty));
					return;
				}

				getVericode();
			}
		});

		mValidateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					StringUtils.isNullEmpty(mValidateEditText.getText()
							.toString());
				}
			}
		});
		mSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					StringUtils.isNullEmpty(mSecretEditText.getText()
							.toString());
				}
			}
		});

		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateInfo()) {
					changeSecret();
				}
			}
		});

	}

	/**
	 * Reads the four inputs in screen order, stops at the first problem with a toast, and on
	 * success leaves account, validateCode, psw and psw2 set for changeSecret. The confirmation is
	 * only compared, since psw is already non-empty, so an empty confirmation fails the equality
	 * test.
	 */
	private boolean validateInfo(){
		account = mAccountEditText.getText().toString();
		if (StringUtils.isNullEmpty(account)) {
			ToastUtils.getInstance().showToast(context,
					getString(R.string.login_account_empty));
			return false;
		}

		validateCode = mValidateEditText.getText().toString();
		if (StringUtils.isNullEmpty(validateCode)) {
			ToastUtils.getInstance().showToast(context, getString(R.string.register_validatecode_empty));
			return false;
		}

		psw = mSecretEditText.getText().toString();
		if (StringUtils.isNullEmpty(psw)) {
			ToastUtils.getInstance().showToast(context,
					getString(R.string.login_secret_empty));
			return false;
		}
		psw2 = mSecretConfirmEditText.getText().toString();
		if (!psw.equals(psw2)) {
			ToastUtils
					.getInstance()
					.showToast(context,
							getString(R.string.register_secret_notequal));
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码请求
	 */
	private void getVericode() {
		StringBuffer requestURL = new StringBuffer();
		requestURL.append("http://api.example/clt/");
		requestURL.append("clt/sendVeriCode.msp");

		// Encoding keeps characters such as & or spaces in the account from breaking the query
		// string.
		requestURL.append("?loginName=" + HttpUtil.encodeParam(account));
		LogUtils.e("getVericode url", requestURL.toString());
		HttpUtil.get(requestURL.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Decoded with the platform default charset; a body that is not valid JSON lands
				// in the catch and is reported as MSG_REGISTER_ERROR.
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("resultCode")) {
						resultCode = jsonObject
								.getString("resultCode");
					}

					if (jsonObject.has("resultMsg")) {
						resultMsg = jsonObject.getString("resultMsg");
					}

					// Sent whenever the body parses, whatever resultCode says; the handler checks
					// resultCode before starting the countdown.
					mHandle.sendEmptyMessage(MSG_VERICODE_SUCCESS);
				} catch (Exception e) {
					mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
				}
			}
		});
	}

	private void changeSecret(){
		StringBuffer requestURL = new StringBuffer();
		requestURL.append("http://api.example/clt/");
		requestURL.append("clt/findPassword.msp");

		requestURL.append("?loginName=" + HttpUtil.encodeParam(account)
				+ "&veriCode=" + HttpUtil.encodeParam(validateCode));
		// the passwords are appended after logging so they never reach the log
		LogUtils.e("changeSecret url", requestURL.toString());
		// psw and psw2 are equal after validateInfo, so password and newPassword carry the same
		// value.
		requestURL.append("&password=" + HttpUtil.encodeParam(psw) + "&newPassword=" + HttpUtil.encodeParam(psw2));
		// Closed by mHandle on either MSG_REGISTER_SUCCESS or MSG_REGISTER_ERROR.
		DialogUtils.getInstance().showProgressDialog(this);
		HttpUtil.get(requestURL.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("resultCode")) {
						resultCode = jsonObject
								.getString("resultCode");
					}

					if (jsonObject.has("resultMsg")) {
						resultMsg = jsonObject.getString("resultMsg");
					}
					mHandle.sendEmptyMessage(MSG_REGISTER_SUCCESS);
				} catch (Exception e) {
					mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
				}
			}
		});

	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * on the main looper; every widget change after a reply goes through here.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_ERROR:
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(ForgetSecretActivity.this,
						getString(R.string.dataerror));
				break;
			case MSG_REGISTER_SUCCESS:
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(ForgetSecretActivity.this,
						resultMsg);
				// A resultCode of "0" keeps the screen open after resultMsg is shown.
				if(!resultCode.equals("0")){
					finish();
				}
				break;
			case MSG_VERICODE_SUCCESS:
				ToastUtils.getInstance().showToast(ForgetSecretActivity.this,
						resultMsg);
				if(!resultCode.equals("0")){
					// start the resend countdown
					timeInterVal = 60;
					mGetValidateCodeButton.setText("请在" + timeInterVal + "秒后重新获取验证码");
					// Each tick re-posts itself one second later, so no separate timer is needed.
					mHandle.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 1000);
				}
				break;
			case MSG_TIME_INTERVAL:
				// Drops any tick still queued, for example from a second code request made
				// mid-countdown, so only one chain of ticks keeps running.
				mHandle.removeMessages(MSG_TIME_INTERVAL);
				// Example: starting at 60 the label reads 60, then 59 a second later, down to 0
				// after sixty ticks; the next tick at 0 restores the original label and posts
				// nothing more.
				if (timeInterVal == 0) {
					mGetValidateCodeButton.setText("获取验证码");
				} else {
					timeInterVal--;
					mGetValidateCodeButton.setText("请在" + timeInterVal + "秒后重新获取验证码");
					mHandle.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 1000);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		// Clears queued ticks and reply messages so nothing updates the views after the activity
		// is gone.
		mHandle.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the close button and a completed reset, so each exit
		// slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengAnalyticsTools.onPageEnd("ForgetSecretActivity");
		UMengAnalyticsTools.onPause(this);//友盟统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengAnalyticsTools.onPageStart("ForgetSecretActivity");
		UMengAnalyticsTools.onResume(this);//友盟统计
	}
}
