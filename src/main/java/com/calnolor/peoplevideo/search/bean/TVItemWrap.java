package com.calnolor.peoplevideo.search.bean;

/**
 * An episode with its index text.
 */
public class TVItemWrap {
	private String mIndex;

	public String getmIndex() {
		return mIndex;
	}
}
