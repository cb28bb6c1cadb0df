package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.activity.UserHomeActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.service.MusicService;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** J30 to J32, J43: a voice plays in the music service, the now-playing page shows and drives it */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	private MainActivity main;
	private MusicService service;
	private ServiceController<MusicService> controller;
	private Voice voice;

	@Before
	public void playAVoice() throws Exception {
		Songs.freshProcess();
		WebStub.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageLoader.getInstance().denyNetworkDownloads(true);
		Songs.idle();
		for (Voice v : new Api(Songs.app()).getVoiceList("1")) {
			if (v.getId().equals("3")) {
				voice = v;
			}
		}
		String url = voice.getVoiceAddressWithDomain();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
		// what the discover page's play sends (VoicePlayTask)
		Intent play = new Intent("android.intent.action.MusicService").setPackage("cn.com.torvania.network")
				.putExtra("url", url).putExtra("PLAY_ACTION", 1).putExtra("voice", voice);
		controller = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
		service = controller.get();
		Songs.waitFor(() -> MusicService.mMediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@After
	public void stop() {
		controller.destroy();
		MusicService.mMediaPlayer = null;
	}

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
		Intent sent = shadowOf(Songs.app()).getNextStartedService();
		assertEquals("android.intent.action.MusicService", sent.getAction());
		service.onStartCommand(sent, 0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theNowPlayingPageShowsThePlayingVoice() {
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Songs.waitFor(() -> ((TextView) playing.getView().findViewById(R.id.user_name)).length() > 0);
		SeekBar bar = (SeekBar) playing.getView().findViewById(R.id.progressbar);
		assertEquals(200000, bar.getMax());
		assertTrue(bar.getProgress() > 0);
	}

	@Test
	public void playPausesAndResumesTheVoice() {
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(Songs.app()).getNextStartedService() != null) {
			// what was sent before the page showed
		}
		playing.getView().findViewById(R.id.play_btn).performClick();
		deliverToService();
		assertFalse(MusicService.mMediaPlayer.isPlaying());

		playing.getView().findViewById(R.id.play_btn).performClick();
		Songs.waitFor(() -> shadowOf(Songs.app()).peekNextStartedService() != null);
		deliverToService();
		assertTrue(MusicService.mMediaPlayer.isPlaying());
	}

	private PlayingFragment openPlayingLoggedIn() throws Exception {
		User user = new Api(Songs.app()).userLogin("13800000001", "123456");
		Songs.app().getSession().login(user);
		PlayingFragment playing = openPlaying();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Songs.waitFor(() -> ((TextView) playing.getView().findViewById(R.id.user_name)).length() > 0);
		while (shadowOf(Songs.app()).getNextStartedService() != null) {
			// what was sent before the page showed
		}
		return playing;
	}

	@Test
	public void theOwnersActionsNeedALogin() {
		PlayingFragment playing = openPlaying();
		playing.getView().findViewById(R.id.flower_btn).performClick();
		assertEquals(Songs.app().getString(0x7f0800f5), Songs.latestToast());
	}

	@Test
	public void aFlowerReachesTheWebAndTheServiceKeepsTheChangedVoice() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.flower_btn).performClick();
		Songs.waitFor(() -> Songs.app().getString(0x7f0800ec).equals(Songs.latestToast()));
		assertEquals("1", ((TextView) playing.getView().findViewById(R.id.flower_count)).getText().toString().replaceAll("[^0-9]", ""));
		Intent sent = shadowOf(Songs.app()).getNextStartedService();
		assertEquals(5, sent.getIntExtra("MSG", 0));
	}

	@Test
	public void commentAndTheOwnersHomeOpenTheirScreens() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.comment_btn).performClick();
		Intent comment = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("3", ((Voice) comment.getSerializableExtra("Voice")).getId());
		playing.getView().findViewById(R.id.img_headphoto).performClick();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void sharingToAKFriendOpensItsScreen() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.share_btn).performClick();
		PopupWindow share = shadowOf(Songs.app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.popup_share_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareSongToKFriendActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aReportIsSentFromTheMoreMenu() throws Exception {
		PlayingFragment playing = openPlayingLoggedIn();
		playing.getView().findViewById(R.id.voice_editor).performClick();
		PopupWindow more = shadowOf(Songs.app()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.edit_layout).performClick();
		assertFalse(more.isShowing());
		Songs.waitFor(() -> Songs.latestToast() != null && Songs.latestToast().contains("感谢"));
	}

	@Test
	public void draggingTheBarSeeksTheVoice() {
		PlayingFragment playing = openPlaying();
		SeekBar bar = (SeekBar) playing.getView().findViewById(R.id.progressbar);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 120000, true);
		Songs.idle();
		assertTrue(MusicService.mMediaPlayer.getCurrentPosition() >= 120000);
		assertEquals("02:00", ((TextView) playing.getView().findViewById(R.id.dutation)).getText().toString());
	}
}
