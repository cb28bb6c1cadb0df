/*
 * Captures the generic type JsonResult<User> for Gson deserialization; the given Api is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

import com.google.gson.reflect.TypeToken;

public class JsonUserResultType extends TypeToken<JsonResult<User>> {
	
	final Api api;
	
	public JsonUserResultType(Api mAPi) {
		api = mAPi;
	}
	
}
