/*
 * Holds a column's node list and the chosen node's id; the class never replaces the list, so its
 * getter returns the same mutable list each time.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The node tree of a column (nodeList).
 */
public class ColumnListsBean {
	private List<ColumnNodeBean> nodeList = new ArrayList<ColumnNodeBean>();
	private String selectNodeId;

	public List<ColumnNodeBean> getNodeList() {
		return nodeList;
	}

	public void setSelectNodeId(String selectNodeId) {
		this.selectNodeId = selectNodeId;
	}
}
