/*
 * Holds the download reply's result code and message and the DownloadItem entries it returned; the
 * list starts empty and is filled in place through getList(), since the class never reassigns it.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of download.msp.
 */
public class DownloadData {
	private String resultCode;
	private String resultMsg;
	private List<DownloadItem> list = new ArrayList<DownloadItem>();

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<DownloadItem> getList() {
		return list;
	}
}
