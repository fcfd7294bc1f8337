// Stand-in for the player SDK's native media player (com.ixvevik.player.MGMediaPlayer); the SDK is a
// native library not served from Maven Central. It decodes nothing. prepareAsync opens the source on
// a thread of its own: a local path or file:// URL must name an existing file, an http(s) URL must
// answer with a status below 400 (only the reply's headers are read). Then, on the main looper, it
// delivers onPrepared, onVideoSizeChanged(1280, 720, 1, 1), onBufferingUpdate(100) and onInfo(3); a
// source that cannot be opened gives onError instead (10000001 for a file, 10001000 + 400, 401, 403,
// 404, 499 or 599 for an HTTP status, 10001000 when the server does not answer).
// Duration rule: the source's length at a nominal bitrate of 1 000 000 bit/s, so 125 bytes last one
// millisecond (a 12.5 MB file plays 100 s); a reply without a length lasts 60 s. While playing, the
// position follows SystemClock.uptimeMillis(); at the duration it stops with onCompletion. seekTo
// answers with onSeekComplete. Every callback comes on the main looper.
package com.ixvevik.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixvevik.player.misc.ITrackInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class MGMediaPlayer implements IMGPlayer {

    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    /** Bits per second the duration rule assumes. */
    public static final int NOMINAL_BITRATE = 1000000;
    /** Duration of a source whose length is not known. */
    public static final long UNKNOWN_LENGTH_DURATION_MS = 60000;
    static final int TIMEOUT_MS = 10000;
    private static final String VERSION = "stand-in 1.0";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };

    private IMGPlayerListener listener;
    private String dataSource;
    /** Counts reset/stop/release; events queued before one of them are dropped. */
    private int generation;
    private boolean prepared;
    private boolean playing;
    private long length = -1;
    private long duration;
    /** Position when playback last started or moved; playing adds the time since startedAt. */
    private long position;
    private long startedAt;
    private int bufferingPercentage;

    public MGMediaPlayer(Context context) {
    }

    @Override
    public synchronized void setPlayerEventLisenter(IMGPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        if (path == null || path.trim().length() == 0) {
            throw new IOException("no data source");
        }
        dataSource = path.trim();
    }

    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    @Override
    public void setReconnectTimeout(int timeout) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    // Nothing is drawn, so the display and surface are not used.
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public synchronized void prepareAsync() {
        final String source = dataSource;
        final int gen = generation;
        new Thread("MGMediaPlayer-open") {
            @Override
            public void run() {
                final long sourceLength;
                try {
                    sourceLength = open(source);
                } catch (final OpenException e) {
                    post(gen, l -> l.onError(MGMediaPlayer.this, e.what, 0));
                    return;
                }
                synchronized (MGMediaPlayer.this) {
                    if (gen != generation) {
                        return;
                    }
                    length = sourceLength;
                    duration = sourceLength < 0 ? UNKNOWN_LENGTH_DURATION_MS : sourceLength * 8000 / NOMINAL_BITRATE;
                    position = 0;
                    prepared = true;
                    bufferingPercentage = 100;
                }
                post(gen, l -> l.onPrepared(MGMediaPlayer.this));
                post(gen, l -> l.onVideoSizeChanged(MGMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1));
                post(gen, l -> l.onBufferingUpdate(MGMediaPlayer.this, 100));
                post(gen, l -> l.onInfo(MGMediaPlayer.this, 3, 0));
            }
        }.start();
    }

    private interface Event {
        void deliver(IMGPlayerListener listener);
    }

    // Delivers the event on the main looper unless a stop, reset or release came in between.
    private void post(final int gen, final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IMGPlayerListener l;
                synchronized (MGMediaPlayer.this) {
                    if (gen != generation || listener == null) {
                        return;
                    }
                    l = listener;
                }
                event.deliver(l);
            }
        });
    }

    @Override
    public synchronized void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        mainHandler.postDelayed(completion, duration - position);
    }

    @Override
    public synchronized void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            mainHandler.removeCallbacks(completion);
        }
    }

    @Override
    public synchronized void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public synchronized void reset() {
        stop();
        dataSource = null;
        length = -1;
        duration = 0;
        position = 0;
        bufferingPercentage = 0;
    }

    @Override
    public synchronized void release() {
        reset();
        listener = null;
    }

    @Override
    public synchronized void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(completion);
            mainHandler.postDelayed(completion, duration - position);
        }
        post(generation, l -> l.onSeekComplete(this));
    }

    private void complete() {
        IMGPlayerListener l;
        synchronized (this) {
            if (!playing) {
                return;
            }
            position = duration;
            playing = false;
            l = listener;
        }
        if (l != null) {
            l.onCompletion(this);
        }
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized int getBufferingPercentage() {
        return bufferingPercentage;
    }

    // No frame is decoded, so there is no picture to give.
    @Override
    public Bitmap getCurrentSnapshot() {
        return null;
    }

    @Override
    public synchronized int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public synchronized int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    @Override
    public synchronized int getVideoSarNum() {
        return prepared ? 1 : 0;
    }

    @Override
    public synchronized int getVideoSarDen() {
        return prepared ? 1 : 0;
    }

    /** The whole source counts as held, so all that is left to play is cached. */
    @Override
    public synchronized long getVideoCachedDuration() {
        return duration - getCurrentPosition();
    }

    /** The buffer holds the whole source: total and used are its length (0 if unknown). */
    public synchronized long getBufferTotalSize() {
        return Math.max(length, 0);
    }

    public synchronized long getBufferUsedSize() {
        return Math.max(length, 0);
    }

    public long getBufferAvailSize() {
        return 0;
    }

    public synchronized long getBufferAvailMSec() {
        return duration - getCurrentPosition();
    }

    // Nothing is demuxed, so no tracks are known.
    public ITrackInfo[] getVideoTracks() {
        return null;
    }

    public ITrackInfo[] getAudioTracks() {
        return null;
    }

    public synchronized int getVideoBitrate() {
        return prepared ? NOMINAL_BITRATE : 0;
    }

    public String getPlayerVersion(Context context) {
        return VERSION;
    }

    // Only headers are read from a server, so no media data is counted.
    public long getDataTraffic() {
        return 0;
    }

    public long getTotalTraffic() {
        return 0;
    }

    /** http(s) and file: URLs as they are; anything else is a local path. */
    static URL toUrl(String source) throws MalformedURLException {
        String lower = source.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")) {
            return new URL(source);
        }
        return new File(source).toURI().toURL();
    }

    /** Returns the source's length in bytes, -1 if the server gives none. */
    private static long open(String source) throws OpenException {
        URLConnection connection = null;
        boolean http = false;
        try {
            connection = toUrl(source).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                http = true;
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status >= 400) {
                    boolean named = status == 400 || status == 401 || status == 403 || status == 404;
                    throw new OpenException(10001000 + (named ? status : status < 500 ? 499 : 599));
                }
                return connection.getContentLengthLong();
            }
            connection.connect();
            connection.getInputStream().close();
            return connection.getContentLengthLong();
        } catch (IOException e) {
            throw new OpenException(http ? 10001000 : 10000001);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private static class OpenException extends Exception {
        final int what;

        OpenException(int what) {
            this.what = what;
        }
    }
}
