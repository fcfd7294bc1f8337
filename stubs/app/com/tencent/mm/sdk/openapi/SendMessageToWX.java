// Stand-in for the old WeChat open SDK (package com.tencent.mm.sdk.openapi), which is not served from
// Maven Central in this form. The share request the detail screen fills in.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
