/*
 * Callback taking a view and an untyped result; IResultUIHandler extends it.
 */
package cn.com.torvania.protocol.interfaces;

import android.view.View;

public interface  IResultHandler {
	/**
	 * 处理回调
	 * @protocolResult :dbms反馈结果
	 */
	public void handler(View protocolResult,Object webResult);
}
