package cn.com.torvania.protocol.interfaces;

import android.view.View;

/**
 * Redeclares handler unchanged; the sub-interface only marks a handler's kind.
 */
public interface IResultUIHandler extends IResultHandler {
	/**
	 * 
	 * @param protocolResult dbms反馈结果
	 * @param webResult 网络反馈
	 */
	@Override
	public void handler(View protocolResult,Object webResult);
}
