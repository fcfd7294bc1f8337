/*
 * Describes one node of a column tree by name, two image addresses and link, and nests the child
 * entries beneath it as ColumnItemBean objects.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a column's tree with its child nodes.
 */
public class ColumnNodeBean {
	private String name;
	private String clickedImage;
	private String image;
	private String nodeId;
	private String nickName;
	private String nodeUrl;
	/**
	 * childNodeList begins empty rather than null and has no setter, so a node with no children
	 * reads as a zero-size list, and additions go through getChildNodeList().
	 */
	private List<ColumnItemBean> childNodeList = new ArrayList<ColumnItemBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClickedImage() {
		return clickedImage;
	}

	public void setClickedImage(String clickedImage) {
		this.clickedImage = clickedImage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNodeUrl(String nodeUrl) {
		this.nodeUrl = nodeUrl;
	}

	public List<ColumnItemBean> getChildNodeList() {
		return childNodeList;
	}
}
