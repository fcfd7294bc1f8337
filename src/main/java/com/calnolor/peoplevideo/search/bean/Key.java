/*
 * Holds a hot search word and its URL as plain text through two getter and setter pairs, with no
 * checks.
 */
package com.calnolor.peoplevideo.search.bean;

/**
 * One hot search word.
 */
public class Key {
	private String word;
	private String url;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
