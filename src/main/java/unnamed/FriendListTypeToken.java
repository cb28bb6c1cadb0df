/*
 * A Gson `TypeToken` subclass that captures `JsonListResult<Friend>` for generic deserialization;
 * the `api` field is only stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.JsonListResult;

import com.google.gson.reflect.TypeToken;

public class FriendListTypeToken extends TypeToken<JsonListResult<Friend>> {
	final Api api;
	public FriendListTypeToken(Api api)
	{
		this.api = api;
	}
}
