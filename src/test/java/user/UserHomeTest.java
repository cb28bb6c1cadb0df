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

	private static int next;

	@Before
	public void setUp() {
		U.web();
		Clicks.forget();
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	/** the home page of the singer of voice 1 (seed user 小雨), opened as a voice's head photo opens it */
	private UserHomeActivity home() throws Exception {
		Voice voice = new Api(U.app()).getVoiceDetailInfo("1");
		UserHomeActivity a = U.start(UserHomeActivity.class,
				new Intent(U.app(), UserHomeActivity.class).putExtra("Voice", voice));
		ListView list = (ListView) a.findViewById(R.id.listView_newsfeed);
		U.waitFor(() -> "小雨".equals(U.text(a, R.id.textView_titlebar_title)) && list.getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void homeShowsTheUserAndTheirNewsfeed() throws Exception {
		UserHomeActivity a = home();
		assertTrue(U.text(a, R.id.textView_user_levelName).length() > 0);
		ListView list = (ListView) a.findViewById(R.id.listView_newsfeed);
		NewsFeed first = (NewsFeed) list.getAdapter().getItem(0);
		shadowOf(list).populateItems();
		assertTrue(U.shows(list, first.getSongName()));

		shadowOf(list).performItemClick(0);
		assertTrue(a.isFinishing());
		Voice picked = (Voice) shadowOf(a).getResultIntent().getSerializableExtra("Voice");
		assertEquals(first.getVoiceId(), picked.getId());
	}

	@Test
	public void followAndUnfollowFlipTheButtonAndReturnWithTheBackKey() throws Exception {
		U.newUser("139000006" + (10 + next++), "abc123");
		UserHomeActivity a = home();
		Button follow = (Button) a.findViewById(R.id.btn_voiceDetail_friend);
		assertEquals(3, follow.getTag());
		U.click(a, R.id.btn_voiceDetail_friend);
		U.waitForToast("关注成功");
		assertEquals(2, follow.getTag());
		Thread.sleep(350);
		U.click(a, R.id.btn_voiceDetail_friend);
		U.waitForToast("已取消关注");
		assertEquals(3, follow.getTag());
		Thread.sleep(350);
		U.click(a, R.id.btn_voiceDetail_friend);
		U.waitFor(() -> Integer.valueOf(2).equals(follow.getTag()));

		a.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Voice back = (Voice) shadowOf(a).getResultIntent().getSerializableExtra("Voice");
		assertTrue(back.getUser().isStore());
	}

	@Test
	public void followNeedsALogin() throws Exception {
		U.app().getSession().logout();
		int before = U.calls("USER_WATCH");
		UserHomeActivity a = home();
		U.click(a, R.id.btn_voiceDetail_friend);
		assertEquals(a.getString(R.string.string_00f5), U.toast());
		assertEquals(before, U.calls("USER_WATCH"));
	}
}
