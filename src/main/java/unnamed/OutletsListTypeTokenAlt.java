/*
 * Subclasses Gson's TypeToken to capture List<Outlets> for deserializing JSON arrays; the stored
 * SessionManager is not read here.
 */
package unnamed;

import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Outlets;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OutletsListTypeTokenAlt extends TypeToken<List<Outlets>> {
	final SessionManager sessionManager;

	public OutletsListTypeTokenAlt(SessionManager owner) {
		super();
		sessionManager = owner;
	}
}
