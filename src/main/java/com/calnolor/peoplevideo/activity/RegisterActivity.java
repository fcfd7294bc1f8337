/*
 * Drives a sign-up screen: the user asks for a verification code for an account, then submits
 * account, nickname, code and a password typed twice. Both requests go out as GET queries through
 * HttpUtil. Their callbacks only parse JSON into fields (resultCode, resultMsg, mUserLoginBean)
 * and post a message to mHandle, which does all dialog, toast, countdown and navigation work. A
 * code reply whose resultCode is not "0" starts a one-second countdown on the code button. A
 * registration reply whose code is not "0" stores the user's identity in shared preferences and
 * closes the screen.
 */
package com.calnolor.peoplevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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

public class RegisterActivity extends BaseActivity {
    /**
     * Message codes handled by mHandle; MSG_TIME_INTERVAL is a tick that reschedules itself to run
     * the resend countdown.
     */
    static final int MSG_REGISTER_ERROR = 0;
    static final int MSG_REGISTER_SUCCESS = 1;
    static final int MSG_VERICODE_SUCCESS = 2;
    static final int MSG_TIME_INTERVAL = 3;
    private UserLoginBean mUserLoginBean;
    private ImageButton mCloseImageButton;
    private EditText mAccountEditText;
    private EditText mNicknameEditText;
    private Button mGetValidateCodeButton;
    private EditText mValidateEditText;
    private EditText mSecretEditText;
    private EditText mSecretConfirmEditText;
    private TextView login;
    private Button mRegisterButton;
    private String account;
    private String nickname;
    private String validateCode;
    private String psw;
    private String psw2;
    /**
     * Filled from the verification-code reply and read by the MSG_VERICODE_SUCCESS case. A reply
     * that lacks either key leaves the earlier value in place, starting from "0" and "error".
     */
    private String resultCode = "0";
    private String resultMsg = "error";
    /**
     * Seconds left before a new code request is invited; reset to 60 when a code is sent and
     * counted down by MSG_TIME_INTERVAL.
     */
    private int timeInterVal = 60;
    /**
     * Network callbacks never touch views themselves; they post these codes here, so toasts, the
     * progress dialog, button text and finishing the activity all happen in this one place.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_ERROR:
                    DialogUtils.getInstance().closeProgressDialog();
                    // Shared by failures of both requests, so the progress dialog is closed here
                    // whichever request failed.
                    ToastUtils.getInstance().showToast(RegisterActivity.this, getString(R.string.dataerror));
                    break;
                case MSG_VERICODE_SUCCESS:
                    ToastUtils.getInstance().showToast(RegisterActivity.this, resultMsg);
                    // A resultCode of "0" only shows the server message; any other code starts the
                    // countdown, e.g. the label shows 60 now and 59 after the first tick.
                    if (!resultCode.equals("0")) {
                        // show the time
                        timeInterVal = 60;
                        mGetValidateCodeButton.setText("请在" + timeInterVal + "秒后重新获取验证码");
                        mHandle.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 1000);
                    }
                    break;
                case MSG_REGISTER_SUCCESS:
                    DialogUtils.getInstance().closeProgressDialog();
                    // The bean comes from parseRegisterData. "0" means the server refused and its
                    // message is shown, while any other code is taken as success; the profile
                    // values saved below are filled only when the code was "1".
                    if (mUserLoginBean.getResultCode().equals("0")) {
                        ToastUtils.getInstance().showToast(RegisterActivity.this, mUserLoginBean.getResultMsg());
                    }
                    else {
                        // Keys username, usertoken, userid and account take the sname, token,
                        // userId and name values parsed from userInfo.
                        SharedPreferenceUtil.setInfoToShared("username", mUserLoginBean.getSname());
                        SharedPreferenceUtil.setInfoToShared("usertoken", mUserLoginBean.getToken());
                        SharedPreferenceUtil.setInfoToShared("userid", mUserLoginBean.getUserId());
                        SharedPreferenceUtil.setInfoToShared("account", mUserLoginBean.getName());
                        ToastUtils.getInstance().showToast(RegisterActivity.this, getString(R.string.register_success)); 
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        // The caller receives register_state "1" in the result intent, and the
                        // overridden finish() adds the slide-back animation.
                        intent.putExtra("register_state", "1");
                        RegisterActivity.this.setResult(0, intent);
                        RegisterActivity.this.finish();
                    }
                    break;
                case MSG_TIME_INTERVAL:
                    // Dropping pending ticks first keeps at most one tick queued, even if a second
                    // code reply has already scheduled another.
                    mHandle.removeMessages(MSG_TIME_INTERVAL);
                    // Trace: starting from 60, each tick decrements and reschedules, so the label
                    // shows 59 down to 0. The tick after 0 restores the default label and
                    // schedules nothing, about 61 seconds in all.
                    if (timeInterVal == 0) {
                        mGetValidateCodeButton.setText("获取验证码");
                        break;
                    }
                    timeInterVal--;
                    mGetValidateCodeButton.setText("请在" + timeInterVal + "秒后重新获取验证码");
                    mHandle.sendEmptyMessageDelayed(MSG_TIME_INTERVAL, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
        mAccountEditText = (EditText) findViewById(R.id.account_edit);
        mNicknameEditText = (EditText) findViewById(R.id.nickname_edit);
        mGetValidateCodeButton = (Button) findViewById(R.id.get_validate_button);
        mValidateEditText = (EditText) findViewById(R.id.validate_edit);
        mSecretEditText = (EditText) findViewById(R.id.secret_edit);
        mSecretConfirmEditText = (EditText) findViewById(R.id.secret_confirm_edit);
        login = (TextView) findViewById(R.id.login_button);
        mRegisterButton = (Button) findViewById(R.id.register_button);
        // initAction needs every view found above, so it runs last.
        initAction();
    }

    @Override
    protected void initAction() {
        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RegisterActivity.this.finish();
            }
        });
        mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StringUtils.isNullEmpty(mAccountEditText.getText().toString());
                }
            }
        });
        mNicknameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StringUtils.isNullEmpty(mNicknameEditText.getText().toString());
                }
            }
        });
        mGetValidateCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the account is needed for a code request; it is kept in the field because
                // getVericode reads account instead of taking a parameter.
                account = mAccountEditText.getText().toString();
                if (StringUtils.isNullEmpty(account)) {
                    ToastUtils.getInstance().showToast(context, getString(R.string.login_account_empty));
                    return;
                }
                getVericode();
            }
        });
        mValidateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StringUtils.isNullEmpty(mValidateEditText.getText().toString());
                }
            }
        });
        mSecretEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    StringUtils.isNullEmpty(mSecretEditText.getText().toString());
                }
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // validateInfo also copies the inputs into account, nickname, validateCode, psw
                // and psw2, which register() reads, so it must run first.
                if (validateInfo()) {
                    register();
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, LoginActivity.class);
                // Opens the login screen and closes this one; finish() then applies its own
                // slide-back animation.
                RegisterActivity.this.startActivity(intent);
                RegisterActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                RegisterActivity.this.finish();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getVericode() {
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("http://api.tvportal.example/clt/");
        mBuffer.append("clt/sendVeriCode.msp");
        // The account is URL-encoded into the single loginName query parameter.
        mBuffer.append("?loginName=" + HttpUtil.encodeParam(account));
        LogUtils.e("getVericode url", mBuffer.toString());
        HttpUtil.get(mBuffer.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // The body is decoded with the platform default charset; malformed JSON falls into
                // the catch and is reported as a data error.
                String json = new String(arg2);
                try {
                    JSONObject jobj = new JSONObject(json);
                    if (jobj.has("resultCode")) {
                        resultCode = jobj.getString("resultCode");
                    }
                    if (jobj.has("resultMsg")) {
                        resultMsg = jobj.getString("resultMsg");
                    }
                    mHandle.sendEmptyMessage(MSG_VERICODE_SUCCESS);
                }
                catch (Exception e) {
                    mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
                }
            }
        });
    }

    /**
     * 验证数据是否有效
     */
    private boolean validateInfo() {
        // Fields are checked in screen order and the first empty one gets its own toast. The
        // password pair must match exactly, so an empty confirmation against a non-empty password
        // fails; nothing here checks length or format.
        account = mAccountEditText.getText().toString();
        if (StringUtils.isNullEmpty(account)) {
            ToastUtils.getInstance().showToast(context, getString(R.string.login_account_empty));
            return false;
        }
        nickname = mNicknameEditText.getText().toString();
        if (StringUtils.isNullEmpty(nickname)) {
            ToastUtils.getInstance().showToast(context, getString(R.string.register_nickname_empty));
            return false;
        }
        validateCode = mValidateEditText.getText().toString();
        if (StringUtils.isNullEmpty(validateCode)) {
            ToastUtils.getInstance().showToast(context, getString(R.string.register_validatecode_empty));
            return false;
        }
        psw = mSecretEditText.getText().toString();
        if (StringUtils.isNullEmpty(psw)) {
            ToastUtils.getInstance().showToast(context, getString(R.string.login_secret_empty));
            return false;
        }
        psw2 = mSecretConfirmEditText.getText().toString();
        if (!psw.equals(psw2)) {
            ToastUtils.getInstance().showToast(context, getString(R.string.register_secret_notequal));
            return false;
        }
        return true;
    }

