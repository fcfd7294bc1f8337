/*
 * Carries one column entry's name, image address, link and look type as strings, all null until
 * set; ColumnBean and ColumnNodeBean both hold lists of this type.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One column node.
 */
public class ColumnItemBean {
	private String name;
	private String image;
	/**
	 * nodeUrl is kept verbatim; nothing checks that it is a well-formed address.
	 */
	private String nodeUrl;
	private String lookType;
	private String nodeId;
	private String nickName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
