package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing lets Gson keep JsonResult<User> as a runtime generic type.
 */
public class UserTypeToken extends TypeToken<JsonResult<User>>{
	final Api api;
	public UserTypeToken(Api api)
	{
		this.api = api;
	}
}
