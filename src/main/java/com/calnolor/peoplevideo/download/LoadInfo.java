package com.calnolor.peoplevideo.download;

/**
 * A downloader's totals: the file size and the bytes already saved.
 */
public class LoadInfo {

	private int fileSize;
	private int complete;
	private String url;

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}
}
