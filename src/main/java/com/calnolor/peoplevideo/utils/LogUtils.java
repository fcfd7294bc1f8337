package com.calnolor.peoplevideo.utils;

/**
 * The log calls of the app go through this name; MyLog holds the logging itself.
 */
public class LogUtils extends MyLog {
}
