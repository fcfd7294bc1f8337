/*
 * Exposes an ordered product's name, description and id through getters only; no method here
 * assigns them.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One product the user has ordered.
 */
public class OrderItem {
	private String name;
	private String pdesc;
	private String productID;

	public String getName() {
		return name;
	}

	public String getPdesc() {
		return pdesc;
	}

	public String getProductID() {
		return productID;
	}
}
