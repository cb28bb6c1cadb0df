/*
 * Represents one recorded song as Gson fills it from JSON: song and singer data, counters, record
 * and share times, the uploader's nickname and avatar paths, a nested User and a list of Photo
 * objects. Stored addresses are kept as the server sent them. The WithDomain getters and
 * getHttpAddress prefix URLUtils.getWanBaseUrl() at call time, while the plain getters return the
 * stored value. getDescription adds a fixed label before the text, and toString dumps every field,
 * including the nested user and photos.
 */
package cn.com.torvania.network.vo;

import cn.com.torvania.network.utils.URLUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 音频实体Voice
 * 
 */
public class Voice implements Serializable {
	/**
	 * id
	 */
	@SerializedName("Id")
	private String id;
	/**
	 * 用户id
	 */
	@SerializedName("UserId")
	private String userId;

	/**
	 * 歌曲id
	 */
	@SerializedName("SongId")
	private String songId;

	/**
	 * 包厢编号
	 */
	@SerializedName("OutletsCode")
	private String outletsCode;

	/**
	 * 歌名
	 */
	@SerializedName("SongName")
	private String songName;

	/**
	 * 歌星名字
	 */
	@SerializedName("SingerName")
	private String singerName;

	/**
	 * 歌曲编号
	 */
	@SerializedName("VoiceCode")
	private String voiceCode;

	/**
	 * 描述
	 */
	@SerializedName("Description")
	private String description;

	/**
	 * 音频类型
	 */
	@SerializedName("VoiceFlag")
	private String voiceFlag;

	/**
	 * 音频地址
	 */
	@SerializedName("VoiceAddress")
	private String voiceAddress;

	/**
	 * 收听人数
	 */
	@SerializedName("ListenCount")
	private String listenCount;

	/**
	 * 送花人数
	 */
	@SerializedName("FlowerCount")
	private int flowerCount;

	/**
	 * 评论人数
	 */
	@SerializedName("CommentCount")
	private String commentCount;

	/**
	 * 分享人数
	 */
	@SerializedName("ShareCount")
	private String shareCount;

	/**
	 * 收藏人数
	 */
	@SerializedName("StoreCount")
	private String storeCount;

	/**
	 * 录音时间
	 */
	@SerializedName("RecordTime")
	private Date recordTime;

	/**
	 * 分享时间
	 */
	@SerializedName("ShareTime")
	private Date shareTime;

	/**
	 * 发布歌曲的用户昵称
	 */
	@SerializedName("NickName")
	private String nickName;

	/**
	 * 用户性别
	 */
	@SerializedName("UserSex")
	private String userSex;

	/**
	 * 用户头像L
	 */
	@SerializedName("UserHeadPhotoL")
	private String userHeadPhotoL;

	/**
	 * 用户头像M
	 */
	@SerializedName("UserHeadPhotoM")
	private String userHeadPhotoM;

	/**
	 * 用户头像S
	 */
	@SerializedName("UserHeadPhotoS")
	private String userHeadPhotoS;

	/**
	 * 用户对象
	 */
	@SerializedName("User")
	private User user;

	/**
	 * 相册集合
	 */
	@SerializedName("Photos")
	private ArrayList<Photo> photos;

	/**
	 * 是否已经收藏
	 **/
	@SerializedName("IsStore")
	private boolean isStore;

	/**
	 * 是否已经送花
	 **/
	@SerializedName("IsSendFlower")
	private boolean isSendFlower;

	/**
	 * 声音全地址
	 **/
	@SerializedName("HttpAddress")
	private String httpAddress;

