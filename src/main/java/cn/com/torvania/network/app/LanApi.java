/*
 * Fetches the outlets info resource from the LAN base URL with a blocking GET and returns its
 * body, or "" after an I/O failure.
 */
package cn.com.torvania.network.app;

import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.URLUtils;

public class LanApi {

	
	public static String getOutletsInfo(){
		StringBuilder info=new StringBuilder();
		info.append(URLUtils.getLAN_BASE_URL()).append("/mobile_res/outlets.info");
		LogUtil.i("getOutletsInfo", info.toString());
		return ShineHttpClinet.httpGet(info.toString());
	}
}
