/*
 * Shows a grid of columns fetched as JSON and opens the detail view for a tapped column.
 * onCreateView sends the request, and the HTTP callbacks parse the "nodes" array into mColumnBean.
 * They then post a success or failure message to the handler, which builds the grid or shows a
 * toast. The handler ignores messages unless isActive, which becomes true in onResume and false
 * only in onDestroy. getInstance keeps a single fragment, so mColumnBean persists between uses.
 */
package com.calnolor.peoplevideo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.activity.MainActivity;
import com.calnolor.peoplevideo.adapter.ColumnGridAdapter;
import com.calnolor.peoplevideo.beans.ColumnBean;
import com.calnolor.peoplevideo.beans.ColumnItemBean;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private static ColumnFragment instance = null;
	public ColumnBean mColumnBean = null;

	private GridView gvColumn;
	private ImageButton tvSearch;// 搜索按钮
	private View mView;
	private final int MSG_REQUEST_FAIL = 0;
	private final int MSG_REQUEST_SUCCESS = 1;
	/**
	 * Stays true through onPause, so results that arrive while paused but not yet destroyed are
	 * still handled.
	 */
	private boolean isActive = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment; grid
	 * and toast work runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isActive) {
				return;
			}
			switch (msg.what) {
			case MSG_REQUEST_FAIL:
				// Clearing all queued messages also drops any success message still pending.
				handler.removeCallbacksAndMessages(null);
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showToast(getActivity(),
						"页面数据请求失败，请稍后再试");
				break;
			case MSG_REQUEST_SUCCESS:
				DialogUtils.getInstance().closeProgressDialog();
				// If the view has been destroyed since the request, initView returns without
				// touching widgets.
				initView();
				break;
			}
		}
	};

	/**
	 * Lazily creates the one fragment and returns the same object on later calls.
	 */
	public static ColumnFragment getInstance() {
		if (instance == null) {
			instance = new ColumnFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_column, container, false);
		// Every view creation issues a fresh request, so returning to this fragment refetches the
		// data.
		sendRequest();

		return mView;
	}

	private void sendRequest() {

		StringBuffer sb = new StringBuffer();
		sb.append("http://app.media-portal.example/clt/").append(
				"pages/clt/rmsx/index.jsp");

		DialogUtils.getInstance().showProgressDialog(getActivity());
		// The progress dialog shown above is closed only by the handler, on either result.
		HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(MSG_REQUEST_FAIL);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Bytes are decoded with the platform default charset.
				String result = new String(responseBody);
				parseData(result);
			}

		});

	}

	/**
	 * mColumnBean is replaced first, so a parse that fails midway leaves a partly filled bean. For
	 * {"nodes":[{"name":"A","nodeId":"1"}]} one item results, with name A, nodeId 1 and the other
	 * fields unset. A missing "nodes" array or malformed JSON throws JSONException and sends the
	 * failure message.
	 */
	private void parseData(String data) {
		mColumnBean = new ColumnBean();
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(data);// 生成json对象
			/* 获取nodes段 */
			JSONArray jsonArray = jsonObject.getJSONArray("nodes");
			for (int i = 0; i < jsonArray.length(); i++) {

				ColumnItemBean itemBean = new ColumnItemBean();

				JSONObject columnJson = jsonArray.getJSONObject(i);

				// Each key is optional; an absent key leaves that setter uncalled.
				if (columnJson.has("name")) {
					itemBean.setName(columnJson.getString("name"));
				}
				if (columnJson.has("nodeId")) {
					itemBean.setNodeId(columnJson.getString("nodeId"));
				}
				if (columnJson.has("nickName")) {
					itemBean.setNickName(columnJson.getString("nickName"));
				}
				if (columnJson.has("image")) {
					itemBean.setImage(columnJson.getString("image"));
				}
				if (columnJson.has("nodeUrl")) {
					itemBean.setNodeUrl(columnJson.getString("nodeUrl"));
				}
				mColumnBean.getmList().add(itemBean);
			}
			sendMsg(MSG_REQUEST_SUCCESS);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMsg(MSG_REQUEST_FAIL);
		}

	}

	private void sendMsg(int what) {
		// obtainMessage sets this handler as the target, so sendMessage queues the message to
		// handleMessage.
		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	private void initView() {
		if (mView == null) {
			return;
		}
		gvColumn = (GridView) mView.findViewById(R.id.gvColumn);
		gvColumn.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

		gvColumn.setLayoutAnimation(getListAnim());
		// The adapter reads the same mColumnBean that onItemClick indexes by position.
		gvColumn.setAdapter(new ColumnGridAdapter(getActivity(), mColumnBean));
		gvColumn.setOnItemClickListener(this);
	}

	/**
	 * arg2 is the tapped position in mList. The item's name is stored under "nodemoreurl" before
	 * the host, which must be a MainActivity for these casts, places the "TAG_2" view.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println("1111111111names="
				+ mColumnBean.getmList().get(arg2).getName());

		PeopleVideoApp.getInstance().setSharedData("nodemoreurl",
				mColumnBean.getmList().get(arg2).getName());
		((MainActivity) getActivity()).isSecondColumn = true;
		Fragment currFragment = ((MainActivity) getActivity()).currFragment;
		((MainActivity) getActivity()).placeView("TAG_2",
				"栏目详情", currFragment);
	}

	/**
	 * Each cell fades in from 0 to 1 while sliding up from one own-height below, both over 300 ms.
	 * The delay of 0.5 starts each next cell 150 ms after the previous one, in child order.
	 */
	private LayoutAnimationController getListAnim() {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onDestroyView() {
		// Nulling mView makes a late success message hit initView's early return.
		mView = null;
		gvColumn = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		isActive = true;
		Log.e("onResume", "ColumnFragment");
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "ColumnFragment");
	}
}
