/*
 * Plays ads ahead of the main video using two IMGPlayer slots that take turns: currentIndex is the
 * slot shown and driven by the public methods, and nextIndex is the slot behind it. addAd queues
 * an AdTask in playList and, once per URL, in downloadList; initAd starts AdRequestThread and
 * AdDownloadThread over those lists. AdMessageHandler prepares and later plays a slot, and
 * AdPlayerEventForwarder records prepared, completed and failed states. finishAd frees the current
 * slot and either moves on or hands the screen back to videoView. Slots and lists exist only from
 * initAd on.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixvevik.player.IMGDlManager;
import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.MGMediaFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdPlayer {
	static final String TAG = "AdPlayer";
	private static final int FIRST_INDEX = 0;
	private static final int SECOND_INDEX = 1;
	private static final int STATE_IDLE = 0;
	static final int STATE_READY = 1;
	static final int STATE_PREPARED = 2;

	private static final int MAX_PERCENT = 100;
	static final int POLL_INTERVAL_MS = 2000; 
	private static final int DEFAULT_PERCENT = 50;
	private static final int RETRY_INTERVAL_MS = 2000;
	private static final int WAIT_INTERVAL_MS = 500;
	static final int PLAYER_COUNT = 2;
	private static final String DEFAULT_CACHE_DIR = "/sdcard/ixvevik/ccache/";


	private Context context = null;
	private Context appContext = null;
	MGBaseVideoView videoView = null;
	private SurfaceHolder display = null;
	private Surface surface = null;

	/**
	 * initAd and finishAd keep this at (currentIndex + 1) % PLAYER_COUNT.
	 */
	private int nextIndex;
	IMGPlayer[] players;
	/**
	 * Per-slot state: 0 idle, 2 after onPrepared, 3 after playAd starts it, 4 after pauseAd, 6
	 * after completion, -1 after a failure; isAdFinished counts 0, 6 and -1 as a free slot.
	 */
	int[] playerStates;
	int currentIndex;
	private AudioManager audioManager = null;


	boolean stopped = false;
	/**
	 * Set by skipAd and release2 and cleared by playAd; while it is set, a completion neither
	 * marks the slot finished nor calls finishAd.
	 */
	boolean skipped = false;
	private String cacheFolder = null;
	IMGDlManager downloader = null;
	long adDuration = 0;

	/**
	 * Each list is guarded by synchronizing on the list itself; code that holds both takes
	 * downloadList first.
	 */
	List<AdTask> playList = null;
	List<AdTask> downloadList = null;

	private boolean initialized = false;
	IMGPlayerListener playerListener = null;
	/**
	 * One forwarder serves both slots and tells them apart by comparing the calling player with
	 * players[].
	 */
	private IMGPlayerListener eventForwarder = new AdPlayerEventForwarder(this);
	/**
	 * Built without a Looper, so it binds to the thread that constructs AdPlayer, which must have
	 * one; sent messages are handled there.
	 */
	private Handler messageHandler = new AdMessageHandler(this);

	final void sendAdMessage(int type, int time, int index, Object url) {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = time;
		msg.arg2 = index;
		msg.obj = url;
		messageHandler.sendMessage(msg);
	}

	final void prepareAd(int index, String url) {
		MGLog.d(TAG, "prepareAd index:" + index + ", url:" + url);
		if (players[index] != null) {
			players[index].reset();
			players[index].release();
			players[index] = null;
		}
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
		players[index] = createPlayer();
		// If no player could be made, the slot stays empty and its state is left as it was.
		if (players[index] == null) {
			return;
		}
		players[index].setPlayerEventLisenter(eventForwarder);
		try {
			players[index].setDataSource(url);

			players[index].setReconnectTimeout(20 * 1000 * 1000);
			//设置音频流类型
			players[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
			players[index].setScreenOnWhilePlaying(true);
			players[index].prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			playerStates[index] = -1;
			MGLog.d(TAG, "io exception error");
		}
	}
	
	// Sleeps in 100 ms steps until the time is up or the next ad is waiting to play.
	void sleepUntilReady(long duration) {
		if(duration < 0){
			MGLog.d(TAG,"playSendThreadSleep invalid time:" + duration);
			return;
		}
		// Works in 100 ms steps, so 1250 ms gives 12. The do-while sleeps at least once, and an
		// interrupted step is not counted. The wait ends early only when playList has entries and
		// the next slot counts as finished.
		long count = duration / 100;		
		do {
			try {
				Thread.sleep(100);
				count--;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while ((count > 0) && (playList.isEmpty() || !playList.isEmpty() && !isAdFinished(playerStates[nextIndex])));
	}
	
	public AdPlayer(Context context,MGBaseVideoView videoView) {
		initContext(context);
		this.videoView = videoView;
	}
	
	private void initContext(Context context){
		this.context = context;
		appContext = context.getApplicationContext();
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		stopped = false;
	}

	private boolean isAdFinished(int current_state) {
		// Any other state, such as 2, 3 or 4, counts as an ad still to play.
		return (current_state == STATE_IDLE || current_state == -1 || current_state == 6);
	}

	/**
	 * playAd
	 *
	 * @param index 0 or 1, means which player
	 */
	void playAd(int index) {
		MGLog.d(TAG, "playAd, index:"+index);
		if(players[index] == null){
        	MGLog.e(TAG, "playAd index:"+index + "not created!");
        	playerStates[index] = -1;
        	return;
        }
		videoView.pause();
		videoView.setVideoVisual(false);
		videoView.setAdVisual(true);
		// A Surface is used only when no SurfaceHolder is set; otherwise setDisplay gets the
		// holder, which is null if neither was set.
		if (display == null && surface != null) {
			players[index].setSurface(surface);
		} else {
			players[index].setDisplay(display);
		}
		players[index].start();
		// State 3 is what isAdPlaying and AdDownloadThread look for.
		playerStates[index] = 3;
		adDuration = players[index].getDuration();
		skipped = false;
		new PlayPercentThread(this).start();
        if (playerListener != null) {
            playerListener.onPlayPercent(players[index], 0);
        }
	}

	final void finishAd(int index) {
		// Only the end of the shown slot changes the screen; a background slot's end only updates
		// its state. If slot 0 ends while slot 1 is in state 2, currentIndex becomes 1 and
		// nextIndex 0, and slot 1 is not started here.
		if (index == currentIndex) {
			adDuration = 0;
			players[currentIndex].reset();
			players[currentIndex].release();
			players[currentIndex] = null;

			if (!isAdFinished(playerStates[nextIndex])) {
				MGLog.d(TAG, "next ad need play");
				currentIndex = nextIndex;
				nextIndex = (nextIndex + 1) % PLAYER_COUNT;
			}
			else {
				videoView.setAdVisual(false);
				videoView.setVideoVisual(true);
				videoView.resume();
			}
		}
	}

	/**
	 * getPendingAdCount get ad count in playlist but not played finish.
	 *
	 * @return 0 means no Ad need to be played,1 means an Ad need to be played,
	 * 2 means that two ad need to be played.
	 */
	 final int getPendingAdCount() {
		int count = 0;
		int i = 0;

		// Before initAd there are no states, so nothing is pending. With two slots, states {3, 6}
		// give count 1 and return 1, and {2, 3} return 2.
		if (playerStates == null) {
			return 0;
		}
		for (i = 0; i < PLAYER_COUNT; i++) {
			if (!isAdFinished(playerStates[i])) {
				count++;
			}
		}
		if (count > 0 && count < PLAYER_COUNT) {
			return 1;
		} else if (count >= PLAYER_COUNT) {
			return 2;
		}
		return 0;
	}
	 
	 final int findNextAdIndex(){
		 // Prefers the current slot, then the next. With two slots (nextIndex + 1) % 2 equals
		 // currentIndex, so when both are busy, e.g. states {3, 2}, the result is -1.
		 if (isAdFinished(playerStates[currentIndex])) {
			 return currentIndex;
		 }else if(isAdFinished(playerStates[nextIndex])){
			 return nextIndex;
		 }
		 int index = (nextIndex+1) % PLAYER_COUNT;
		 if(index != currentIndex){
			 return index;
		 }		 
		 return -1;
	 }

	public void resumeAd() {
		// Restarts only a player paused by pauseAd (4) or one prepared but not yet started (2).
		if (players[currentIndex] != null && (playerStates[currentIndex] == 4 || playerStates[currentIndex] == 2)) {
			players[currentIndex].start();
			playerStates[currentIndex] = 3;
		}
	}
	
	public void setSurface2(Surface surface) {
		MGLog.d(TAG, "setSurface " + surface);
		this.surface = surface;
		if(players[currentIndex] != null) 
			players[currentIndex].setSurface(surface);
	}

	public void setDisplay(SurfaceHolder display) {
		MGLog.d(TAG, "setDisplay " + display);
		// The holder is kept for playAd, which prefers it over a Surface, and is applied at once
		// to the shown player.
		this.display = display;
		if(players[currentIndex] != null) 
			players[currentIndex].setDisplay(display);
	}

	// Active from initAd until release2: only then are there players to bind to a display.
	public boolean isActive() {
		return initialized;
	}

	public void setPlayerListener(IMGPlayerListener listener) {
		playerListener = listener;
	}

	/**
	 * initAd should be called when ixvevik is initializing, when called, it
	 * will also create the download thread whose life keeps entire time.
	 *
	 * @param cacheFolder to save cache data, this can be null, if null the
	 * cache file will be saved in DEFAULT_CACHE_DIR
	 */
	public void initAd(String cacheFolder) {
		// Runs once per initialized period; after release2 it can run again and starts fresh
		// threads and lists.
		if (!initialized) {
			MGLog.d(TAG, "initAd");
			stopped = false;
			playerStates = new int[PLAYER_COUNT];
			players = new IMGPlayer[PLAYER_COUNT];
			for (int i = 0; i < PLAYER_COUNT; i++) {
				players[i] = null;
				playerStates[i] = STATE_IDLE;
			}
			currentIndex = FIRST_INDEX;
			nextIndex = (currentIndex + 1) % PLAYER_COUNT;
			this.cacheFolder = (cacheFolder == null) ? DEFAULT_CACHE_DIR : cacheFolder;// check ad cache folder path , if it is null ,set it to default folder path
      
			downloader = MGMediaFactory.getDownloader(context);
			downloader.setCacheFolder(this.cacheFolder);// set download folder
			// The lists must exist before the threads start, since AdDownloadThread reads
			// downloadList on its first pass.
			playList = new ArrayList<AdTask>();
			downloadList = new ArrayList<AdTask>();
			Thread play = new AdRequestThread(this);
			play.setPriority(Thread.NORM_PRIORITY+3);
			play.start();
			Thread dl = new AdDownloadThread(this); // start a very long thread for ad data download.
			dl.start();
			initialized = true;
		}
	}

	public void pauseAd() {
		if (players[currentIndex] != null) {
			players[currentIndex].pause();
			playerStates[currentIndex] = 4;
		}
	}

	/**
	 * addAd add a ad.
	 *
	 * @param adUrl must be a local cache file or ad server url, the ad will be
	 * played when it is local url or downloaded if it is a url.
	 */
	public void addAd(String adUrl) {
		if (!initialized) {
			MGLog.e(TAG, "need initAd first,return");
			return;
		}
		MGLog.d(TAG, "setAd:" + adUrl);
		String base = adUrl.toString().trim();
		// The cache name is the text after the last '/', so a/b/ad1.mp4 gives cacheFolder +
		// ad1.mp4 and cacheFolder needs a trailing separator. With no '/', the whole trimmed URL
		// is used.
		String name = base.substring(base.lastIndexOf("/") + 1);
		String cacheFile = cacheFolder + name;
		AdTask task = new AdTask();
		task.url = adUrl;
		task.localUrl = cacheFile;
		task.fileName = name;
		task.time = 0;
		task.dlState = 0;//download state

		// A URL already in downloadList is not queued again; the new entry copies that task's
		// dlState. Every call adds one playList entry, duplicates included.
		boolean alreadyDownloading = false;
		synchronized (downloadList) {
			for (int i = 0; i < downloadList.size(); i++) {
				AdTask entry = downloadList.get(i);
				if (entry.url.equals(adUrl)) {
					alreadyDownloading = true;
					task.dlState = entry.dlState;
					break;
				}
			}
			if (!alreadyDownloading) {
				MGLog.d(TAG, "file:" + adUrl + ", not in dlList");
				downloadList.add(task);
			}
		}
		synchronized (playList) {
			playList.add(task);
		}
	}

	public int getAdDuration() {
		int duration = -1;
		if (players[currentIndex] != null) {
			duration = (int) players[currentIndex].getDuration();
		}
		return duration;
	}

	public int getAdPosition() {
		long position = -1;

		if (players[currentIndex] != null) {
			position = players[currentIndex].getCurrentPosition();
		}
		return (int) position;
	}

	public int getAdBufferingPercentage() {
		int buffer = MAX_PERCENT;
		if (players[currentIndex] != null) {
			buffer = players[currentIndex].getBufferingPercentage();
		}

		return buffer;
	}

	public boolean isAdPlaying() {
		return (playerStates[currentIndex] == 3);
	}

	/**
	 * hasAd to check if there are still any ad need to play
	 */
	public boolean hasAd() {
		return (getPendingAdCount() == 0) ? false : true;
	}

	public void takeSnapshot() {
		MGLog.d(TAG, "getCurrentSnapshot");
		if (players[currentIndex] != null) {
			players[currentIndex].getCurrentSnapshot();
		}
	}

	public IMGPlayer createPlayer() {
		return MGMediaFactory.getPlayer(appContext);
	}

	public void release2() {
		if (initialized) {
			// stopped ends AdDownloadThread's loop, and skipped keeps completions from calling
			// finishAd. Unlike skipAd, this does not restore the main video, and downloadList is
			// kept until initAd replaces it.
			stopped = true;
			skipped = true;
			for (int i = 0; i < PLAYER_COUNT; i++) {
				if (players[i] != null) {
					players[i].reset();
					players[i].release();
					players[i] = null;
				}
				playerStates[i] = STATE_IDLE;
			}
			synchronized (playList) {
				playList.clear();
			}

			audioManager.abandonAudioFocus(null);
			initialized = false;

		}
	}

	public void skipAd() {
		boolean adplaying = false;
		MGLog.d(TAG, "skipAd");

		adDuration = 0;
		// stopped is not touched, so the download thread keeps polling.
		skipped = true;
		synchronized (playList) {
			playList.clear();
		}

		for (int i = 0; i < PLAYER_COUNT; i++) {
			if (players[i] != null) {
				adplaying = true;
				players[i].reset();
				players[i].release();
				players[i] = null;
			}
			playerStates[i] = STATE_IDLE;
		}
		if (adplaying) {
			videoView.setAdVisual(false);
			videoView.setVideoVisual(true);
			videoView.resume();
		}

	}

	public void clearAdCache() {
		if (downloader != null) {
			MGLog.d(TAG, "clearAdCache");
			synchronized (downloadList) {
				downloadList.clear();
			}
			downloader.clearCache();
		}
	}
	
	public int getAdVideoWidth() {
		// Each video getter returns 0 when there are no slots or no shown player.
		return (players != null && players[currentIndex] != null) ? players[currentIndex].getVideoWidth() : 0;
	}

	public int getAdVideoHeight() {
		return (players != null && players[currentIndex] != null) ? players[currentIndex].getVideoHeight() : 0;
	}
	
	public int getAdVideoSarNum() {
		return (players != null && players[currentIndex] != null) ? players[currentIndex].getVideoSarNum() : 0;
	}

	public int getAdVideoSarDen() {
		return (players != null && players[currentIndex] != null) ? players[currentIndex].getVideoSarDen() : 0;
	}
}
