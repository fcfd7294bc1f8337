// Stand-in for the old WeChat open SDK (package com.tencent.mm.sdk.openapi), which is not served from
// Maven Central in this form. Only the members the detail screen's share buttons use.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    int getWXAppSupportAPI();
}
