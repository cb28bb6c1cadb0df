/*
 * Drives Api against an HttpServer on the loopback address. Each request is recorded as "METHOD
 * rawPath?rawQuery body", and the server answers with whatever reply holds at that moment.
 * startServer points the webBaseUrl system property at the server before building Api, and
 * stopServer restores or clears the earlier value. The tests cover GET query encoding, POST form
 * bodies, a long UTF-8 reply, a non-zero Status that throws with its summary, and an empty body
 * that throws as wrong format.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.User;

/**
 * Web API calls as Api makes them: the URL URLUtils builds from the webBaseUrl setting (with
 * encoded values), and the {Status, Summary, Data} envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

	private HttpServer server;
	/**
	 * Read when the test instance is built, before startServer overwrites the property, so
	 * stopServer can put it back.
	 */
	private final String savedBaseUrl = System.getProperty("webBaseUrl");
	private final List<String> requests = new ArrayList<String>();
	/**
	 * Written by the test thread and read by the server's handler, hence volatile.
	 */
	private volatile String reply = "";
	private Api api;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			synchronized (requests) {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
						+ exchange.getRequestURI().getRawQuery() + " " + body.toString("UTF-8"));
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// A length of -1 tells HttpServer there is no body, which is how an empty reply is
			// sent.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		// Api is built only after the property names this server's port.
		System.setProperty("webBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
		api = new Api(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop(0);
		if (savedBaseUrl == null) {
			System.clearProperty("webBaseUrl");
		} else {
			System.setProperty("webBaseUrl", savedBaseUrl);
		}
	}

	@Test
	public void getEncodesQueryValues() throws Exception {
		reply = "{\"Status\":0,\"Summary\":\"\",\"Data\":[{\"Id\":\"7\",\"NickName\":\"小明 & co\"}]}";
		ArrayList<User> users = api.searchKFriendByNickName("小明 & co", "1");

		assertEquals("小明 & co", users.get(0).getUserName());
		String request = requests.get(0);
		// The value is UTF-8 percent-encoded with space as "+" and "&" as %26, after an empty
		// identitycard and before page=1.
		assertTrue(request, request.startsWith("GET /user/getuserinfobynickname?identitycard=&nickname="
				+ "%E5%B0%8F%E6%98%8E+%26+co&page=1 "));
	}

	@Test
	public void postSendsFormPairs() throws Exception {
		reply = "{\"Status\":0,\"Summary\":\"ok\",\"Data\":\"\"}";
		api.commentVoice("v1", "好听 a=b&c");

		String request = requests.get(0);
		// "?null" comes from getRawQuery returning null, so the POST carries no query string.
		assertTrue(request, request.startsWith("POST /voice/comment?null "));
		String body = request.substring("POST /voice/comment?null ".length());
		List<String> pairs = new ArrayList<String>();
		// Splitting the raw body on "&" is safe because encoded values carry "&" as %26; decoding
		// each pair afterwards gives e.g. "text=好听 a=b&c".
		for (String pair : body.split("&")) {
			pairs.add(URLDecoder.decode(pair, "UTF-8"));
		}
		assertEquals(List.of("id=v1", "text=好听 a=b&c", "identitycard="), pairs);
	}

	@Test
	public void longReplyIsDecodedWhole() throws Exception {
		// the 23 bytes before the summary put byte 1024 inside a three-byte character
		String summary = "x" + "好".repeat(400);
		reply = "{\"Status\":0,\"Summary\":\"" + summary + "\",\"Data\":\"\"}";

		// The summary alone is 1 + 400 × 3 = 1201 UTF-8 bytes, so the whole reply is longer than
		// 1024 bytes.
		assertEquals(summary, api.commentVoice("v1", "x").getSummary());
	}

	@Test
	public void otherStatusThrowsWithSummary() {
		reply = "{\"Status\":7,\"Summary\":\"查无此人\",\"Data\":null}";
		try {
			api.getUserInfo("42");
			fail();
		} catch (AppException e) {
			// The exception's type is the reply's Status and its summary is the reply's Summary.
			assertEquals(7, e.getType());
			assertEquals("查无此人", e.getSummary());
		}
		// The request is still sent, with the id after the empty identitycard.
		assertTrue(requests.get(0), requests.get(0).startsWith("GET /user/getinfo?identitycard=&id=42 "));
	}

	@Test
	public void emptyBodyThrowsWrongFormat() {
		reply = "";
		try {
			api.getProvinces();
			fail();
		} catch (AppException e) {
			// An empty body gives type 0 and the wrong_json_format text as its summary.
			assertEquals(0, e.getType());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_json_format), e.getSummary());
		}
	}
}
