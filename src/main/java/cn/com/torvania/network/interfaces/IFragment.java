/*
 * Contract for a fragment that can be told to clear its data.
 */
package cn.com.torvania.network.interfaces;

public interface IFragment {
	/**
	 * 清除掉数据
	 */
	void clearData();
}
