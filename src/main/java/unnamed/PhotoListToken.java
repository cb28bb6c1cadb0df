/*
 * Gson type token that keeps JsonListResult<Photo> at runtime for parsing; its api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.Photo;

import com.google.gson.reflect.TypeToken;

public class PhotoListToken extends TypeToken<JsonListResult<Photo>> {
	final Api api;
	public PhotoListToken(Api api) {
		this.api = api;
	}
}
