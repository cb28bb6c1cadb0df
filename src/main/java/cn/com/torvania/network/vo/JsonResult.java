/*
 * Gson target for a single-object response. If the Status key is absent, status stays 0, which
 * reads as success.
 */
package cn.com.torvania.network.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的外层结构 {"Status":0, "Summary":"...", "Data":...}，Status 为 0 表示成功。
 */
public class JsonResult<T> {

	@SerializedName("Status")
	private int status;

	@SerializedName("Summary")
	private String summary;

	@SerializedName("Data")
	private T data;

	public int getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public T getData() {
		// Holds T only when Gson was given the full parameterized type.
		return data;
	}
}
