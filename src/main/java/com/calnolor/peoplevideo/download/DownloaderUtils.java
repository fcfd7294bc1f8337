/*
 * Starts and tracks per-URL downloads and reports their progress through one shared progress bar.
 * The constructor fills static fields that every static method reads, so an instance must be built
 * before startDownload, endDownload, getPercentage or getSize is called. startDownload runs a
 * DownloadTask, which finds or creates the Downloader for the URL in the shared map on a
 * background thread. Back on the UI thread, the task records the file size, sets the bar and calls
 * download(). getPercentage reads the bar and getSize reads the recorded size.
 */
package com.calnolor.peoplevideo.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.util.Map;

public class DownloaderUtils{
	static int size;
	private static Map<String,Downloader> downloaders;
	static Handler mHandler;
	static Activity activity;
	static ProgressBar progressBar;
	/**
	 * Each construction overwrites the static state used by all static methods, so the most recent
	 * instance's handler, activity, bar and map win.
	 */
	public DownloaderUtils(Handler mHandler, Activity activity, ProgressBar progressBar, Map<String,Downloader> downloaders) {
		this.mHandler = mHandler;
		this.activity = activity;
		this.progressBar = progressBar;
		this.downloaders = downloaders;
	}
	/**
	 * A number of 7 gives the file name "7.3gp"; the "4" is parsed as the thread count in
	 * doInBackground.
	 */
	public static void startDownload(String url, int number){
		String filename = number+".3gp";
		new DownloadTask().execute(url, filename, "4");
	}
	 public static void endDownload(String url){
		 // The URL is expected to already have an entry in the shared map, as doInBackground puts
		 // there.
		 downloaders.get(url).pause();
	 }
	 private static void showProgress(LoadInfo loadInfos, String url)
	    {
		 	 progressBar.setMax(loadInfos.getFileSize());
	    	 progressBar.setProgress(loadInfos.getComplete());
	    }
	    
	    public static String getPercentage() {
	    	int max = progressBar.getMax();
	    	// Rounds to four decimals before scaling; progress 1234 of max 5000 gives 0.2468, then
	    	// 24.68 and "24.68%". A max of 0 gives "0.00%".
	    	float ii = max == 0 ? 0f : Math.round((float)progressBar.getProgress()/max*10000)/10000f;
	    	float i =ii * 100;
	    	DecimalFormat df= new DecimalFormat("0.00");
	    	String baifenbi=df.format(i)+"%";
	    	System.out.println("baifenboi="+baifenbi);
			return baifenbi;
	    }
	    public static String getSize() {
	    	DecimalFormat df=new DecimalFormat("0.00");
	    	// Integer division picks the unit, so 1572864 bytes fails the GB test, passes the MB
	    	// test and prints "1.50MB" followed by three spaces.
	    	if(size/1024/1024/1024 >= 1){
	    		return df.format((float)size / 1024 /1024 /1024)+"GB"+"   ";
	    	}else if(size/1024/1024 >= 1){
	    		return df.format((float)size / 1024 /1024 )+"MB"+"   ";
	    	}else if(size/1024 >= 1){
	    		return df.format((float)size / 1024 )+"KB"+"   ";
	    	}
	    	return size+"B"+"   ";
		}
	    static  class DownloadTask extends AsyncTask<String, Integer, LoadInfo>{
			Downloader downloader=null;
			View v = null;
			String urlstr = null;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected LoadInfo doInBackground(String... params) {
				urlstr = params[0];
	            String filename = params[1];
	            int threadcount = Integer.parseInt(params[2]);
	            // Reusing the map entry means repeated starts for one URL share a single
	            // Downloader.
	            downloader = downloaders.get(urlstr);
	            if (downloader == null) {
	            	System.out.println("11111111111111111111111111111111111111q");
	            	downloader = new Downloader(urlstr, filename, threadcount, activity, mHandler);
	            	downloaders.put(urlstr, downloader);
				}
	            // Returning null here makes onPostExecute skip everything, so an active download
	            // is not started twice.
	            if(downloader.isdownloading()) {
					System.out.println("11111111111111111111111111111111111112q");
	            return null;
				}
	            return downloader.getDownloaderInfors();
             }
             @Override
             protected void onPostExecute(LoadInfo loadInfo)//loadInfo从doInBackground获得，在其之后执行
             {
            	 if(loadInfo != null)
            	 {
            		 size =   loadInfo.getFileSize();
            		 showProgress(loadInfo, urlstr);
                 	downloader.download();
            	 }
             }
	    }
	
}
