/*
 * Holds one related resource as text fields set and read through plain accessors, plus a fake-data
 * flag for padding items; no field is checked or converted.
 */
package com.calnolor.peoplevideo.search.bean;

/**
 * One related resource of a search; fake items only pad a row.
 */
public class SearchRelateItem {
	private String contImage;
	private String contName;
	private String contUrl;
	/**
	 * The look and object types stay as the text that was set, and nothing here maps them to fixed
	 * values.
	 */
	private String lookType;
	private String objType;
	private String commentNum;
	private String contId;
	private String contSummary;
	private String filmLength;
	/**
	 * Defaults to false, so an item counts as real unless setmIsFakeData(true) is called on it.
	 */
	private boolean mIsFakeData;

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

	public String getContUrl() {
		return contUrl;
	}

	public void setContUrl(String contUrl) {
		this.contUrl = contUrl;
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

	/**
	 * commentNum, contId, contSummary and filmLength have only setters, so within this class they
	 * can be stored but not read back.
	 */
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setContSummary(String contSummary) {
		this.contSummary = contSummary;
	}

	public void setFilmLength(String filmLength) {
		this.filmLength = filmLength;
	}

	public boolean ismIsFakeData() {
		return mIsFakeData;
	}

	public void setmIsFakeData(boolean mIsFakeData) {
		this.mIsFakeData = mIsFakeData;
	}
}
