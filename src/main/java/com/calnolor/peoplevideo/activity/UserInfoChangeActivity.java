/*
 * Lets a signed-in user change their nickname, password, or both, through a form. onCreate reads
 * the saved account and the "sname" extra, binds the views, and calls initAction to wire the
 * listeners. On OK, getParames checks the fields and builds a query fragment. A non-empty fragment
 * goes to modifyInfo, which sends a GET request, parses the JSON reply into mUserLoginBean and
 * posts a message to mHandle. The handler closes the progress dialog and either shows the server's
 * message or saves the returned user fields and closes the screen.
 */
package com.calnolor.peoplevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.usercenter.bean.UserLoginBean;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserInfoChangeActivity extends BaseActivity{
	/**
	 * Message codes sent by the network callback to mHandle; MSG_ERROR covers both transport
	 * failures and JSON parse failures.
	 */
	static final int MSG_ERROR = 0;
	static final int MSG_SUCCESS = 1;

	private ImageButton mCloseImageButton;
	private TextView mNicknameTipTextView, mDefaultCurrentSecretTipTextView,
			mDefaultSecretTipTextView, mAccountTextView;
	private EditText mNicknameEditText, mCurrentSecretEditText, mSecretEditText,
			mSecretConfirmEditText;
	private String account;
	private UserLoginBean mUserLoginBean;
	/**
	 * Set from the form on each getParames call, so they hold the values of the most recent OK
	 * press.
	 */
	private String currentpsw, newpsw, newpsw2, nickname;
	private Button mOkButton;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. It reads
	 * mUserLoginBean, which the network callback fills before it sends MSG_SUCCESS.
	 */
	private Handler mHandle = new Handler() {
        //重写Handle的handleMessage方法，来根据传过来的Message来进行处理
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    DialogUtils.getInstance().closeProgressDialog();
                    ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, getString(R.string.dataerror));
                    break;
                case MSG_SUCCESS:
                	DialogUtils.getInstance().closeProgressDialog();
                	// A result code of "0" means the server refused the change; its text was
                	// stored as resultMsg and is shown as is.
                	if(mUserLoginBean.getResultCode().equals("0")){
                		ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, mUserLoginBean.getResultMsg());
                	}else{                		
                		// Any other code is treated as success. The refreshed nickname, id and
                		// login name replace the stored values so other screens read the new data.
                		SharedPreferenceUtil.setInfoToShared("username", mUserLoginBean.getSname());
                		SharedPreferenceUtil.setInfoToShared("userid", mUserLoginBean.getUserId());
                		SharedPreferenceUtil.setInfoToShared("account", mUserLoginBean.getName());
                		ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, getString(R.string.modify_success));
                		finish();
                	}
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_change);
		// Needs a non-null extras bundle; the "sname" value is shown as the nickname hint.
		String username = getIntent().getExtras().getString("sname");
		account = SharedPreferenceUtil.getInfoFromShared("account");
		mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
		mAccountTextView = (TextView) findViewById(R.id.account_show);
		// Shows only the first seven characters of the saved account, so the stored account must
		// be at least seven characters long.
		mAccountTextView.setText(account.subSequence(0, 7));
		mNicknameEditText = (EditText) findViewById(R.id.nickname_edit);
		mNicknameTipTextView = (TextView) findViewById(R.id.default_nickname_tip);
		mNicknameTipTextView.setText(username);
		mCurrentSecretEditText = (EditText) findViewById(R.id.secret_current_edit);
		mDefaultCurrentSecretTipTextView = (TextView) findViewById(R.id.default_current_secret_tip);
		mSecretEditText = (EditText) findViewById(R.id.secret_edit);
		mDefaultSecretTipTextView = (TextView) findViewById(R.id.default_secret_tip);
		mSecretConfirmEditText = (EditText) findViewById(R.id.secret_confirm_edit);
		mOkButton = (Button) findViewById(R.id.ok_button);
		initAction();
	}

	@Override
	protected void initAction() {
		mCloseImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each hint label hides while its field has focus and comes back on blur only if the field
		// is still empty. The confirm field has no hint label.
		mNicknameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					mNicknameTipTextView.setVisibility(View.GONE);
				} else {
					if (StringUtils.isNullEmpty(mNicknameEditText.getText()
							.toString())) {
						mNicknameTipTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mCurrentSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					mDefaultCurrentSecretTipTextView.setVisibility(View.GONE);
				} else {
					if (StringUtils.isNullEmpty(mCurrentSecretEditText
							.getText().toString())) {
						mDefaultCurrentSecretTipTextView
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					mDefaultSecretTipTextView.setVisibility(View.GONE);
				} else {
					if (StringUtils.isNullEmpty(mSecretEditText.getText()
							.toString())) {
						mDefaultSecretTipTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getParames shows its own toast and returns an empty string when validation
				// fails, so no request is sent in that case.
				String str_param = getParames();
				if(StringUtils.isNotEmpty(str_param)){
					modifyInfo(str_param);
				}
				
			}
		});

	}

	/** 提交用户信息修改 */
	private void modifyInfo(String str_param) {
		// The fragment passed in already starts with "&", so it follows the loginName parameter
		// directly.
		StringBuffer url = new StringBuffer();
		url.append("http://app.tvportal.example/clt/")
				.append("clt/userSave.msp");
		url.append("?loginName=" + HttpUtil.encodeParam(account));
		url.append(str_param);
		// 不记录参数，避免密码写入日志
		LogUtils.e("modifyInfo url", url.substring(0, url.length() - str_param.length()));
		// The dialog opened here is closed in both mHandle branches.
		DialogUtils.getInstance().showProgressDialog(UserInfoChangeActivity.this);
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				mHandle.sendEmptyMessage(MSG_ERROR);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String result = new String(arg2);
				// A new bean for each reply, so fields from an earlier reply never carry over.
				mUserLoginBean = new UserLoginBean();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.has("resultCode")) {
						mUserLoginBean.setResultCode(jsonObject.getString("resultCode"));
					}
					if (jsonObject.has("resultMsg")) {
						// With result code "1", resultMsg is a nested object holding the user
						// profile. With any other code it is read as a plain string. If resultCode
						// is absent, getResultCode is read before anything set it.
						if (mUserLoginBean.getResultCode().equals("1")) {
							JSONObject jsonObject_ = jsonObject.getJSONObject("resultMsg");
							if (jsonObject_.has("area")) {
								mUserLoginBean.setArea(jsonObject_.getString("area"));
							}
							if (jsonObject_.has("birthday")) {
								mUserLoginBean.setBirthday(jsonObject_.getString("birthday"));
							}
							if (jsonObject_.has("blood")) {
								mUserLoginBean.setBlood(jsonObject_.getString("blood"));
							}
							if (jsonObject_.has("constellation")) {
								mUserLoginBean.setConstellation(jsonObject_.getString("constellation"));
							}
							if (jsonObject_.has("endTime")) {
								mUserLoginBean.setEndTime(jsonObject_.getString("endTime"));
							}
							if (jsonObject_.has("isFree")) {
								mUserLoginBean.setIsFree(jsonObject_.getString("isFree"));
							}
							if (jsonObject_.has("mail")) {
								mUserLoginBean.setMail(jsonObject_.getString("mail"));
							}
							if (jsonObject_.has("mobile")) {
								mUserLoginBean.setMobile(jsonObject_.getString("mobile"));
							}
							if (jsonObject_.has("name")) {
								mUserLoginBean.setName(jsonObject_.getString("name"));
							}
							if (jsonObject_.has("perDesc")) {
								mUserLoginBean.setPerDesc(jsonObject_.getString("perDesc"));
							}
							if (jsonObject_.has("pic")) {
								mUserLoginBean.setPic(jsonObject_.getString("pic"));
							}
							if (jsonObject_.has("profession")) {
								mUserLoginBean.setProfession(jsonObject_.getString("profession"));
							}
							if (jsonObject_.has("sex")) {
								mUserLoginBean.setSex(jsonObject_.getString("sex"));
							}
							if (jsonObject_.has("sname")) {
								mUserLoginBean.setSname(jsonObject_.getString("sname"));
							}
							if (jsonObject_.has("token")) {
								mUserLoginBean.setToken(jsonObject_.getString("token"));
							}
							if (jsonObject_.has("userId")) {
								mUserLoginBean.setUserId(jsonObject_.getString("userId"));
							}
						} else {
							mUserLoginBean.setResultMsg(jsonObject.getString("resultMsg"));
						}
					}
					// Sent whether or not resultCode was present; the handler then decides success
					// by the code's value.
					mHandle.sendEmptyMessage(MSG_SUCCESS);
				} catch (Exception e) {
					mHandle.sendEmptyMessage(MSG_ERROR);
				}

			}
		});
	}

	private String getParames() {
		// Stays empty on every validation failure; the empty result tells the caller to skip the
		// request.
		String params = "";
		currentpsw = mCurrentSecretEditText.getText().toString();
		newpsw = mSecretEditText.getText().toString();
		newpsw2 = mSecretConfirmEditText.getText().toString();
		nickname = mNicknameEditText.getText().toString();
		// If all three password fields are empty, this is a nickname-only change, and the nickname
		// must not be empty.
		if(StringUtils.isNullEmpty(newpsw)&&StringUtils.isNullEmpty(currentpsw)&&StringUtils.isNullEmpty(newpsw2)){
			if(!StringUtils.isNullEmpty(nickname)){
				params = "&sname=" + HttpUtil.encodeParam(nickname);
			}else{
				ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, "修改的内容不能为空");
			}
		}else{	
			// If any password field is filled, all three must be filled and the two new entries
			// must match. The nickname is then appended only if one was entered.
			if ((StringUtils.isNotEmpty(currentpsw) && StringUtils.isNotEmpty(newpsw)&& StringUtils.isNotEmpty(newpsw2))) {
				if (newpsw.equals(newpsw2)) {
					params = "&password=" + HttpUtil.encodeParam(newpsw) + "&password1=" + HttpUtil.encodeParam(newpsw2)
							+ "&oldPassword=" + HttpUtil.encodeParam(currentpsw);
					if(StringUtils.isNotEmpty(nickname)){
						params += "&sname=" + HttpUtil.encodeParam(nickname);
					}
				} else {
					ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, "密码不一致");
				}
			} else {
				// Reports only the first missing field, in form order. For example, if the current
				// password is "a" and the new password is empty, only the new-password message is
				// shown.
				if(StringUtils.isNullEmpty(currentpsw)){
					ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, "当前密码不能为空");
				}else if(StringUtils.isNullEmpty(newpsw)){
					ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, "新密码不能为空");
				}else{
					ToastUtils.getInstance().showToast(UserInfoChangeActivity.this, "密码确认不能为空");
				}
				
			}
		}

		return params;
	}
	@Override
    protected void onPause() {
        super.onPause();
		// Ends the page timing started in onResume under the same page name.
		UMengAnalyticsTools.onPageEnd("UserInfoChangeActivity");
		UMengAnalyticsTools.onPause(UserInfoChangeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Must use the same page name as onPageEnd so start and end pair up.
		UMengAnalyticsTools.onPageStart("UserInfoChangeActivity");
		UMengAnalyticsTools.onResume(this);
    }
}