	/**
	 * Although its name has no WithDomain suffix, this getter returns the joined form: base URL
	 * immediately followed by the stored HttpAddress, so a stored voice/1 comes back as the base
	 * URL plus voice/1. No getter returns the stored value alone.
	 */
	public String getHttpAddress() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl())
				.append(httpAddress).toString();
	}

	public void setHttpAddress(String httpAddress) {
		this.httpAddress = httpAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSongId() {
		return songId;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public String getOutletsCode() {
		return outletsCode;
	}

	public void setOutletsCode(String outletsCode) {
		this.outletsCode = outletsCode;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getVoiceCode() {
		return voiceCode;
	}

	public void setVoiceCode(String voiceCode) {
		this.voiceCode = voiceCode;
	}

	/**
	 * Prefixes a fixed Chinese label on every read. setDescription stores the raw text, and
	 * toString prints it without the label. An unset description reads as the label followed by
	 * null.
	 */
	public String getDescription() {
		return "声音描述:" + description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVoiceFlag() {
		return voiceFlag;
	}

	public void setVoiceFlag(String voiceFlag) {
		this.voiceFlag = voiceFlag;
	}

	/**
	 * Returns the stored voiceAddress as is, with no base URL, giving the same result as
	 * getVoiceAddress.
	 */
	public String getVoiceAddressWithDo() {
		return voiceAddress;
	}

	/**
	 * Joins the base URL and voiceAddress on each call. setVoiceAddress therefore needs the part
	 * after the base: a value that already starts with the base URL would get it twice.
	 */
	public String getVoiceAddressWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl())
				.append(voiceAddress).toString();
	}

	public void setVoiceAddress(String voiceAddress) {
		this.voiceAddress = voiceAddress;
	}

	public String getListenCount() {
		return listenCount;
	}

	public void setListenCount(String listenCount) {
		this.listenCount = listenCount;
	}

	/**
	 * The only int counter; the other counts are Strings. A missing FlowerCount key leaves it at
	 * 0.
	 */
	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(String storeCount) {
		this.storeCount = storeCount;
	}

	/**
	 * Returns the stored Date object itself, so mutating the returned value changes this Voice;
	 * getShareTime behaves the same way.
	 */
	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	public Date getShareTime() {
		return shareTime;
	}

	public void setShareTime(Date shareTime) {
		this.shareTime = shareTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserHeadPhotoL() {
		return userHeadPhotoL;
	}

	/**
	 * Uploader avatar paths follow the same rule as the voice address: the plain getter returns
	 * the stored path, and the WithDomain getter prefixes the base URL at call time.
	 */
	public String getUserHeadPhotoLWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl())
				.append(userHeadPhotoL).toString();
	}

	public void setUserHeadPhotoL(String userHeadPhotoL) {
		this.userHeadPhotoL = userHeadPhotoL;
	}

	public String getUserHeadPhotoM() {
		return userHeadPhotoM;
	}

	/**
	 * Same join, for the medium avatar path.
	 */
	public String getUserHeadPhotoMWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl())
				.append(userHeadPhotoM).toString();
	}

	public void setUserHeadPhotoM(String userHeadPhotoM) {
		this.userHeadPhotoM = userHeadPhotoM;
	}

	public String getUserHeadPhotoS() {
		return userHeadPhotoS;
	}

	/**
	 * Same join, for the small avatar path.
	 */
	public String getUserHeadPhotoSWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl())
				.append(userHeadPhotoS).toString();
	}

	public void setUserHeadPhotoS(String userHeadPhotoS) {
		this.userHeadPhotoS = userHeadPhotoS;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Nested object parsed from the User key, null when the JSON lacks it; its own WithDomain
	 * getters join paths the same way.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Returns the list instance this object holds, so adding or removing items changes this
	 * Voice's photos; null if the JSON had no Photos array.
	 */
	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	/**
	 * Both flags are primitive booleans read from IsStore and IsSendFlower. Absent keys leave them
	 * false, and Gson sets them by field, not through these accessors.
	 */
	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	public boolean isSendFlower() {
		return isSendFlower;
	}

	public void setSendFlower(boolean isSendFlower) {
		this.isSendFlower = isSendFlower;
	}

	public String getVoiceAddress() {
		return voiceAddress;
	}

	/**
	 * Serialized Voice streams are matched against this number, so changing it makes previously
	 * written instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5707177336614757836L;

	/**
	 * The user entry prints through User.toString, and photos prints each element through Photo's
	 * own toString.
	 */
	@Override
	public String toString() {
		return "Voice [id=" + id + ", userId=" + userId + ", songId=" + songId
				+ ", outletsCode=" + outletsCode + ", songName=" + songName
				+ ", singerName=" + singerName + ", voiceCode=" + voiceCode
				+ ", description=" + description + ", voiceFlag=" + voiceFlag
				+ ", voiceAddress=" + voiceAddress + ", listenCount="
				+ listenCount + ", flowerCount=" + flowerCount
				+ ", commentCount=" + commentCount + ", shareCount="
				+ shareCount + ", storeCount=" + storeCount + ", recordTime="
				+ recordTime + ", shareTime=" + shareTime + ", nickName="
				+ nickName + ", userSex=" + userSex + ", userHeadPhotoL="
				+ userHeadPhotoL + ", userHeadPhotoM=" + userHeadPhotoM
				+ ", userHeadPhotoS=" + userHeadPhotoS + ", user=" + user
				+ ", photos=" + photos + ", isStore=" + isStore
				+ ", isSendFlower=" + isSendFlower + ", httpAddress="
				+ httpAddress + "]";
	}

}
