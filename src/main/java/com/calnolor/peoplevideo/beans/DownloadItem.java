/*
 * Holds one downloadable entry's ids, description, address, image, name and cache fields as
 * strings; the setters come first and four getters follow for the values a caller reads back.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One downloadable item of download.msp.
 */
public class DownloadItem {
	private String nodeId;
	private String desc;
	private String address;
	private String imageUrl;
	private String contName;
	private String today;
	private String downloadUrl;
	/**
	 * cacheFlag and cacheEt are stored as received text; whether a cached copy is still valid is
	 * not decided in this class.
	 */
	private String cacheFlag;
	private String cacheEt;
	private String contId;

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setCacheFlag(String cacheFlag) {
		this.cacheFlag = cacheFlag;
	}

	public void setCacheEt(String cacheEt) {
		this.cacheEt = cacheEt;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContName() {
		return contName;
	}

	/**
	 * Returns the stored string unchanged, or null if it was never set.
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getContId() {
		return contId;
	}
}
