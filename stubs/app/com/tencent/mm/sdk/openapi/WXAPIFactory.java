// Stand-in for the old WeChat open SDK (package com.tencent.mm.sdk.openapi), which is not served from
// Maven Central in this form. The API it creates answers as the SDK does when WeChat is not
// installed: registration fails, the supported API level is 0 and nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "stand-in: WeChat not installed, app " + id + " not registered");
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "stand-in: WeChat not installed, request " + req.transaction + " not sent");
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
