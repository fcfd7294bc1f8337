/*
 * Immutable value for one download's metadata. The downloader passes it into
 * ApplicationDao.saveInfo, and getPackageInfo rebuilds it from rows. Its fields are
 * package-private so those classes read them directly; only contId has a public getter.
 */
package com.calnolor.applicationdownload;

/**
 * One application download as ApplicationDao records it; progress is the bytes saved so far.
 */
public class ApplicationDownloadItemInfo {

	final String url;
	final String fileName;
	final String packageName;
	final String appName;
	final String description;
	final String contId;
	final String imageUrl;
	final String version;
	final String size;
	final long progress;

	public ApplicationDownloadItemInfo(String url, String fileName, String packageName,
			String appName, String description, String contId, String imageUrl, String version,
			String size, long progress) {
		this.url = url;
		this.fileName = fileName;
		this.packageName = packageName;
		this.appName = appName;
		this.description = description;
		this.contId = contId;
		this.imageUrl = imageUrl;
		this.version = version;
		this.size = size;
		this.progress = progress;
	}

	public String getContId() {
		return contId;
	}
}
