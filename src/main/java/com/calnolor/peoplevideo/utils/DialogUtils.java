package com.calnolor.peoplevideo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading spinner shown while a page's data is requested.
 */
public class DialogUtils {
	private static DialogUtils instance;
	private ProgressDialog mProgressDialog;

	public static synchronized DialogUtils getInstance() {
		if (instance == null) {
			instance = new DialogUtils();
		}
		return instance;
	}

	/**
	 * Replaces a spinner still showing. Nothing is shown without a context (a fragment not yet
	 * attached) or for an activity that is finishing.
	 */
	public void showProgressDialog(Context context) {
		closeProgressDialog();
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/** May be called when nothing is shown. */
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			try {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone
			}
			mProgressDialog = null;
		}
	}
}
