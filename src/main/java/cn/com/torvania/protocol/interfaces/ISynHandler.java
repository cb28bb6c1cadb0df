/*
 * Single-method callback handed one untyped object; ISynUIHandler extends it.
 */
package cn.com.torvania.protocol.interfaces;

public interface ISynHandler {
	/**
	 * 异步处理回调
	 * @protocolResult :dbms反馈结果
	 */
	public void synHandler(Object protocolResult);
}
