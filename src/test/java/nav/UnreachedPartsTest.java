package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.network.service.VersionContolService;
import support.WebStub;

/** Parts nothing in the app starts, as the code has them: the service-based update check (J34). */
@RunWith(RobolectricTestRunner.class)
public class UnreachedPartsTest {

	@Test
	public void versionServiceIsRegisteredAndAnnouncesNewerVersion() throws Exception {
		WebStub.start();
		ServiceInfo registered = RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), VersionContolService.class), PackageManager.GET_META_DATA);
		assertNotNull(registered);
		Robolectric.buildService(VersionContolService.class).create();
		Nav.waitFor(() -> {
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if ("apkdownloadbroadcastreceiver".equals(sent.getAction())) {
					return true;
				}
			}
			return false;
		});
		Intent sent = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("apkdownloadbroadcastreceiver".equals(i.getAction())) {
				sent = i;
			}
		}
		assertEquals("下载的广播", sent.getStringExtra("msg"));
	}
}
