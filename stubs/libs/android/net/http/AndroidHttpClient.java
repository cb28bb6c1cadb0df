// Stand-in for android.net.http.AndroidHttpClient (Android framework class, gone from SDK 23 on, so
// absent from the SDK 35 jar the app compiles against). Only the members the app calls
// (CbProtocol): newInstance, execute, close, over Apache HttpClient 4.5's DefaultHttpClient.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

public final class AndroidHttpClient {

	/** Connect and read time-out, in milliseconds. */
	private static final int TIMEOUT = 60 * 1000;

	private final DefaultHttpClient client;

	private AndroidHttpClient(DefaultHttpClient client) {
		this.client = client;
	}

	/** A client that sends the given User-Agent and gives up after a minute without an answer. */
	public static AndroidHttpClient newInstance(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		return new AndroidHttpClient(new DefaultHttpClient(params));
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** Closes the connections; the client cannot be used afterwards. */
	public void close() {
		client.getConnectionManager().shutdown();
	}
}
