/*
 * Mutable song record with public fields and a setter for each. Only id and name have getters, so
 * other code reads the remaining fields directly.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;

/**
 * 包房歌曲。公共字段，与 Singer 相同的写法。
 */
public class Song implements Serializable {

	/**
	 * The fixed serialVersionUID lets a class with added fields still read older serialized songs,
	 * with the new fields left null.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/** 包房盒子上的文件路径 */
	public String path;
	/** 下载到本机后的文件路径 */
	public String localPath;
	public String singerId;
	public String singerName;
	public String language;
	public String theme;
	public String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setType(String type) {
		this.type = type;
	}
}