    /**
     * 注册
     */
    private void register() {
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("http://api.tvportal.example/clt/");
        mBuffer.append("clt/register.msp");
        mBuffer.append("?loginName=" + HttpUtil.encodeParam(account) + "&sname=" + HttpUtil.encodeParam(nickname)
                + "&veriCode=" + HttpUtil.encodeParam(validateCode)
                + "&psw=" + HttpUtil.encodeParam(psw) + "&psw1=" + HttpUtil.encodeParam(psw2));
        // the query carries the password, so only the address part is logged
        LogUtils.e("register url", mBuffer.substring(0, mBuffer.indexOf("?")));
        // The dialog opened here is closed by MSG_REGISTER_ERROR or MSG_REGISTER_SUCCESS:
        // onFailure posts the error, and parseRegisterData posts success or error.
        DialogUtils.getInstance().showProgressDialog(this);
        HttpUtil.get(mBuffer.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String json = new String(arg2);
                parseRegisterData(json);
            }
        });
    }

    /**
     * 解析数据
     * 
     * @param json
     */
    private void parseRegisterData(String json) {
        // A fresh bean is built for each reply, so values from an earlier attempt never carry into
        // this result.
        mUserLoginBean = new UserLoginBean();
        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("resultCode")) {
                mUserLoginBean.setResultCode(jobj.getString("resultCode"));
            }
            if (jobj.has("resultMsg")) {
                mUserLoginBean.setResultMsg(jobj.getString("resultMsg"));
                // Profile fields are read only when resultMsg is present and the code is "1".
                // getJSONObject throws if userInfo is missing, and the catch turns that into
                // MSG_REGISTER_ERROR.
                if (mUserLoginBean.getResultCode().equals("1")) {
                    
                    //个人中心个人信息
                    JSONObject joj = jobj.getJSONObject("userInfo");
                    if (joj.has("area"))
                        mUserLoginBean.setArea(joj.getString("area"));
                    if (joj.has("birthday"))
                        mUserLoginBean.setBirthday(joj.getString("birthday"));
                    if (joj.has("blood"))
                        mUserLoginBean.setBlood(joj.getString("blood"));
                    if (joj.has("constellation"))
                        mUserLoginBean.setConstellation(joj.getString("constellation"));
                    if (joj.has("endTime"))
                        mUserLoginBean.setEndTime(joj.getString("endTime"));
                    if (joj.has("isFree"))
                        mUserLoginBean.setIsFree(joj.getString("isFree"));
                    if (joj.has("mail"))
                        mUserLoginBean.setMail(joj.getString("mail"));
                    if (joj.has("mobile"))
                        mUserLoginBean.setMobile(joj.getString("mobile"));
                    if (joj.has("name"))
                        mUserLoginBean.setName(joj.getString("name"));
                    if (joj.has("perDesc"))
                        mUserLoginBean.setPerDesc(joj.getString("perDesc"));
                    if (joj.has("pic"))
                        mUserLoginBean.setPic(joj.getString("pic"));
                    if (joj.has("profession"))
                        mUserLoginBean.setProfession(joj.getString("profession"));
                    if (joj.has("sex"))
                        mUserLoginBean.setSex(joj.getString("sex"));
                    if (joj.has("sname"))
                        mUserLoginBean.setSname(joj.getString("sname"));
                    if (joj.has("token"))
                        mUserLoginBean.setToken(joj.getString("token"));
                    if (joj.has("userId"))
                        mUserLoginBean.setUserId(joj.getString("userId"));
                }

            }
            // Posted whatever the code is, so the handler decides between the failure message and
            // success from the bean.
            mHandle.sendEmptyMessage(MSG_REGISTER_SUCCESS);
        }
        catch (Exception e) {
            mHandle.sendEmptyMessage(MSG_REGISTER_ERROR);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, so each way out of this screen uses the same slide-back
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart and onResume below, bracketing the time the screen is visible.
        UMengAnalyticsTools.onPageEnd("RegisterActivity");
        UMengAnalyticsTools.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengAnalyticsTools.onPageStart("RegisterActivity");
        UMengAnalyticsTools.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing every queued message stops the countdown tick from rescheduling itself once the
        // screen is gone.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
