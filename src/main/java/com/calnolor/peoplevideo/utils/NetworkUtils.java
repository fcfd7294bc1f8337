/*
 * Reads the device's connectivity state from ConnectivityManager and reduces it to the int
 * constants below. getNetworkState and isConnnected look at per-type or all network info, while
 * getNetworkType and the 2G and 3G checks build on the active network and its mobile subtype.
 */
package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;// WIFI
    public static final int NETWORN_MOBILE = 2;// 无法区分是2G还是3G 
    public static final int NETWORN_GPRS = 3;// GPRS 2G
    public static final int NETWORN_EDGE = 4;// EDGE 2G
    public static final int NETWORN_UMTS = 5;// UMTS 3G
    public static final int NETWORN_HSDPA = 6;// HSDPA 3G
    public static final int NETWORN_CDMA = 7;// CDMA1x 2G
    public static final int NETWORN_EVDO = 8;// EV-DO 3G

    /**
     * 获取当前网络状态
     * 
     * @param context
     * @return 当前网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi is checked before mobile, so a device with both up reports NETWORN_WIFI; a
        // connecting network counts, and a null info or state fails both comparisons because the
        // constant sits on the left.
        NetworkInfo wifiInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTING == wifiState) {
            return NETWORN_WIFI;
        }

        NetworkInfo mobileInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        if (NetworkInfo.State.CONNECTED == mobileState || NetworkInfo.State.CONNECTING == mobileState) {
            return NETWORN_MOBILE;
        }

        // This method returns only NETWORN_NONE, NETWORN_WIFI or NETWORN_MOBILE, never a subtype.
        return NETWORN_NONE;
    }

    /**
     * 检查网络是否可用
     * 
     * @param context
     * @return 网络是否可用
     */
    public static boolean isConnnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] ni = cm.getAllNetworkInfo();  
            if (ni != null) {  
                for (int i = 0; i < ni.length; i++) {  
                    // Only CONNECTED counts here, unlike getNetworkState, which also accepts
                    // CONNECTING.
                    if (ni[i].getState() == NetworkInfo.State.CONNECTED) {  
                        return true;
                    }  
                }  
            }
        }

        return false;
    }
    
    protected boolean isExistNetWork(Context context)//判断是否有网络连接
    {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
            return false;
        else {
            // Any active network info counts, whatever its state; as an instance method it needs a
            // NetworkUtils object to call it.
            NetworkInfo network = conn.getActiveNetworkInfo();
            if (network != null) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    public static int getNetworkType(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  

        // With no active network the method falls through to NETWORN_NONE.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            int netTpye = info.getType();
            // Active types other than Wi-Fi and mobile leave the switch and end in NETWORN_NONE.
            switch (netTpye) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORN_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                int netSubtype = info.getSubtype();
                switch (netSubtype) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return NETWORN_EDGE;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return NETWORN_GPRS;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return NETWORN_HSDPA;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return NETWORN_UMTS;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return NETWORN_CDMA;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return NETWORN_EVDO;
                // Mobile subtypes not listed, such as LTE, come back as the generic NETWORN_MOBILE
                // and so count as neither 2G nor 3G below.
                default:
                    return NETWORN_MOBILE;
                }
                
            }
        }
        
        return NETWORN_NONE;
    }
    
    public static boolean is2GNetwork(Context context){
        int netType = getNetworkType(context);
        // Wi-Fi, no network and generic mobile all give false here and in is3GNetwork.
        if (netType == NETWORN_GPRS || netType == NETWORN_EDGE || netType == NETWORN_CDMA) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean is3GNetwork(Context context){
        int netType = getNetworkType(context);
        if (netType == NETWORN_UMTS || netType == NETWORN_HSDPA || netType == NETWORN_EVDO) {
            return true;
        } else {
            return false;
        }
    }
    
}
