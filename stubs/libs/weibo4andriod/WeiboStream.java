// Stand-in for weibo4andriod (Sina Weibo Java SDK, streaming part), served by no Maven registry.
// Plain: only the members the app calls; there is no streaming server, so every stream is empty.
package weibo4andriod;

public class WeiboStream {

	/** Statuses that hold any of the keywords. */
	public StatusStream getTrackStream(String[] keywords) throws WeiboException {
		return new StatusStream();
	}

	/** All retweets. */
	public StatusStream getRetweetStream() throws WeiboException {
		return new StatusStream();
	}

	/** All statuses, starting count back. */
	public StatusStream getFirehoseStream(int count) throws WeiboException {
		return new StatusStream();
	}
}
