/*
 * Gson type token holding JsonListResult<Photo> at runtime for parsing; the api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.Photo;

import com.google.gson.reflect.TypeToken;

public class PhotoListTokenB extends TypeToken<JsonListResult<Photo>> {
	final Api api;
	public PhotoListTokenB(Api api) {
		this.api = api;
	}
}
