/*
 * Subclasses Gson's TypeToken to capture Outlets for deserializing one JSON object; the
 * SessionManager is not read here.
 */
package unnamed;

import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Outlets;

import com.google.gson.reflect.TypeToken;

public class OutletsTypeTokenAlt extends TypeToken<Outlets> {
	final SessionManager sessionManager;

	public OutletsTypeTokenAlt(SessionManager owner) {
		super();
		sessionManager = owner;
	}
}
