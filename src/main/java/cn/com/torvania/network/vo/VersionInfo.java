/*
 * Carries one version-update record that Gson fills from JSON keys such as VersionName and
 * VersionNumber, exposed through plain getters and setters.
 */
package cn.com.torvania.network.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本更新信息实体
 */
public class VersionInfo implements Serializable {

	@SerializedName("VersionName")
	private String VersionName;// 版本名字

	/**
	 * Boxed Double, so it stays null when the JSON omits VersionNumber; callers comparing versions
	 * must check for null before unboxing.
	 */
	@SerializedName("VersionNumber")
	private Double VersionNumber;// 版本号

	@SerializedName("VersionDesc")
	private String VersionDesc;// 版本描述

	@SerializedName("VersionAddress")
	private String VersionAddress;// 版本地址

	@SerializedName("Id")
	private String Id;// id

	public String getVersionName() {
		return VersionName;
	}

	/**
	 * Field and parameter differ only in case, so the assignment needs no this prefix; the same
	 * holds for each setter below.
	 */
	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public Double getVersionNumber() {
		return VersionNumber;
	}

	public void setVersionNumber(Double versionNumber) {
		VersionNumber = versionNumber;
	}

	public String getVersionDesc() {
		return VersionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		VersionDesc = versionDesc;
	}

	public String getVersionAddress() {
		return VersionAddress;
	}

	public void setVersionAddress(String versionAddress) {
		VersionAddress = versionAddress;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	@Override
	public String toString() {
		return "VersionInfo [VersionName=" + VersionName + ", VersionNumber="
				+ VersionNumber + ", VersionDesc=" + VersionDesc
				+ ", VersionAddress=" + VersionAddress + ", Id=" + Id + "]";
	}

}
