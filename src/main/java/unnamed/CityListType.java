/*
 * Captures the generic type JsonListResult<City> for Gson deserialization; the given Api is only
 * stored.
 */
package unnamed;

import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.City;
import cn.com.torvania.network.vo.JsonListResult;

import com.google.gson.reflect.TypeToken;

public class CityListType extends TypeToken<JsonListResult<City>> {

	final Api api;
	
	public CityListType(Api mApi) {
		api = mApi;
	}
	
}
