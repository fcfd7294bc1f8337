/*
 * Combines a series' descriptive fields, its paging and pricing values, and one page of episodes
 * into a single Serializable object, which lets the whole set, episodes included, be written with
 * Java serialization.
 */
package com.calnolor.peoplevideo.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A series: its details, product and one page of its episodes (contentList).
 */
public class ContentSetBean implements Serializable {
	/**
	 * The explicit serialVersionUID keeps serialized copies readable after fields change, as long
	 * as the id itself is left alone.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String and starts null; numeric-looking ones such as nodeYear and price are
	 * never converted here.
	 */
	private String nodeId;
	private String contImage;
	private String nodeName;
	private String nodeDirector;
	private String nodeActor;
	private String nodeStyle;
	private String nodeYear;
	private String nodeSummary;
	/**
	 * orderType and resourceFrom also exist on each NodeItemBean, so the series and an episode can
	 * carry different values; this class does nothing to reconcile them.
	 */
	private String orderType;
	private String resourceFrom;
	private String isLastPage;
	private String nextUrl;
	/**
	 * adIntervalTime is kept as text, so any timer built from it must parse the value and decide
	 * what null means.
	 */
	private String adIntervalTime;
	/**
	 * These five product fields repeat the names found on NodeItemBean, held here once for the
	 * series as a whole.
	 */
	private String productNodeId;
	private String productContentId;
	private String price;
	private String productName;
	private String productId;
	private String isFirstPage;
	private String preUrl;
	/**
	 * contentList holds one page only; isLastPage and nextUrl describe paging, but this class
	 * never fetches or appends pages itself, and the list's elements must stay Serializable for
	 * writing the set to succeed.
	 */
	private List<NodeItemBean> contentList = new ArrayList<NodeItemBean>();

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getContImage() {
		return contImage;
	}

	public void setContImage(String contImage) {
		this.contImage = contImage;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeDirector() {
		return nodeDirector;
	}

	public void setNodeDirector(String nodeDirector) {
		this.nodeDirector = nodeDirector;
	}

	public String getNodeActor() {
		return nodeActor;
	}

	public void setNodeActor(String nodeActor) {
		this.nodeActor = nodeActor;
	}

	public String getNodeStyle() {
		return nodeStyle;
	}

	public void setNodeStyle(String nodeStyle) {
		this.nodeStyle = nodeStyle;
	}

	public String getNodeYear() {
		return nodeYear;
	}

	public void setNodeYear(String nodeYear) {
		this.nodeYear = nodeYear;
	}

	public String getNodeSummary() {
		return nodeSummary;
	}

	public void setNodeSummary(String nodeSummary) {
		this.nodeSummary = nodeSummary;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getResourceFrom() {
		return resourceFrom;
	}

	public void setResourceFrom(String resourceFrom) {
		this.resourceFrom = resourceFrom;
	}

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setAdIntervalTime(String adIntervalTime) {
		this.adIntervalTime = adIntervalTime;
	}

	public void setProductNodeId(String productNodeId) {
		this.productNodeId = productNodeId;
	}

	public void setProductContentId(String productContentId) {
		this.productContentId = productContentId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setIsFirstPage(String isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public List<NodeItemBean> getContentList() {
		return contentList;
	}
}
