/*
 * Runs FileUtils' download against an HttpServer on the loopback address. The server serves a
 * seeded random 100003-byte body for paths ending in ".apk" or equal to "/downloadfile", answers
 * Range requests with 206 and the requested slice, records each range it matched, and gives 404 to
 * every other path. Progress records what the download engine reports to its listener. The test
 * shown asks for a path the server refuses and expects a FAIL result and an unsuccessful
 * completion callback.
 */
package core;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.common.vo.DownLoadStatus;
import cn.com.torvania.common.vo.DownloadResult;

/** The multi-threaded ranged download engine against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

	/**
	 * Group 2 is empty for an open range, e.g. "bytes=500-" serves bytes 500 to 100002.
	 */
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private HttpServer server;
	private final byte[] content = new byte[100003];
	private final List<String> ranges = new ArrayList<String>();
	private String base;

	/** records download progress as the app's listeners do */
	static class Progress implements IDownloadListener {
		/**
		 * Stays -1 until onPreDownload reports a size.
		 */
		long total = -1;
		/**
		 * Sums every reported completedSize; addAndGet keeps increments from being lost if calls
		 * come from different threads.
		 */
		final AtomicLong done = new AtomicLong();
		/**
		 * A Boolean rather than a boolean, so null means the completion callback never ran.
		 */
		Boolean success;

		public void onPreDownload(long fileSize) {
			total = fileSize;
		}

		public void onDownloading(long completedSize, long downSpeed) {
			done.addAndGet(completedSize);
		}

		public void onDownloadComplete(boolean isSuccess) {
			success = isSuccess;
		}
	}

	@Before
	public void startServer() throws Exception {
		new Random(7).nextBytes(content);
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			if (!exchange.getRequestURI().getPath().endsWith(".apk")
					&& !exchange.getRequestURI().getPath().equals("/downloadfile")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String range = exchange.getRequestHeaders().getFirst("Range");
			Matcher m = range == null ? null : RANGE.matcher(range);
			int from = 0;
			int to = content.length - 1;
			exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
			// A Range header that does not match the pattern is ignored and the whole body is sent
			// with 200.
			if (m != null && m.matches()) {
				// Guarded because the list is shared between the server's handling and the test
				// thread.
				synchronized (ranges) {
					ranges.add(range);
				}
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) {
					// The end is clamped to the last byte, e.g. "bytes=0-200000" sends bytes 0 to
					// 100002.
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
				// E.g. "bytes=100-199" gives "bytes 100-199/100003" and a length of 100.
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
				exchange.sendResponseHeaders(206, to - from + 1);
			} else {
				exchange.sendResponseHeaders(200, content.length);
			}
			OutputStream out = exchange.getResponseBody();
			out.write(content, from, to - from + 1);
			out.close();
		} catch (IOException e) {
			// the size probe hangs up before the body is read
		} finally {
			// Runs on every path, including the 404 return and a client that hangs up.
			exchange.close();
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void missingFileFails() throws Exception {
		Progress progress = new Progress();
		// "nothing.db" matches neither served path, so the server answers 404.
		DownloadResult result = FileUtils.downloadFileToAppPath(3, base + "nothing.db",
				Files.createTempDirectory("dl").toString(), "x", progress);

		assertEquals(DownLoadStatus.FAIL, result.getStatus());
		assertEquals(Boolean.FALSE, progress.success);
	}
}
