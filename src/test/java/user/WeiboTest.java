package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.OAuthV1AuthorizeWebView;
import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.activity.readActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.AccessTokenKeeper;
import cn.com.torvania.network.vo.Voice;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/** Weibo sign-ins before sharing (J19, J20, on the SDK stand-ins) and the Tencent OAuth page (J21). */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	private static int next;

	@After
	public void tearDown() {
		SsoHandler.setAnswer(null);
		AuthHelper.setAnswer(null, null);
		U.stopImages();
	}

	/** the share panel of voice 1's detail page, for a logged-in user */
	private View sharePanel(VoiceDetailActivity[] page) throws Exception {
		U.newUser("139000007" + (10 + next++), "abc123");
		Voice voice = new Api(U.app()).getVoiceDetailInfo("1");
		VoiceDetailActivity a = U.start(VoiceDetailActivity.class,
				new Intent(U.app(), VoiceDetailActivity.class).putExtra("voice", voice));
		// the page binds its buttons once it has loaded the voice's details (LoadVoiceDetailTask)
		U.waitFor(() -> a.findViewById(R.id.vioce_detail_share_btn).hasOnClickListeners());
		U.click(a, R.id.vioce_detail_share_btn);
		page[0] = a;
		PopupWindow popup = shadowOf(U.app()).getLatestPopupWindow();
		assertNotNull("no share panel; network " + U.app().isNetworkConnected() + ", logged in "
				+ U.app().getSession().isLoggedIn() + ", toast " + U.toast(), popup);
		return popup.getContentView();
	}

	private static String nextStarted(VoiceDetailActivity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void sinaSignInComesBeforeTheSinaShareScreen() throws Exception {
		VoiceDetailActivity[] page = new VoiceDetailActivity[1];
		View panel = sharePanel(page);
		panel.findViewById(R.id.weibo).performClick();
		assertEquals(page[0].getString(R.string.weibosdk_demo_toast_auth_failed), U.toast());
		assertEquals(null, nextStarted(page[0]));

		Bundle signIn = new Bundle();
		signIn.putString("access_token", "sina-token");
		signIn.putString("expires_in", "3600");
		signIn.putString("uid", "42");
		SsoHandler.setAnswer(signIn);
		panel.findViewById(R.id.weibo).performClick();
		assertEquals(page[0].getString(R.string.weibosdk_demo_toast_auth_success), U.toast());
		Intent share = shadowOf(page[0]).getNextStartedActivity();
		assertEquals(ShareSongWeiBoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("月亮代表我的心", share.getStringExtra("music_title"));
		assertTrue(AccessTokenKeeper.readAccessToken(page[0]).isSessionValid());
	}

	@Test
	public void tencentSignInComesBeforeTheTencentShareScreen() throws Exception {
		VoiceDetailActivity[] page = new VoiceDetailActivity[1];
		View panel = sharePanel(page);
		panel.findViewById(R.id.tencent_weibo).performClick();
		assertEquals(Authorize.class.getName(), nextStarted(page[0]));

		WeiboToken token = new WeiboToken();
		token.accessToken = "qq-token";
		token.expiresIn = 3600;
		token.openID = "open-1";
		AuthHelper.setAnswer("tester", token);
		panel.findViewById(R.id.tencent_weibo).performClick();
		assertEquals("qq-token", Util.getSharePersistent(page[0], "ACCESS_TOKEN"));
		panel.findViewById(R.id.tencent_weibo).performClick();
		assertEquals(readActivity.class.getName(), nextStarted(page[0]));
	}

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
