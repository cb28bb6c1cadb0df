/*
 * Drives the comment screen of a voice against the WebStub server. open looks up a seed voice by
 * id and starts CommentActivity with it; the tests then check the listed comments, the request
 * parameters sent, posting as a logged-in user, and the refusal to write when logged out. setUp
 * starts the server and turns off network images before each test, and tearDown finishes every
 * started activity.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static social.Social.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** The comment list of a voice and posting a comment, against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@After
	public void tearDown() {
		finishAll();
	}

	@Before
	public void setUp() {
		WebStub.start();
		noNetworkImages();
	}

	private static CommentActivity open(String voiceId) throws Exception {
		// If no voice returned by voices("1") has the id, voice stays null and the intent carries
		// a null extra; if several match, the last one wins.
		Voice voice = null;
		for (Voice v : voices("1")) {
			if (v.getId().equals(voiceId)) {
				voice = v;
			}
		}
		Intent intent = new Intent(app(), CommentActivity.class).setAction("ACTION_VOICE").putExtra("Voice", voice);
		return start(CommentActivity.class, intent);
	}

	@Test
	public void theCommentsOfAVoiceAreListedOldestFirst() throws Exception {
		CommentActivity comments = open("1");
		final ListView list = (ListView) comments.findViewById(R.id.commentList);
		// Comments arrive asynchronously, so the test waits for at least two rows before reading
		// any.
		waitFor(() -> list.getAdapter().getCount() >= 2);

		assertEquals("1", params("VOICE_GETCOMMENT").get("ID"));
		View first = rows(list).get(0);
		assertEquals("唱得真好听！", ((TextView) first.findViewById(R.id.tv_item_info)).getText().toString());
		assertEquals("阿杰", ((TextView) first.findViewById(R.id.tv_item_nickname)).getText().toString());
		// the avatar is asked of the web server named by the webBaseUrl setting
		ImageView avatar = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.image_item_avatar);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(WebStub.start() + "media/head/"));
	}

	@Test
	public void aPostedCommentReachesTheServerAndTheListReloads() throws Exception {
		login();
		CommentActivity comments = open("2");
		final ListView list = (ListView) comments.findViewById(R.id.commentList);
		idle();
		// Waiting for the first comment fetch fixes the row count before posting, so shown + 1
		// below counts only the new comment.
		waitFor(() -> calls("VOICE/VOICE_GETCOMMENT") > 0);
		final int shown = list.getAdapter().getCount();
		View input = comments.findViewById(R.id.commentInputLayout);

		// (Robolectric's input method always reports a hidden keyboard, so the box is not shown here)
		comments.findViewById(R.id.buttonToggleInput).performClick();
		((TextView) comments.findViewById(R.id.edit_comment)).setText("好听");
		comments.findViewById(R.id.buttonSend).performClick();

		waitFor(() -> list.getAdapter().getCount() == shown + 1);
		assertEquals("好听", params("VOICE_COMMENT").get("TEXT"));
		// After sending, the input box is hidden again.
		assertEquals(View.GONE, input.getVisibility());
	}

	@Test
	public void writingNeedsALoginAndBackCloses() throws Exception {
		CommentActivity comments = open("2");
		comments.findViewById(R.id.buttonToggleInput).performClick();
		// When logged out, the toggle shows the login toast instead of opening the input.
		assertTrue(toasted(str(R.string.login_to_operate)));

		comments.findViewById(R.id.bt_comment_goback).performClick();
		assertTrue(comments.isFinishing());
	}
}
