// Stand-in for the player SDK's download listener (com.ixvevik.player.MGDlListener); the SDK is a
// native library not served from Maven Central. The callbacks come on the download's own thread.
package com.ixvevik.player;

import java.io.File;

public abstract class MGDlListener {

    protected String mAdUrl;

    public MGDlListener(String adUrl) {
        mAdUrl = adUrl;
    }

    public abstract void onStart(String fileName, String realUrl, int fileLength);

    public abstract void onFinish(File file);

    public abstract void onError(int what, String url);
}
