/*
 * Holds the user record those replies carry: result code and message, names, token, user id and
 * profile fields, all as text set through plain accessors without checks.
 */
package com.calnolor.peoplevideo.usercenter.bean;

/**
 * The user as login.msp, register.msp and userSave.msp send it back; resultMsg is the text on failure.
 */
public class UserLoginBean {
	/**
	 * resultCode is text, and this class does not say which value means success, so compare it as
	 * the exact string the reply holds.
	 */
	private String resultCode;
	private String resultMsg;
	private String name;
	private String sname;
	/**
	 * token and userId have getters, so besides the names and result fields they are what a caller
	 * can take from a reply.
	 */
	private String token;
	private String userId;
	private String area;
	private String birthday;
	private String blood;
	private String constellation;
	private String endTime;
	private String isFree;
	private String mail;
	private String mobile;
	private String perDesc;
	private String pic;
	private String profession;
	private String sex;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Only setters exist from here down, so area, birthday and the other profile fields can be
	 * stored but not read back through this class.
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPerDesc(String perDesc) {
		this.perDesc = perDesc;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
