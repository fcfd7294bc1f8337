/*
 * Declares two callbacks: one receives an int maximum, the other a size string.
 */
package com.calnolor.peoplevideo.download;

public interface VideoDownloadListener {

	public void progressBarListener(int max);
	
	public void networkspeedListener(String size);
	
}
