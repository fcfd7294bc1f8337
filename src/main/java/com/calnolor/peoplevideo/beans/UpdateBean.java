/*
 * Holds the update check's flag, message, result code, version text and download address, all as
 * unparsed strings.
 */
package com.calnolor.peoplevideo.beans;

/**
 * The reply of update.msp.
 */
public class UpdateBean {
	private String flag;
	private String resultMsg;
	private String downloadUrl;
	private String resultCode;
	/**
	 * version is text, so comparing it with String.compareTo ranks "1.10" below "1.9"; a numeric,
	 * part-by-part comparison is needed to order versions.
	 */
	private String version;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
