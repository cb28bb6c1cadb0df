/*
 * Carries one feed entry as Gson maps it from JSON: each @SerializedName binds a capitalised key
 * such as SongName to a lower-camel field, so the JSON key comes from the annotation, not the
 * field name. Besides plain getters and setters, addFlower and addListen bump the two counters in
 * place, and toString prints every field for logging. The class is Serializable, so the field
 * names and serialVersionUID also shape Java serialization.
 */
package cn.com.torvania.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class NewsFeed implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized NewsFeed objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1756356017843380867L;
	@SerializedName("Id")
	private String id;
	@SerializedName("VoiceId")
	private String voiceId;
	@SerializedName("UserId")
	private String userId;
	@SerializedName("NickName")
	private String nickName;
	@SerializedName("OperationType")
	private String operationType;
	/**
	 * Gson parses this key into a Date, so the JSON text must match a date format the parsing Gson
	 * instance accepts, or parsing fails.
	 */
	@SerializedName("ShareTime")
	private Date shareTime;
	@SerializedName("UserSex")
	private String userSex;
	@SerializedName("UserHeadPhotoS")
	private String userHeadPhotoS;
	@SerializedName("UserHeadPhotoM")
	private String userHeadPhotoM;
	@SerializedName("UserHeadPhotoL")
	private String userHeadPhotoL;
	@SerializedName("SongName")
	private String songName;
	@SerializedName("SingerName")
	private String singerName;
	@SerializedName("VoiceAddress")
	private String voiceAddress;
	@SerializedName("VoiceFlag")
	private String voiceFlag;
	/**
	 * A primitive, so when the JSON has no ListenCount key it stays at 0 rather than null;
	 * FlowerCount behaves the same.
	 */
	@SerializedName("ListenCount")
	private int listenCount;
	@SerializedName("FlowerCount")
	private int flowerCount;
	@SerializedName("PhotoS")
	private String photoS;
	@SerializedName("PhotoM")
	private String photoM;
	@SerializedName("PhotoL")
	private String photoL;
	/**
	 * Stays null, not empty, when the JSON has no Comments key, so callers must null-check before
	 * iterating.
	 */
	@SerializedName("Comments")
	private ArrayList<Comment> comments;

	/**
	 * The no-argument constructor lets Gson build the object normally, so defaults such as 0 for
	 * the counters are in place before JSON values overwrite them.
	 */
	public NewsFeed() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Date getShareTime() {
		return shareTime;
	}

	public void setShareTime(Date shareTime) {
		this.shareTime = shareTime;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserHeadPhotoS() {
		return userHeadPhotoS;
	}

	public void setUserHeadPhotoS(String userHeadPhotoS) {
		this.userHeadPhotoS = userHeadPhotoS;
	}

	public String getUserHeadPhotoM() {
		return userHeadPhotoM;
	}

	public void setUserHeadPhotoM(String userHeadPhotoM) {
		this.userHeadPhotoM = userHeadPhotoM;
	}

	public String getUserHeadPhotoL() {
		return userHeadPhotoL;
	}

	public void setUserHeadPhotoL(String userHeadPhotoL) {
		this.userHeadPhotoL = userHeadPhotoL;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getVoiceAddress() {
		return voiceAddress;
	}

	public void setVoiceAddress(String voiceAddress) {
		this.voiceAddress = voiceAddress;
	}

	public String getVoiceFlag() {
		return voiceFlag;
	}

	public void setVoiceFlag(String voiceFlag) {
		this.voiceFlag = voiceFlag;
	}

	public int getListenCount() {
		return listenCount;
	}

	public void setListenCount(int listenCount) {
		this.listenCount = listenCount;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public String getPhotoS() {
		return photoS;
	}

	public void setPhotoS(String photoS) {
		this.photoS = photoS;
	}

	public String getPhotoM() {
		return photoM;
	}

	public void setPhotoM(String photoM) {
		this.photoM = photoM;
	}

	public String getPhotoL() {
		return photoL;
	}

	public void setPhotoL(String photoL) {
		this.photoL = photoL;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this entry.
	 */
	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	/**
	 * Changes only this object's count, e.g. flowerCount 4 becomes 5; nothing here reports it
	 * elsewhere, and at Integer.MAX_VALUE the next increment wraps to Integer.MIN_VALUE.
	 */
	public void addFlower() {
		this.flowerCount++;
	}

	/**
	 * Same as addFlower for listenCount: 9 becomes 10, local only, with the same wrap at
	 * Integer.MAX_VALUE.
	 */
	public void addListen() {
		this.listenCount++;
	}

	/**
	 * Concatenates every field, the comments list through its own toString; null fields print as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "NewsFeed [id=" + id + ", voiceId=" + voiceId + ", userId="
				+ userId + ", nickName=" + nickName + ", operationType="
				+ operationType + ", shareTime=" + shareTime + ", userSex="
				+ userSex + ", userHeadPhotoS=" + userHeadPhotoS
				+ ", userHeadPhotoM=" + userHeadPhotoM + ", userHeadPhotoL="
				+ userHeadPhotoL + ", songName=" + songName + ", singerName="
				+ singerName + ", voiceAddress=" + voiceAddress
				+ ", voiceFlag=" + voiceFlag + ", listenCount=" + listenCount
				+ ", flowerCount=" + flowerCount + ", photoS=" + photoS
				+ ", photoM=" + photoM + ", photoL=" + photoL + ", comments="
				+ comments + "]";
	}
}
