/*
 * Runs the login screen: the login button checks that account and password are non-empty,
 * URL-encodes them into a GET request, and shows a progress dialog while HttpUtil fetches the
 * reply. A successful reply is parsed by parseLoginData into mUserLoginBean, and a message to
 * mHande then closes the dialog and either shows the server's text or saves the user fields to
 * shared preferences and closes the screen. Register is opened for a result, and a returned
 * register_state of "1" closes this screen too. Separate request and parse methods read favourites
 * and play history into mRecList.
 */
package com.calnolor.peoplevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.RecBean;
import com.calnolor.peoplevideo.beans.RecItemBean;
import com.calnolor.peoplevideo.beans.RecList;
import com.calnolor.peoplevideo.global.UMengAnalyticsTools;
import com.calnolor.peoplevideo.usercenter.bean.UserLoginBean;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Controller of LoginActivity(登陆页面)
 * 
 */

public class LoginActivity extends BaseActivity {

	private ImageButton mCloseImageButton;
	private EditText mAccountEditText;
	private EditText mSecretEditText;
	private TextView mForgetSecretButton;
	private Button mLoginButton;
	private TextView mRegisterButton;
	/**
	 * Replaced on every parse; the handler reads it only after parseLoginData has posted
	 * MSG_LOGIN_SUCCESS, so the fields it sees come from the latest reply.
	 */
	private UserLoginBean mUserLoginBean;
	/**
	 * Message codes for mHande: 0 for a network or parse failure, 1 for a parsed reply, whatever
	 * its resultCode.
	 */
	static final int MSG_LOGIN_ERROR = 0;
	static final int MSG_LOGIN_SUCCESS = 1;

	/**
	 * Created in onCreate so the collection and history parsers can append RecBeans to it.
	 */
	private RecList mRecList = null;

