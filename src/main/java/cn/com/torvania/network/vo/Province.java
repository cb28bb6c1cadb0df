/*
 * Province entry read by Gson: the Id and ProvinceName JSON keys map to id and provinceName,
 * exposed read-only through getters.
 */
package cn.com.torvania.network.vo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 省份
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Id")
	private String id;

	@SerializedName("ProvinceName")
	private String provinceName;

	public String getId() {
		return id;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
