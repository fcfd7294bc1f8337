/*
 * Holds one page of ContentBean items plus first and last page flags and the addresses of the
 * neighbouring pages, all as text.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of content items with its paging.
 */
public class ContentList {
	private String isLastPage;
	private String nextUrl;
	private String isFirstPage;
	private String preUrl;
	/**
	 * contents starts empty and this class never reassigns it, so getContents() returns the same
	 * list for filling in place.
	 */
	private List<ContentBean> contents = new ArrayList<ContentBean>();

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setIsFirstPage(String isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public List<ContentBean> getContents() {
		return contents;
	}
}
