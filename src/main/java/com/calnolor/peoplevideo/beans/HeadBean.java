package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner items of the home page (headList).
 */
public class HeadBean {
	private List<HeadItemBean> mLists = new ArrayList<HeadItemBean>();

	public List<HeadItemBean> getmLists() {
		return mLists;
	}
}
