/*
 * Holds one user's profile as a Gson-mapped value object: each @SerializedName key in the server's
 * JSON fills the field declared beneath it, and the getters hand the values back, a few of them
 * reshaped for display. Image paths are stored as received and are joined with the base URL from
 * URLUtils only when a WithDomain getter is called, so the stored fields never hold the prefixed
 * form.
 */
package cn.com.torvania.network.vo;

import cn.com.torvania.network.utils.URLUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户实体对象
 */
public class User implements Serializable {
	/**
	 * Gson matches on the annotation string, not the Java field name, so the field can be renamed
	 * freely but the string must equal the server's key exactly, including the spelling Passord.
	 */
	@SerializedName("Passord")
	private String passord;// 密码

	public String getPassord() {
		return passord;
	}

	public void setPassord(String passord) {
		this.passord = passord;
	}

	/**
	 * Primitive boolean, so when the JSON has no IsStore key it stays false. Gson writes the field
	 * directly, so the isStore and setStore accessor names play no part in the mapping.
	 */
	@SerializedName("IsStore")
	private boolean isStore;// 是否加入到收藏

	@SerializedName("CityCode")
	private String cityCode;// 城市编号
	@SerializedName("CityName")
	private String cityName;// 城市名称

	/**
	 * The JSON key is NickName while the field and accessors say userName, so getUserName returns
	 * the nickname the server sent.
	 */
	@SerializedName("NickName")
	private String userName;// 昵称

	@SerializedName("LevelName")
	private String levelName;// 等级

	@SerializedName("Sex")
	private String sex;// 性别

	@SerializedName("UserCode")
	private String userCode;// 用户编码

	@SerializedName("Age")
	private String age;// 年龄

	@SerializedName("Phone")
	private String phoneNum;// 电话

	@SerializedName("Email")
	private String eMail;// 邮箱

	@SerializedName("Qq")
	private String qq;// qq

	@SerializedName("Sina")
	private String sina;// 新浪微博

	@SerializedName("Renren")
	private String renren;// 人人网

	@SerializedName("HeadPhotoL")
	private String headPhotoL;// 大头像

	@SerializedName("HeadPhotoM")
	private String headPhotoM;// 中头像

	@SerializedName("HeadPhotoS")
	private String headPhotoS;// 小头像

	@SerializedName("SumFlower")
	private String sumFlower;// 收花数

	@SerializedName("SumListen")
	private String sumListen;// 收听数

	@SerializedName("IdentityCard")
	private String identityCard;// 身份证

	@SerializedName("Score")
	private String score;// 积分

	@SerializedName("Id")
	private String id;// ID

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Adds the prefix "Lv " on every read while the field keeps the raw value: LevelName "5" comes
	 * back as "Lv 5", and an unset level gives "Lv null".
	 */
	public String getLevelName() {
		return "Lv " + levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSina() {
		return sina;
	}

	public void setSina(String sina) {
		this.sina = sina;
	}

	public String getRenren() {
		return renren;
	}

	public void setRenren(String renren) {
		this.renren = renren;
	}

	/**
	 * Appends the stored path to URLUtils.getWanBaseUrl() on each call with no separator added, so
	 * the base URL is read at call time rather than stored. A null path is appended by
	 * StringBuilder as the text null.
	 */
	public String getHeadPhotoLWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl()).append(headPhotoL)
				.toString();
	}

	public void setHeadPhotoL(String headPhotoL) {
		this.headPhotoL = headPhotoL;
	}

	/**
	 * Same join as the large image, using the medium path.
	 */
	public String getHeadPhotoMWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl()).append(headPhotoM)
				.toString();
	}

	public void setHeadPhotoM(String headPhotoM) {
		this.headPhotoM = headPhotoM;
	}

	/**
	 * Same join again, for the small path.
	 */
	public String getHeadPhotoSWithDomain() {
		return new StringBuilder().append(URLUtils.getWanBaseUrl()).append(headPhotoS)
				.toString();
	}

	public void setHeadPhotoS(String headPhotoS) {
		this.headPhotoS = headPhotoS;
	}

	public String getSumFlower() {
		return sumFlower;
	}

	public void setSumFlower(String sumFlower) {
		this.sumFlower = sumFlower;
	}

	public String getSumListen() {
		return sumListen;
	}

	public void setSumListen(String sumListen) {
		this.sumListen = sumListen;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Raw stored path without the base URL, for code that needs the value exactly as received.
	 */
	public String getHeadPhotoL() {
		return headPhotoL;
	}

	public String getHeadPhotoM() {
		return headPhotoM;
	}

	public String getHeadPhotoS() {
		return headPhotoS;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isStore() {
		return isStore;
	}

	public void setStore(boolean isStore) {
		this.isStore = isStore;
	}

	/**
	 * Serialized User streams are matched against this number, so changing it makes previously
	 * written instances fail to deserialize.
	 */
	private static final long serialVersionUID = -6420274797424971062L;

	/**
	 * Prints the raw levelName, not the "Lv " form returned by getLevelName.
	 */
	@Override
	public String toString() {
		return "User [userName=" + userName + ", levelName=" + levelName
				+ ", sex=" + sex + ", userCode=" + userCode + ", age=" + age
				+ ", phoneNum=" + phoneNum + ", eMail=" + eMail + ", qq=" + qq
				+ ", sina=" + sina + ", renren=" + renren + ", headPhotoL="
				+ headPhotoL + ", headPhotoM=" + headPhotoM + ", headPhotoS="
				+ headPhotoS + ", sumFlower=" + sumFlower + ", sumListen="
				+ sumListen + ", identityCard=" + identityCard + ", score="
				+ score + ", id=" + id + ", passord=" + passord + ", cityCode="
				+ cityCode + ", cityName=" + cityName + ", isStore=" + isStore
				+ "]";
	}

}
