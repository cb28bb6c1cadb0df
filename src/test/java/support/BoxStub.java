package support;

import java.io.IOException;
import java.net.BindException;
import java.util.Properties;

import stubs.box.BoxServer;

/**
 * Starts the stand-in for the KTV room box (stubs.box.BoxServer, not the real box) on 127.0.0.1:
 * HTTP 4777 and push TCP 9999, once for the JVM. Room code {@link #ROOM_CODE} points the app at it.
 * Every start() puts the room back as the box starts (queue, recordings, keys, logs), so each test
 * begins with the same room.
 */
public final class BoxStub {

	public static final String HOST = "127.0.0.1";
	/** decodes to 127.0.0.1 (InKtvLoginActivity.codeToServerIp, CommonUtils.verificationCode2IP) */
	public static final String ROOM_CODE = "007F000001";

	/** set in the system properties, which every class loader shares: stops a box that another test sandbox started */
	private static final String STOPPER = "stubs.box.stopper";

	private static BoxServer server;
	private static Runnable stopper;

	private BoxStub() {
	}

	public static synchronized BoxServer start() {
		Properties props = System.getProperties();
		if (server != null && props.get(STOPPER) == stopper) {
			server.reset();
			return server;
		}
		Object other = props.get(STOPPER);
		if (other instanceof Runnable) {
			// the ports are held by a box that another Robolectric sandbox's class loader started
			((Runnable) other).run();
		}
		BoxServer box = new BoxServer(HOST);
		// the ports are fixed: another test run on this machine may hold them for a while
		long end = System.currentTimeMillis() + 300000;
		for (boolean told = false;; told = true) {
			try {
				box.start();
				break;
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) {
					throw new IllegalStateException("room box ports 4777/9999 on " + HOST + " stay taken", e);
				}
				if (!told) {
					System.out.println("room box stand-in: ports 4777/9999 taken by another process, waiting");
				}
				sleep(500);
			} catch (IOException e) {
				throw new IllegalStateException("room box stand-in did not start", e);
			}
		}
		stopper = box::stop;
		props.put(STOPPER, stopper);
		Runtime.getRuntime().addShutdownHook(new Thread(box::stop));
		server = box;
		return server;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static synchronized BoxServer server() {
		return server;
	}
}
