package com.calnolor.peoplevideo.global;

import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reports an ad click to the server. The reply is not used; a failed report is only logged.
 */
public class AdsClickHelper {
	private static final String TAG = "AdsClickHelper";

	/** c is the content id of the playing item, or "" for a banner ad. */
	public static void sendClickInfo(String adPos, String adId, String c) {
		StringBuffer url = new StringBuffer();
		url.append("http://app.video.example/clt/").append("clt/adClick.msp")
				.append("?adPos=").append(StringUtils.null2Str(adPos))
				.append("&adId=").append(StringUtils.null2Str(adId))
				.append("&c=").append(StringUtils.null2Str(c));
		HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.d(TAG, "ad click sent: " + statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtils.e(TAG, "ad click not sent: " + statusCode);
			}
		});
	}
}
