/*
 * Exercises the voice detail screen against the WebStub server. It covers playback requests sent
 * to the music service by intent action, broadcast player state and seek dragging, and the flower,
 * store and follow requests, each checked through request counts and button tags. It also checks
 * the screens the head, comment, share and more-menu buttons start. open builds the intent the
 * discover list would send and waits for the singer name, which marks the details as loaded.
 * Because many actions finish on app threads, tests wait on a visible change rather than idling
 * once.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.Social.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.activity.readActivity;
import cn.com.torvania.network.service.MusicService;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** The voice detail screen against the web stand-in; the music service is reached by its intent action. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDetailTest {

	@After
	public void tearDown() {
		finishAll();
	}

	@Before
	public void setUp() {
		WebStub.start();
		noNetworkImages();
		// lastVoice is static, so it is cleared here to keep a voice from an earlier test from
		// reaching this one.
		VoiceDetailActivity.lastVoice = null;
	}

	/** opens the detail of a seed voice as the discover list does, and waits for its details */
	static VoiceDetailActivity open(String voiceId) throws Exception {
		// If several seed voices share the id, the last match is kept.
		Voice voice = null;
		for (Voice v : voices("1")) {
			if (v.getId().equals(voiceId)) {
				voice = v;
			}
		}
		Intent intent = new Intent(app(), VoiceDetailActivity.class).putExtra("voice", voice);
		final VoiceDetailActivity detail = start(VoiceDetailActivity.class, intent);
		// The singer name view stays empty until the detail request has answered, so a non-empty
		// name means the screen is filled.
		waitFor(() -> ((TextView) detail.findViewById(R.id.vioce_detail_usr_name)).length() > 0);
		return detail;
	}

	private static void click(VoiceDetailActivity detail, int id) throws InterruptedException {
		Thread.sleep(310); // the screen ignores a second tap within 300 ms
		detail.findViewById(id).performClick();
	}

	@Test
	public void showsTheVoiceThenPlaysStopsAndFollowsThePlayer() throws Exception {
		VoiceDetailActivity detail = open("2");
		assertEquals("阿杰", ((TextView) detail.findViewById(R.id.vioce_detail_usr_name)).getText().toString());
		// Takes one service intent that may have been queued while opening, so the next
		// nextService call returns the play request.
		nextService();

		detail.findViewById(R.id.play_btn).performClick();
		// peek leaves the intent in place, so the following nextService still returns it.
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent play = nextService();
		assertEquals("android.intent.action.MusicService", play.getAction());
		// A play tap sends PLAY_ACTION 1 together with the voice being shown.
		assertEquals(1, play.getIntExtra("PLAY_ACTION", 0));
		assertEquals("2", ((Voice) play.getSerializableExtra("voice")).getId());

		MusicPlayer player = new MusicPlayer();
		player.setDuration(200000);
		player.setCurrentPostion(65000);
		player.setPlayStatus(2);
		// A "playerInfo" broadcast with action 2 carries the player state. The screen copies
		// duration 200000 into the bar's max and position 65000 into its progress, which the next
		// asserts check.
		app().sendBroadcast(new Intent("playerInfo").putExtra("action", 2).putExtra("player", player)
				.putExtra("SecondaryProgress", 50).putExtra("voice", VoiceDetailActivity.getCurrentVoice(detail)));
		idle();
		SeekBar seek = (SeekBar) detail.findViewById(R.id.seekBar1);
		assertEquals(200000, seek.getMax());
		assertEquals(65000, seek.getProgress());

		detail.findViewById(R.id.play_btn).performClick();
		// The second tap on the same button sends a MSG of 2 instead of a new play request.
		assertEquals(2, nextService().getIntExtra("MSG", 0));
	}

	@Test
	public void draggingTheBarSeeksThePlayerAndShowsTheTimes() throws Exception {
		VoiceDetailActivity detail = open("2");
		// Registers "voice-2" as 200000 ms long so that prepare and start work on it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("voice-2"), new ShadowMediaPlayer.MediaInfo(200000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("voice-2");
		player.prepare();
		player.start();
		// The seek listener acts on MusicService's static player, so this one is put there and
		// reset to null in the finally block, even if an assert fails.
		MusicService.mMediaPlayer = player;
		try {
			SeekBar bar = (SeekBar) detail.findViewById(R.id.seekBar1);
			bar.setMax(200000);
			SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();

			drag.onStartTrackingTouch(bar);
			// Starting a drag pauses playback, and stopping it resumes.
			assertFalse(player.isPlaying());
			drag.onProgressChanged(bar, 65000, true);
			idle();
			drag.onStopTrackingTouch(bar);

			// The position is checked within a one-second window instead of for an exact value.
			assertTrue(player.getCurrentPosition() >= 65000 && player.getCurrentPosition() < 66000);
			assertTrue(player.isPlaying());
			// 65000 ms is 65 s, shown as "01:05". The duration 200000 ms is 200 s, or 3 min 20 s,
			// shown as "03:20".
			assertEquals("01:05", ((TextView) detail.findViewById(R.id.vioce_detail_voice_info_text)).getText().toString());
			assertEquals("03:20", ((TextView) detail.findViewById(R.id.review_text)).getText().toString());
		} finally {
			MusicService.mMediaPlayer = null;
		}
	}

	@Test
	public void aFlowerReachesTheServerAndTheCountRises() throws Exception {
		// Logs in as the second seed user.
		login("13800000002");
		VoiceDetailActivity detail = open("3");
		String before = ((TextView) detail.findViewById(R.id.vioce_detail_flower_count)).getText().toString();

		final int sent = calls("VOICE/VOICE_OPERATOR");
		click(detail, R.id.vioce_detail_flower);
		// Waits for exactly one new VOICE_OPERATOR call made by the tap.
		waitFor(() -> calls("VOICE/VOICE_OPERATOR") == sent + 1);

		// A flower is a VOICE_OPERATOR call with TYPE "1" and the voice id.
		assertEquals("1", params("VOICE_OPERATOR").get("TYPE"));
		assertEquals("3", params("VOICE_OPERATOR").get("ID"));
		final TextView count = (TextView) detail.findViewById(R.id.vioce_detail_flower_count);
		// The count changes after the answer arrives, so the test waits for any change before
		// checking that it rose by exactly one.
		waitFor(() -> !count.getText().toString().equals(before));
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
	}

	@Test
	public void storingAndUnstoringTheVoice() throws Exception {
		login();
		final VoiceDetailActivity detail = open("2");
		final View store = detail.findViewById(R.id.vioce_detail_store);
		// The store button's tag is its state. It starts at 3, becomes 2 after a store
		// (VOICE_OPERATOR TYPE "3") and returns to 3 after a VOICE_CANCELSTORE call.
		assertEquals(3, store.getTag());

		click(detail, R.id.vioce_detail_store);
		waitFor(() -> Integer.valueOf(2).equals(store.getTag()));
		assertEquals("3", params("VOICE_OPERATOR").get("TYPE"));
		assertTrue(toasted(str(R.string.string_00ea)));

		int cancels = calls("VOICE/VOICE_CANCELSTORE");
		click(detail, R.id.vioce_detail_store);
		waitFor(() -> Integer.valueOf(3).equals(store.getTag()));
		assertEquals(cancels + 1, calls("VOICE/VOICE_CANCELSTORE"));
		assertTrue(toasted(str(R.string.star_voice_cancel_success)));
	}

	@Test
	public void unfollowingAndFollowingTheSinger() throws Exception {
		login();
		VoiceDetailActivity detail = open("2");
		final View follow = detail.findViewById(R.id.vioce_detail_userstore);
		// The follow button starts at tag 2. The first tap sends USER_UNWATCH and sets tag 3, and
		// the second sends USER_WATCH and sets tag 2 again.
		assertEquals(2, follow.getTag());

		int unwatch = calls("USER/USER_UNWATCH"), watch = calls("USER/USER_WATCH");
		click(detail, R.id.vioce_detail_userstore);
		waitFor(() -> Integer.valueOf(3).equals(follow.getTag()));
		assertEquals(unwatch + 1, calls("USER/USER_UNWATCH"));

		click(detail, R.id.vioce_detail_userstore);
		waitFor(() -> Integer.valueOf(2).equals(follow.getTag()));
		assertEquals(watch + 1, calls("USER/USER_WATCH"));
	}

	@Test
	public void theHeadOpensTheSingersHomeAndTheCommentButtonTheComments() throws Exception {
		VoiceDetailActivity detail = open("2");

		detail.findViewById(R.id.vioce_detail_photo_margin).performClick();
		Intent home = nextStarted(detail);
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		// The home intent carries the voice under the key "Voice", with a capital V.
		assertEquals("2", ((Voice) home.getSerializableExtra("Voice")).getId());

		detail.findViewById(R.id.vioce_detail_review_btn).performClick();
		Intent comments = nextStarted(detail);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comments screen is started with action ACTION_VOICE.
		assertEquals("ACTION_VOICE", comments.getAction());
	}

	@Test
	public void theSharePopupReachesWeChatSinaTencentAndTheKFriendCircle() throws Exception {
		login();
		VoiceDetailActivity detail = open("2");
		detail.findViewById(R.id.vioce_detail_share_btn).performClick();
		idle();
		// The popup is read through the activity's static accessor because it is not part of the
		// view tree.
		PopupWindow popup = VoiceDetailActivity.getSharePopup(detail);
		assertTrue(popup.isShowing());
		View content = popup.getContentView();

		content.findViewById(R.id.weixin_friend).performClick();
		assertEquals("cn.com.torvania.network.wxapi.WXEntryActivity", nextStarted(detail).getComponent().getClassName());

		Bundle token = new Bundle();
		token.putString("access_token", "token");
		token.putString("expires_in", "3600");
		token.putString("uid", "1");
		// The Weibo button reads the answer set on SsoHandler, so the token bundle must be set
		// before the tap.
		SsoHandler.setAnswer(token);
		content.findViewById(R.id.weibo).performClick();
		idle();
		Intent sina = nextStarted(detail);
		assertEquals(ShareSongWeiBoActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals("1", sina.getStringExtra("who"));

		content.findViewById(R.id.tencent_weibo).performClick();
		// With no answer set on AuthHelper, a Tencent tap starts the Authorize screen.
		assertEquals(Authorize.class.getName(), nextStarted(detail).getComponent().getClassName());
		WeiboToken tencent = new WeiboToken();
		tencent.accessToken = "tencent-token";
		tencent.openID = "open-1";
		tencent.expiresIn = 3600;
		AuthHelper.setAnswer("小雨", tencent);
		content.findViewById(R.id.tencent_weibo).performClick();
		AuthHelper.setAnswer(null, null);
		content.findViewById(R.id.tencent_weibo).performClick();
		// nextStarted returns the oldest intent not yet taken, which is the first one started
		// after the Authorize intent was read.
		Intent tencentShare = nextStarted(detail);
		assertEquals(readActivity.class.getName(), tencentShare.getComponent().getClassName());
		// The Tencent share intent carries voice 2's song name as music_title.
		assertEquals("朋友", tencentShare.getStringExtra("music_title"));

		content.findViewById(R.id.share_black).performClick();
		Intent circle = nextStarted(detail);
		assertEquals(ShareSongToKFriendActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals("2", ((Voice) circle.getSerializableExtra("currentVoice")).getId());
	}

	@Test
	public void reportingTheVoiceFromTheMoreMenu() throws Exception {
		login();
		VoiceDetailActivity detail = open("2");
		// Feedback is counted from this snapshot, so each report must add exactly one entry.
		int before = WebStub.server().getFeedbacks().size();

		detail.findViewById(R.id.vioce_detail_title_moblie).performClick();
		PopupWindow menu = VoiceDetailActivity.getMoreMenuPopup(detail);
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.share_view_item_complaint_rl).performClick();
		waitFor(() -> WebStub.server().getFeedbacks().size() == before + 1);
		// The complaint item sends the server_report string as the content of the first new
		// feedback.
		assertEquals(str(R.string.server_report), WebStub.server().getFeedbacks().get(before).get("CONTENT"));

		detail.findViewById(R.id.vioce_detail_title_moblie).performClick();
		menu.getContentView().findViewById(R.id.voicedetail_do_other).performClick();
		// The latest dialog is reached through its OK button's root view, which is then searched
		// for the text field.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.maintain_ok).getRootView();
		((EditText) dialog.findViewById(R.id.feedback_edit)).setText("音质太差");
		dialog.findViewById(R.id.maintain_ok).performClick();
		waitFor(() -> WebStub.server().getFeedbacks().size() == before + 2);
		// The free-text report is the second new feedback, at index before + 1.
		assertEquals("音质太差", WebStub.server().getFeedbacks().get(before + 1).get("CONTENT"));
		assertTrue(toasted(str(R.string.submit_feedback_suc)));
	}
}
