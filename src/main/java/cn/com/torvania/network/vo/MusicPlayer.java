/*
 * Mutable playback snapshot that is Serializable, so it can travel in an Intent extra. All fields
 * start at 0, which matches none of the listed status codes.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;

/**
 * 播放服务广播的播放状态（intent extra "player"）。playStatus：2 播放中，3 暂停，4 停止。
 */
public class MusicPlayer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Renaming any field changes the default serialized form, so an older serialized instance
	 * would no longer restore that field.
	 */
	private int currentPostion;
	private int duration;
	private int playStatus;

	public int getCurrentPostion() {
		return currentPostion;
	}

	public void setCurrentPostion(int currentPostion) {
		this.currentPostion = currentPostion;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
}
