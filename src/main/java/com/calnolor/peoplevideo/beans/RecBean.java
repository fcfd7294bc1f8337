/*
 * Describes one recommended section by name, node id, links, look type, image, nick name and
 * object type, and owns the list of RecItemBean entries it contains; RecList keeps these sections
 * in a list.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended section with its items.
 */
public class RecBean {
	private String name;
	private String nodeId;
	private String nodeUrl;
	private String lookType;
	private String image;
	/**
	 * moreUrl is stored apart from nodeUrl; the class does not derive one from the other.
	 */
	private String moreUrl;
	private String nickName;
	private String objType;
	/**
	 * contents starts empty, so a section with no items gives a zero-size list rather than null.
	 */
	private List<RecItemBean> contents = new ArrayList<RecItemBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeUrl() {
		return nodeUrl;
	}

	public void setNodeUrl(String nodeUrl) {
		this.nodeUrl = nodeUrl;
	}

	public String getLookType() {
		return lookType;
	}

	public void setLookType(String lookType) {
		this.lookType = lookType;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public List<RecItemBean> getContents() {
		return contents;
	}
}
