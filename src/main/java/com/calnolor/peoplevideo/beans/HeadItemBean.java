/*
 * Holds one banner entry: its ad id and position, image, name, link, look type and object type,
 * each a string that is null until set. HeadBean keeps these in a list.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One banner item.
 */
public class HeadItemBean {
	private String adId;
	/**
	 * adPos is text, so sorting banners by it compares characters, and "10" sorts before "2"
	 * unless the values are parsed first.
	 */
	private String adPos;
	private String contImage;
	private String contName;
	private String contUrl;
	private String lookType;
	private String objType;
	private String contId;
	private String publishTime;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdPos() {
		return adPos;
	}

	public void setAdPos(String adPos) {
		this.adPos = adPos;
	}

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

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
}
