/*
 * Stores one live programme's ids, name, start and end text and a duration string, plus two
 * booleans; LivePrograms keeps these in its list.
 */
package com.calnolor.peoplevideo.beans;

/**
 * One programme of a live channel; the duration and the two flags are worked out by the detail screen.
 */
public class LiveProgramItem {
	private String nodeId;
	private String contId;
	private String name;
	private String startTime;
	private String endTime;
	/**
	 * duration is a separate field, not computed from startTime and endTime, so if either of those
	 * changes it stays stale until it is set again.
	 */
	private String duration;
	/**
	 * nowPlaying and currentPlay default to false and are independent; both may be true, or
	 * neither, since no method ties them together.
	 */
	private boolean nowPlaying;
	private boolean currentPlay;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public boolean isNowPlaying() {
		return nowPlaying;
	}

	public void setNowPlaying(boolean nowPlaying) {
		this.nowPlaying = nowPlaying;
	}

	public boolean isCurrentPlay() {
		return currentPlay;
	}

	public void setCurrentPlay(boolean currentPlay) {
		this.currentPlay = currentPlay;
	}
}
