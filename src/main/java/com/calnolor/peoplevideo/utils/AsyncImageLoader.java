package com.calnolor.peoplevideo.utils;

import android.content.Context;

/**
 * Image loader backed by a memory cache and a file cache.
 */
public class AsyncImageLoader {
	private Context context;
	private MemoryCache memoryCache;
	private FileCache fileCache;

	public AsyncImageLoader(Context context, MemoryCache memoryCache, FileCache fileCache) {
		this.context = context;
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}
}
