package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.VersionInfo;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing lets Gson keep JsonResult<VersionInfo> as a runtime generic type.
 */
public class VersionInfoTypeToken extends TypeToken<JsonResult<VersionInfo>>{
	final Api api;
	public VersionInfoTypeToken(Api api)
	{
		this.api = api;
	}
}
