/*
 * Bundles one address string with two single AdsItem slots and two lists, qualitys and
 * fullScreenAds, both of which start empty.
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply of play.msp: the play address, its qualities and its advertisements.
 */
public class PlayUrl {
	private String playUrl;
	/**
	 * prePlay and pausePlay are null until set, so a caller must check for null before reading an
	 * ad from them.
	 */
	private AdsItem prePlay;
	private AdsItem pausePlay;
	private String fromPf;
	private String contName;
	/**
	 * isChapter and fromPf are kept as text and are not interpreted in this class.
	 */
	private String isChapter;
	private List<QualityItem> qualitys = new ArrayList<QualityItem>();
	private List<AdsItem> fullScreenAds = new ArrayList<AdsItem>();

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public AdsItem getPrePlay() {
		return prePlay;
	}

	public void setPrePlay(AdsItem prePlay) {
		this.prePlay = prePlay;
	}

	public AdsItem getPausePlay() {
		return pausePlay;
	}

	public void setPausePlay(AdsItem pausePlay) {
		this.pausePlay = pausePlay;
	}

	public void setFromPf(String fromPf) {
		this.fromPf = fromPf;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public void setIsChapter(String isChapter) {
		this.isChapter = isChapter;
	}

	public List<QualityItem> getQualitys() {
		return qualitys;
	}

	public List<AdsItem> getFullScreenAds() {
		return fullScreenAds;
	}
}
