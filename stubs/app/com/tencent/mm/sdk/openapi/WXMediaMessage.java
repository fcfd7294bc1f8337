// Stand-in for the old WeChat open SDK (package com.tencent.mm.sdk.openapi), which is not served from
// Maven Central in this form. A shared message: title, description and the object it carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
