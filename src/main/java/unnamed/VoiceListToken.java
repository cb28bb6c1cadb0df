/*
 * Gson type token that keeps JsonListResult<Voice> at runtime for parsing; its api field is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.Voice;

import com.google.gson.reflect.TypeToken;

public class VoiceListToken extends TypeToken<JsonListResult<Voice>> {
	final Api api;
	public VoiceListToken(Api api) {
		this.api = api;
	}
}
