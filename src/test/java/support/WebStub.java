package support;

import stubs.web.WebApiServer;

/**
 * Starts the stand-in of the app's web server (stubs.web.WebApiServer) once and points the app at
 * it through the system property webBaseUrl, which URLUtils.getWanBaseUrl() prefers to the
 * settings file.
 *
 * One server per class loader: under Robolectric that is one per sandbox (normally one per JVM).
 * start() sets webBaseUrl on every call, so call it in @Before/@BeforeClass of each test class.
 * State is shared by every test: use your own phone numbers for new accounts.
 */
public final class WebStub {

	private static WebApiServer server;

	private WebStub() {
	}

	/** starts the server if needed, sets webBaseUrl and returns it ("http://127.0.0.1:PORT/") */
	public static synchronized String start() {
		if (server == null) {
			server = new WebApiServer(0);
			server.start();
			final WebApiServer started = server;
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					started.stop();
				}
			});
		}
		String url = "http://127.0.0.1:" + server.getPort() + "/";
		System.setProperty("webBaseUrl", url);
		return url;
	}

	/** no web server: the app's start-up calls fail fast (nothing listens on port 1) */
	public static void none() {
		System.setProperty("webBaseUrl", "http://127.0.0.1:1/");
	}

	/** the running server (started if needed), for reading what reached it */
	public static synchronized WebApiServer server() {
		start();
		return server;
	}
}
