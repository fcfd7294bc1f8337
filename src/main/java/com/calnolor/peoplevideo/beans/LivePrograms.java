package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes of a live channel (programs).
 */
public class LivePrograms {
	private List<LiveProgramItem> mContent = new ArrayList<LiveProgramItem>();

	public List<LiveProgramItem> getmContent() {
		return mContent;
	}
}
