/*
 * Holds one page of the user's favourites together with the server's result code and message and
 * the paging fields, all as text kept as set.
 */
package com.calnolor.peoplevideo.usercenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's favourites.
 */
public class UserCollectionBean {
	private String count;
	private String isLastPage;
	private String nextPage;
	/**
	 * The code stays text, and nothing here decides which value means success.
	 */
	private String resultCode;
	private String resultMsg;
	private String prePage;
	/**
	 * Starts empty and has no setter, so getFavoritesList never returns null and items go into the
	 * returned list itself.
	 */
	private List<UserCollectionItemBean> favoritesList = new ArrayList<UserCollectionItemBean>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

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

	public void setPrePage(String prePage) {
		this.prePage = prePage;
	}

	public List<UserCollectionItemBean> getFavoritesList() {
		return favoritesList;
	}
}
