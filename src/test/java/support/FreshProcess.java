package support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.utils.DBHelper;
import cn.com.torvania.network.utils.DBUtils;
import cn.com.torvania.protocol.ProtocolFactory;
import cn.com.torvania.protocol.ShineProtocol;
import cn.com.torvania.protocol.SimpleResponseReceiver;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

/**
 * The app keeps the room channel, its protocol singletons and its database handles in static
 * fields, which outlive a test under Robolectric: these clear them as a new app process starts
 * without them.
 */
public final class FreshProcess {

	private FreshProcess() {
	}

	/** no room channel, no protocol singletons and no room-login gate of an earlier test */
	public static void protocols() throws Exception {
		ShineProtocol.receiveFlag = false;
		ShineProtocol.serverSocket = null;
		BindTools.context = null;
		BindToolFactory.cpt = null;
		clearStatic(ProtocolFactory.class, "cbProtocol");
		clearStatic(SimpleResponseReceiver.class, "instance");
		clearStatic(InktvLoginValidate.class, "loginValidate");
	}

	/** no open database handles of an earlier test (DBUtils' databases, DBHelper's instance) */
	public static void dbHandles() throws Exception {
		for (Field f : DBUtils.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().endsWith("SQLiteDatabase")) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		for (Field f : DBHelper.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == DBHelper.class) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	/** sets a static field of the app to null */
	public static void clearStatic(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}
