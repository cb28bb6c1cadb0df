/*
 * Read-only comment record filled only by Gson from the PascalCase JSON keys, since the class has
 * no setters or constructor.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

/**
 * 录音的评论
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CommentTime")
	private Date commentTime;

	@SerializedName("Content")
	private String content;

	@SerializedName("NickName")
	private String nickName;

	@SerializedName("UserHeadPhotoS")
	private String userHeadPhotoS;

	public Date getCommentTime() {
		return commentTime;
	}

	public String getContent() {
		return content;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserHeadPhotoS() {
		return userHeadPhotoS;
	}
}
