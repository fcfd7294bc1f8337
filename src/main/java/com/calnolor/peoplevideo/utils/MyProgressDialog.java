/*
 * Shows a message, a progress bar and two current-value labels measured against a max label, all
 * in one unit. setMax sets the bar range, setMaxSize changes only the displayed max, and
 * setProgress scales the bar position into that displayed max for the second label.
 */
package com.calnolor.peoplevideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mvch.gehuashoujidianshi.R;

/**
 * 分顺序进度，特有的，两个进度显示
 * 
 */
public class MyProgressDialog extends Dialog {
	private LayoutInflater mInflater;
	private TextView mMessageTextView;
	private ProgressBar mPBProgressBar;
	private TextView mCurrentTextView1;
	private TextView mCurrentTextView2;
	private TextView mMaxTextView;

	private TextView mMaxUnitTextView;
	private TextView mCurrentUnitTextView;

	/**
	 * Every constructor inflates the layout through the themed one; theme 0 is the default theme.
	 */
	public MyProgressDialog(Context context) {
		this(context, 0);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.my_progress_dialog_layout, null);
		mMessageTextView = (TextView) view.findViewById(R.id.message);
		mPBProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		mCurrentTextView1 = (TextView) view.findViewById(R.id.current_textview1);
		mCurrentTextView2 = (TextView) view.findViewById(R.id.current_textview2);
		mMaxTextView = (TextView) view.findViewById(R.id.max_text);

		mMaxUnitTextView = (TextView) view.findViewById(R.id.max_text_unit);
		mCurrentUnitTextView = (TextView) view.findViewById(R.id.current_text_unit);
		setContentView(view);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 120 px narrower than the screen, e.g. 960 px on a 1080 px display, with height wrapping
		// the content.
		int width = dm.widthPixels - 120;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		this(context, 0);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	public void setMessage(String message) {
		mMessageTextView.setText(message);
	}

	public void setMax(int max) {
		mPBProgressBar.setMax(max);
		mMaxTextView.setText(""+max);
	}

	public void setProgress(int progress) {
		mPBProgressBar.setProgress(progress);
		mCurrentTextView1.setText(progress + "");

		// The second label converts progress into the units of the max label: after setMax(200),
		// setMaxSize(1024) and setProgress(50), it shows 1024 * 50 / 200 = 256 while the first
		// shows 50; integer division drops any fraction.
		String maxStr = mMaxTextView.getText().toString();
		if(StringUtils.isNotEmpty(maxStr)){
			int max = mPBProgressBar.getMax();
			int temp = Integer.parseInt(maxStr) * progress / max;
			mCurrentTextView2.setText(temp + "");
		}else{
			// With no max text, the second label repeats the raw progress.
			mCurrentTextView2.setText(progress + "");
		}
		
	}
	
	public void setMaxSize(int max){
		// Only the label changes; the bar keeps its range from setMax, which is what lets
		// setProgress scale between the two.
		mMaxTextView.setText(max+"");
	}

	/**
	 * 设置单位，两个进度显示的都是一个单位
	 * 
	 * @param unit
	 */
	public void setUnit(String unit) {
		mMaxUnitTextView.setText(unit);
		mCurrentUnitTextView.setText(unit);
	}
}
