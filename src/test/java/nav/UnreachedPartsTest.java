package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.torvania.common.R;
import cn.com.torvania.common.ui.PasswdFragment;
import cn.com.torvania.network.service.VersionContolService;
import support.WebStub;

/** Parts nothing in the app starts, as the code has them: service-based update check (J34), password keypad (J35). */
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

	@Test
	public void passwordKeypadTypesDeletesAndRefusesWrongPassword() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PasswdFragment keypad = new PasswdFragment();
		keypad.show(activity.getFragmentManager(), "pwd");
		activity.getFragmentManager().executePendingTransactions();
		Nav.idle();
		View pad = keypad.getView();
		pad.findViewById(R.id.button_1).performClick();
		pad.findViewById(R.id.button_2).performClick();
		pad.findViewById(R.id.button_3).performClick();
		pad.findViewById(R.id.button_delete).performClick();
		EditText field = (EditText) pad.findViewById(R.id.textView_passwd);
		assertEquals("12", field.getText().toString());
		pad.findViewById(R.id.button_enter).performClick();
		assertEquals(View.INVISIBLE, pad.getRootView().getVisibility());
	}
}
