/*
 * Wraps a list of OrderItem that starts empty and is filled in place through getOrderList().
 */
package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ordered products.
 */
public class OrderList {
	private List<OrderItem> orderList = new ArrayList<OrderItem>();

	public List<OrderItem> getOrderList() {
		return orderList;
	}
}
