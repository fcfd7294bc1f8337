package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The column nodes of the column page (nodes).
 */
public class ColumnBean {
	private List<ColumnItemBean> mList = new ArrayList<ColumnItemBean>();

	public List<ColumnItemBean> getmList() {
		return mList;
	}
}
