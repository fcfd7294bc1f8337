/*
 * Holds one page of related resources with its count, paging flags and neighbour-page URLs, all
 * kept as the text that was set.
 */
package com.calnolor.peoplevideo.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of related resources of a search.
 */
public class SearchRelateResultBean {
	private String count;
	private String isLastPage;
	private String nextUrl;
	private String isFirstPage;
	private String preUrl;
	/**
	 * Starts as an empty list and has no setter, so getRelatedResourceList never returns null.
	 * Callers fill the page by adding to the returned list itself.
	 */
	private List<SearchRelateItem> relatedResourceList = new ArrayList<SearchRelateItem>();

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

	public List<SearchRelateItem> getRelatedResourceList() {
		return relatedResourceList;
	}
}
