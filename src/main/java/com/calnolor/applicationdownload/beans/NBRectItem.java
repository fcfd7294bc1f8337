/*
 * Mutable bean that ApplicationActivity.parseData fills from one list entry and initStates gives a
 * state; the list of these beans is handed to XListViewAdapter.
 */
package com.calnolor.applicationdownload.beans;

/**
 * One application of the application list; state is "open", "install", "pause", "downlaoding" or else "download".
 */
public class NBRectItem {
	private String url;
	private String pic;
	private String name;
	private String description;
	/**
	 * Used both as the package name checked for installation and as the base of the APK file name,
	 * with .apk appended.
	 */
	private String apkName;
	private String contId;
	/**
	 * Key into ApplicationDownloadManager's map and into ApplicationDao's url column.
	 */
	private String downloadUrl;
	private String version;
	private String size;
	/**
	 * Null until initStates has run for this item; after that it holds one of the five values set
	 * there.
	 */
	private String state;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
