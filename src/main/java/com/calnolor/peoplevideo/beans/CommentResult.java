/*
 * Holds the result code and message returned after a comment is posted, both as unparsed strings.
 */
package com.calnolor.peoplevideo.beans;

/**
 * The reply to a submitted comment (comment.msp).
 */
public class CommentResult {
	private String resultMsg;
	private String resultCode;

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
