/*
 * Holds the fields of a single advertisement as plain strings, with no parsing or checks. Every
 * field is null until its setter runs. PlayUrl keeps one of these in each of its two single-ad
 * slots and a list of them for the rest.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One advertisement of the play reply (prePlay, pausePlay, fullScreenAds).
 */
public class AdsItem {
	private String adId;
	private String adPos;
	private String adType;
	private String adUrl;
	private String image;
	private String playUrl;
	/**
	 * showTime stays a string, so a caller that needs a number must parse it itself and handle
	 * null or non-numeric text.
	 */
	private String showTime;
	private String nodeId;
	private String adRelationContentId;
	private String adText;
	private String endTime;
	private String name;
	/**
	 * startTime and endTime are kept as the raw text given; this class neither compares them nor
	 * checks that the start comes first.
	 */
	private String startTime;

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

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setAdRelationContentId(String adRelationContentId) {
		this.adRelationContentId = adRelationContentId;
	}

	public void setAdText(String adText) {
		this.adText = adText;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
