/*
 * Builds a general-purpose dialog from one layout holding a title, a message, an OK button, a
 * cancel button and a close image, each filled in and shown through its own setter. The themed
 * constructor hides the title, message, divider and both buttons so only what the caller sets
 * appears, while the plain constructor keeps the layout's own visibility. Each button forwards its
 * click to an OnButtonClickListener with a code naming the button, and no click dismisses the
 * dialog by itself. showMyDialog is the entry point that applies the one-button spacing before
 * showing.
 */
package com.calnolor.peoplevideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;

public class MyDialog extends Dialog {
	private LayoutInflater mInflater;

	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private ImageView mCloseImageView;
	private ImageView mLineImageView;
	private Button mOkButton;
	private Button mCancelButton;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	
	/**
	 * Set by setOkButton and setCancelButton so showMyDialog can tell whether exactly one button
	 * is in use.
	 */
	private Boolean okSetFlag=false,cancelSetFlag=false;
	
	OnButtonClickListener mOkButtonListener;
	OnButtonClickListener mCancelButtonListener;
	OnButtonClickListener mCloseButtonListener;

	public MyDialog(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.my_dialog_layout, null);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		mMessageTextView = (TextView) view.findViewById(R.id.message);
		mCloseImageView = (ImageView) view.findViewById(R.id.closeimagevie);
		mLineImageView = (ImageView) view.findViewById(R.id.line);
		mOkButton = (Button) view.findViewById(R.id.okbtn);
		mCancelButton = (Button) view.findViewById(R.id.cancelbtn);
		mLeftTextView = (TextView) view.findViewById(R.id.leftspace);
		mRightTextView = (TextView) view.findViewById(R.id.rightspace);
		setContentView(view);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 80 px narrower than the screen, e.g. 1000 px on a 1080 px display, with height following
		// the content.
		int width = dm.widthPixels - 80;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public MyDialog(Context context, int theme) {
		super(context, theme);

		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.my_dialog_layout, null);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		// Everything optional is hidden up front; the title, message and button setters each make
		// their own part visible again, while the divider stays hidden.
		mTitleTextView.setVisibility(View.GONE);
		mMessageTextView = (TextView) view.findViewById(R.id.message);
		mMessageTextView.setVisibility(View.GONE);
		mCloseImageView = (ImageView) view.findViewById(R.id.closeimagevie);
		mLineImageView = (ImageView) view.findViewById(R.id.line);
		mLineImageView.setVisibility(View.GONE);
		mOkButton = (Button) view.findViewById(R.id.okbtn);
		mOkButton.setVisibility(View.GONE);
		mCancelButton = (Button) view.findViewById(R.id.cancelbtn);
		mCancelButton.setVisibility(View.GONE);
		mLeftTextView = (TextView) view.findViewById(R.id.leftspace);
		mRightTextView = (TextView) view.findViewById(R.id.rightspace);
		setContentView(view);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels - 80;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Inflates through the themed constructor with the default theme (0).
	 */
	public MyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		this(context, 0);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	public void setMyDialogTitile(String str) {
		mTitleTextView.setText(str);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setMyDialogMessage(String str) {
		mMessageTextView.setText(str);
		mMessageTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * msg is 0 for OK, 1 for cancel and 2 for the close image; the dialog is passed so the
	 * listener can dismiss it.
	 */
	public interface OnButtonClickListener {
		public void OnClick(DialogInterface dialog, int msg);
	}

	public void setOkButton(String butText, OnButtonClickListener listener) {
		mOkButton.setText(butText);
		mOkButton.setVisibility(View.VISIBLE);
		// The listener is kept in a field and read at click time, so calling setOkButton again
		// swaps the handler.
		mOkButtonListener = listener;
		okSetFlag = true;
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOkButtonListener.OnClick(MyDialog.this, 0);
			}
		});
	}

	public void setCancelButton(String butText, OnButtonClickListener listener) {
		mCancelButton.setText(butText);
		mCancelButton.setVisibility(View.VISIBLE);
		mCancelButtonListener = listener;
		cancelSetFlag = true;
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCancelButtonListener.OnClick(MyDialog.this,1);
			}

		});
	}

	public void setCloseButton(OnButtonClickListener listener) {
		// The close box, hidden by the layout, is shown with its handler.
		((View) mCloseImageView.getParent()).setVisibility(View.VISIBLE);
		mCloseButtonListener = listener;
		mCloseImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCloseButtonListener.OnClick(MyDialog.this,2);
			}
		});
	}

	/**
	 * The spacers are only ever made visible here; no code in this class hides them again.
	 */
	public void showMyDialog() {
		// with exactly one button set, show the side spacers
		if((okSetFlag&&!cancelSetFlag)||(!okSetFlag&&cancelSetFlag)){
			mLeftTextView.setVisibility(View.VISIBLE);
			mRightTextView.setVisibility(View.VISIBLE);
		}
		this.show();
	}
}
