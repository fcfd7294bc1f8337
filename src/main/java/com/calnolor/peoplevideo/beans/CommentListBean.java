/*
 * Holds one page of comments together with paging fields and the reply's result code and message,
 * all as strings.
 */
package com.calnolor.peoplevideo.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of comments (commentList.msp).
 */
public class CommentListBean implements Serializable {
	/**
	 * Serializing this page also writes every CommentItemBean in commentList, which works because
	 * that class is itself Serializable; a non-serializable element would make writeObject throw
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * isLastPage, nextPage and prePage are not interpreted here; a caller decides from their text
	 * whether more pages exist.
	 */
	private String isLastPage;
	private String count;
	private String nextPage;
	private String resultMsg;
	private String resultCode;
	private String delUrl;
	private String prePage;
	private List<CommentItemBean> commentList = new ArrayList<CommentItemBean>();

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setDelUrl(String delUrl) {
		this.delUrl = delUrl;
	}

	public void setPrePage(String prePage) {
		this.prePage = prePage;
	}

	public List<CommentItemBean> getCommentList() {
		return commentList;
	}
}
