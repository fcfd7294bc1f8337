/*
 * Loads a list of column nodes from the server and shows them in an animated grid; tapping one
 * hands it to MainActivity and closes this screen. onCreate sets up the grid and calls
 * sendRequest. On failure its HTTP callback posts MSG_REQUEST_FAIL; on success it passes the body
 * to parseData, which fills mColumnBean and posts the outcome through sendMsg. The handler acts
 * only while isActive is true, which onResume sets and onDestroy clears. On success it binds a
 * ColumnGridAdapter over mColumnBean, which onItemClick later indexes by position.
 */
package com.calnolor.peoplevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mvch.gehuashoujidianshi.R;
import com.calnolor.peoplevideo.adapter.ColumnGridAdapter;
import com.calnolor.peoplevideo.beans.ColumnBean;
import com.calnolor.peoplevideo.beans.ColumnItemBean;
import com.calnolor.peoplevideo.fragment.ColumnFragment;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.utils.DialogUtils;
import com.calnolor.peoplevideo.utils.HttpUtil;
import com.calnolor.peoplevideo.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeGridViewActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {
	private GridView gvColumn;
	/**
	 * Stays null until parseData runs. Each parse replaces it with a new, empty bean before adding
	 * items.
	 */
	public ColumnBean mColumnBean = null;
	private final int MSG_REQUEST_FAIL = 0;
	private final int MSG_REQUEST_SUCCESS = 1;
	/**
	 * Gates the handler. onResume sets it and onDestroy clears it; onPause leaves it unchanged.
	 */
	private boolean isActive = false;
	private static ColumnFragment instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typegridview_layout); 
        gvColumn = (GridView) findViewById(R.id.gvColumn);
        gvColumn.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The layout animation plays when the handler later sets the adapter.
        gvColumn.setLayoutAnimation(getListAnim());
        gvColumn.setOnItemClickListener(this);
        sendRequest();
   }
  
    
    private void sendRequest() {
    		StringBuffer url = new StringBuffer();
            url.append("http://app.video-service.example/clt/");
            url.append("pages/clt/rmsx/index.jsp");
            // The handler closes this dialog on either outcome, as long as the activity is active.
            DialogUtils.getInstance().showProgressDialog(this);
            HttpUtil.get(url.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {

                	sendMsg(MSG_REQUEST_FAIL);
            
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the default charset, and parsing runs inside this
                    // callback.
                    String body = new String(responseBody);
                    parseData(body);

                }
            });
    }
    
    private void parseData(String data) {

        mColumnBean = new ColumnBean();

        try {
            JSONObject object = new JSONObject(data);
            int index = 0;
            // A missing "nodes" key, a value that is not an array, or malformed JSON throws
            // JSONException and ends in MSG_REQUEST_FAIL. Items already added stay in mColumnBean.
            JSONArray array = object.getJSONArray("nodes");
            for (int i = index; i < array.length(); i++) {
                ColumnItemBean itemBean = new ColumnItemBean();
                JSONObject subobject = array.getJSONObject(i);
                // Each key is optional. An absent key leaves that field of the item unset, so even
                // an empty node object adds an item.
                if (subobject.has("name")) {
                    itemBean.setName(subobject.getString("name"));
                }
                if (subobject.has("nodeId")) {
                    itemBean.setNodeId(subobject.getString("nodeId"));
                }
                if (subobject.has("nickName")) {
                	itemBean.setNickName(subobject.getString("nickName"));
                }
                if (subobject.has("image")) {
                	itemBean.setImage(subobject.getString("image"));
                }
                if (subobject.has("nodeUrl")) {
                	itemBean.setNodeUrl(subobject.getString("nodeUrl"));
                }
                mColumnBean.getmList().add(itemBean);
            }
            sendMsg(MSG_REQUEST_SUCCESS);
        }  catch (JSONException e) {
            e.printStackTrace();
            sendMsg(MSG_REQUEST_FAIL);
        }
    }
    

    private void sendMsg(int what) {
        // obtainMessage takes a Message from the pool, and only its what field is set before
        // sending.
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // 判断 FragmentActivity是否是活动状态
            if (!isActive) {
                return;
            }

            if (msg.what == MSG_REQUEST_FAIL) {
                // 从handler中移除全部消息
                handler.removeCallbacksAndMessages(null);
                DialogUtils.getInstance().closeProgressDialog();
                ToastUtils.getInstance().showToast(TypeGridViewActivity.this, "页面数据请求失败，请稍后再试");

            } else if (msg.what == MSG_REQUEST_SUCCESS) {
                DialogUtils.getInstance().closeProgressDialog();
                // The new adapter over the parsed bean replaces any earlier one and starts the
                // grid's layout animation.
                gvColumn.setAdapter(new ColumnGridAdapter(TypeGridViewActivity.this, mColumnBean));

            }

        }
    };
  
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Stores the tapped item's name under the shared key "nodemoreurl". The position indexes
	// mColumnBean's list in the same order it was given to the adapter.
	PeopleVideoApp.getInstance().setSharedData("nodemoreurl",mColumnBean.getmList().get(position).getName());
	((MainActivity)MainActivity.mainActivityInstance).isSecondColumn=true;
    Fragment currFragment= ((MainActivity)MainActivity.mainActivityInstance).currFragment;
    ((MainActivity)MainActivity.mainActivityInstance).placeView("TAG_2", "栏目详情", currFragment);   
	// This screen closes right after handing off to MainActivity.
	finish();
}

private LayoutAnimationController getListAnim() {
    // Passing true makes every animation in the set share one interpolator.
    AnimationSet set = new AnimationSet(true);

    Animation myAnim = new AlphaAnimation(0.0f, 1.0f);
    myAnim.setDuration(300);
    set.addAnimation(myAnim);

    // Each child slides up to its place from one of its own heights below (Y from 1.0 to 0.0 of
    // itself), with no horizontal movement, while it fades in.
    myAnim = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    myAnim.setDuration(300);
    set.addAnimation(myAnim);

    // The delay of 0.5 is a fraction of the 300 ms duration, so each child starts 150 ms after the
    // one before it. ORDER_NORMAL staggers the children in adapter order.
    LayoutAnimationController controller = new LayoutAnimationController(set,
            0.5f);
    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

    return controller;
}

@Override
public void onDestroy() {

    // 修改FragmentActivity 状态为非活动状态
    isActive = false;

    // isActive is cleared before super.onDestroy, so handler messages still in flight are ignored.
    super.onDestroy();
}


@Override
public void onResume() {
	// isActive is set here rather than in onCreate, so a response that arrives before the first
	// resume is dropped.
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
