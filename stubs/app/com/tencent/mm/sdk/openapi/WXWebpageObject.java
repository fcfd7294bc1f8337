// Stand-in for the old WeChat open SDK (package com.tencent.mm.sdk.openapi), which is not served from
// Maven Central in this form. A shared web page link.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
