/*
 * Carries the details of one video or channel as nineteen private text fields, set and read
 * through plain accessors with no checks or conversion, so each value stays exactly as it was set,
 * null included. Because the class is Serializable, a whole instance can be written out and
 * restored.
 */
package com.calnolor.peoplevideo.beans;

import java.io.Serializable;

/**
 * The details of one video or live channel.
 */
public class VideoDetailBean implements Serializable {
	/**
	 * This is the fixed stream version for Java serialization. Changing it makes instances
	 * serialized before the change fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String contId;
	private String contImage;
	private String contName;
	private String contDirector;
	private String contActor;
	private String contStyle;
	/**
	 * The year is text, not a number, and nothing here checks its format.
	 */
	private String contYear;
	private String contSummary;
	private String orderType;
	/**
	 * The price is kept as the text that was set, so any arithmetic needs the caller to parse it
	 * first and to handle a null or non-numeric value.
	 */
	private String price;
	private String productName;
	private String productNodeId;
	private String productContentId;
	private String playUrl;
	private String resourceFrom;
	private String adRelationContId;
	private String productId;
	private String conComment;
	/**
	 * The interval is text, and this class fixes no unit for it.
	 */
	private String adIntervalTime;

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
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

	public String getContDirector() {
		return contDirector;
	}

	public void setContDirector(String contDirector) {
		this.contDirector = contDirector;
	}

	public String getContActor() {
		return contActor;
	}

	public void setContActor(String contActor) {
		this.contActor = contActor;
	}

	public String getContStyle() {
		return contStyle;
	}

	public void setContStyle(String contStyle) {
		this.contStyle = contStyle;
	}

	public String getContYear() {
		return contYear;
	}

	public void setContYear(String contYear) {
		this.contYear = contYear;
	}

	public String getContSummary() {
		return contSummary;
	}

	public void setContSummary(String contSummary) {
		this.contSummary = contSummary;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNodeId() {
		return productNodeId;
	}

	public void setProductNodeId(String productNodeId) {
		this.productNodeId = productNodeId;
	}

	public String getProductContentId() {
		return productContentId;
	}

	public void setProductContentId(String productContentId) {
		this.productContentId = productContentId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getResourceFrom() {
		return resourceFrom;
	}

	public void setResourceFrom(String resourceFrom) {
		this.resourceFrom = resourceFrom;
	}

	public String getAdRelationContId() {
		return adRelationContId;
	}

	public void setAdRelationContId(String adRelationContId) {
		this.adRelationContId = adRelationContId;
	}

	/**
	 * Only setters exist from here on, so productId, conComment and adIntervalTime can be stored
	 * but not read back through this class.
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setConComment(String conComment) {
		this.conComment = conComment;
	}

	public void setAdIntervalTime(String adIntervalTime) {
		this.adIntervalTime = adIntervalTime;
	}
}
