/*
 * Subclasses Gson's TypeToken to capture List<LineVoice> for deserializing JSON arrays; the stored
 * SessionManager is not read here.
 */
package unnamed;

import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.LineVoice;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LineVoiceListTypeTokenAlt extends TypeToken<List<LineVoice>> {
	final SessionManager sessionManager;

	public LineVoiceListTypeTokenAlt(SessionManager owner) {
		super();
		sessionManager = owner;
	}
}
