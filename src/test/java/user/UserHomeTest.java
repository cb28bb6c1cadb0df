/*
 * Robolectric tests of another user's home page, opened with a Voice extra as a voice's head photo
 * opens it. They check what it shows, how a newsfeed row click finishes with that voice, how the
 * follow button flips on each server reply, and that following needs a login. The home helper
 * fetches voice 1 through Api and waits until both the title and the newsfeed have loaded. Clicks
 * state is forgotten before each test, and image loading is stopped after it.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Voice;
import support.Clicks;

/** Another user's home page with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

	/**
	 * Shared by every run in the JVM, so each follow test registers a new phone: "139000006" plus
	 * 10 gives "13900000610", then "13900000611".
	 */
	private static int next;

	@Before
	public void setUp() {
		Users.web();
		// Clears support.Clicks before each test, as tearDown's stopImages does after it.
		Clicks.forget();
	}

	@After
	public void tearDown() {
		Users.stopImages();
	}

	/** the home page of the singer of voice 1 (seed user 小雨), opened as a voice's head photo opens it */
	private UserHomeActivity home() throws Exception {
		// The Voice comes from the server's voice details, so the page gets the same object a
		// voice page would pass.
		Voice voice = new Api(Users.app()).getVoiceDetailInfo("1");
		UserHomeActivity a = Users.start(UserHomeActivity.class,
				new Intent(Users.app(), UserHomeActivity.class).putExtra("Voice", voice));
		ListView list = (ListView) a.findViewById(R.id.listView_newsfeed);
		// Both the title and the newsfeed load asynchronously; the helper returns only once both
		// are in.
		Users.waitFor(() -> "小雨".equals(Users.text(a, R.id.textView_titlebar_title)) && list.getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void homeShowsTheUserAndTheirNewsfeed() throws Exception {
		UserHomeActivity a = home();
		assertTrue(Users.text(a, R.id.textView_user_levelName).length() > 0);
		ListView list = (ListView) a.findViewById(R.id.listView_newsfeed);
		NewsFeed first = (NewsFeed) list.getAdapter().getItem(0);
		// Makes the list build its rows, so Users.shows can find the song name among them.
		shadowOf(list).populateItems();
		assertTrue(Users.shows(list, first.getSongName()));

		// Tapping a newsfeed row finishes the page with that row's voice as the result.
		shadowOf(list).performItemClick(0);
		assertTrue(a.isFinishing());
		Voice picked = (Voice) shadowOf(a).getResultIntent().getSerializableExtra("Voice");
		assertEquals(first.getVoiceId(), picked.getId());
	}

	@Test
	public void followAndUnfollowFlipTheButtonAndReturnWithTheBackKey() throws Exception {
		Users.newUser("139000006" + (10 + next++), "abc123");
		UserHomeActivity a = home();
		Button follow = (Button) a.findViewById(R.id.btn_voiceDetail_friend);
		// The tag starts at 3, turns 2 after a follow succeeds, and returns to 3 after an
		// unfollow.
		assertEquals(3, follow.getTag());
		Users.click(a, R.id.btn_voiceDetail_friend);
		Users.waitForToast("关注成功");
		assertEquals(2, follow.getTag());
		Thread.sleep(350);
		Users.click(a, R.id.btn_voiceDetail_friend);
		Users.waitForToast("已取消关注");
		assertEquals(3, follow.getTag());
		Thread.sleep(350);
		Users.click(a, R.id.btn_voiceDetail_friend);
		// The follow toast was already shown once, so waiting for it would pass at once; the test
		// waits for the tag instead.
		Users.waitFor(() -> Integer.valueOf(2).equals(follow.getTag()));

		// Back returns RESULT_OK with the voice, whose user now carries the follow made by the
		// last tap.
		a.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Voice back = (Voice) shadowOf(a).getResultIntent().getSerializableExtra("Voice");
		assertTrue(back.getUser().isStore());
	}

	@Test
	public void followNeedsALogin() throws Exception {
		// Logged out, so a follow tap must stop at the toast below.
		Users.app().getSession().logout();
		int before = Users.calls("USER_WATCH");
		UserHomeActivity a = home();
		Users.click(a, R.id.btn_voiceDetail_friend);
		assertEquals(a.getString(R.string.string_00f5), Users.toast());
		// The count of follow requests is unchanged, so no request was sent.
		assertEquals(before, Users.calls("USER_WATCH"));
	}
}
