/*
 * Opens the retweet status stream from the WeiboStream held here; it passes no arguments and reads
 * nothing from iObjects.
 */
package unnamed;

import weibo4andriod.StatusStream;
import weibo4andriod.WeiboException;
import weibo4andriod.WeiboStream;

public final class RetweetStreamOpener extends StreamOpener {
    final WeiboStream weiboStream;

	public RetweetStreamOpener(WeiboStream weiboStream, Object[] iObjects) {
		super(weiboStream, iObjects);
		this.weiboStream = weiboStream;
	}

	@Override
	public StatusStream createStream() throws WeiboException {
		return weiboStream.getRetweetStream();
	}
}
