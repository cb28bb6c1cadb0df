/*
 * Drives three sharing screens against the WebStub server: the Weibo composer's prefilled text and
 * its send, the K-friend share request and the screen closing after it, and the WeChat result
 * page's toast. Each screen is started through Social.start, which records it so tearDown can
 * destroy it. setUp starts the server before any Api call and makes the image loader refuse
 * network downloads, which keeps cover views holding their pending address.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static social.Social.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.ShareSongToKFriendActivity;
import cn.com.torvania.network.activity.ShareSongWeiBoActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.Voice;
import cn.com.torvania.network.wxapi.WXEntryActivity;
import support.WebStub;

/** Sharing a voice: the Sina composer, the K-friend circle and the WeChat result page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void tearDown() {
		// Destroys every screen this test started and allows network image downloads again, so no
		// activity or image setting reaches the next test.
		finishAll();
	}

	@Before
	public void setUp() {
		WebStub.start();
		noNetworkImages();
	}

	/**
	 * Finds a seed voice by id in the type "1" list. A missing id raises an AssertionError here
	 * rather than putting null into an intent.
	 */
	private static Voice voice(String id) throws Exception {
		for (Voice v : voices("1")) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		throw new AssertionError("no voice " + id);
	}

	@Test
	public void theSinaComposerIsPrefilledAndSendsThroughWeibo() throws Exception {
		Voice voice = new Api(app()).getVoiceDetailInfo("2"); // as the detail screen holds it
		Intent intent = new Intent(app(), ShareSongWeiBoActivity.class).putExtra("currentVoice", voice)
				.putExtra("pic_url", voice.getUserHeadPhotoSWithDomain()).putExtra("musicUrl", voice.getVoiceAddressWithDomain())
				.putExtra("music_title", voice.getSongName()).putExtra("music_author", voice.getSingerName()).putExtra("who", "1");
		// start runs setup and then idles the main looper, so the composer's startup posts have
		// run before its text is read.
		ShareSongWeiBoActivity composer = start(ShareSongWeiBoActivity.class, intent);

		String text = ((EditText) composer.findViewById(R.id.content_edit)).getText().toString();
		// The expected text joins four string resources with the singer and song names of voice 2,
		// in this order.
		assertEquals(str(R.string.i_just_sing) + "阿杰" + str(R.string.l) + "朋友" + str(R.string.good_sing_me), text);

		composer.findViewById(R.id.bt_send).performClick();
		// Runs the posts the send tap queued before checking that the screen is finishing and the
		// toast was shown.
		idle();
		assertTrue(composer.isFinishing());
		assertTrue(toasted(str(R.string.share_weibo_success)));
	}

	@Test
	public void theKFriendShareReachesTheServerAndCloses() throws Exception {
		login();
		Thread.sleep(3100); // the send button ignores taps within 3 s of the last
		Intent intent = new Intent(app(), ShareSongToKFriendActivity.class).putExtra("currentVoice", voice("3"));
		ImageLoader.getInstance().clearDiscCache(); // a cached picture would load and leave no address pending
		ShareSongToKFriendActivity share = start(ShareSongToKFriendActivity.class, intent);
		// the cover is the singer's head, asked of the web server named by the webBaseUrl setting
		ImageView cover = (ImageView) share.findViewById(R.id.shareKfriend_head);
		// Downloads are denied, so the view keeps the address it asked for. That address is the
		// server base returned by WebStub.start, then the head photo path, then "_", and anything
		// after that is not checked.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(cover).startsWith(WebStub.start() + voice("3").getUserHeadPhotoM() + "_"));
		EditText message = (EditText) share.findViewById(R.id.shareKfriend_txt);
		assertTrue(message.getText().toString().contains("后来"));
		message.setText("推荐一首后来");
		// Counting from this snapshot makes the later check mean exactly one new request, whatever
		// earlier tests left in the server log.
		final int before = calls("VOICE/VOICE_SHARE");

		share.findViewById(R.id.top_bt_share).performClick();
		// The share request runs off the main thread, so this drives the looper until the activity
		// finishes rather than idling once.
		waitFor(() -> share.isFinishing());

		assertEquals(before + 1, calls("VOICE/VOICE_SHARE"));
		// params returns the last VOICE_SHARE call, so these check the request this tap made: type
		// "5" and the edited text.
		assertEquals("5", params("VOICE_SHARE").get("TYPE"));
		assertEquals("推荐一首后来", params("VOICE_SHARE").get("TEXT"));
		assertTrue(toasted(str(R.string.string_00ad)));
	}

	@Test
	public void theWeChatResultPageToastsTheAnswerAndCloses() throws Exception {
		// An error code of 0 in the extra is the answer the page must report with the success
		// toast.
		Intent answer = new Intent(app(), WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
		WXEntryActivity page = start(WXEntryActivity.class, answer);
		assertTrue(toasted("发送成功"));
		assertTrue(page.isFinishing());
	}
}
