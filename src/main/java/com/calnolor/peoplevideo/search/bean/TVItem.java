/*
 * Stores one episode's id, name, product id, order type and play URL as text through setters only,
 * so within this class the values can be set but not read back.
 */
package com.calnolor.peoplevideo.search.bean;

/**
 * One episode of a found work.
 */
public class TVItem {
	private String contId;
	private String contName;
	private String productId;
	private String orderType;
	private String playUrl;

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