	/** 不能在子线程中直接更新界面元素，可以使用hander来代替 **/
	private Handler mHande = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both cases close the progress dialog first, matching the showProgressDialog call
			// made before the request.
			switch (msg.what) {
			case MSG_LOGIN_ERROR:
				// 关闭loading对话框
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(LoginActivity.this, getString(R.string.dataerror));
				break;
			case MSG_LOGIN_SUCCESS:
				// 关闭loading对话框
				DialogUtils.getInstance().closeProgressDialog();
				// A resultCode of "0" means resultMsg held plain text, so for
				// {"resultCode":"0","resultMsg":"..."} that text is toasted and the screen stays
				// open; any other code means the user fields were parsed.
				if (mUserLoginBean.getResultCode().equals("0")) {
					ToastUtils.getInstance().showToast(LoginActivity.this, mUserLoginBean.getResultMsg());
				} else {
					// 保存用户名到本地配置文件
					SharedPreferenceUtil.setInfoToShared("username", mUserLoginBean.getSname());
					// 保存用户token到本地配置文件
					SharedPreferenceUtil.setInfoToShared("usertoken", mUserLoginBean.getToken());
					// 保存用户ID到本地配置文件
					SharedPreferenceUtil.setInfoToShared("userid", mUserLoginBean.getUserId());
					// 保存用户帐号到本地配置文件
					SharedPreferenceUtil.setInfoToShared("account", mUserLoginBean.getName());
					// The four values are stored under the keys username, usertoken, userid and
					// account before finish closes the screen.
					ToastUtils.getInstance().showToast(LoginActivity.this, getString(R.string.login_success));
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mCloseImageButton = (ImageButton) this.findViewById(R.id.back_image_button);
		mAccountEditText = (EditText) this.findViewById(R.id.account_edit);
		mSecretEditText = (EditText) this.findViewById(R.id.secret_edit);
		mForgetSecretButton = (TextView) this.findViewById(R.id.forget_secret_btn);
		mLoginButton = (Button) this.findViewById(R.id.login_button);
		mRegisterButton = (TextView) this.findViewById(R.id.register_button);
		// Must exist before any parse method runs, since they append to it without a null check.
		mRecList = new RecList();
		// Listeners are attached only after every findViewById above, because initAction
		// dereferences each view field.
		initAction();
	}

	@Override
	public void initAction() {

		mCloseImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!hasFocus) {// 从焦点状态变为焦点悬浮时触发

					StringUtils.isNullEmpty(mAccountEditText.getText().toString());

				}

			}
		});

		mSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 从焦点状态变为焦点悬浮时触发

					StringUtils.isNullEmpty(mSecretEditText.getText().toString());

				}
			}
		});

		mForgetSecretButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetSecretActivity.class);
				startActivity(intent);
				// Opens the forgot-password screen with a slide-in-from-right animation.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account is checked before the password, and the first empty one shows its
				// own toast and returns, so no request or dialog starts.
				String account = mAccountEditText.getText().toString();
				String secret = mSecretEditText.getText().toString();

				if (StringUtils.isNullEmpty(account)) {
					ToastUtils.getInstance().showToast(LoginActivity.this, getString(R.string.login_account_empty));
					return;
				}

				if (StringUtils.isNullEmpty(secret)) {
					ToastUtils.getInstance().showToast(LoginActivity.this, getString(R.string.login_secret_empty));
					return;
				}

				// 对参数进行URL编码，避免特殊字符破坏请求参数
				String query;
				// Encoding keeps characters such as & or = inside one parameter, e.g. account
				// "a&b" becomes "a%26b". UTF-8 is a charset every Java platform must support, so
				// the catch only satisfies the checked exception.
				try {
					query = "?loginName=" + URLEncoder.encode(account, "UTF-8") + "&psw="
							+ URLEncoder.encode(secret, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					query = "?loginName=" + account + "&psw=" + secret;
				}

				// Gives base + "clt/login.msp" + query, e.g.
				// ".../clt/clt/login.msp?loginName=a%26b&psw=...".
				StringBuffer sendUrl = new StringBuffer();
				sendUrl.append("http://app.videoservice.example/clt/");
				sendUrl.append("clt/login.msp");
				sendUrl.append(query);
				/** 开始调用登陆服务 **/
				DialogUtils.getInstance().showProgressDialog(LoginActivity.this);
				HttpUtil.get(sendUrl.toString(), new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// The handler then closes the dialog and toasts the generic data-error
						// string.
						mHande.sendEmptyMessage(MSG_LOGIN_ERROR);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes the body with the platform default charset and leaves all error
						// handling to parseLoginData, which always posts one of the two messages.
						String newObj = new String(responseBody);
						parseLoginData(newObj);
					}
				});

			}
		});

		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				// 跳转到注册界面
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the register request with result code 0 is handled; other results leave this screen
		// open.
		if (requestCode == 0 && resultCode == 0) {
			String registerState = "";
			try {
				// If data or its extras are null, the exception is swallowed and registerState
				// stays "", so nothing happens.
				registerState = data.getExtras().getString("register_state");
			} catch (Exception e) {
			}
			// Calling equals on the literal avoids a NullPointerException when the extra is
			// missing.
			if ("1".equals(registerState)) {
				// 如果注册状态是注册成功,关闭登陆界面
				finish();
			}
		}
	}

	/**
	 * 解析用户登陆信息
	 * 
	 * @param data
	 */
	private void parseLoginData(String data) {
		// A fresh bean per reply means no fields left over from an earlier attempt reach shared
		// preferences.
		mUserLoginBean = new UserLoginBean();
		JSONObject obj;
		JSONObject recobj;
		try {
			obj = new JSONObject(data);
			// resultCode is read first because the type of resultMsg depends on it.
			if (obj.has("resultCode")) {
				String code = obj.getString("resultCode");
				mUserLoginBean.setResultCode(code);
			}
			if (obj.has("resultMsg")) {
				// With any code other than "0", resultMsg must be a JSON object; getJSONObject
				// throws if it is not, and the catch turns that into MSG_LOGIN_ERROR.
				if (mUserLoginBean.getResultCode().equals("0")) {
					String msg = obj.getString("resultMsg");
					mUserLoginBean.setResultMsg(msg);
				} else {
					// 获取用户信息模块
					recobj = obj.getJSONObject("resultMsg");
					// Each field is copied only when present, so absent keys leave the bean's
					// default value in place.
					if (recobj.has("area")) {
						String area = recobj.getString("area");
						mUserLoginBean.setArea(area);
					}
					if (recobj.has("birthday")) {
						String birthday = recobj.getString("birthday");
						mUserLoginBean.setBirthday(birthday);
					}
					if (recobj.has("blood")) {
						String blood = recobj.getString("blood");
						mUserLoginBean.setBlood(blood);
					}
					if (recobj.has("constellation")) {
						String constellation = recobj.getString("constellation");
						mUserLoginBean.setConstellation(constellation);
					}
					if (recobj.has("endTime")) {
						String endTime = recobj.getString("endTime");
						mUserLoginBean.setEndTime(endTime);
					}
					if (recobj.has("isFree")) {
						String isFree = recobj.getString("isFree");
						mUserLoginBean.setIsFree(isFree);
					}
					if (recobj.has("mail")) {
						String mail = recobj.getString("mail");
						mUserLoginBean.setMail(mail);
					}
					if (recobj.has("mobile")) {
						String mobile = recobj.getString("mobile");
						mUserLoginBean.setMobile(mobile);
					}
					if (recobj.has("name")) {
						String name = recobj.getString("name");
						mUserLoginBean.setName(name);
					}
					if (recobj.has("perDesc")) {
						String perDesc = recobj.getString("perDesc");
						mUserLoginBean.setPerDesc(perDesc);
					}
					if (recobj.has("pic")) {
						String pic = recobj.getString("pic");
						mUserLoginBean.setPic(pic);
					}
					if (recobj.has("profession")) {
						String profession = recobj.getString("profession");
						mUserLoginBean.setProfession(profession);
					}
					if (recobj.has("sex")) {
						String sex = recobj.getString("sex");
						mUserLoginBean.setSex(sex);
					}
					if (recobj.has("sname")) {
						String sname = recobj.getString("sname");
						mUserLoginBean.setSname(sname);
					}
					if (recobj.has("token")) {
						String token = recobj.getString("token");
						mUserLoginBean.setToken(token);
					}
					if (recobj.has("userId")) {
						String userId = recobj.getString("userId");
						mUserLoginBean.setUserId(userId);
					}
				}

			}
			// Sent even when resultCode or resultMsg is absent; the handler decides from the bean
			// what to show.
			mHande.sendEmptyMessage(MSG_LOGIN_SUCCESS);
		} catch (Exception e) {
			// Any exception, from malformed JSON to a wrong type, ends in the same error toast as
			// a network failure.
			mHande.sendEmptyMessage(MSG_LOGIN_ERROR);
		}

	}

	/**
	 * 请求用户收藏数据，并将数据设置新的推荐中的数据
	 */
	private void requestCollectionData() {
		// The URL carries no query parameters.
		StringBuffer sendUrl = new StringBuffer();
		sendUrl.append("http://app.videoservice.example/clt/");
		sendUrl.append("clt/getFavoriteList.msp");
		Log.e("requestCollectionData", sendUrl.toString());
		System.out.println("111111111111111=" + sendUrl.toString());
		HttpUtil.get(sendUrl.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("11111111111111收藏失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String obj = new String(responseBody);
				System.out.println("11111111111111收藏");
				// Failures are only printed, so mRecList is left unchanged.
				parseUserCollectionData(obj);
			}
		});
	}

	/**
	 * parseUserCollectionData 解析用户粗藏数据
	 * 
	 * @param data
	 */
	private void parseUserCollectionData(String data) {
		RecBean recBean;
		RecItemBean recItemBean;
		JSONObject obj;
		JSONObject recobj;
		JSONArray jsonArray;
		// One RecBean collects every favourite that passes the filters below.
		recBean = new RecBean();
		String url = "";
		try {
			obj = new JSONObject(data);
			if (obj.has("favoritesList")) {
				jsonArray = obj.getJSONArray("favoritesList");
				System.out.println("3333333333333333jsonArray.length()=" + jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					recItemBean = new RecItemBean();
					recobj = jsonArray.getJSONObject(i);
					if (recobj.has("nodeId")) {
						// The entry's nodeId is stored as the item's contId.
						url = recobj.getString("nodeId");
						recItemBean.setContId(url);
					}
					if (recobj.has("contUrl")) {
						url = recobj.getString("contUrl");
						recItemBean.setContUrl(url);
					}
					// Entries whose id is "0" are skipped.
					if (recItemBean.getContId().equals("0")) {
						continue;
					}
					// Entries for which CenterDataUtil.getData already returns a non-empty value
					// for the id are skipped, so only ids without a value there are kept.
					if (!TextUtils.isEmpty(CenterDataUtil.getData(recItemBean.getContId()))) {
						continue;
					}
					recBean.getContents().add(recItemBean);
					System.out.println("3333333333333333333333333存了几次=" + i);
				}
			}
			// The bean is added even when no item passed; an exception anywhere above is swallowed
			// and leaves mRecList without it.
			mRecList.getmLists().add(recBean);
			// Prints the item count of the first bean in the list, not the number of beans.
			System.out.println("3333333333333333mRecList.getmLists().size()=" + mRecList.getmLists().get(0).getContents().size());
			for (int i = 0; i < mRecList.getmLists().get(0).getContents().size(); i++) {
				System.out.println("3333333333333333url=" + mRecList.getmLists().get(0).getContents().get(i).getContUrl());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * requestUserRecordData 请求用户记录数据,并将数据设置新的推荐中返回的数据
	 */
	private void requestUserRecordDatas() {
		StringBuffer sendUrl = new StringBuffer();
		sendUrl.append("http://app.videoservice.example/clt/");
		// Fetches the play history with no query parameters; failures are ignored.
		sendUrl.append("clt/myHistory.msp");
		Log.e("requestUserRecordData", sendUrl.toString());
		HttpUtil.get(sendUrl.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String obj = new String(responseBody);
				parseUserRecordDatas(obj);
			}
		});
	}

	/**
	 * parseUserRecordDatas 解析用户记录数据
	 * 
	 * @param data
	 */
	private void parseUserRecordDatas(String data) {
		RecBean recBean;
		RecItemBean recItemBean;
		JSONObject obj;
		JSONObject recobj;
		JSONArray jsonArray;
		// A single RecBean takes all history entries, and its nodeId is shared by them.
		recBean = new RecBean();
		String url = "";
		try {
			obj = new JSONObject(data);
			if (obj.has("playHistorys")) {
				jsonArray = obj.getJSONArray("playHistorys");
				for (int i = 0; i < jsonArray.length(); i++) {
					recItemBean = new RecItemBean();
					recobj = jsonArray.getJSONObject(i);
					if (recobj.has("contId")) {
						url = recobj.getString("contId");
						recItemBean.setContId(url);
					}
					// The nodeId is written to the shared bean, so an entry without nodeId keeps
					// the one set by an earlier entry.
					if (recobj.has("nodeId")) {
						url = recobj.getString("nodeId");
						recBean.setNodeId(url);
					}
					if (recobj.has("contUrl")) {
						url = recobj.getString("contUrl");
						recItemBean.setContUrl(url);
					}
					// The image comes from the nodeId lookup first and falls back to the contId
					// lookup; if both are empty, contImage stays unset.
					if (!TextUtils.isEmpty(recBean.getNodeId())
							&& !TextUtils.isEmpty(CenterDataUtil.getData(recBean.getNodeId()))) {
						System.out.println("99999999999mRecItemBean.getnontId()=" + recBean.getNodeId());
						recItemBean.setContImage(CenterDataUtil.getData(recBean.getNodeId()));
					} else if (!TextUtils.isEmpty(recItemBean.getContId())
							&& !TextUtils.isEmpty(CenterDataUtil.getData(recItemBean.getContId()))) {
						System.out.println("99999999999mRecItemBean.getnontId()=" + recBean.getNodeId());
						recItemBean.setContImage(CenterDataUtil.getData(recItemBean.getContId()));
					}

					// Every entry is added, whether or not an image was found.
					recBean.getContents().add(recItemBean);
				}
			}
			// The bean joins mRecList only when its name is non-empty.
			if (!TextUtils.isEmpty(recBean.getName())) {
				mRecList.getmLists().add(recBean);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including the back button, a login success and a finished
		// registration, runs through here and gets the reverse slide animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started, so each visible period is recorded as a
		// pair.
		UMengAnalyticsTools.onPageEnd("LoginActivity");
		UMengAnalyticsTools.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page record that onPause ends.
		UMengAnalyticsTools.onPageStart("LoginActivity");
		UMengAnalyticsTools.onResume(this);
	}

}
