/*
 * Subclasses Gson's TypeToken to capture List<NewsFeed> for deserializing JSON arrays; the stored
 * SessionManager is not read here.
 */
package unnamed;

import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.NewsFeed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NewsFeedListTypeTokenAlt extends TypeToken<List<NewsFeed>> {
	final SessionManager sessionManager;

	public NewsFeedListTypeTokenAlt(SessionManager owner) {
		super();
		sessionManager = owner;
	}
}
