package com.calnolor.peoplevideo.usercenter.bean;

/**
 * One order of the user.
 */
public class UserOrderBean {
}
