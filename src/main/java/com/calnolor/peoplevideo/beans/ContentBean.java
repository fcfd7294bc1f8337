/*
 * Holds one content entry as twenty string fields with no parsing or validation: names, image and
 * link, timing text, counts, and titles for now and next. ContentList gathers these into pages,
 * and each field is null until set.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One content item of a content page or of a related list.
 */
public class ContentBean {
	private String contImage;
	private String contName;
	private String contSummary;
	private String contUrl;
	/**
	 * filmLength stays text, so a caller that formats or sums lengths must parse it and allow for
	 * null.
	 */
	private String filmLength;
	private String livingName;
	private String lookType;
	private String objType;
	private String productNodeId;
	/**
	 * willContName, willContId and willTimeStr are stored independently, so nothing here
	 * guarantees they describe the same item; setting one leaves the others unchanged.
	 */
	private String willContName;
	/**
	 * commentNum and playTimes are counts carried as strings; converting them with
	 * Integer.parseInt throws NumberFormatException on null or non-digit text, so callers must
	 * guard that.
	 */
	private String commentNum;
	private String contId;
	private String contPlayUrl;
	private String playTimes;
	private String publishTime;
	private String timeStr;
	private String willContId;
	private String willTimeStr;
	/**
	 * nowPlayTitle and nextPlayTitle are read through getters only; nothing in this class assigns
	 * them, so on a plainly constructed instance both return null.
	 */
	private String nowPlayTitle;
	private String nextPlayTitle;

	public String getContImage() {
		return contImage;
	}

	public void setContImage(String contImage) {
		this.contImage = contImage;
	}

	public String getContName() {
		return contName;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public String getContSummary() {
		return contSummary;
	}

	public void setContSummary(String contSummary) {
		this.contSummary = contSummary;
	}

	public String getContUrl() {
		return contUrl;
	}

	public void setContUrl(String contUrl) {
		this.contUrl = contUrl;
	}

	public String getFilmLength() {
		return filmLength;
	}

	public void setFilmLength(String filmLength) {
		this.filmLength = filmLength;
	}

	public String getLivingName() {
		return livingName;
	}

	public void setLivingName(String livingName) {
		this.livingName = livingName;
	}

	public String getLookType() {
		return lookType;
	}

	public void setLookType(String lookType) {
		this.lookType = lookType;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public String getProductNodeId() {
		return productNodeId;
	}

	public void setProductNodeId(String productNodeId) {
		this.productNodeId = productNodeId;
	}

	public String getWillContName() {
		return willContName;
	}

	public void setWillContName(String willContName) {
		this.willContName = willContName;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setContPlayUrl(String contPlayUrl) {
		this.contPlayUrl = contPlayUrl;
	}

	public void setPlayTimes(String playTimes) {
		this.playTimes = playTimes;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public void setWillContId(String willContId) {
		this.willContId = willContId;
	}

	public void setWillTimeStr(String willTimeStr) {
		this.willTimeStr = willTimeStr;
	}

	public String getNowPlayTitle() {
		return nowPlayTitle;
	}

	public String getNextPlayTitle() {
		return nextPlayTitle;
	}
}
