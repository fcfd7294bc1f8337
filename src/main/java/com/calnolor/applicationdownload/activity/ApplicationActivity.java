/*
 * Fetches the app or game list JSON and turns each entry into an NBRectItem. Each item gets its
 * button state from the device before XListViewAdapter shows it. The request is asynchronous:
 * onSuccess parses into mItems, which the adapter holds by reference, then runs initStates and
 * notifies the adapter. onResume runs initStates again so that states follow installs and
 * downloads that finished while the screen was hidden.
 */
package com.calnolor.applicationdownload.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.applicationdownload.ApplicationDao;
import com.calnolor.applicationdownload.ApplicationDownLoader;
import com.calnolor.applicationdownload.ApplicationDownloadManager;
import com.calnolor.applicationdownload.ProjectRelateUtils;
import com.calnolor.applicationdownload.adapter.XListViewAdapter;
import com.calnolor.applicationdownload.beans.AppConst;
import com.calnolor.applicationdownload.beans.NBRectItem;
import com.calnolor.peoplevideo.activity.BaseActivity;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application list: loads AppConst.appListUrl, or AppConst.gameListUrl when the extra "game" is
 * true (both from the home page), gives every item its state
 * from what is on the device and shows the items through XListViewAdapter.
 */
public class ApplicationActivity extends BaseActivity {
	private XListView mListView;
	/**
	 * Shared with XListViewAdapter by reference, so parseData refills this list in place rather
	 * than replacing it.
	 */
	private List<NBRectItem> mItems = new ArrayList<NBRectItem>();
	private XListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);
		mListView = (XListView) findViewById(R.id.application_list);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Both pull gestures are off; the whole list comes from one request.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		// The adapter is attached before the request so the empty list is in place while loading.
		mAdapter = new XListViewAdapter(this, mItems);
		mListView.setAdapter(mAdapter);
		initAction();
		sendRequest();
	}

	@Override
	protected void initAction() {
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendRequest() {
		String url = getIntent().getBooleanExtra("game", false) ? AppConst.gameListUrl : AppConst.appListUrl;
		// A null or empty address ends here with an error toast, and no request is sent.
		if (StringUtils.isEmpty(url)) {
			ToastUtils.getInstance().showToast(this, getString(R.string.dataerror));
			return;
		}
		// The dialog is closed in both callbacks below, so every request that is sent ends it.
		DialogUtils.getInstance().showProgressDialog(this);
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(ApplicationActivity.this, getString(R.string.dataerror));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				DialogUtils.getInstance().closeProgressDialog();
				try {
					// new String(byte[]) decodes with the platform default charset.
					parseData(new String(responseBody));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.getInstance().showToast(ApplicationActivity.this, getString(R.string.dataerror));
					// Returning skips initStates and the adapter notify for this reply.
					return;
				}
				initStates();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The reply is {"contents":[{"url","pic","name","description","apkName","contId","downloadUrl",
	 * "version","size"}]}; a missing "contents" throws, missing item keys stay unset.
	 */
	private void parseData(String data) throws JSONException {
		// mItems is cleared only after "contents" has been read, so a reply without it leaves the
		// previous items in place. An entry that is not an object throws partway through, with the
		// entries before it already added.
		JSONArray array = new JSONObject(data).getJSONArray("contents");
		mItems.clear();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			NBRectItem item = new NBRectItem();
			if (object.has("url")) item.setUrl(object.getString("url"));
			if (object.has("pic")) item.setPic(object.getString("pic"));
			if (object.has("name")) item.setName(object.getString("name"));
			if (object.has("description")) item.setDescription(object.getString("description"));
			if (object.has("apkName")) item.setApkName(object.getString("apkName"));
			if (object.has("contId")) item.setContId(object.getString("contId"));
			if (object.has("downloadUrl")) item.setDownloadUrl(object.getString("downloadUrl"));
			if (object.has("version")) item.setVersion(object.getString("version"));
			if (object.has("size")) item.setSize(object.getString("size"));
			mItems.add(item);
		}
	}

	/**
	 * Sets every item's state: "open" when the package is installed, "downlaoding" (the adapter's
	 * spelling) while its downloader runs, "install" when the downloaded APK is complete, "pause"
	 * when a download record exists, else "download".
	 */
	private void initStates() {
		// The downloader map is static, so this fresh instance sees downloaders registered through
		// any other instance.
		ApplicationDownloadManager manager = new ApplicationDownloadManager(this);
		ApplicationDao dao = new ApplicationDao(this);
		PackageManager pm = getPackageManager();
		for (NBRectItem item : mItems) {
			ApplicationDownLoader downLoader = manager.getDownLoader(item.getDownloadUrl());
			// Where the finished APK is looked for: an apkName of a.b gives DOWNLOADPATH followed
			// by a.b.apk.
			String apkPath = ProjectRelateUtils.DOWNLOADPATH + item.getApkName() + ".apk";
			// Order matters: installed beats a running download, which beats a complete APK on
			// disk, which beats a bare download record.
			if (isInstalled(pm, item.getApkName())) {
				item.setState("open");
			} else if (downLoader != null && downLoader.isdownloading()) {
				item.setState("downlaoding");
			} else if (pm.getPackageArchiveInfo(apkPath, 0) != null) {
				// A partial file does not parse as a package.
				item.setState("install");
			} else if (dao.isHasInfors(item.getDownloadUrl())) {
				// A record with no parsable APK, which covers a paused download and also a record
				// whose downloader is not in the map.
				item.setState("pause");
			} else {
				item.setState("download");
			}
		}
		// Closes only this instance's helper; the downloader opens its own.
		dao.closeDb();
	}

	private static boolean isInstalled(PackageManager pm, String packageName) {
		// A null or empty name counts as not installed and is not passed to getPackageInfo.
		if (StringUtils.isEmpty(packageName)) return false;
		try {
			// Flags 0 because only presence matters; a missing package throws
			// NameNotFoundException.
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied on every finish, including the back button's, so leaving always slides out to
		// the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, while mItems is still empty, and the check
		// below then skips the work.
		super.onResume();
		// An app may have been installed or a download finished while this screen was hidden.
		if (!mItems.isEmpty()) {
			initStates();
			mAdapter.notifyDataSetChanged();
		}
	}
}
