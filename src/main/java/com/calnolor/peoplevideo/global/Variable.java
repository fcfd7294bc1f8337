/*
 * Global statics: screen size written by PeopleVideoApp at start-up, plus two fixed strings.
 */
package com.calnolor.peoplevideo.global;

public class Variable {
	// 屏幕宽度
	public static int screenW;
	// 屏幕高度
	public static int screenH;
	//qq地址 
	public static String QQTX ="http://qqwx.qq.com/s?aid=index&g_f=478";
	public static String QQPAKG="com.tencent.qqpimsecure";

}
