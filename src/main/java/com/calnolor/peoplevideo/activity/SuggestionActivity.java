/*
 * Collects a feedback form with one of five question categories, a required text body and an
 * optional contact, and submits it as a GET request. The category buttons set questionType and
 * redraw their selected and unselected images through changeQuestionType. The submit button reads
 * both text fields and calls sendSuggestion. The HTTP callback stores the server's resultCode and
 * resultMsg in fields, then posts MSG_SUCCESS or MSG_ERROR to mHandle, which closes the progress
 * dialog and shows the outcome. Analytics page tracking starts in onResume and ends in onPause.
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

public class SuggestionActivity extends BaseActivity{

    // 提交成功
    static final int MSG_SUCCESS = 1;
    // 提交出错
    static final int MSG_ERROR = 0;
    private ImageButton mCloseImageButton;//返回按钮
    private ImageButton mQuestionFeedbackImageButton;//问题反馈按钮
    private ImageButton mImproveImageButton;//内容改进按钮
    private ImageButton mContentDemandImageButton;//内容补充
    private ImageButton mCosultantImageButton;//新用户咨询
    private ImageButton mOtherImageButton;//其他问题
    /**
     * Holds the selected category, 0 to 4 in button order. sendSuggestion sends it plus one, so
     * category 0 goes out as infoType=1 and category 4 as infoType=5.
     */
    private int questionType;//问题类别
    
    private EditText mContentEditText;//内容问题输入框
    private EditText mAddressEditText;//手机号输入框
    
    private Button mSubmitButton;//提交按钮
    private String suggestionContent;//提交的内容
    private String address;
    /**
     * The HTTP callback fills this before posting MSG_SUCCESS, and mHandle reads it. A response
     * without the key leaves the value from the previous submission in place.
     */
    private String resultMsg = "";
    /**
     * Only the value "1" makes mHandle clear the content box.
     */
    private String resultCode = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        mCloseImageButton = (ImageButton) findViewById(R.id.back_image_button);
        mQuestionFeedbackImageButton = (ImageButton) findViewById(R.id.questionfeedback);
        mImproveImageButton = (ImageButton) findViewById(R.id.improvesuggestion);
        mContentDemandImageButton = (ImageButton) findViewById(R.id.contentdemand);
        mCosultantImageButton = (ImageButton) findViewById(R.id.newuserconsult);
        mOtherImageButton = (ImageButton) findViewById(R.id.otherquestion);
        // The category starts at 0 without a call to changeQuestionType, so the images shown at
        // start come from the layout.
        questionType = 0;
        mContentEditText = (EditText) findViewById(R.id.editcontent);
        mAddressEditText = (EditText) findViewById(R.id.editaddress);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        // Listeners are attached only after every view is found, because the click handlers use
        // those fields.
        initAction();
    }


    @Override
    protected void initAction() {
        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
          
            @Override
            public void onClick(View v) {
               finish();
                
            }
        });
        
        mQuestionFeedbackImageButton.setOnClickListener(new View.OnClickListener() {
          
            @Override
            public void onClick(View v) {
                // Clicking the category that is already selected does nothing. Otherwise the new
                // value is stored before the redraw; the other four buttons follow the same
                // pattern.
                if (questionType != 0) {
                    questionType = 0;
                    changeQuestionType(questionType);
                }
                
            }
        });
        
        mImproveImageButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (questionType != 1) {
                    questionType = 1;
                    changeQuestionType(questionType);
                }
                
            }
        });
        
        mContentDemandImageButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (questionType != 2) {
                    questionType = 2;
                    changeQuestionType(questionType);
                }
                
            }
        });
        
        mCosultantImageButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (questionType != 3) {
                    questionType = 3;
                    changeQuestionType(questionType);
                }
                
            }
        });
        
        mOtherImageButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (questionType != 4) {
                    questionType = 4;
                    changeQuestionType(questionType);
                }
                
            }
        });
        
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Line breaks are stripped, so "a\nb" is sent as "ab". If StringUtils.isNullEmpty
                // flags the result, a toast is shown and no request is made.
                suggestionContent = mContentEditText.getText().toString().replace("\n", "");
                 if (StringUtils.isNullEmpty(suggestionContent)) {
                     ToastUtils.getInstance().showToast(SuggestionActivity.this, "建议内容不能为空");
                 }else {
                     // The contact field is read only after the content passes and may be empty;
                     // sendSuggestion then leaves out the contact parameter.
                     address = mAddressEditText.getText().toString().replace("\n", "");
                     sendSuggestion(suggestionContent, address);
                 }
                
            }
        });
    }
     
    
    @Override
    public void finish() {
        super.finish();
        // The slide transition is applied on every close, including the back button, whose handler
        // calls finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    @SuppressWarnings("deprecation")
    private void resetQuestionType() {
        mQuestionFeedbackImageButton.setImageResource(R.drawable.notselect);
        mImproveImageButton.setImageResource(R.drawable.notselect);
        mContentDemandImageButton.setImageResource(R.drawable.notselect);
        mCosultantImageButton.setImageResource(R.drawable.notselect);
        mOtherImageButton.setImageResource(R.drawable.notselect);
    }
    @SuppressWarnings("deprecation")
    private void changeQuestionType(int type) {
        resetQuestionType();
        // A type outside 0 to 4 leaves all five buttons unselected.
        switch (type) {
        case 0:
            mQuestionFeedbackImageButton.setImageResource(R.drawable.selected);
            break;
        case 1:
            mImproveImageButton.setImageResource(R.drawable.selected);
            break;
            
        case 2:
            mContentDemandImageButton.setImageResource(R.drawable.selected);
            break;
            
        case 3:
            mCosultantImageButton.setImageResource(R.drawable.selected);
            break;
            
        case 4:
            mOtherImageButton.setImageResource(R.drawable.selected);
            break;

        default:
            break;
        }
    }


    /**
     * 提交建议
     */
    private void sendSuggestion(String contents ,String mobile) {
        StringBuffer url = new StringBuffer();
        url.append("http://app.video-service.example/clt/");
        url.append("clt/userSuggest.msp");
        url.append("?infoType=" + (questionType + 1));
        // Content and contact pass through HttpUtil.encodeParam before they are appended; infoType
        // is a plain number and needs no encoding.
        url.append("&content=" + HttpUtil.encodeParam(contents));
        if (StringUtils.isNotEmpty(mobile)) {
            url.append("&contact=" + HttpUtil.encodeParam(mobile));
        }
        LogUtils.e("suggestion submit url", url.toString());
        // mHandle closes this dialog on either message.
        DialogUtils.getInstance().showProgressDialog(SuggestionActivity.this);
        HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String body = new String(responseBody);
                try {
                    // Any exception while parsing, including a body that is not a JSON object, is
                    // reported as MSG_ERROR. A valid object with neither key still yields
                    // MSG_SUCCESS.
                    JSONObject object = new JSONObject(body);
                    if (object.has("resultCode")) {
                        resultCode = object.getString("resultCode");
                    }
                    if (object.has("resultMsg")) {
                        resultMsg = object.getString("resultMsg");
                    }
                    mHandle.sendEmptyMessage(MSG_SUCCESS);
                } catch (Exception e) {                 
                    mHandle.sendEmptyMessage(MSG_ERROR);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP error status ends here and produces the generic error toast.
                mHandle.sendEmptyMessage(MSG_ERROR);
            }
        });
    }
    
    /**
     * The handler is created during construction, so it binds to the looper of the thread that
     * builds the activity, where the views may be changed.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case MSG_SUCCESS:
                // 关闭网络请求等待状态
                DialogUtils.getInstance().closeProgressDialog();
                // The server's message is shown as is. It is the empty default if no response so
                // far has carried resultMsg.
                ToastUtils.getInstance().showToast(SuggestionActivity.this, resultMsg);
                if (resultCode.equals("1")) {
                    // On success only the content box is cleared; the category and contact stay
                    // for another submission.
                    mContentEditText.setText("");
                }
                break;
            case MSG_ERROR:
                DialogUtils.getInstance().closeProgressDialog();
                ToastUtils.getInstance().showToast(SuggestionActivity.this, getString(R.string.dataerror));
                break;
            }
            super.handleMessage(msg);
        }
    };

	@Override
	protected void onPause() {
		super.onPause();
		// This page end pairs with onPageStart in onResume under the same page name.
		UMengAnalyticsTools.onPageEnd("SuggestionActivity"); 
		UMengAnalyticsTools.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengAnalyticsTools.onPageStart("SuggestionActivity"); 
		UMengAnalyticsTools.onResume(this);
	}

}
