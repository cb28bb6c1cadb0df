package unnamed;

import weibo4andriod.StatusStream;
import weibo4andriod.WeiboException;
import weibo4andriod.WeiboStream;

/**
 * Opens one kind of status stream (track, retweet, firehose) on a WeiboStream.
 */
public abstract class StreamOpener {

	protected final WeiboStream stream;
	protected final Object[] args;

	public StreamOpener(WeiboStream stream, Object[] args) {
		this.stream = stream;
		this.args = args;
	}

	public abstract StatusStream createStream() throws WeiboException;
}
