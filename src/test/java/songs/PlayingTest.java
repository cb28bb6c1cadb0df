/*
 * Plays a voice in MusicService and checks how the now-playing page shows and drives it, under
 * Robolectric against the web stub. Before each test, a fresh process starts MainActivity and
 * picks voice 3 from the web's voice list. It registers that voice with ShadowMediaPlayer as
 * 200000 ms long and starts the service with a play intent, then waits until the static
 * MusicService.mMediaPlayer reports playing. Robolectric only records what the page starts, so
 * tests read it from the shadow application's queue and hand it to the service through
 * deliverToService. After each test the service is destroyed and the static player cleared, so no
 * test inherits the last one's player.
 */
package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.TimeZone;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.service.MusicService;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** A voice plays in the music service, the now-playing page shows and drives it */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	private MainActivity main;
	private MusicService service;
	/**
	 * Kept so stop can destroy the same service instance that setup created.
	 */
	private ServiceController<MusicService> controller;
	/**
	 * Voice 3, the one playing when every test begins; page assertions compare against it.
	 */
	private Voice voice;

	@Before
	public void playAVoice() throws Exception {
		Songs.freshProcess();
		WebStub.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ImageLoader singleton outlives a test, so network downloads are refused here and
		// allowed again in stop; only the photo test turns them back on for itself.
		ImageLoader.getInstance().denyNetworkDownloads(true);
		Songs.idle();
		voice = voice("3");
		Intent play = play(voice, 200000);
		// Start id 1 for the setup play; later direct calls use 2 (deliverToService) and 3 (a
		// second voice).
		controller = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
		service = controller.get();
		// The service and the tests share the static mMediaPlayer, so polling it is how setup
		// knows playback really began.
		Songs.waitFor(() -> MusicService.mMediaPlayer.isPlaying());
		// Two simulated seconds let the main looper run the service's timed work, so the progress
		// is already past zero when a test starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@After
	public void stop() {
		// Background work is settled before the service is destroyed, so no task reaches a
		// destroyed service or a player that is already null.
		support.Settle.threads();
		controller.destroy();
		// The field is static, so without this the next test would see a player from this one
		// before its own setup replaced it.
		MusicService.mMediaPlayer = null;
		ImageLoader.getInstance().denyNetworkDownloads(false);
	}

	/**
	 * Fetches voice list "1" from the web each call and returns the entry whose id matches. A
	 * missing id fails with an AssertionError naming it, not with a null later on.
	 */
	private static Voice voice(String voiceId) throws Exception {
		for (Voice v : new Api(Songs.app()).getVoiceList("1")) {
			if (v.getId().equals(voiceId)) {
				return v;
			}
		}
		throw new AssertionError("no voice " + voiceId);
	}

	/**
	 * Because voice() asks the web afresh, this reads the current listen count, which arrives as a
	 * string and is parsed; a non-numeric value throws NumberFormatException.
	 */
	private static int listens(String voiceId) throws Exception {
		return Integer.parseInt(voice(voiceId).getListenCount());
	}

	/** what the discover page's play sends (VoicePlayTask); the player takes the voice as that many ms long */
	private static Intent play(Voice v, int ms) {
		String url = v.getVoiceAddressWithDomain();
		// Tells the shadow player how long this URL is, so the duration it reports is ms; with
		// 200000 from setup the page's bar gets a max of 200000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
		// PLAY_ACTION 1 with the URL and the serialized voice, delivered to the service through
		// its action and package.
		return new Intent("android.intent.action.MusicService").setPackage("cn.com.torvania.network")
				.putExtra("url", url).putExtra("PLAY_ACTION", 1).putExtra("voice", v);
	}

	/**
	 * Playing voice 1 must raise its listen count on the web by exactly one.
	 */
	@Test
	public void theServiceCountsEachVoiceItPlaysOnTheWeb() throws Exception {
		int before = listens("1");
		service.onStartCommand(play(voice("1"), 100000), 0, 3);
		// The count is raised asynchronously, so the test polls; the lambda cannot throw checked
		// exceptions, so web errors become AssertionErrors.
		Songs.waitFor(() -> {
			try {
				return listens("1") == before + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Opens the side menu's item at position 4 by building its row from the adapter and clicking
	 * it, then returns the PlayingFragment that is visible; if none is, the page did not open and
	 * the test fails.
	 */
	private PlayingFragment openPlaying() {
		ListView list = (ListView) main.findViewById(R.id.menu_list);
		View row = list.getAdapter().getView(4, null, list);
		list.performItemClick(row, 4, 4);
		Songs.idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PlayingFragment && f.isVisible()) {
				return (PlayingFragment) f;
			}
		}
		throw new AssertionError("the now-playing page is not showing");
	}

	/** what the app sent the music service last, handed to it as Android would */
	private void deliverToService() {
		// getNextStartedService removes the intent from the queue, so each call hands over the
		// next one only once.
		Intent sent = shadowOf(Songs.app()).getNextStartedService();
		assertEquals("android.intent.action.MusicService", sent.getAction());
		// Start id 2 marks intents that came from the page; a second of looper time lets the
		// player react before assertions.
		service.onStartCommand(sent, 0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theNowPlayingPageShowsThePlayingVoice() {
		ImageLoader.getInstance().clearDiscCache(); // a cached picture would load and leave no address pending
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The owner's name appearing is the sign that the page has bound the playing voice.
		Songs.waitFor(() -> ((TextView) playing.getView().findViewById(R.id.user_name)).length() > 0);
		SeekBar bar = (SeekBar) playing.getView().findViewById(R.id.progressbar);
		// The max equals the 200000 ms registered in setup, so the bar measures milliseconds.
		assertEquals(200000, bar.getMax());
		assertTrue(bar.getProgress() > 0);
		// the singer's head is asked of the web server named by the webBaseUrl setting
		ImageView head = (ImageView) playing.getView().findViewById(R.id.img_headphoto);
		// ImageLoader's loading key is the image URI followed by "_" and the target size, so the
		// prefix check confirms which address the head photo was requested from.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(head).startsWith(voice.getUserHeadPhotoSWithDomain() + "_"));
	}

	@Test
	public void theNowPlayingPageShowsTheVoicesPhotosFromTheWeb() throws Exception {
		// Switches playback to voice 1 (start id 3) before the page opens, so the page shows voice
		// 1's photos.
		service.onStartCommand(play(voice("1"), 100000), 0, 3);
		// Unlike the other tests this one needs real downloads from the stub, so the setup's
		// refusal is lifted.
		ImageLoader.getInstance().denyNetworkDownloads(false);
		PlayingFragment playing = openPlaying();
		ImageSwitcher photos = (ImageSwitcher) playing.getView().findViewById(R.id.switcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the service's ticks bind the voice
		// Done once the switcher's current view holds a decoded bitmap rather than a placeholder.
		Songs.waitFor(() -> ((ImageView) photos.getCurrentView()).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void playPausesAndResumesTheVoice() {
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// play needs the voice that the page loads (VoiceDetailTask) and shows with its owner's name
		Songs.waitFor(() -> ((TextView) playing.getView().findViewById(R.id.user_name)).length() > 0);
		// The empty body is intended: each call removes one intent, so the loop ends with the
		// queue empty and only the taps below leave intents.
		while (shadowOf(Songs.app()).getNextStartedService() != null) {
			// what was sent before the page showed
		}
		// First tap pauses: once its intent is delivered, the shared player must have stopped.
		playing.getView().findViewById(R.id.play_btn).performClick();
		deliverToService();
		assertFalse(MusicService.mMediaPlayer.isPlaying());

		playing.getView().findViewById(R.id.play_btn).performClick();
		// The resume intent can be sent later than the tap, so the test waits with peek, which
		// leaves it queued, before delivering it.
		Songs.waitFor(() -> shadowOf(Songs.app()).peekNextStartedService() != null);
		deliverToService();
		assertTrue(MusicService.mMediaPlayer.isPlaying());
	}

	private PlayingFragment openPlayingLoggedIn() throws Exception {
		// Logs in as user 1 by default.
		return openPlayingLoggedIn("13800000001");
	}

	private PlayingFragment openPlayingLoggedIn(String phone) throws Exception {
		// Logs in through the web API with the fixture password and puts the returned user in the
		// app's session before the page opens, so the page sees a logged-in user.
		User user = new Api(Songs.app()).userLogin(phone, "123456");
		Songs.app().getSession().login(user);
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Songs.waitFor(() -> ((TextView) playing.getView().findViewById(R.id.user_name)).length() > 0);
		// Drains intents sent while the page loaded, as in the play test, so callers see only
		// intents from their own taps.
		while (shadowOf(Songs.app()).getNextStartedService() != null) {
			// what was sent before the page showed
		}
		return playing;
	}

	@Test
	public void theOwnersActionsNeedALogin() {
		// Setup never logs in, so tapping the flower button must stop at the login toast
		// string_00f5.
		PlayingFragment playing = openPlaying();
		playing.getView().findViewById(R.id.flower_btn).performClick();
		assertEquals(Songs.app().getString(R.string.string_00f5), Songs.latestToast());
	}

	@Test
	public void aFlowerReachesTheWebAndTheServiceKeepsTheChangedVoice() throws Exception {
		// user 3 sends the flower (the other tests send user 1's and user 2's to this voice)
		PlayingFragment playing = openPlayingLoggedIn("13800000003");
		TextView count = (TextView) playing.getView().findViewById(R.id.flower_count);
		// Keeps only the digits of the label, so any text around the number does not break
		// parsing.
		int before = Integer.parseInt(count.getText().toString().replaceAll("[^0-9]", ""));
		playing.getView().findViewById(R.id.flower_btn).performClick();
		// The success toast string_00ec marks the round trip to the web as done.
		Songs.waitFor(() -> Songs.app().getString(R.string.string_00ec).equals(Songs.latestToast()));
		assertEquals(before + 1, Integer.parseInt(count.getText().toString().replaceAll("[^0-9]", "")));
		// After a change to the voice the page sends the service an intent with MSG 5, the same
		// value checked after follow and collect.
		Intent sent = shadowOf(Songs.app()).getNextStartedService();
		assertEquals(5, sent.getIntExtra("MSG", 0));
	}

	@Test
	public void commentAndTheOwnersHomeOpenTheirScreens() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.comment_btn).performClick();
		// getNextStartedActivity consumes the intent, so the second call below sees the head
		// photo's screen, not the comment screen again.
		Intent comment = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen receives the whole voice under the "Voice" extra; id 3 shows it is
		// the playing one.
		assertEquals("3", ((Voice) comment.getSerializableExtra("Voice")).getId());
		playing.getView().findViewById(R.id.img_headphoto).performClick();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has its real width
	@Config(qualifiers = "w480dp-h800dp")
	public void sharingToAKFriendOpensItsScreen() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.share_btn).performClick();
		PopupWindow share = shadowOf(Songs.app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		Songs.idle(); // the popup is laid out, as on screen
		// A width above zero after layout means each of the five share entries actually has room
		// on screen.
		for (int id : new int[] {R.id.popup_share_txt, R.id.send_one_txt, R.id.sinaweibo_txt, R.id.tencent_txt, R.id.popup_share_btn}) {
			assertTrue("share button shown", share.getContentView().findViewById(id).getWidth() > 0);
		}
		share.getContentView().findViewById(R.id.popup_share_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareSongToKFriendActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void sharingToWeChatSendsTheVoice() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.share_btn).performClick();
		PopupWindow share = shadowOf(Songs.app()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.popup_share_txt).performClick();
		// Picking an entry closes the popup before the request goes out.
		assertFalse(share.isShowing());
		// the WeChat stand-in accepts the request and answers the app's entry screen, as WeChat does
		Intent answer = shadowOf(Songs.app()).getNextStartedActivity();
		assertEquals("cn.com.torvania.network.wxapi.WXEntryActivity", answer.getComponent().getClassName());
	}

	@Test
	public void sharingToSinaWeiboSignsInOnceThenOpensTheShareScreen() throws Exception {
		// The bundle is the sign-in result SsoHandler hands back, with token, expiry in seconds
		// and uid.
		android.os.Bundle signIn = new android.os.Bundle();
		signIn.putString("access_token", "token-1");
		signIn.putString("expires_in", "3600");
		signIn.putString("uid", "42");
		com.sina.weibo.sdk.auth.sso.SsoHandler.setAnswer(signIn);
		try {
			PlayingFragment playing = openPlayingLoggedIn();
			playing.getView().findViewById(R.id.share_btn).performClick();
			shadowOf(Songs.app()).getLatestPopupWindow().getContentView().findViewById(R.id.sinaweibo_txt).performClick();
			Intent first = shadowOf(main).getNextStartedActivity();
			// The first tap signs in with that result and then opens the share screen, with the
			// playing voice under "currentVoice".
			assertEquals(ShareSongWeiBoActivity.class.getName(), first.getComponent().getClassName());
			assertEquals("3", ((Voice) first.getSerializableExtra("currentVoice")).getId());

			// With no answer left to give, the second tap can only reach the share screen through
			// the sign-in kept from the first.
			com.sina.weibo.sdk.auth.sso.SsoHandler.setAnswer(null);
			shadowOf(Songs.app()).getLatestPopupWindow().getContentView().findViewById(R.id.sinaweibo_txt).performClick();
			Intent second = shadowOf(main).getNextStartedActivity();
			assertEquals(ShareSongWeiBoActivity.class.getName(), second.getComponent().getClassName());
		} finally {
			// The answer is static, so it is cleared even when an assertion fails, or it would
			// leak into later tests.
			com.sina.weibo.sdk.auth.sso.SsoHandler.setAnswer(null);
		}
	}

	@Test
	public void sharingToTencentWeiboSignsInThenOpensTheShareScreen() throws Exception {
		// A null token makes AuthHelper report no client, so the tap falls back to the Authorize
		// sign-in screen.
		com.tencent.weibo.sdk.android.component.sso.AuthHelper.setAnswer("小雨", null);
		try {
			PlayingFragment playing = openPlayingLoggedIn();
			playing.getView().findViewById(R.id.share_btn).performClick();
			View tencent = shadowOf(Songs.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tencent_txt);
			// no Weibo client: its sign-in screen
			tencent.performClick();
			assertEquals(com.tencent.weibo.sdk.android.component.Authorize.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());

			com.tencent.weibo.sdk.android.component.sso.WeiboToken token = new com.tencent.weibo.sdk.android.component.sso.WeiboToken();
			token.accessToken = "token-2";
			token.expiresIn = 3600;
			token.openID = "open-1";
			// Now AuthHelper answers with a ready token, so tapping again leads past sign-in.
			com.tencent.weibo.sdk.android.component.sso.AuthHelper.setAnswer("小雨", token);
			tencent.performClick();
			tencent.performClick();
			Intent share = shadowOf(main).getNextStartedActivity();
			// The share screen for this route is readActivity, again carrying voice 3 under
			// "currentVoice".
			assertEquals(cn.com.torvania.network.activity.readActivity.class.getName(), share.getComponent().getClassName());
			assertEquals("3", ((Voice) share.getSerializableExtra("currentVoice")).getId());
		} finally {
			// Static like the other answer, so it is reset whatever happens.
			com.tencent.weibo.sdk.android.component.sso.AuthHelper.setAnswer(null, null);
		}
	}

	@Test
	public void aReportIsSentFromTheMoreMenu() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		// voice_editor opens the "more" popup; edit_layout in it sends a report with no dialog and
		// closes the popup.
		playing.getView().findViewById(R.id.voice_editor).performClick();
		PopupWindow more = shadowOf(Songs.app()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.edit_layout).performClick();
		assertFalse(more.isShowing());
		Songs.waitFor(() -> Songs.latestToast() != null && Songs.latestToast().contains("感谢"));
	}

	@Test
	public void followAndCollectToggleOnTheWebAndTellTheService() throws Exception {
		// user 1 follows the voice's owner (user 3) and has stored the voice; the test leaves it so
		PlayingFragment playing = openPlayingLoggedIn();
		View follow = playing.getView().findViewById(R.id.like_btn);
		follow.performClick();
		// User 1 already follows the owner, so the first tap unfollows, and the service is told
		// with MSG 5.
		String unfollowed = Songs.app().getString(R.string.friends_cancel_reduce);
		Songs.waitFor(() -> Songs.toasted(unfollowed));
		assertEquals(5, shadowOf(Songs.app()).getNextStartedService().getIntExtra("MSG", 0));
		// Waiting past 300 ms keeps the next tap from being dropped by the page's double-tap
		// guard.
		Thread.sleep(310); // a second tap within 300 ms is dropped
		// The second tap follows again, leaving the fixture as it was found.
		follow.performClick();
		String followed = Songs.app().getString(R.string.addfriend_suceess);
		Songs.waitFor(() -> Songs.toasted(followed));

		Thread.sleep(310);
		View collect = playing.getView().findViewById(R.id.collect_btn);
		// The voice is already stored, so the first tap removes it from the store and the second
		// stores it again, with the service told in between.
		collect.performClick();
		String left = Songs.app().getString(R.string.tip_voice_left_store);
		Songs.waitFor(() -> Songs.toasted(left));
		assertEquals(5, shadowOf(Songs.app()).getNextStartedService().getIntExtra("MSG", 0));
		Thread.sleep(310);
		collect.performClick();
		String stored = Songs.app().getString(R.string.string_00ea);
		Songs.waitFor(() -> Songs.toasted(stored));
	}

	@Test
	public void aWrittenReportIsSentFromItsDialog() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.voice_editor).performClick();
		shadowOf(Songs.app()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_layout).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// With the text empty, OK only shows feedback_input_null and leaves the dialog open.
		dialog.findViewById(R.id.maintain_ok).performClick();
		assertEquals(Songs.app().getString(R.string.feedback_input_null), Songs.latestToast());
		((TextView) dialog.findViewById(R.id.feedback_edit)).setText("歌词不对");
		dialog.findViewById(R.id.maintain_ok).performClick();
		// Once text is entered, OK closes the dialog and the report is sent in the background,
		// hence the wait for the toast.
		assertFalse(dialog.isShowing());
		Songs.waitFor(() -> Songs.latestToast() != null && Songs.latestToast().contains("感谢"));
	}

	@Test
	public void draggingTheBarSeeksTheVoice() {
		PlayingFragment playing = openPlaying();
		SeekBar bar = (SeekBar) playing.getView().findViewById(R.id.progressbar);
		// Calls the bar's listener as a user drag to 120000 ms; the page must seek the shared
		// player there.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120000, true);
		Songs.idle();
		assertTrue(MusicService.mMediaPlayer.getCurrentPosition() >= 120000);
		// 120000 ms is 120 s, shown as minutes and seconds: "02:00".
		assertEquals("02:00", ((TextView) playing.getView().findViewById(R.id.dutation)).getText().toString());
	}

	@Test
	public void theBarsTimeDoesNotFollowThePhonesTimeZone() {
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is 5 h 30 min ahead of UTC; a formatter reading 120000 ms as a time of day in
		// that zone would show 05:32:00, that is "32:00" rather than "02:00".
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			PlayingFragment playing = openPlaying();
			SeekBar bar = (SeekBar) playing.getView().findViewById(R.id.progressbar);
			// fromUser is false, so only the label's update is exercised.
			shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120000, false);
			assertEquals("02:00", ((TextView) playing.getView().findViewById(R.id.dutation)).getText().toString());
		} finally {
			// Restored in finally, since the default time zone is global to the whole JVM.
			TimeZone.setDefault(zone);
		}
	}
}
