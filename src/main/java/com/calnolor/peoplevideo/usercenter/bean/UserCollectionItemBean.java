/*
 * Holds one favourite as twenty text fields set through plain accessors, with no checks or
 * conversion, so each value stays as given, null included.
 */
package com.calnolor.peoplevideo.usercenter.bean;

/**
 * One favourite of the user.
 */
public class UserCollectionItemBean {
	private String contId;
	private String contName;
	private String lookType;
	private String nodeId;
	private String nodeName;
	private String objectType;
	/**
	 * online, status and times are kept as text, and this class gives them no fixed values or
	 * units.
	 */
	private String online;
	private String status;
	private String times;
	private String author;
	private String contDesc;
	private String contHtml;
	private String contImage;
	private String contUrl;
	/**
	 * The timestamps are text here too, and nothing parses or validates their format.
	 */
	private String createTime;
	private String delUrl;
	/**
	 * id is a field separate from contId; both are stored, but only contId can be read back.
	 */
	private String id;
	private String isFree;
	private String publishTime;
	private String userId;

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getContName() {
		return contName;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public String getLookType() {
		return lookType;
	}

	public void setLookType(String lookType) {
		this.lookType = lookType;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * Only setters exist from here down, so author through userId, including contImage, contUrl
	 * and delUrl, can be stored but not read back through this class.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	public void setContDesc(String contDesc) {
		this.contDesc = contDesc;
	}

	public void setContHtml(String contHtml) {
		this.contHtml = contHtml;
	}

	public void setContImage(String contImage) {
		this.contImage = contImage;
	}

	public void setContUrl(String contUrl) {
		this.contUrl = contUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDelUrl(String delUrl) {
		this.delUrl = delUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
