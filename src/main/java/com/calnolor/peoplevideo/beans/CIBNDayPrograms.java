package com.calnolor.peoplevideo.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes of one day of a live channel.
 */
public class CIBNDayPrograms {
	private List<CIBNProgramItem> mDayPrograms = new ArrayList<CIBNProgramItem>();

	public List<CIBNProgramItem> getmDayPrograms() {
		return mDayPrograms;
	}
}
