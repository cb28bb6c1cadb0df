/*
 * Fills a reusable Song list from a JSON array of song objects: shared positions are overwritten
 * in place, then extra items are appended or removed so the sizes match. A null or empty array
 * returns the list unchanged.
 */
package cn.com.torvania.network.utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.torvania.network.vo.Song;

/**
 * 解析包房盒子推送的歌曲列表（已点歌曲、录音歌曲）。
 */
public class JSONParseUtils {

	public static List<Song> parseSong(JSONArray nameArr, List<Song> songs) throws JSONException {
		if (nameArr != null) {
			int len = nameArr.length();
			if (len > 0) {
				// A null list is created only when the array has items.
				if (songs == null) {
					songs = new LinkedList<Song>();
					for (int i = 0; i < len; i++) {
						songs.add(getSelectedSong(nameArr, i));
					}
				} else {
					int size = songs.size();
					// Array longer: e.g. list 3, array 5 overwrites 0–2 and appends 3 and 4.
					if ((len - size) > 0) {
						for (int i = 0; i < len; i++) {
							if (i > (size - 1)) {
								songs.add(getSelectedSong(nameArr, i));
							} else {
								getSelectedSong(nameArr, i, songs.get(i));
							}
						}
					} else {
						// Equal or shorter: e.g. list 4, array 2 overwrites 0–1, then removes
						// index 2 twice.
						for (int i = 0; i < size; i++) {
							if (i > (len - 1)) {
								// 每次删除都会前移后面的元素，所以总是删除第 len 个
								songs.remove(len);
							} else {
								getSelectedSong(nameArr, i, songs.get(i));
							}
						}
					}
				}
			}
		}

		return songs;

	}

	public static Song getSelectedSong(JSONArray nameArr, int i, Song song) throws JSONException {
		JSONObject item = (JSONObject) nameArr.get(i);
		// Absent keys become empty strings.
		String idStr = item.has("id") ? item.getString("id") : "";
		String nameStr = item.has("name") ? item.getString("name") : "";
		String singerStr = item.has("singer") ? item.getString("singer") : "";

		song.id = idStr;
		song.name = nameStr;
		song.singerName = singerStr;
		song.path = item.has("path") ? item.getString("path") : "";
		return song;
	}

	public static Song getSelectedSong(JSONArray nameArr, int i) throws JSONException {
		return getSelectedSong(nameArr, i, new Song());
	}
}
