package libs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.http.AndroidHttpClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room commands go out as GETs through AndroidHttpClient (CbProtocol.httpGet). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidHttpClientTest {

	@Test
	public void getReturnsTheServersAnswerAndSendsTheUserAgent() throws Exception {
		final String[] agent = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cmd", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				agent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
				byte[] body = ("ok " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		AndroidHttpClient client = AndroidHttpClient.newInstance("httpRequest");
		try {
			HttpResponse response = client.execute(new HttpGet(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/cmd?code=1"));
			assertEquals(200, response.getStatusLine().getStatusCode());
			assertEquals("ok code=1", EntityUtils.toString(response.getEntity()));
			assertEquals("httpRequest", agent[0]);
		} finally {
			client.close();
			server.stop(0);
		}
	}
}
