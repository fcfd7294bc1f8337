package com.calnolor.peoplevideo.utils;

/**
 * The in-memory side of the image cache handed to AsyncImageLoader.
 */
public class MemoryCache {

	public MemoryCache() {
	}
}
