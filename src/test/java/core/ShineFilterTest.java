package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;

/**
 * The room-command gate: ShineFilterUtils with InktvLoginValidate, as the screens wrap the box
 * tools, refuses calls until the room login and passes them after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShineFilterTest {

	/** the interface comes from the superclass, as CbProtocolTools gets IBindTools from BindTools */
	static class Base implements Runnable {
		int runs;

		public void run() {
			runs++;
		}
	}

	static class Target extends Base {
	}

	private SunshineApp app;

	@Before
	public void freshGate() throws Exception {
		// the gate keeps its first instance (and application) for the process; each test has a new one
		Field instance = InktvLoginValidate.class.getDeclaredField("loginValidate");
		instance.setAccessible(true);
		instance.set(null, null);
		app = (SunshineApp) RuntimeEnvironment.getApplication();
	}

	private Runnable gated(Target target) {
		IShineOperate[] fs = new IShineOperate[] { InktvLoginValidate.getInstance(app) };
		return new ShineFilterUtils<Runnable>(fs, target).bindFilter();
	}

	@Test
	public void refusedBeforeRoomLoginWithToast() {
		Target target = new Target();
		gated(target).run();

		assertEquals(0, target.runs);
		assertEquals(app.getString(2131230768), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passedAfterRoomLogin() {
		app.setServerIp("127.0.0.1");
		app.setLoginKtv(true);
		Target target = new Target();
		gated(target).run();

		assertEquals(1, target.runs);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void anAddressWithoutLoginIsRefused() {
		app.setServerIp("127.0.0.1");
		Target target = new Target();
		gated(target).run();

		assertEquals(0, target.runs);
	}
}
