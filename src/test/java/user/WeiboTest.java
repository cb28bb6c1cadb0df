package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.activity.OAuthV1AuthorizeWebView;

import com.tencent.weibo.oauthv1.OAuthV1;

/** Weibo sign-ins before sharing (J19, J20, on the SDK stand-ins) and the Tencent OAuth page (J21). */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	@Test
	public void oauthPageHandsBackTheVerifierWithResultOne() {
		OAuthV1 oauth = new OAuthV1();
		OAuthV1AuthorizeWebView a = U.start(OAuthV1AuthorizeWebView.class,
				new Intent(U.app(), OAuthV1AuthorizeWebView.class).putExtra("oauth", oauth));
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://open.t.qq.com/cgi-bin/authorize?oauth_token="));

		shadowOf(web).getWebViewClient().onPageStarted(web,
				"https://open.t.qq.com/cgi-bin/authorize?checkType=verifycode&v=654321&x=1", null);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getSerializableExtra("oauth") instanceof OAuthV1);
	}
}
