/*
 * Opens a track status stream filtered by the keywords given at construction; the argument array
 * is passed to the parent but is not read here.
 */
package unnamed;

import weibo4andriod.StatusStream;
import weibo4andriod.WeiboException;
import weibo4andriod.WeiboStream;

public final class TrackStreamOpener extends StreamOpener {
    final WeiboStream weiboStream;

	private final String[] keywords;

	public TrackStreamOpener(WeiboStream weiboStream, Object[] iObjects, String[] keywords) {
		super(weiboStream, iObjects);
		this.weiboStream = weiboStream;

		this.keywords = keywords;
	}

	@Override
	public StatusStream createStream() throws WeiboException {
		return weiboStream.getTrackStream(keywords);
	}
}
