package unnamed;

import com.bugsense.trace.CrashMechanism;
import com.bugsense.trace.G;

/**
 * Hands crash data to CrashMechanism and saves it locally when WiFi-only
 * sending is on and WiFi is off, or when the attempt returns false.
 */

public final class CrashSaveTask implements Runnable {

	final String crashData;
	final int crashType;

	public CrashSaveTask(final String crashData, final int crashType) {
		this.crashData = crashData;
		this.crashType = crashType;
	}

	@Override
	public void run() {
		// With WiFi-only sending on, a(...) is tried only when IS_WIFI_ON is exactly 1; any other
		// value goes straight to saveCrash.
		if (G.sendOnlyWiFi) {
			if (G.IS_WIFI_ON == 1) {
				if (!CrashMechanism.a(crashData, crashType)) {
					CrashMechanism.saveCrash(crashData, crashType);
				}
			} else {
				CrashMechanism.saveCrash(crashData, crashType);
			}
		} else {
			if (!CrashMechanism.a(crashData, crashType)) {
				CrashMechanism.saveCrash(crashData, crashType);
			}
		}
	}
}
