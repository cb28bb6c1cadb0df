package social;

import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every service intent that names no component, whatever the app's target;
 * Android itself refuses them only from target 21 on. The app (target 19) starts its music service
 * by action only, so tests of its callers let such intents through below 21, as the platform does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServiceShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (service.getComponent() == null && service.getPackage() == null
				&& Social.app().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		super.validateServiceIntent(service);
	}
}
