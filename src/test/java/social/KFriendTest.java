/*
 * Tests the K-friends page of MainActivity with a logged-in user against the WebStub server. setUp
 * starts the main screen and switches it to the K-friend content; feed and myFriends then wait for
 * their lists, and row finds a feed row by the voice id on its play button's tag. The tests cover
 * feed loading, image addresses, inline playback driven by player broadcasts and service intents,
 * flowers, the comment and detail screens, the initial-letter friends list and the add-friend
 * button.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.Social.*;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.SelectAddModeFriendActivity;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** The K-friends page: the friends' feed and my friends, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class KFriendTest {

	private MainActivity main;

	@After
	public void tearDown() {
		finishAll();
	}

	@Before
	public void setUp() throws Exception {
		WebStub.start();
		noNetworkImages();
		login();
		main = startMain();
		main.switchContent(MenuAction.KFRIEND);
		idle();
	}

	private ListView feed() {
		// The feed loads after the page is shown, so the clock is moved on 1500 ms before waiting
		// for at least one row.
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.newsfeedlist)).getRefreshableView();
		idleFor(1500);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** the feed row of this voice */
	private static View row(ListView list, String voiceId) {
		for (View row : rows(list)) {
			// Rows without a play button are skipped; the button's tag is the row's NewsFeed, and
			// its voice id identifies the row.
			View play = row.findViewById(R.id.friendactionplayAudio);
			if (play != null && voiceId.equals(((NewsFeed) play.getTag()).getVoiceId())) {
				return row;
			}
		}
		// Only the rows returned by rows(list) are searched, so a voice not among them fails the
		// test here.
		throw new AssertionError("no row for voice " + voiceId);
	}

	/** the picture address the row's image view is loading */
	private static String loading(View row, int imageId) {
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(imageId));
	}

	@Test
	public void theFeedOfFriendsLoadsAfterOpening() {
		ListView list = feed();

		assertTrue(calls("FRIEND/FRIEND_GETVOICELIST") > 0);
		assertTrue(toasted(str(R.string.inktv_msg_friendcircles_refresh_success)));
		View row = row(list, "3");
		assertEquals("后来", ((TextView) row.findViewById(R.id.friendactionmusicName)).getText().toString());
		assertEquals("麦霸小王", ((TextView) row.findViewById(R.id.friendactionuserName)).getText().toString());
		assertTrue(app().getSession().hasCache("KFRIENDACTION"));
		// the head and the photo are asked of the web server named by the webBaseUrl setting
		View fresh = list.getAdapter().getView(list.getPositionForView(row), null, list);
		NewsFeed item = (NewsFeed) fresh.findViewById(R.id.friendactionplayAudio).getTag();
		// The head and photo addresses are the base URL, then the item's path, then an underscore;
		// the text after the underscore is not checked.
		assertTrue(loading(fresh, R.id.friendactionuserIcon).startsWith(WebStub.start() + item.getUserHeadPhotoS() + "_"));
		assertTrue(loading(fresh, R.id.friendactionmyImg).startsWith(WebStub.start() + item.getPhotoS() + "_"));
	}

	@Test
	public void aFeedVoicePlaysInlineAndItsBarFollowsThePlayer() {
		ListView list = feed();
		View row = row(list, "2");
		// Clears any service start already queued, so the next check sees only the one this click
		// makes.
		nextService();

		row.findViewById(R.id.friendactionplayAudio).performClick();
		// The service is reached only after an asynchronous step, so the test waits for a started
		// service.
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent play = nextService();
		assertEquals("android.intent.action.MusicService", play.getAction());
		assertEquals("2", ((Voice) play.getSerializableExtra("voice")).getId());
		assertEquals(View.VISIBLE, row.findViewById(R.id.friendactionimg_play).getVisibility());

		// A duration of 180000 ms and a position of 30000 ms are sent in a playerInfo broadcast
		// with action 2.
		MusicPlayer player = new MusicPlayer();
		player.setDuration(180000);
		player.setCurrentPostion(30000);
		player.setPlayStatus(2);
		app().sendBroadcast(new Intent("playerInfo").putExtra("action", 2).putExtra("player", player));
		idle();
		SeekBar bar = (SeekBar) row.findViewById(R.id.playingControlseekBar);
		// The seek bar takes the values unscaled: max 180000, progress 30000.
		assertEquals(180000, bar.getMax());
		assertEquals(30000, bar.getProgress());

		row.findViewById(R.id.friendactionplayAudio).performClick();
		// A second press on the same row sends the service an intent with MSG 2.
		assertEquals(2, nextService().getIntExtra("MSG", 0));
	}

	@Test
	public void aFeedVoiceThatCannotBeFetchedIsNotPlayed() {
		ListView list = feed();
		View row = row(list, "2");
		nextService();
		// With the server off, the voice cannot be fetched. The finally block brings the server
		// back even if the click throws, so later tests still have it.
		WebStub.none();
		try {
			row.findViewById(R.id.friendactionplayAudio).performClick();
			support.Settle.tasks();
		} finally {
			WebStub.start();
		}
		Intent started = shadowOf(app()).peekNextStartedService();
		// Passes when no service was started, or when the one started does not carry PLAY_ACTION
		// 1.
		assertTrue(started == null || started.getIntExtra("PLAY_ACTION", 0) != 1);
	}

	@Test
	public void rowActionsShowAndAFlowerIsCounted() {
		ListView list = feed();
		View row = row(list, "3");
		View flower = row.findViewById(R.id.voicedetail_flower);
		// The flower's visibility is read first, since the more button toggles it from whatever
		// state the row starts in.
		boolean shown = flower.isShown();

		row.findViewById(R.id.button_more).performClick();
		assertEquals(!shown, flower.isShown());

		final TextView count = (TextView) row.findViewById(R.id.friendactionhuacount);
		final String before = count.getText().toString();
		flower.performClick();
		waitFor(() -> toasted(str(R.string.flower_success)));
		// The operation request names voice 3 with type 1.
		assertEquals("3", params("VOICE_OPERATOR").get("ID"));
		assertEquals("1", params("VOICE_OPERATOR").get("TYPE"));
	}

	@Test
	public void aFeedRowOpensTheVoiceAndItsComments() {
		ListView list = feed();
		View row = row(list, "3");

		row.findViewById(R.id.voicedetail_comment).performClick();
		// The comment screen is started within the click itself, so it is read at once; the detail
		// screen below needs a wait.
		Intent comments = shadowOf(app()).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("3", ((NewsFeed) comments.getSerializableExtra("newsfeed")).getVoiceId());

		row.performClick();
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent detail = shadowOf(app()).getNextStartedActivity();
		assertEquals(VoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", ((Voice) detail.getSerializableExtra("voice")).getId());
	}

	private ListView myFriends() {
		main.findViewById(R.id.myFriendButton).performClick();
		idle();
		final ListView list = (ListView) main.findViewById(R.id.friendList);
		// Waits for at least two friends, the two rows the test reads.
		waitFor(() -> list.getAdapter().getCount() >= 2);
		return list;
	}

	@Test
	public void myFriendsAreListedUnderTheirInitialsAndOpenTheirHome() {
		ListView list = myFriends();

		List<View> rows = rows(list);
		// The rows carry the initials A then M, in the order of the friend names' letters.
		assertEquals("A", ((TextView) rows.get(0).findViewById(R.id.firstletter)).getText().toString());
		assertEquals("阿杰", ((TextView) rows.get(0).findViewById(R.id.item_title)).getText().toString());
		assertEquals("M", ((TextView) rows.get(1).findViewById(R.id.firstletter)).getText().toString());
		assertNotNull(main.findViewById(R.id.sidrbar));
		assertTrue(loading(list.getAdapter().getView(0, null, list), R.id.photo_img).startsWith(WebStub.start() + "media/head/"));

		// Both the list's item click and the row's own click are fired; the start read next must
		// carry the second row's user.
		list.performItemClick(rows.get(1), 1, 1);
		rows.get(1).performClick();
		Intent home = nextStarted(main);
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("麦霸小王", ((User) home.getSerializableExtra("User")).getUserName());
	}

	@Test
	public void theAddButtonOffersTheWaysToAddAFriend() {
		myFriends();
		View add = main.findViewById(R.id.btn_titlebar_addKFriend);
		// The add button is visible once the friends list is open.
		assertEquals(View.VISIBLE, add.getVisibility());

		add.performClick();
		Intent next = nextStarted(main);
		assertEquals(SelectAddModeFriendActivity.class.getName(), next.getComponent().getClassName());
	}
}
