/*
 * Plain holder with public fields and no logic; id is a long while typeId is a String.
 */
package cn.com.torvania.network.vo;

public class Singer {
	public long id;
	public String name;

	public String imgUrl;

	/** 歌手种类 */
	public String type;

	/** 歌手种类ID */
	public String typeId;
}
