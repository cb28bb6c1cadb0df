/*
 * Callback receiving a ShineServices value plus an untyped result; IServiceUIHandler extends it.
 */
package cn.com.torvania.protocol.interfaces;

import cn.com.torvania.protocol.common.ShineServices;

public interface IServiceHandler {
	/**
	 * 异步处理回调
	 * @protocolResult ：服务对象枚举
	 */
	public void serviceHandler(ShineServices protocolResult,Object webResult);
}
