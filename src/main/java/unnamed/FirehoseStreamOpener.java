/*
 * Opens a firehose status stream from the WeiboStream held here.
 */
package unnamed;

import weibo4andriod.StatusStream;
import weibo4andriod.WeiboException;
import weibo4andriod.WeiboStream;

public final class FirehoseStreamOpener extends StreamOpener {
    final WeiboStream weiboStream;

	public FirehoseStreamOpener(WeiboStream weiboStream, Object[] iObjects) {
		super(weiboStream, iObjects);
		this.weiboStream = weiboStream;
	}

	@Override
	public StatusStream createStream() throws WeiboException {
		// iObjects[0] must hold an Integer; any other type throws ClassCastException, and an empty
		// array throws ArrayIndexOutOfBoundsException.
		return weiboStream.getFirehoseStream((Integer) iObjects[0]);
	}
}
