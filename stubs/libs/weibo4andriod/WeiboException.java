// Stand-in for weibo4andriod (Sina Weibo Java SDK, streaming part), served by no Maven registry.
// Plain: only the members the app calls; there is no streaming server, so every stream is empty.
package weibo4andriod;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
