/*
 * Holds one page of a work's episodes with paging flags and neighbour-page URLs; the paging fields
 * have setters only.
 */
package com.calnolor.peoplevideo.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a found work.
 */
public class TVNumberList {
	/**
	 * Created empty and with no setter, so getContents never returns null and episodes are added
	 * to that list.
	 */
	private List<TVItem> contents = new ArrayList<TVItem>();
	private String isFirstPage;
	private String isLastPage;
	private String preUrl;
	private String nextUrl;

	public List<TVItem> getContents() {
		return contents;
	}

	public void setIsFirstPage(String isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
}
