package com.calnolor.peoplevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.beans.AdsItem;
import com.calnolor.peoplevideo.beans.ContentSetBean;
import com.calnolor.peoplevideo.beans.NodeItemBean;
import com.calnolor.peoplevideo.beans.PlayUrl;
import com.calnolor.peoplevideo.beans.VideoDetailBean;
import com.calnolor.peoplevideo.db.DBAdapter;
import com.calnolor.peoplevideo.global.AdsClickHelper;
import com.calnolor.peoplevideo.global.MvSdkJarHelper;
import com.calnolor.peoplevideo.utils.CenterDataUtil;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.LogUtils;
import com.calnolor.peoplevideo.utils.MvSdkLoginDialog;
import com.calnolor.peoplevideo.utils.MvSdkRegisterDialog;
import com.calnolor.peoplevideo.utils.MyDialog;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.utils.StringUtils;
import com.calnolor.peoplevideo.utils.ToastUtils;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private String adsC;

	private String oldPlayVodString = "";
	private String newPlayVodString = "";
	private VideoDetailBean mVideoDetailBean = null;
	private ContentSetBean mContentSetBean = null;
	private PlayUrl mPlayUrl = null;

	private boolean isAdsFinished; // 前贴片完成标志，true 完成
	
	private int clarityType = 3;
	private int currentVideoNo = 0;
	private int playerChangeTime;

	private String eventType;

	private int mTextAdsTotalCount;
	private int mTextShowTime;
	
	private boolean isLoadingFinished;

	/**
	 * Every exception thrown in this method is caught and dropped, so a click that fails plays
	 * nothing and shows nothing.
	 */
	private void clickToPlay() {
		try {
			closeMenu();
			SharedPreferenceUtil.getInfoFromShared("switch_2g_3g", "0");
			// Cleared on each click so that only the MF_MB branch below leaves it set to
			// "ClickToPlay".
			eventType = "";
			
			// Types 1 and 2 play the single item in mVideoDetailBean; every other type plays entry
			// currentVideoNo of mContentSetBean's content list.
			if(objectType == 1 ||objectType == 2){
				System.out.println("99999999999999999999981");
				
				CenterDataUtil.setData(mVideoDetailBean.getContId(), mVideoDetailBean.getContImage());
				System.out.println("99999999999999999999991电视剧id=" + mVideoDetailBean.getContId()+
						"--img=" + mVideoDetailBean.getContImage());
				// Both flags are reset before each play request so the pre-roll and loading state
				// start over for the new item.
				isAdsFinished = false;
				isLoadingFinished=false;
				// Read before getPlayUrl so the value is already set when the URL request is made.
				playerChangeTime = getBreakPoint(mVideoDetailBean.getContId());
				System.out.println("999999999999clarityType=" + clarityType+
						"--mVideoDetailBean.getContId()=" + mVideoDetailBean.getContId()+
						"----objectType=" + objectType);
				getPlayUrl(clarityType, mVideoDetailBean.getContId(), objectType+"");
			}else{
				System.out.println("99999999999999999999982");
				
				// Only a user who has not ordered, while payment is needed, goes through the
				// order-type checks; everyone else plays directly in the else branch.
				if (!isOrdered && MvSdkJarHelper.isNeedPay()) {
					// MF_MB: authorise the current episode itself through requestDoAuth.
					if (mContentSetBean.getContentList().get(currentVideoNo)
							.getOrderType().equals("MF_MB")) {
						System.out.println("99999999999999999999983");
						LogUtils.e("path", "000");
						isAdsFinished = false;
						isLoadingFinished=false;
						eventType = "ClickToPlay";
						orderNodeId = mContentSetBean.getContentList().get(
								currentVideoNo).getProductNodeId();
						orderContentId = mContentSetBean.getContentList().get(
								currentVideoNo).getProductContentId();
						requestDoAuth();
					} else if (!mContentSetBean.getContentList()
							.get(currentVideoNo).getOrderType().equals("MF")) {
						System.out.println("99999999999999999999984");
						LogUtils.e("path", "111");
						// Any type other than MF or MF_MB: authorise the first paid episode in the
						// list. On -1 nothing happens.
						int dramaIndex = getFirstRequireOrderDrama();
						if (dramaIndex >= 0) {
							orderNodeId = mContentSetBean.getContentList()
									.get(dramaIndex).getProductNodeId();
							orderContentId = mContentSetBean.getContentList()
									.get(dramaIndex).getProductContentId();
							requestDoAuth();
						}
					} else {
						System.out.println("99999999999999999999985");
						LogUtils.e("path", "222");
						isAdsFinished = false;
						isLoadingFinished=false;
						// Stores the episode index, as a string, under the drama node id before
						// playback starts.
						db.insertDramaItem(getDramaNodeID(), currentVideoNo + "");
						playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
						Log.e("0000 breakPoint", String.valueOf(playerChangeTime));
						String dramaContID = getDramaContID(currentVideoNo);
						mPlayTitle.setText(mContentSetBean.getContentList()
								.get(currentVideoNo).getContName());
						getPlayUrl(clarityType, dramaContID, objectType+"");
					}
				} else {
					isAdsFinished = false;
					isLoadingFinished=false;
					CenterDataUtil.setData(mContentSetBean.getNodeId(), mContentSetBean.getContImage());
					System.out.println("99999999999999999999986电视剧id=" + mContentSetBean.getNodeId()+
							"--img=" + mContentSetBean.getContImage());
					LogUtils.e("path", "444");
					db.insertDramaItem(getDramaNodeID(), currentVideoNo + "");
					playerChangeTime = getBreakPoint(getDramaContID(currentVideoNo));
					Log.e("0000 breakPoint", String.valueOf(playerChangeTime));
					String dramaContID = getDramaContID(currentVideoNo);
					mPlayTitle.setText(mContentSetBean.getContentList()
							.get(currentVideoNo).getContName());
					System.out.println("99999999999999999999987"+"clarityType=" + clarityType+
							"--contID=" + dramaContID+
							"--objectType=" + objectType);
					getPlayUrl(clarityType, dramaContID, objectType+"");
				}
			
			}

		} catch (Exception e) {
		}

	}

	// 未登录提示弹窗
	private final String[] MyDialogType;
	private String dialogType;

	private void createMyDialog() {
		MyDialog myDialog = new MyDialog(DetailActivity.this,
				R.style.define_dialog_style);
		// dialogType must be non-null. Any value other than the first three MyDialogType entries
		// gets the generic not-logged-in message.
		if (dialogType.equals(MyDialogType[0])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_downlaod));
		} else if (dialogType.equals(MyDialogType[1])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_comment));
		} else if (dialogType.equals(MyDialogType[2])) {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint_fav));
		} else {
			myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_login_hint));
		}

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
				loginIntent.setClass(DetailActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		myDialog.showMyDialog();
	}

	private int objectType;
	private boolean isOrdered;
	private String orderNodeId, orderContentId;

	// 我的订购弹窗
	private void createResourceDialog() {
		
		isAdsFinished = false;
		isLoadingFinished=false;
		// Only types 1 and 2 request authorisation here. For other types this method only resets
		// the two flags.
		if (objectType == 1
				|| objectType == 2) {
			orderNodeId = mVideoDetailBean.getProductNodeId();
			orderContentId = mVideoDetailBean.getProductContentId();
			requestDoAuth();
		}
	}

	// 我的订购 弹窗
	private void createMyOrderDialog() {
		MyDialog myDialog = new MyDialog(DetailActivity.this,
				R.style.define_dialog_style);
		myDialog.setMyDialogMessage(getString(R.string.person_ceneter_not_order_hint));
		myDialog.setCloseButton(new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.setOkButton("马上订购", new MyDialog.OnButtonClickListener() {
			@Override
			public void OnClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestDoAuth();
			}
		});
		myDialog.showMyDialog();
	}

	private void createExternalNetworkDialog() {

		final MvSdkLoginDialog mMyDialog = new MvSdkLoginDialog(
				DetailActivity.this, R.style.define_dialog_style);
		mMyDialog.setCanceledOnTouchOutside(false);
		mMyDialog
				.setRegisterListener(new MvSdkLoginDialog.MvSdkLoginDialogClickListener() {
					@Override
					public void onClick(String phoneNum, String pwd,
							boolean isRemember, boolean isAutoLogin) {
						// Register closes this login dialog and opens the registration dialog in
						// its place.
						mMyDialog.dismiss();
						ExternalNetworkRegisterDialog();
					}
				});
		mMyDialog
				.setAutoLoginListener(new MvSdkLoginDialog.MvSdkLoginDialogClickListener() {
					@Override
					public void onClick(String phoneNum, String pwd,
							boolean isRemember, boolean isAutoLogin) {
						// The dialog is dismissed only after the check passes, so on empty input
						// it stays open with a toast.
						if (externalNetworkRegisterVerication_1(phoneNum, pwd)) {
							// Remember stores phone and password for auto-login. Otherwise both
							// the flag and the stored info are cleared.
							if (isRemember) {
								MvSdkJarHelper.setRemember();
								MvSdkJarHelper
										.setAutoLoginInfo(phoneNum, pwd);
							} else {
								MvSdkJarHelper.clearRemember();
								MvSdkJarHelper.clearAutoLoginInfo();
							}

							if (isAutoLogin) {
								MvSdkJarHelper.setAutoLogin();
							} else {
								MvSdkJarHelper.clearAutoLogin();
							}
							mMyDialog.dismiss();
							MvSdkJarHelper.phoneNumberLogin(
									DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum,
									pwd, 1, pCallbackHandler);
						}
					}
				});
		mMyDialog.show();
	}

	private boolean externalNetworkRegisterVerication_1(String phoneNum,
			String password) {
		// Phone is checked before password, so at most one toast appears.
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_phone_empty));
			return false;
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_empty));
			return false;
		}

		return true;
	}

	private void ExternalNetworkRegisterDialog() {
		final MvSdkRegisterDialog mMyDialog = new MvSdkRegisterDialog(
				DetailActivity.this, R.style.define_dialog_style);
		mMyDialog
				.setVeriCodeListener(new MvSdkRegisterDialog.MvSdkRegisterDialogListener() {
					@Override
					public void onClick(String phoneNum, String code,
							String pwd, String cfmPwd) {
						// The countdown starts only once the phone number is non-empty, and before
						// the code request is sent.
						if (externalNetworkRegisterVerication_0(phoneNum)) {
							Log.e("Mv phone num", phoneNum);
							mMyDialog.startTimer();
							MvSdkJarHelper.getCheckNumber(DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum, 1,
									pCallbackHandler);
						}
					}
				});
		mMyDialog
				.setOkBtnListener(new MvSdkRegisterDialog.MvSdkRegisterDialogListener() {
					@Override
					public void onClick(String phoneNum, String code,
							String pwd, String cfmPwd) {
						if (externalNetworkRegisterVerication(phoneNum, code,
								pwd, cfmPwd)) {
							mMyDialog.dismiss();
							// Keeps the phone number for auto-login with an empty password.
							MvSdkJarHelper.setAutoLoginInfo(phoneNum, "");
							MvSdkJarHelper.phoneNumberRegister(
									DetailActivity.this,
									MvSdkJarHelper.getChannelId(), phoneNum,
									pwd, code, 1, pCallbackHandler);
						}
					}
				});
		mMyDialog.setCanceledOnTouchOutside(false);
		mMyDialog.show();
	}

	private boolean externalNetworkRegisterVerication(String phoneNum,
			String code, String pwd, String cfmPwd) {
		// Checks run in order: phone, code, password, confirmation. The first failure shows its
		// toast and returns false. An empty confirmation and a mismatch share one message.
		if (!externalNetworkRegisterVerication_0(phoneNum)) {
			return false;
		} else if (StringUtils.isEmpty(code)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_vericode_empty));
			return false;
		} else if (StringUtils.isEmpty(pwd)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_empty));
			return false;
		} else if (StringUtils.isEmpty(cfmPwd) || !cfmPwd.equals(pwd)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_secret_not_equal));
			return false;
		}

		return true;
	}

	private boolean externalNetworkRegisterVerication_0(String phoneNum) {
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtils.getInstance().showToast(DetailActivity.this,
					getString(R.string.sdk_phone_empty));
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 without authorising when the SDK login state is "not mobile tel". In that case it
	 * shows the phone login dialog and enables topPlayBtn again. Otherwise it returns doAuth's
	 * result, and the outcome goes to callbackHandler.
	 */
	private int requestDoAuth() {
		if (MvSdkJarHelper.sdkLoginSuccess.equals("not mobile tel")) {
			createExternalNetworkDialog();
			topPlayBtn.setEnabled(true);
			return 0;
		} else {
			LogUtils.e("orderNodeId", orderNodeId);
			LogUtils.e("orderContentId", orderContentId);
			return MvSdkJarHelper.doAuth(this, orderNodeId, orderContentId, "",
					4, getArticulationChoice(), MvSdkJarHelper.getChannelId(),
					1, "", "", callbackHandler);
		}
	}
	
	/**
	 * Download is not supported. This always shows a toast and returns 0.
	 */
	private int requestDownload() {
		ToastUtils.getInstance().showToast(DetailActivity.this,getString(R.string.sdk_not_support_download));
		return 0;
	}

	private DBAdapter db;
	private HashMap<String, String> dramaMap;

	/**
	 * Loads the next page of the content set. Message 30 is sent on success. Message 31 is sent on
	 * an HTTP failure or any parse error.
	 */
	private void requestZongyiMoreRelateData() {
		HttpUtil.get(mContentSetBean.getNextUrl(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						sendMsg(31);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							JSONObject jobj = new JSONObject(new String(
									responseBody));
							// Page fields missing from the response keep their previous values.
							if (jobj.has("isFirstPage")) {
								mContentSetBean.setIsFirstPage(jobj
										.getString("isFirstPage"));
							}

							if (jobj.has("isLastPage")) {
								mContentSetBean.setIsLastPage(jobj
										.getString("isLastPage"));
							}

							if (jobj.has("preUrl")) {
								mContentSetBean.setPreUrl(jobj
										.getString("preUrl"));
							}

							if (jobj.has("nextUrl")) {
								mContentSetBean.setNextUrl(jobj
										.getString("nextUrl"));
							}

							if (jobj.has("contents")) {
								JSONArray ja = jobj.getJSONArray("contents");
								// New items are numbered from the current map size, e.g. with 20
								// entries mapped the first new item gets "20". These numbers match
								// list positions only while dramaMap holds one entry per
								// contentList item. A repeated contId overwrites its entry without
								// growing the map.
								int dramaIndex = dramaMap.size();
								for (int i = 0, len = ja.length(); i < len; i++) {

									JSONObject nodeObject = ja.getJSONObject(i);

									NodeItemBean nodeItemBean = new NodeItemBean();
									if (nodeObject.has("contId")) {
										nodeItemBean.setContId(nodeObject
												.getString("contId"));
									}
									if (nodeObject.has("contName")) {
										nodeItemBean.setContName(nodeObject
												.getString("contName"));
									}
									if (nodeObject.has("productId")) {
										nodeItemBean.setProductId(nodeObject
												.getString("productId"));
									}
									if (nodeObject.has("orderType")) {
										nodeItemBean.setOrderType(nodeObject
												.getString("orderType"));
									}
									if (nodeObject.has("price")) {
										nodeItemBean.setPrice(nodeObject
												.getString("price"));
									}
									if (nodeObject.has("productName")) {
										nodeItemBean.setProductName(nodeObject
												.getString("productName"));
									}
									// Each occurrence of oldPlayVodString in the URL is replaced
									// with newPlayVodString.
									if (nodeObject.has("playUrl")) {
										nodeItemBean.setPlayUrl(nodeObject
												.getString("playUrl")
												.replace(oldPlayVodString,
														newPlayVodString));
									}
									if (nodeObject.has("shortName")) {
										nodeItemBean.setShortName(nodeObject
												.getString("shortName"));
									}
									if (nodeObject.has("imageUrl")) {
										nodeItemBean.setImageUrl(nodeObject
												.getString("imageUrl"));
									}

									// Unlike the optional fields above, a missing contId throws
									// here and ends the page with message 31. Items already added
									// from this page stay in the list and the map.
									dramaMap.put(nodeObject.getString("contId"),
											dramaIndex + "");
									mContentSetBean.getContentList().add(
											nodeItemBean);
									dramaIndex++;
								}
							}

							sendMsg(30);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(31);
						}
					}
				});

	}

	/**
	 * Removing the pending message first restarts the 5000 ms countdown, so the menu hides 5 s
	 * after the last call.
	 */
	private void hidePlayerMenuTimer() {
		mHandle.removeMessages(20);
		mHandle.sendEmptyMessageDelayed(20, 5000);
	}

	/**
	 * Keys missing from the JSON leave the matching AdsItem field unset. All values are kept as
	 * strings.
	 */
	private AdsItem parseAdsItem(JSONObject jobj) throws JSONException {
		AdsItem adsItem = new AdsItem();
		if (jobj.has("nodeId")) {
			adsItem.setNodeId(jobj.getString("nodeId"));
		}

		if (jobj.has("adId")) {
			adsItem.setAdId(jobj.getString("adId"));
		}

		if (jobj.has("adPos")) {
			adsItem.setAdPos(jobj.getString("adPos"));
		}

		if (jobj.has("adRelationContentId")) {
			adsItem.setAdRelationContentId(jobj
					.getString("adRelationContentId"));
		}

		if (jobj.has("adText")) {
			adsItem.setAdText(jobj.getString("adText"));
		}

		if (jobj.has("adType")) {
			adsItem.setAdType(jobj.getString("adType"));
		}

		if (jobj.has("adUrl")) {
			adsItem.setAdUrl(jobj.getString("adUrl"));
		}

		if (jobj.has("endTime")) {
			adsItem.setEndTime(jobj.getString("endTime"));
		}

		if (jobj.has("name")) {
			adsItem.setName(jobj.getString("name"));
		}

		if (jobj.has("playUrl")) {
			adsItem.setPlayUrl(jobj.getString("playUrl"));
		}

		if (jobj.has("showTime")) {
			adsItem.setShowTime(jobj.getString("showTime"));
		}

		if (jobj.has("startTime")) {
			adsItem.setStartTime(jobj.getString("startTime"));
		}

		if (jobj.has("image")) {
			adsItem.setImage(jobj.getString("image"));
		}

		return adsItem;
	}

	/**
	 * mTextShowTime becomes the largest showTime among the full-screen ads, e.g. 5, 12 and 8 give
	 * 12. With no ads nothing is shown. A non-numeric showTime throws NumberFormatException out of
	 * this method.
	 */
	private void textAdsShow() {
		if (mPlayUrl != null && mPlayUrl.getFullScreenAds() != null) {
			mTextAdsTotalCount = mPlayUrl.getFullScreenAds().size();
			if (mTextAdsTotalCount > 0) {
				mTextShowTime = 0;
				for (int i = 0; i < mTextAdsTotalCount; i++) {
					if (mTextShowTime < Integer.parseInt(mPlayUrl
							.getFullScreenAds().get(i).getShowTime())) {
						mTextShowTime = Integer.parseInt(mPlayUrl
								.getFullScreenAds().get(i).getShowTime());
					}
				}
				setTextAdsContent();
			}
		}
	}

	private void singleClick() {
		// A count of 2 consumes this click and resets the counter, so nothing else runs.
		if (clickCount == 2) {
			clickCount = 0;
			return;
		}
		LogUtils.e("showOrHideView isAdsFinished", String.valueOf(isAdsFinished));
		if (isAdsFinished) {
			showOrHideView();
		} else {
			// Before the pre-roll finishes, a tap on the visible player opens the pre-roll's adUrl
			// with ACTION_VIEW and reports the click. Any exception on this path is ignored.
			try {
				if (mPlayerWindow.getVisibility() == View.VISIBLE
						&& StringUtils.isNotEmpty(mPlayUrl.getPrePlay()
								.getAdUrl())) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mPlayUrl.getPrePlay()
							.getAdUrl());
					intent.setData(content_url);
					startActivity(intent);
					AdsClickHelper
							.sendClickInfo(mPlayUrl.getPrePlay().getAdPos(),
									mPlayUrl.getPrePlay().getAdId(), adsC);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the index of the first entry whose orderType is neither MF nor MF_MB. Returns -1 if
	 * there is none or the list is empty.
	 */
	private int getFirstRequireOrderDrama() {

		int nodeSize = mContentSetBean.getContentList().size();
		for (int i = 0; i < nodeSize; i++) {
			if (!mContentSetBean.getContentList().get(i).getOrderType()
					.equals("MF")
					&& !mContentSetBean.getContentList().get(i).getOrderType()
							.equals("MF_MB")) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * clarityType 1 maps to "3" and 2 maps to "4". Any other value, including the default 3, maps
	 * to "5".
	 */
	private String getArticulationChoice() {
		String articulationChoice;
		switch (clarityType) {
		case 1:
			articulationChoice = "3";
			break;
		case 2:
			articulationChoice = "4";
			break;
		default:
			articulationChoice = "5";
			break;
		}
		Log.e("getArticulationChoice", articulationChoice);
		return articulationChoice;
	}

	private Handler mHandle;
	private Handler callbackHandler;
	private Handler pCallbackHandler;
	private int clickCount;
	private String contUrl;
	private Button topPlayBtn;
	private TextView mPlayTitle;
	
	private FrameLayout mPlayerWindow;
	
	private void requestLivingDetail() {
		DialogUtils.getInstance().showProgressDialog(this);
		// The progress dialog is shown before the request. Failure sends message 0, and a success
		// body is handed to parseLivingDetail.
		HttpUtil.get(contUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendMsg(0);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				parseLivingDetail(new String(responseBody));
			}
		});
	}
}
