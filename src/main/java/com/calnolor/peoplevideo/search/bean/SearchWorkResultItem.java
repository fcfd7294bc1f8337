/*
 * Holds one entry of a work search result as plain string fields plus a nested TVNumberList, with
 * no logic beyond getters and setters.
 */
package com.calnolor.peoplevideo.search.bean;

import com.calnolor.peoplevideo.beans.BaseBean;

/**
 * 搜索作品返回结果的条目
 */
public class SearchWorkResultItem extends BaseBean {
	private String contName; // 视频名称

	private String creator; // 导演

	private String param;

	private String actors; // 演员

	/**
	 * The upper-case field is reached through getAREA and setAREA, so any code that maps fields by
	 * accessor name sees the property as AREA.
	 */
	private String AREA; // 地区

	private String img; // 图片地址

	private String objType;// 内容类型

	/**
	 * The only field that is not a string, so it stays null until a TVNumberList is set.
	 */
	private TVNumberList tvNumberList;

	private String contId;

	private String nodeId;

	private String lookType;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getContName() {
		return contName;
	}

	public void setContName(String contName) {
		this.contName = contName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getAREA() {
		return AREA;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment targets the field
	 * without needing this.
	 */
	public void setAREA(String aREA) {
		AREA = aREA;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public TVNumberList getTvNumberList() {
		return tvNumberList;
	}

	public void setTvNumberList(TVNumberList tvNumberList) {
		this.tvNumberList = tvNumberList;
	}

	public String getContId() {
		return contId;
	}

	/**
	 * Both setCondId and setContId write contId, so whichever is called last decides the value
	 * getContId returns.
	 */
	public void setCondId(String condId) {
		this.contId = condId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getLookType() {
		return lookType;
	}

	public void setLookType(String lookType) {
		this.lookType = lookType;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

}
