/*
 * Shows a registration dialog with a username, a verification code and two secret fields, and
 * hands their text to caller-supplied listeners when the verification-code or OK button is tapped,
 * while the close image and cancel button only dismiss it. startTimer runs a countdown on a
 * java.util.Timer thread that posts messages to mHandler, which relabels the verification-code
 * button each second and re-enables it at the end. The show and dismiss overrides keep isDismiss
 * current so the handler can drop ticks for a hidden dialog.
 */
package com.calnolor.peoplevideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mvch.gehuashoujidianshi.R;

import java.util.Timer;
import java.util.TimerTask;

public class MvSdkRegisterDialog extends Dialog {
	private LayoutInflater mInflater;
	
	private ImageView		mCloseImageView;

	private EditText 		mUserNameEdt;
	private EditText 		mVeriCodeEdit;
	private EditText 		mSecretEdit;
	private EditText 		mSecret2Edit;

	private Button			mVeriCodeBtn;
	private Button 			mCancelBtn;
	private Button 			mOkBtn;

	private Context ctx = null;
	private boolean isDismiss;
	/**
	 * Created lazily by startTimer and cancelled and cleared by the MSG_COMPLETE branch, so each
	 * finished countdown leaves it null for the next start.
	 */
	private Timer mTimer = null;
	/**
	 * timeLeftInt holds the remaining seconds, written by the timer thread and read by the
	 * handler; time is the length every startTimer begins from.
	 */
	private int timeLeftInt,time = 60;
	private static final int MSG_UPDATE = 1000;
	private static final int MSG_COMPLETE = 1001;
	private MvSdkRegisterDialogListener mVeriCodeBtnListener = null;
	private MvSdkRegisterDialogListener mOkBtnListener = null;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the dialog, and the button updates run there rather than on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Update ticks that arrive after dismiss are dropped, so a dismissed dialog's label is
			// left alone; the completion is still handled so the timer is stopped.
			if (isDismiss && msg.what == MSG_UPDATE) {
				return;
			}
			
			switch (msg.what) {
			case MSG_UPDATE:
				setEnableVeriCodeBtnText("等待(" + timeLeftInt+")");
				break;

			case MSG_COMPLETE:
				// A cancelled Timer cannot schedule again, so the field is cleared and startTimer
				// will create a new one.
				mTimer.cancel();
				mTimer = null;
				MvSdkRegisterDialog.this.setEnableVeriCodeBtn(true);
				MvSdkRegisterDialog.this.setEnableVeriCodeBtnText(ctx.getString(R.string.sdk_register_vericode_btn));
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}

	};//handler

	public MvSdkRegisterDialog(Context context) {
		// Uses the dialog style resource, while the other constructors take the theme or cancel
		// settings from the caller; all three finish in initViews.
		super(context, R.style.define_dialog_style);
		initViews(context);
	}

	public MvSdkRegisterDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	public MvSdkRegisterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initViews(context);
	}
	
	private void initViews(Context context) {
		ctx = context;
		
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.mv_sdk_register_dialog, null);
		
		mCloseImageView = (ImageView) view.findViewById(R.id.closeimagevie);
		mUserNameEdt = (EditText) view.findViewById(R.id.username);
		mVeriCodeEdit = (EditText) view.findViewById(R.id.dynamic_vericode);
		mSecretEdit = (EditText) view.findViewById(R.id.newsecret);
		mSecret2Edit = (EditText) view.findViewById(R.id.newsecret1);
		mVeriCodeBtn = (Button) view.findViewById(R.id.vericodebtn);
		mCancelBtn = (Button) view.findViewById(R.id.cancelbtn);
		mOkBtn = (Button) view.findViewById(R.id.okbtn);
		
		initAction();
		
		setContentView(view);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The window is 80 px narrower than the screen, e.g. 1000 px on a 1080 px display, and its
		// height wraps the content.
		int width = dm.widthPixels - 80;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private void initAction() {
		mCloseImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MvSdkRegisterDialog.this.dismiss();
			}
		});
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MvSdkRegisterDialog.this.dismiss();
			}
		});
		
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping OK before setOkBtnListener has been called throws instead of ignoring
				// the tap; the listener gets all four field texts in form order.
				if(mOkBtnListener==null){
					throw new NullPointerException("mOkBtnListener未设置");
				}
				mOkBtnListener.onClick(mUserNameEdt.getText().toString(), mVeriCodeEdit.getText().toString(), mSecretEdit.getText().toString(), mSecret2Edit.getText().toString());
			}
		});
		
		mVeriCodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same contract as OK: setVeriCodeListener must be called first, and its listener
				// receives the same four texts.
				if(mVeriCodeBtnListener==null){
					throw new NullPointerException("mVeriCodeBtnListener未设置");
				}
				mVeriCodeBtnListener.onClick(mUserNameEdt.getText().toString(), mVeriCodeEdit.getText().toString(), mSecretEdit.getText().toString(), mSecret2Edit.getText().toString());
			}
		});
	}
	
	public interface MvSdkRegisterDialogListener {
		public void onClick(String username,String pbcode,String newsecret,String newsecret1);
	}
	
	public void setOkBtnListener(MvSdkRegisterDialogListener okBtnListener) {
		mOkBtnListener = okBtnListener;
	}
	
	public void setVeriCodeListener(MvSdkRegisterDialogListener veriCodeListener) {
		mVeriCodeBtnListener = veriCodeListener;
	}
	
	public void setEnableVeriCodeBtn(boolean enableFlag) {
		if (enableFlag) {
			mVeriCodeBtn.setEnabled(true);
		} else {
			mVeriCodeBtn.setEnabled(false);
		}

	}
	
	public void setEnableVeriCodeBtnText(String text) {
		mVeriCodeBtn.setText(text);
	}
	
	public void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Each start resets the counter and disables the button at once, so the label reads 60
		// before the first tick arrives.
		timeLeftInt = time;
		setEnableVeriCodeBtn(false);
		setEnableVeriCodeBtnText("等待(" + timeLeftInt+")");
		
		// The first tick fires after 1000 ms and then every 1000 ms; from 60 the ticks post
		// updates for 59 down to 1, and the 60th tick posts the completion.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeLeftInt--;
				if(timeLeftInt>0){
					mHandler.sendEmptyMessage(MSG_UPDATE);
				}else{
					mHandler.sendEmptyMessage(MSG_COMPLETE);
				}
			}
		}, 1000, 1000);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Set after the base dismiss, so update messages handled from now on are skipped.
		isDismiss = true;
	}
	
	@Override
	public void show() {
		super.show();
		// Cleared on every show so a reopened dialog displays ticks again; the soft keyboard's
		// visibility is then toggled.
		isDismiss = false;
		((InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
