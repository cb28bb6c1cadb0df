/*
 * Gson type token that keeps JsonResult<User> at runtime for parsing; its api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

import com.google.gson.reflect.TypeToken;

public class UserResultToken extends TypeToken<JsonResult<User>> {
	final Api api;
	public UserResultToken(Api api) {
		this.api = api;
	}
}
