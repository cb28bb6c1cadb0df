/*
 * Carries one photo's id, voice id and three size variants of its path as Gson maps them from
 * JSON, plus an isSelected flag that callers set. Each size can be read raw, with the WAN base URL
 * from URLUtils prepended unchanged, or with the LAN base URL, a slash and backslashes turned into
 * slashes. compareTo orders photos by id.
 */
package cn.com.torvania.network.vo;

import cn.com.torvania.network.utils.URLUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable, Comparable<Photo> {

	private static final long serialVersionUID = -8663761022088378924L;

	@SerializedName("Id")
	private String id;

	@SerializedName("VoiceId")
	private String voiceId;

	@SerializedName("PhotoL")
	private String photoL;

	@SerializedName("PhotoM")
	private String photoM;

	@SerializedName("PhotoS")
	private String photoS;

	private boolean isSelected;

	public Photo() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoiceId() {
		return voiceId;
	}

	public void setVoiceId(String voiceId) {
		this.voiceId = voiceId;
	}

	/**
	 * Plain concatenation with no separator or replacement, so the stored path must already fit
	 * directly after the WAN base; a null photoL appends the text null instead of throwing.
	 */
	public String getPhotoLWithDomain() {
		return URLUtils.getWanBaseUrl()+photoL;
	}

	public void setPhotoL(String photoL) {
		this.photoL = photoL;
	}

	public String getPhotoMWithDomain() {
		return URLUtils.getWanBaseUrl()+photoM;
	}
	
	/**
	 * Example: photoM p\m.jpg gives the LAN base + "/p/m.jpg"; a null photoM throws
	 * NullPointerException, unlike the WithDomain getters.
	 */
	public String getPhotoMWithIP() {
		return URLUtils.getLAN_BASE_URL() + "/" + photoM.replace("\\", "/");
	}
	
	public String getPhotoSWithIP() {
		return URLUtils.getLAN_BASE_URL() + "/" + photoS.replace("\\", "/");
	}
	
	public String getPhotoLWithIP() {
		return URLUtils.getLAN_BASE_URL() + "/" + photoL.replace("\\", "/");
	}


	public void setPhotoM(String photoM) {
		this.photoM = photoM;
	}

	public String getPhotoSWithDomain() {
		return URLUtils.getWanBaseUrl()+photoS;
	}

	public void setPhotoS(String photoS) {
		this.photoS = photoS;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getPhotoL() {
		return photoL;
	}

	public String getPhotoM() {
		return photoM;
	}

	public String getPhotoS() {
		return photoS;
	}

	/**
	 * Orders by id; equal only when the ids match. This photo's id must be non-null.
	 */
	@Override
	public int compareTo(Photo photo) {
		if (this.getId().equals(photo.getId())) {
			return 0;
		}
		// Ids that differ fall through to here: a null id on the other photo puts this one first
		// with -1, otherwise String order of the ids decides, e.g. "10" before "9".
		return photo.getId() == null ? -1 : this.getId().compareTo(photo.getId());
	}

	@Override
	public String toString() {
		return "Photo [id=" + id + ", voiceId=" + voiceId + ", photoL="
				+ photoL + ", photoM=" + photoM + ", photoS=" + photoS
				+ ", isSelected=" + isSelected + "]";
	}
}
