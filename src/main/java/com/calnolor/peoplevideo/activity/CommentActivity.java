/*
 * Displays and extends the comment list for a video or a series, and posts new comments. onCreate
 * takes the beans and the two type codes from the intent, and objectQuery turns them into the
 * objectId/objectType query shared by the list request and the post. The first page is fetched
 * only when no CommentListBean came in. Later pages follow NextPage, and parseCommentData appends
 * them into the same bean that CommentListAdapter reads. isLoading keeps one page request in
 * flight at a time, and a post that gets a JSON reply reloads the first page.
 */
package com.calnolor.peoplevideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.CommentItemBean;
import com.calnolor.peoplevideo.beans.CommentListBean;
import com.calnolor.peoplevideo.beans.CommentResult;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.utils.DateTimeUtil;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import com.calnolor.peoplevideo.views.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment screen opened from the detail screen's comment button. It shows the comments the detail
 * screen passed (or loads them when it had none yet), loads further pages from NextPage, and posts
 * a comment to the same endpoint as the detail screen.
 */
public class CommentActivity extends BaseActivity {
	/**
	 * The beans arrive serialized from the caller and any of them may be null; objectQuery returns
	 * null when the one it needs is missing.
	 */
	private ContentSetBean mContentSetBean;
	/**
	 * Holds every page read so far; a first-page load replaces it with a fresh bean, and later
	 * pages append to it.
	 */
	private CommentListBean mCommentListBean;
	private VideoDetailBean mVideoDetailBean;
	/**
	 * cObjectType is what the server receives as objectType; objectType picks which bean supplies
	 * the id (1 and 2: the video's contId, others: the series' nodeId).
	 */
	private int cObjectType;
	private int objectType;

