/*
 * A Gson `TypeToken` subclass that records `JsonListResult<NewsFeed>` for generic parsing; `api`
 * is only stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.NewsFeed;

import com.google.gson.reflect.TypeToken;

public class NewsFeedListTypeToken extends TypeToken<JsonListResult<NewsFeed>> {
	final Api api;
	public NewsFeedListTypeToken(Api api)
	{
		this.api = api;
	}
}
