/*
 * Gson type token that keeps JsonResult<Voice> at runtime for parsing; its api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.Voice;

import com.google.gson.reflect.TypeToken;

public class VoiceResultToken extends TypeToken<JsonResult<Voice>> {
	final Api api;
	public VoiceResultToken(Api api) {
		this.api = api;
	}
}