	private TextView mTitle;
	private XListView mCommentListView;
	private EditText mCommentEditText;
	private CommentListAdapter mCommentListAdapter;
	/**
	 * Set before a next-page request and cleared on every outcome, so pulling up again while
	 * waiting starts no second request.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		Intent intent = getIntent();
		mContentSetBean = (ContentSetBean) intent.getSerializableExtra("ContentSetBean");
		mCommentListBean = (CommentListBean) intent.getSerializableExtra("CommentListBean");
		mVideoDetailBean = (VideoDetailBean) intent.getSerializableExtra("VideoDetailBean");
		// Both default to 0 when absent; an objectType of 0 takes the series branch of
		// objectQuery.
		cObjectType = intent.getIntExtra("cObjectType", 0);
		objectType = intent.getIntExtra("ObjectType", 0);

		mTitle = (TextView) findViewById(R.id.comment_title);
		mCommentEditText = (EditText) findViewById(R.id.comment_edit);
		mCommentListView = (XListView) findViewById(R.id.comment_list);
		mCommentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mCommentListView.setPullRefreshEnable(false);
		mCommentListView.setPullLoadEnable(false);
		mCommentListAdapter = new CommentListAdapter();
		mCommentListView.setAdapter(mCommentListAdapter);
		initAction();

		// A bean handed over by the caller is shown as it is, without a request.
		if (mCommentListBean == null) {
			requestCommentData();
		} else {
			initCommentData();
		}
	}

	@Override
	protected void initAction() {
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		((Button) findViewById(R.id.comment_submit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When not logged in, the prompt appears and the typed text stays in the box.
				if (!Constant.isLogin()) {
					createLoginDialog();
					return;
				}
				String str = mCommentEditText.getText().toString().trim();
				if (StringUtils.isNullEmpty(str)) {
					ToastUtils.getInstance().showToast(CommentActivity.this,
							getString(R.string.no_comment_submit));
				} else {
					submitComment(str);
					// The box is cleared and the keyboard hidden right after the request is sent,
					// before any reply.
					mCommentEditText.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
				}
			}
		});

		mCommentListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Only "0" means more pages. A null bean or any other value stops the spinner and
				// tells the user there is no more.
				if (mCommentListBean != null && "0".equals(mCommentListBean.getIsLastPage())) {
					// A pull while a page is loading does nothing and leaves the spinner to the
					// pending reply.
					if (!isLoading) {
						isLoading = true;
						requestMoreCommentData();
					}
				} else {
					mCommentListView.stopLoadMore();
					ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.nomoredata));
				}
			}
		});
	}

	/**
	 * Shows the count and the list of mCommentListBean; more pages can be pulled while isLastPage
	 * is "0".
	 */
	private void initCommentData() {
		mTitle.setText("评论" + StringUtils.null2Str(mCommentListBean.getCount()));
		// Pull-to-load is offered only while isLastPage is "0"; a missing value turns it off.
		mCommentListView.setPullLoadEnable("0".equals(mCommentListBean.getIsLastPage()));
		mCommentListAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the id part of the query for the current item, or returns null when the bean it needs
	 * is missing.
	 */
	private String objectQuery() {
		// Example: objectType 1, cObjectType 3 and contId 42 give ?objectId=42&objectType=3.
		if (objectType == 1 || objectType == 2) {
			if (mVideoDetailBean == null) return null;
			return "?objectId=" + mVideoDetailBean.getContId() + "&objectType=" + cObjectType;
		}
		if (mContentSetBean == null) return null;
		return "?objectId=" + mContentSetBean.getNodeId() + "&objectType=" + cObjectType;
	}

	/**
	 * Loads the first page of comments again (types 4 and 5 have none).
	 */
	private void requestCommentData() {
		// These two types return without a request and leave any shown list unchanged, so a post
		// for them reloads nothing.
		if (objectType == 4 || objectType == 5) {
			return;
		}
		String query = objectQuery();
		// With no bean for the type, nothing is requested and no message is shown.
		if (query == null) return;
		// A fixed base address plus the page path; the query already begins with "?".
		String url = "http://app.video.example/clt/" + "clt/commentList.msp" + query;
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.dataerror));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Parsing goes into a fresh bean so a failed reply leaves the shown list
				// untouched. Only on success does it replace mCommentListBean, which drops the
				// earlier pages.
				CommentListBean bean = new CommentListBean();
				try {
					if (parseCommentData(new String(responseBody), bean)) {
						mCommentListBean = bean;
						initCommentData();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.dataerror));
			}
		});
	}

	private void requestMoreCommentData() {
		// NextPage is a full address taken from the previous reply; this is reached only while
		// isLastPage is "0".
		String url = mCommentListBean.getNextPage();
		LogUtils.e("CommentActivity", url);
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				moreCommentFailed();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Appends to the shown bean. On resultCode "0" only the code and message are
					// overwritten, so NextPage stays the same and the next pull asks for the same
					// page again.
					if (parseCommentData(new String(responseBody), mCommentListBean)) {
						isLoading = false;
						mCommentListView.stopLoadMore();
						// Only "1" turns pulling off; any other value leaves it on.
						if ("1".equals(mCommentListBean.getIsLastPage())) {
							mCommentListView.setPullLoadEnable(false);
						}
						mCommentListAdapter.notifyDataSetChanged();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moreCommentFailed();
			}
		});
	}

	/**
	 * Clears isLoading so the next pull can try again.
	 */
	private void moreCommentFailed() {
		ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.dataerror));
		isLoading = false;
		mCommentListView.stopLoadMore();
	}

	/**
	 * Reads one commentList.msp page into bean, appending its comments. Returns false when
	 * resultCode is "0"; then only resultCode and resultMsg have changed. A missing resultCode
	 * throws.
	 */
	private boolean parseCommentData(String body, CommentListBean bean) throws JSONException {
		JSONObject jsonObject = new JSONObject(body);
		if (jsonObject.has("resultCode")) {
			bean.setResultCode(jsonObject.getString("resultCode"));
		}
		if (jsonObject.has("resultMsg")) {
			bean.setResultMsg(jsonObject.getString("resultMsg"));
		}
		// getString turns a numeric 0 in the JSON into "0" as well, so both forms end the parse
		// here.
		if (jsonObject.getString("resultCode").equals("0")) {
			return false;
		}
		if (jsonObject.has("isLastPage")) {
			bean.setIsLastPage(jsonObject.getString("isLastPage"));
		}
		if (jsonObject.has("count")) {
			bean.setCount(jsonObject.getString("count"));
		}
		if (jsonObject.has("delUrl")) {
			bean.setDelUrl(jsonObject.getString("delUrl"));
		}
		if (jsonObject.has("PrePage")) {
			bean.setPrePage(jsonObject.getString("PrePage"));
		}
		// The reply spells PrePage and NextPage with a capital letter, unlike its other keys.
		if (jsonObject.has("NextPage")) {
			bean.setNextPage(jsonObject.getString("NextPage"));
		}
		// A page without commentList adds nothing but still returns true, with NextPage and
		// isLastPage updated.
		if (jsonObject.has("commentList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("commentList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				CommentItemBean comment = new CommentItemBean();
				if (item.has("contId")) comment.setContId(item.getString("contId"));
				if (item.has("content")) comment.setContent(item.getString("content"));
				if (item.has("createTime")) comment.setCreateTime(item.getString("createTime"));
				if (item.has("delUrl")) comment.setDelUrl(item.getString("delUrl"));
				if (item.has("id")) comment.setId(item.getString("id"));
				if (item.has("ip")) comment.setIp(item.getString("ip"));
				if (item.has("objectName")) comment.setObjectName(item.getString("objectName"));
				if (item.has("pic")) comment.setPic(item.getString("pic"));
				if (item.has("sName")) comment.setsName(item.getString("sName"));
				if (item.has("updateTime")) comment.setUpdateTime(item.getString("updateTime"));
				if (item.has("userId")) comment.setUserId(item.getString("userId"));
				if (item.has("userName")) comment.setUserName(item.getString("userName"));
				// Appended to the bean's existing list, so comments from earlier pages stay ahead
				// of this page's.
				bean.getCommentList().add(comment);
			}
		}
		return true;
	}

	/**
	 * Posts the comment (the text encoded, the ids as they are); any JSON reply shows its
	 * resultMsg and reloads the list.
	 */
	private void submitComment(String content) {
		// Uses the same id query as the list request; a missing bean ends the post silently.
		String query = objectQuery();
		if (query == null) return;
		String encoded;
		try {
			// UTF-8 is always supported, so the catch below is not reached; a space is encoded as
			// "+".
			encoded = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// The comment travels in the query string of a GET request, after the id parameters.
		String url = "http://app.video.example/clt/" + "clt/comment.msp" + query + "&content=" + encoded;
		LogUtils.e("CommentActivity", url);
		HttpUtil.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				CommentResult result = new CommentResult();
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if (json.has("resultMsg")) {
						result.setResultMsg(json.getString("resultMsg"));
					}
					if (json.has("resultCode")) {
						result.setResultCode(json.getString("resultCode"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.comment_sever_error));
					return;
				}
				// The server's resultMsg is shown and the list reloaded whatever resultCode says.
				ToastUtils.getInstance().showToast(CommentActivity.this, result.getResultMsg());
				requestCommentData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showToast(CommentActivity.this, getString(R.string.comment_sever_error));
			}
		});
	}

	/**
	 * The detail screen's not-logged-in prompt for comments, with a button to the login screen.
	 */
	private void createLoginDialog() {
		MyDialog myDialog = new MyDialog(this, R.style.define_dialog_style);
		myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_comment));
		myDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.setOkButton("马上登录", new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent loginIntent = new Intent();
				loginIntent.setClass(CommentActivity.this, LoginActivity.class);
				// Login opens on top of this screen, which stays open, so the user comes back here
				// and taps submit again.
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		myDialog.showMyDialog();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private class CommentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until a bean exists, so the adapter can be set before the first reply.
			return mCommentListBean == null ? 0 : mCommentListBean.getCommentList().size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentListBean.getCommentList().get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent. Rows are reused through convertView, and every text
				// is set on each call so a reused row shows nothing left over from its last item.
				convertView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.coment_item, null);
			}
			CommentItemBean comment = mCommentListBean.getCommentList().get(position);
			((TextView) convertView.findViewById(R.id.usrid)).setText(comment.getsName());
			((TextView) convertView.findViewById(R.id.usrcmoment)).setText(comment.getContent());
			String time;
			try {
				// createTime is "yyyy-MM-dd HH:mm:ss" in the device's time zone.
				time = DateTimeUtil.formatFriendly(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(comment.getCreateTime()).getTime());
			} catch (Exception e) {
				// A time that is absent or in another format falls back to the raw createTime,
				// passed through null2Str.
				time = StringUtils.null2Str(comment.getCreateTime());
			}
			((TextView) convertView.findViewById(R.id.usercmomenttime)).setText(time);
			return convertView;
		}
	}
}
