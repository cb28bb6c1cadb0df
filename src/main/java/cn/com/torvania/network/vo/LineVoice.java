/*
 * Pairs an int type with an ordered Voice list that callers fill through addVoice, read by index
 * through getVoice and empty through clearData; getVoice throws IndexOutOfBoundsException outside
 * 0 to getVoiceSize() - 1.
 */
package cn.com.torvania.network.vo;

import java.util.ArrayList;

public class LineVoice {
	private int type;
	private ArrayList<Voice> data = new ArrayList<Voice>();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void addVoice(Voice voice) {
		data.add(voice);
	}

	public int getVoiceSize() {
		return data.size();
	}
	
	public void clearData() {
		data.clear();
	}

	public Voice getVoice(int position) {
		return data.get(position);
	}

	/**
	 * Values for the type field; setType accepts any int, and nothing here checks it against them.
	 */
	public final static int TYPE_FIRST = 1;
	public final static int TYPE_SECOND = 2;
	public final static int TYPE_NORMAL = 3;
}
