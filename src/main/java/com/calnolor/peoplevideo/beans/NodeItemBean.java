/*
 * Holds one episode's ids, names, image, play address and pricing values as strings.
 * ContentSetBean keeps a list of these, and being Serializable lets them be written along with it.
 */
package com.calnolor.peoplevideo.beans;

import java.io.Serializable;

/**
 * One episode of a series.
 */
public class NodeItemBean implements Serializable {
	/**
	 * Keeping serialVersionUID at 1L means a stream written with a ContentSetBean still reads back
	 * after fields are added here.
	 */
	private static final long serialVersionUID = 1L;
	private String contId;
	private String contName;
	private String imageUrl;
	private String orderType;
	private String productContentId;
	private String productNodeId;
	private String resourceFrom;
	/**
	 * shortName is stored separately from contName; nothing derives one from the other.
	 */
	private String shortName;
	/**
	 * playUrl, price, productId and productName are stored as given. price is text, so arithmetic
	 * needs parsing: Double.parseDouble("2.00") gives 2.0, while null throws NullPointerException.
	 */
	private String playUrl;
	private String price;
	private String productId;
	private String productName;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getProductContentId() {
		return productContentId;
	}

	public void setProductContentId(String productContentId) {
		this.productContentId = productContentId;
	}

	public String getProductNodeId() {
		return productNodeId;
	}

	public void setProductNodeId(String productNodeId) {
		this.productNodeId = productNodeId;
	}

	public String getResourceFrom() {
		return resourceFrom;
	}

	public void setResourceFrom(String resourceFrom) {
		this.resourceFrom = resourceFrom;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
