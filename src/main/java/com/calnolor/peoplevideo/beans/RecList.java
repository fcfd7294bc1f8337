package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended sections of a page.
 */
public class RecList {
	private List<RecBean> mLists = new ArrayList<RecBean>();

	public List<RecBean> getmLists() {
		return mLists;
	}
}
