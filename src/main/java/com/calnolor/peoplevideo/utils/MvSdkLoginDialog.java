package com.calnolor.peoplevideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.mvch.gehuashoujidianshi.R;

/**
 * Phone-number login dialog with "remember" and "auto-login" boxes. The login and register buttons
 * hand the phone number, password and both boxes to their listeners; the close image dismisses.
 */
public class MvSdkLoginDialog extends Dialog {
	private ImageView		mCloseImageView;

	private EditText 		mPhoneNumEdit;
	private EditText 		mPasswordEdit;

	private CheckBox		mRememberCheckBox;
	private CheckBox		mAutoLoginCheckBox;

	private Button			mLoginBtn;
	private Button			mRegisterBtn;

	private MvSdkLoginDialogClickListener mAutoLoginListener = null;
	private MvSdkLoginDialogClickListener mRegisterListener = null;

	public MvSdkLoginDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.mv_sdk_login_dialog, null);

		mCloseImageView = (ImageView) view.findViewById(R.id.closeimagevie);
		mPhoneNumEdit = (EditText) view.findViewById(R.id.phonenum);
		mPasswordEdit = (EditText) view.findViewById(R.id.password);
		mRememberCheckBox = (CheckBox) view.findViewById(R.id.remembercheck);
		mAutoLoginCheckBox = (CheckBox) view.findViewById(R.id.autologincheck);
		mLoginBtn = (Button) view.findViewById(R.id.loginbtn);
		mRegisterBtn = (Button) view.findViewById(R.id.registerbtn);

		initAction();

		setContentView(view);

		// As wide as MvSdkRegisterDialog: the screen width minus 80 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getWindow().setLayout(dm.widthPixels - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initAction() {
		mCloseImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MvSdkLoginDialog.this.dismiss();
			}
		});

		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyListener(mAutoLoginListener);
			}
		});

		mRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyListener(mRegisterListener);
			}
		});
	}

	private void notifyListener(MvSdkLoginDialogClickListener listener) {
		if (listener != null) {
			listener.onClick(mPhoneNumEdit.getText().toString(), mPasswordEdit.getText().toString(),
					mRememberCheckBox.isChecked(), mAutoLoginCheckBox.isChecked());
		}
	}

	public interface MvSdkLoginDialogClickListener {
		public void onClick(String phoneNum, String pwd, boolean isRemember, boolean isAutoLogin);
	}

	/** Listener of the login button. */
	public void setAutoLoginListener(MvSdkLoginDialogClickListener autoLoginListener) {
		mAutoLoginListener = autoLoginListener;
	}

	public void setRegisterListener(MvSdkLoginDialogClickListener registerListener) {
		mRegisterListener = registerListener;
	}
}
