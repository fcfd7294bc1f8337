// Stand-in for MvSdkJarHelper, the app's wrapper of the mobile operator's billing, sign-in and
// live-listing SDK (a binary SDK that cannot be had). Results reach the caller's Handler as the SDK
// posts them. Billing always answers unpaid: content needs paying, authorisation never hands out a
// play URL and the order fails. Phone registration and sign-in keep the numbers and passwords given
// to them in memory. The live programme list is fetched from the operator's listing address, which
// the JVM proxy settings send to the stub server in runs and tests.
package com.calnolor.peoplevideo.global;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MvSdkJarHelper {

    private static final String TAG = "MvSdkJarHelper";

    private static final String LIVING_LIST_URL = "http://sdk.operator.example/sdk/livingList.msp";
    private static final String CHANNEL_ID = "0";

    // Handler message codes of the SDK
    private static final int MSG_ORDER_FAILED = 32;
    private static final int MSG_LIVING_LIST_SUCCESS = 81;
    private static final int MSG_LIVING_LIST_FAILED = 82;
    private static final int MSG_CHECK_NUMBER_SUCCESS = 100;
    private static final int MSG_REGISTER_SUCCESS = 110;
    private static final int MSG_REGISTER_FAILED = 111;
    private static final int MSG_LOGIN_SUCCESS = 120;
    private static final int MSG_LOGIN_FAILED = 121;

    /**
     * Sign-in state. There is no operator network here to sign the phone in by itself, so it starts
     * as "not mobile tel" (sign in by phone number and password); the app sets "succ" after that.
     */
    public static String sdkLoginSuccess = "not mobile tel";

    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, String> checkNumbers = new HashMap<String, String>();
    private static final Random random = new Random();

    private static boolean remember;
    private static boolean autoLogin;
    private static String autoLoginPhone;
    private static String autoLoginPwd;

    /** The operator's billing is in force: non-free content has to be paid for. */
    public static boolean isNeedPay() {
        return true;
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    /**
     * Authorisation and order of paid content. Nothing has been paid, so no play URL is given and
     * the order fails (message 32).
     */
    public static int doAuth(Context context, String nodeId, String vodContentId, String liveContentId,
            int type, String articulation, String channelId, int orderMode, String extra1, String extra2,
            Handler handler) {
        Log.i(TAG, "doAuth node " + nodeId + " vod " + vodContentId + " live " + liveContentId + ": not paid");
        handler.sendEmptyMessage(MSG_ORDER_FAILED);
        return 0;
    }

    /**
     * Fetches the live programme list of the given day (offset from today) on a background thread
     * and posts message 81 with the JSON text, or 82 when it cannot be had.
     */
    public static int getLivingList(Context context, final String productNodeId, final String channelId,
            final int day, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(LIVING_LIST_URL + "?productNodeId=" + URLEncoder.encode(productNodeId, "UTF-8")
                            + "&channelId=" + URLEncoder.encode(channelId, "UTF-8") + "&day=" + day);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        handler.sendEmptyMessage(MSG_LIVING_LIST_FAILED);
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder text = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line).append('\n');
                    }
                    reader.close();
                    handler.obtainMessage(MSG_LIVING_LIST_SUCCESS, text.toString()).sendToTarget();
                } catch (Exception e) {
                    Log.e(TAG, "livingList failed", e);
                    handler.sendEmptyMessage(MSG_LIVING_LIST_FAILED);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
        return 0;
    }

    /** Signs in with a number registered here and its password: 120, otherwise 121. */
    public static void phoneNumberLogin(Context context, String channelId, String phone, String pwd, int mode,
            Handler handler) {
        String stored = passwords.get(phone);
        handler.sendEmptyMessage(stored != null && stored.equals(pwd) ? MSG_LOGIN_SUCCESS : MSG_LOGIN_FAILED);
    }

    /**
     * Registers a new number with the check number issued to it by getCheckNumber: 110, otherwise
     * (wrong code, or the number is already registered) 111.
     */
    public static void phoneNumberRegister(Context context, String channelId, String phone, String pwd, String code,
            int mode, Handler handler) {
        String issued = checkNumbers.get(phone);
        if (issued == null || !issued.equals(code) || passwords.containsKey(phone)) {
            handler.sendEmptyMessage(MSG_REGISTER_FAILED);
            return;
        }
        checkNumbers.remove(phone);
        passwords.put(phone, pwd);
        handler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
    }

    /** Issues a check number for the phone (the SDK would text it; here it is logged): 100. */
    public static void getCheckNumber(Context context, String channelId, String phone, int mode, Handler handler) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        checkNumbers.put(phone, code);
        Log.i(TAG, "check number for " + phone + ": " + code);
        handler.sendEmptyMessage(MSG_CHECK_NUMBER_SUCCESS);
    }

    public static void setRemember() {
        remember = true;
    }

    public static void clearRemember() {
        remember = false;
    }

    public static void setAutoLogin() {
        autoLogin = true;
    }

    public static void clearAutoLogin() {
        autoLogin = false;
    }

    public static void setAutoLoginInfo(String phone, String pwd) {
        autoLoginPhone = phone;
        autoLoginPwd = pwd;
    }

    public static void clearAutoLoginInfo() {
        autoLoginPhone = null;
        autoLoginPwd = null;
    }
}
