package unnamed;

import weibo4andriod.StatusStream;
import weibo4andriod.WeiboException;
import weibo4andriod.WeiboStream;

/**
 * Opens one kind of status stream (track, retweet, firehose) on a WeiboStream.
 */
public abstract class StreamOpener {

	protected final WeiboStream stream;
	protected final Object[] iObjects;

	public StreamOpener(WeiboStream stream, Object[] iObjects) {
		this.stream = stream;
		this.iObjects = iObjects;
	}

	public abstract StatusStream createStream() throws WeiboException;
}
