/*
 * Watches pages as they start loading in the OAuth authorize web view. Once a verify-code URL
 * appears, it hands the verifier back to the calling screen under "oauth" and closes the view.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.torvania.network.activity.OAuthV1AuthorizeWebView;

public class OAuthVerifierWebViewClient extends WebViewClient {
	
	final OAuthV1AuthorizeWebView webView;
	
	public OAuthVerifierWebViewClient(OAuthV1AuthorizeWebView webView) {
		super();
		this.webView = webView;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.indexOf("checkType=verifycode") != -1) {
			// 23 is the length of "checkType=verifycode&v=", so the next six characters are taken:
			// a URL ending "checkType=verifycode&v=123456" yields "123456".
			int istart = url.indexOf("checkType=verifycode&v=") + 23;
			String sub = url.substring(istart, istart + 6);
			
			OAuthV1AuthorizeWebView.getOauthV1(this.webView).setOauthVerifier(sub);
			Intent it = new Intent();
			it.putExtra("oauth", OAuthV1AuthorizeWebView.getOauthV1(this.webView));
			this.webView.setResult(OAuthV1AuthorizeWebView.RESULT_CODE, it);
			view.destroyDrawingCache();
			this.webView.finish();
		}
		super.onPageStarted(view, url, favicon);
	}
}
