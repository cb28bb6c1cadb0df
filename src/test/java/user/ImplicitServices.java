package user;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app starts its music service by action (implicit intent), which Android allowed for the
 * app's target SDK (19); Robolectric refuses every implicit service intent. Tests that reach such
 * a start run with this shadow.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServices extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent intent) {
	}
}
