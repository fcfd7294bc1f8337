/*
 * Holds one quality choice's address, code, display name and selection flag as strings set through
 * setters.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One quality of a play address.
 */
public class QualityItem {
	private String playUrl;
	/**
	 * isSelected is text, not a boolean, so nothing here stops two items in a list from both
	 * claiming selection.
	 */
	private String isSelected;
	private String quality;
	private String qualityName;

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setQualityName(String qualityName) {
		this.qualityName = qualityName;
	}
}
