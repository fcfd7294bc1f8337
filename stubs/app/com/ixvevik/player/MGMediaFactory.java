// Stand-in for the player SDK's factory (com.ixvevik.player.MGMediaFactory); the SDK is a native
// library not served from Maven Central. getPlayer gives the stand-in MGMediaPlayer. getDownloader
// gives a cache downloader that really fetches: each startDownload runs on a thread of its own,
// writes the URL's data (http(s), file: or a local path) to <cache folder>/<fileName> through a
// ".part" file renamed when whole, and calls onStart(fileName, URL after redirects, length or -1),
// then onFinish(file), or onError(HTTP status, url) for a status of 400 or more and onError(-1, url)
// when the transfer fails. clearCache deletes the files in the cache folder.
package com.ixvevik.player;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class MGMediaFactory {

    public static IMGPlayer getPlayer(Context context) {
        return new MGMediaPlayer(context);
    }

    public static IMGDlManager getDownloader(Context context) {
        return new CacheDownloader();
    }

    private static class CacheDownloader implements IMGDlManager {
        private volatile String cacheFolder;

        @Override
        public void setCacheFolder(String folder) {
            cacheFolder = folder;
        }

        @Override
        public void startDownload(final String url, final String fileName, final MGDlListener listener) {
            final File target = new File(cacheFolder, fileName);
            new Thread("MGDlManager") {
                @Override
                public void run() {
                    download(url, target, listener);
                }
            }.start();
        }

        private static void download(String url, File target, MGDlListener listener) {
            File part = new File(target.getPath() + ".part");
            URLConnection connection = null;
            try {
                connection = MGMediaPlayer.toUrl(url).openConnection();
                connection.setConnectTimeout(MGMediaPlayer.TIMEOUT_MS);
                connection.setReadTimeout(MGMediaPlayer.TIMEOUT_MS);
                if (connection instanceof HttpURLConnection) {
                    int status = ((HttpURLConnection) connection).getResponseCode();
                    if (status >= 400) {
                        listener.onError(status, url);
                        return;
                    }
                }
                connection.connect();
                listener.onStart(target.getName(), connection.getURL().toString(), connection.getContentLength());
                target.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot rename " + part);
                }
            } catch (IOException e) {
                part.delete();
                listener.onError(-1, url);
                return;
            } finally {
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
            listener.onFinish(target);
        }

        @Override
        public void clearCache() {
            File[] files = cacheFolder == null ? null : new File(cacheFolder).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
