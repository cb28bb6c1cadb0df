package cn.com.torvania.network.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.com.torvania.network.utils.LogUtil;

import com.tencent.weibo.oauthv1.OAuthV1;

import unnamed.OAuthVerifierWebViewClient;

/**
 * Opens the Tencent Weibo OAuth 1 authorization page in a full-screen WebView for the request
 * token carried in the "oauth" extra, and hands page events to a verifier client that can reach
 * the OAuthV1 object through the static getter.
 */
public class OAuthV1AuthorizeWebView extends Activity {
	private OAuthV1 oauthV1;
	public static final String TAG = "OAuthV1AuthorizeWebView";
	public static final int RESULT_CODE = 1;
	
	
	
	public static OAuthV1 getOauthV1(OAuthV1AuthorizeWebView view) {
		return view.oauthV1;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		
	    WebView webView = new WebView(this);
	    ll.addView(webView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    setContentView(ll);
		// The launching intent must carry extras that include "oauth"; otherwise getExtras or
		// getOauthToken is called on null and throws.
		oauthV1 = (OAuthV1) getIntent().getExtras().getSerializable("oauth");
		String url = "https://open.t.qq.com/cgi-bin/authorize?oauth_token="
                + oauthV1.getOauthToken() ;
		WebSettings webSettings = webView.getSettings(); 
		// JavaScript is turned on for the authorization page.
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setSupportZoom(true); 
        webView.requestFocus();
        webView.loadUrl(url);
		LogUtil.i(TAG, url.toString());
		// Page events are handled by a client built with this activity, which can read the OAuthV1
		// object through getOauthV1.
		webView.setWebViewClient(new OAuthVerifierWebViewClient(this));
		
	}

}
