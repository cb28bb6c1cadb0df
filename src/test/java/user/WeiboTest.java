/*
 * A Robolectric test of the Tencent OAuth page. It checks that the page opens the authorize URL
 * with a token, and that when a verify-code URL starts loading the page finishes with result code
 * 1 and hands the OAuthV1 object back. Teardown clears the answers set on the two SSO SDK stubs,
 * so that later tests start without them.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.OAuthV1AuthorizeWebView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

/** The Tencent OAuth page; the Weibo sign-ins before sharing are run from the voice page in social/VoiceDetailTest. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	@After
	public void tearDown() {
		// A null answer is set on both SDK stubs, so an answer set for one test cannot reach
		// another.
		SsoHandler.setAnswer(null);
		AuthHelper.setAnswer(null, null);
		Users.stopImages();
	}

	@Test
	public void oauthPageHandsBackTheVerifierWithResultOne() {
		OAuthV1 oauth = new OAuthV1();
		OAuthV1AuthorizeWebView a = Users.start(OAuthV1AuthorizeWebView.class,
				new Intent(Users.app(), OAuthV1AuthorizeWebView.class).putExtra("oauth", oauth));
		// The WebView sits as the first child of the first view under the content frame.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://open.t.qq.com/cgi-bin/authorize?oauth_token="));

		// Loading a URL with checkType=verifycode and a v parameter is what makes the page finish.
		shadowOf(web).getWebViewClient().onPageStarted(web,
				"https://open.t.qq.com/cgi-bin/authorize?checkType=verifycode&v=654321&x=1", null);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		// The result carries the OAuthV1 object back under the same "oauth" key it came in with.
		assertTrue(shadowOf(a).getResultIntent().getSerializableExtra("oauth") instanceof OAuthV1);
	}
}
