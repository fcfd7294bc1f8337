// Stand-in for the player SDK's cache downloader interface (com.ixvevik.player.IMGDlManager); the SDK
// is a native library not served from Maven Central. MGMediaFactory.getDownloader gives one that
// really downloads.
package com.ixvevik.player;

public interface IMGDlManager {

    void setCacheFolder(String folder);

    void startDownload(String url, String fileName, MGDlListener listener);

    void clearCache();
}
