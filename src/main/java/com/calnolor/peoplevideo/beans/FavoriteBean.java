/*
 * Holds a result code and message as strings; deciding success from the code is left to the
 * caller.
 */
package com.calnolor.peoplevideo.beans;

/**
 * The reply of the favourite requests.
 */
public class FavoriteBean {
	private String resultCode;
	private String resultMsg;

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
}
