/*
 * Opens each page the settings lead to on its own and checks its title and its back control, and
 * for feedback its input checks and what reaches the web stub. Feedback tests start the stub first
 * and read the size of its feedback list before sending, so the count check holds whatever earlier
 * tests left there. The success case waits for the page to finish, then reads the new record at
 * the old size as its index. The invalid-address case waits for the error toast and expects no new
 * record and a page that stays open.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.GuanYuActivity;
import cn.com.torvania.network.activity.IdeaFeedbackActivity;
import cn.com.torvania.network.activity.ShengMingActivity;
import cn.com.torvania.network.activity.UserAgreementActivity;
import support.WebStub;

/** The pages the settings open: about, statement, user agreement, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	/**
	 * Casts without a check, so the id must belong to a TextView or a subclass (an EditText
	 * counts); an id missing from the layout gives a NullPointerException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsVersionAndBackCloses() {
		Activity about = Robolectric.buildActivity(GuanYuActivity.class).setup().get();
		assertEquals(about.getString(R.string.user_guanyu), text(about, R.id.titlebar_title));
		assertEquals("ver1.0", text(about, R.id.nn));
		// This page's back control is the view with id title_main_sunshine_ktv_exit_button; the
		// finishing check follows the click directly, with no idling.
		about.findViewById(R.id.title_main_sunshine_ktv_exit_button).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void statementAndAgreementShowTheirTitlesAndBackCloses() {
		Activity statement = Robolectric.buildActivity(ShengMingActivity.class).setup().get();
		// The statement and agreement pages use the same ids, txtTitle for the title and imgReturn
		// for back, and each is checked against its own title string.
		assertEquals(statement.getString(R.string.title_shengming), text(statement, R.id.txtTitle));
		statement.findViewById(R.id.imgReturn).performClick();
		assertTrue(statement.isFinishing());

		Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
		assertEquals(agreement.getString(R.string.title_recomend), text(agreement, R.id.txtTitle));
		agreement.findViewById(R.id.imgReturn).performClick();
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void feedbackNeedsTextAndReachesWebServer() {
		WebStub.start();
		IdeaFeedbackActivity page = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup().get();
		assertEquals(page.getString(R.string.user_fankui), text(page, R.id.titlebar_title));
		// The first send happens with empty fields and must only raise the enter_contents toast;
		// the counting starts later, so this attempt is not checked against the server.
		page.findViewById(R.id.baidushenhezhong).performClick();
		assertTrue(Nav.toasted(page.getString(R.string.enter_contents)));

		page.findViewById(R.id.kice).performClick();
		((EditText) page.findViewById(R.id.kiw)).setText("换歌时偶尔卡顿");
		((EditText) page.findViewById(R.id.kix)).setText("fan@example.com");
		// The new record's index is the list size before sending. For example, with 3 stored
		// records the new one sits at index 3 and the size becomes 4.
		int before = WebStub.server().getFeedbacks().size();
		page.findViewById(R.id.baidushenhezhong).performClick();
		// The send completes on other threads, so waitFor keeps running the main looper until the
		// page finishes instead of idling once.
		Nav.waitFor(() -> page.isFinishing());
		assertTrue(Nav.toasted(page.getString(R.string.feedback_success)));
		List<Map<String, String>> feedbacks = WebStub.server().getFeedbacks();
		assertEquals(before + 1, feedbacks.size());
		// TYPE, CONTENT and EMAIL are the fields the stub recorded for this feedback; TYPE is
		// expected as the string "2".
		Map<String, String> sent = feedbacks.get(before);
		assertEquals("2", sent.get("TYPE"));
		assertEquals("换歌时偶尔卡顿", sent.get("CONTENT"));
		assertEquals("fan@example.com", sent.get("EMAIL"));
	}

	@Test
	public void feedbackContactMustBeAnEmail() {
		WebStub.start();
		IdeaFeedbackActivity page = Robolectric.buildActivity(IdeaFeedbackActivity.class).setup().get();
		((EditText) page.findViewById(R.id.kiw)).setText("建议增加歌词显示");
		((EditText) page.findViewById(R.id.kix)).setText("not-an-address");
		int before = WebStub.server().getFeedbacks().size();
		page.findViewById(R.id.baidushenhezhong).performClick();
		// Waits for the isEmail toast instead of checking at once. The unchanged count then shows
		// that no feedback was recorded for the rejected address.
		Nav.waitFor(() -> Nav.toasted(page.getString(R.string.isEmail)));
		assertFalse(page.isFinishing());
		assertEquals(before, WebStub.server().getFeedbacks().size());
	}
}
