/*
 * Read-only city record filled by Gson from the CityCode and CityName keys; Serializable, so it
 * can go into an Intent extra or a Bundle.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 城市
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CityCode")
	private String cityCode;

	@SerializedName("CityName")
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}
}
