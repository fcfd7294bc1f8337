/*
 * Holds one user comment's text, timestamps, author details and related ids, all as strings; being
 * Serializable lets a whole CommentListBean, which lists these, be written out.
 */
package com.calnolor.peoplevideo.beans;

import java.io.Serializable;

/**
 * One comment of a comment list.
 */
public class CommentItemBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read back older streams after fields are
	 * added or removed; without it the computed id would change and reading would throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	/**
	 * createTime and updateTime are kept as the text received and are not parsed here.
	 */
	private String createTime;
	private String sName;
	private String contId;
	private String delUrl;
	private String id;
	private String ip;
	private String objectName;
	private String pic;
	private String updateTime;
	private String userId;
	private String userName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setDelUrl(String delUrl) {
		this.delUrl = delUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
