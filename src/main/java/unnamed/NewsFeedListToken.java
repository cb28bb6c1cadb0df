/*
 * Gson type token that keeps JsonListResult<NewsFeed> at runtime for parsing; its api field is
 * only stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.NewsFeed;

import com.google.gson.reflect.TypeToken;

public class NewsFeedListToken extends TypeToken<JsonListResult<NewsFeed>> {
	final Api api;
	
	public NewsFeedListToken(Api api) {
		this.api = api;
	}
}
