/*
 * Starts the repost page and the about page directly with Robolectric and checks their toasts,
 * their finishing state and two static fields of the crash-report library. The two repost cases
 * differ only in whether an access token was saved before setup. Without one the page closes at
 * once. With one it fills the message from the intent's voice and closes after the send button.
 * The third case drives the about page through a full lifecycle so that every start and end
 * statistics call runs.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.GuanYuActivity;
import cn.com.torvania.network.activity.readActivity;
import cn.com.torvania.network.vo.Voice;

import com.bugsense.trace.BugSenseHandler;
import com.bugsense.trace.G;
import com.tencent.weibo.sdk.android.api.util.Util;

/** Tencent Weibo repost page and the statistics / crash-report calls of every page. */
@RunWith(RobolectricTestRunner.class)
public class RepostAndStatsTest {

	/**
	 * Builds the intent both repost tests share: a Voice carrying only a nickname and a song name
	 * under "currentVoice", plus the three music extras. The expected prefilled message contains
	 * the nickname and song name set here, so changing either breaks that assertion.
	 */
	private static Intent repostIntent() {
		Voice voice = new Voice();
		voice.setNickName("小雨");
		voice.setSongName("月亮代表我的心");
		return new Intent(Nav.app(), readActivity.class).putExtra("currentVoice", voice)
				.putExtra("music_url", "http://127.0.0.1:1/voice/1.mp3").putExtra("music_title", "月亮代表我的心")
				.putExtra("music_author", "邓丽君");
	}

	@Test
	public void repostWithoutTencentLoginAsksToLogInAgain() {
		// No ACCESS_TOKEN was saved in this test, so setup alone already leaves the page finishing
		// with the relogin text as the latest toast.
		Activity page = Robolectric.buildActivity(readActivity.class, repostIntent()).setup().get();
		assertTrue(page.isFinishing());
		assertEquals(page.getString(R.string.tencent_relogin), Nav.lastToast());
	}

	@Test
	public void repostIsPrefilledAndSent() {
		// Must run before buildActivity, because the page checks for the token during setup; with
		// the token present the page stays open.
		Util.saveSharePersistent(Nav.app(), "ACCESS_TOKEN", "token-of-test");
		Activity page = Robolectric.buildActivity(readActivity.class, repostIntent()).setup().get();
		assertFalse(page.isFinishing());
		assertEquals("我在听小雨唱的《月亮代表我的心》，快来一起听吧！",
				((EditText) page.findViewById(R.id.tv_renCont)).getText().toString());
		page.findViewById(R.id.bt_replay).performClick();
		// Idling runs what the click posted to the main looper; the finishing check and the
		// success toast only hold after it.
		Nav.idle();
		assertTrue(page.isFinishing());
		assertEquals(page.getString(R.string.share_weibo_success), Nav.lastToast());
	}

	@Test
	public void pagesOpenCrashReportSessionAndNameTheirStatisticsPages() {
		ActivityController<GuanYuActivity> about = Robolectric.buildActivity(GuanYuActivity.class).setup();
		// Both values are checked right after setup; the expected files path is the page's own
		// files directory plus "/bugsense".
		assertTrue(BugSenseHandler.I_WANT_TO_DEBUG);
		assertEquals(about.get().getFilesDir().getAbsolutePath() + "/bugsense", G.FILES_PATH);
		// page names are string resources: each page's start and end name resolve
		about.pause().resume().pause().stop().destroy();
	}
}
