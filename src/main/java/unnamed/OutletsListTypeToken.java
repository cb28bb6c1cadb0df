/*
 * Subclasses Gson's TypeToken to capture List<Outlets> for deserializing JSON arrays; the
 * SessionManager is not read here.
 */
package unnamed;

import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Outlets;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OutletsListTypeToken extends TypeToken<List<Outlets>> {
	final SessionManager sessionManager;

	public OutletsListTypeToken(SessionManager owner) {
		super();
		sessionManager = owner;
	}
}
