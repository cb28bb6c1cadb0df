/*
 * Gson target for responses whose Data is an array. The caller must give Gson the full
 * parameterized type, for example through a TypeToken, so elements come back as T.
 */
package cn.com.torvania.network.vo;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Data 为数组的接口返回结构 {"Status":0, "Summary":"...", "Data":[...]}。
 */
public class JsonListResult<T> {

	@SerializedName("Status")
	private int status;

	@SerializedName("Summary")
	private String summary;

	@SerializedName("Data")
	private ArrayList<T> data;

	public int getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * Null when the JSON has no Data key.
	 */
	public ArrayList<T> getData() {
		return data;
	}
}
