/*
 * Captures the generic type JsonListResult<Province> so Gson can deserialize a province list; the
 * given Api is only stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.Province;

import com.google.gson.reflect.TypeToken;

public class ProvinceListType extends TypeToken<JsonListResult<Province>> {
	
	final Api api;
	
	public ProvinceListType(Api mApi) {
		api = mApi;
	}
	
}
