/*
 * Holds one play-history entry as nineteen text fields plus the mIsTodayData flag, set through
 * plain accessors with no checks or conversion.
 */
package com.calnolor.peoplevideo.usercenter.bean;

/**
 * One item of the user's play history; mIsTodayData marks items of today.
 */
public class UserRecordItemBean {
	private String contId;
	private String contName;
	/**
	 * currTime and totalTime are text, so any comparison or arithmetic on them needs the caller to
	 * parse them and handle null or non-numeric values.
	 */
	private String currTime;
	private String hwId;
	/**
	 * id is kept apart from contId and objectId, and each holds its own text as set.
	 */
	private String id;
	private String lookType;
	private String nodeId;
	private String objectType;
	private String playType;
	private String totalTime;
	private String createTime;
	private String ip;
	/**
	 * isLive is text, not a boolean, and nothing here parses it.
	 */
	private String isLive;
	private String mobile;
	private String objectId;
	private String platform;
	private String udid;
	private String updateTime;
	private String userId;
	/**
	 * Stays false until setmIsTodayData(true) is called, and with no getter the flag cannot be
	 * read back through this class.
	 */
	private boolean mIsTodayData;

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

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public String getHwId() {
		return hwId;
	}

	public void setHwId(String hwId) {
		this.hwId = hwId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * Only setters exist from here on, so createTime through userId can be stored but not read
	 * back through this class.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setmIsTodayData(boolean mIsTodayData) {
		this.mIsTodayData = mIsTodayData;
	}
}
