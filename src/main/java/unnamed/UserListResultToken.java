/*
 * Gson type token that keeps JsonResult<ArrayList<User>> at runtime for parsing; its api field is
 * only stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UserListResultToken extends TypeToken<JsonResult<ArrayList<User>>> {
	final Api api;
	
	public UserListResultToken(Api api) {
		this.api = api;
	}
}
