/*
 * Immutable friend-list row: the letter, the display name and the user are fixed at construction
 * and have no setters.
 */
package cn.com.torvania.network.vo;

/**
 * 好友列表的一行：拼音首字母、显示名和好友。
 */
public class Content {

	private String letter;
	private String name;
	private User user;

	public Content(String letter, String name, User user) {
		this.letter = letter;
		this.name = name;
		this.user = user;
	}

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}

	public User getUser() {
		return user;
	}
}
