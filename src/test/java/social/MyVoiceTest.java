/*
 * Walks through a logged-in user's own voices against the WebStub server. The steps run in name
 * order, so each finds the server as the step before left it: step2 drops one unshared recording,
 * step3 publishes the seed recording with an album photo so it becomes shared, and step4 deletes
 * that shared voice. Each setUp starts MainActivity afresh on the my-voice content. list, row and
 * find locate tab lists and song rows by walking views, and recording fetches the seed voice
 * through Api from whichever list holds it.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static social.Social.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.SheraSongActivity;
import cn.com.torvania.network.activity.SheraSong_AddImgActivity;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/**
 * My voices: the shared and unshared lists, publishing with album photos, dropping and deleting.
 * The steps run in name order on the seed recording "童话" (voice 4 of user 13800000001); the
 * recording dropped is "小情歌" (voice 5).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyVoiceTest {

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
		main.switchContent(MenuAction.MYVOICE);
		idle();
	}

	/** the list of the Shared (0) or Unshared (1) tab; both use the same layout ids */
	private ListView list(int index) {
		ArrayList<View> lists = new ArrayList<View>();
		collect(main.getWindow().getDecorView(), R.id.listview, lists);
		return (ListView) lists.get(index);
	}

	/**
	 * Pre-order depth-first walk that adds each view with the id, parents before children,
	 * siblings in child index order.
	 */
	private static void collect(View v, int id, ArrayList<View> into) {
		if (v.getId() == id) {
			into.add(v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), id, into);
			}
		}
	}

	/** the row showing this song, after the list has loaded it */
	private static View row(final ListView list, final String song) {
		// Waits for the row to appear, then looks it up once more to return it.
		waitFor(() -> find(list, song) != null);
		return find(list, song);
	}

	private static View find(ListView list, String song) {
		for (View row : rows(list)) {
			TextView name = (TextView) row.findViewById(R.id.textView_voice_songName);
			// Rows without a song name view are skipped; the match is on the exact text.
			if (name != null && song.equals(name.getText().toString())) {
				return row;
			}
		}
		// null means no visible row shows the song, which step2 and step4 use to see a row
		// disappear.
		return null;
	}

	private static Voice recording() throws Exception {
		// Types "1" and "2" are both searched, so the seed is found whether shared or not; the
		// first match wins.
		for (String type : new String[] { "1", "2" }) {
			for (Voice v : new Api(app()).getMyVoiceList(type)) {
				if (v.getSongName().equals("童话")) {
					return v;
				}
			}
		}
		throw new AssertionError("no recording 童话");
	}

	@Test
	public void step1_anUnsharedRecordingOpensThePublishScreen() throws Exception {
		main.findViewById(R.id.unShareButton).performClick();
		idle();
		View row = row(list(1), "童话");

		// The row is expanded before its share button is pressed.
		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(R.id.btn_voice_share).performClick();

		Intent next = nextStarted(main);
		assertEquals(SheraSongActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("童话", ((Voice) next.getExtras().getSerializable("voice")).getSongName());
	}

	@Test
	public void step2_droppingARecordingRemovesItsRow() throws Exception {
		final int loads = calls("VOICE/VOICE_GETMYLIST");
		main.findViewById(R.id.unShareButton).performClick();
		// showing the tab reloads its list: act on the rows of that reload
		waitFor(() -> calls("VOICE/VOICE_GETMYLIST") > loads);
		// Once the reload request is counted, the pause and idle let its answer reach the list, so
		// the rows acted on come from that reload.
		Thread.sleep(300);
		idle();
		final ListView list = list(1);
		View row = row(list, "小情歌");
		final int before = calls("VOICE/VOICE_CLAIMVOICE");

		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(R.id.btn_voice_ignore).performClick();

		waitFor(() -> calls("VOICE/VOICE_CLAIMVOICE") == before + 1);
		// A drop is sent as VOICE_CLAIMVOICE with type "2"; publishing in step3 uses type "1".
		assertEquals("2", params("VOICE_CLAIMVOICE").get("TYPE"));
		waitFor(() -> find(list, "小情歌") == null);
		// dropped, not shared: the web lists it nowhere and answers as for a drop
		assertTrue(toasted("删除成功"));
		// Both of the user's lists are fetched again to show that the dropped song is in neither.
		for (String type : new String[] { "1", "2" }) {
			for (Voice v : new Api(app()).getMyVoiceList(type)) {
				assertFalse(v.getSongName().equals("小情歌"));
			}
		}
	}

	@Test
	public void step3_publishingSendsTheTextAndTheChosenAlbumPhotos() throws Exception {
		File picture = File.createTempFile("album", ".png");
		// An 8 by 8 PNG is written to a temp file and uploaded, so the album screen has at least
		// one photo.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		new Api(app()).uploadPhoto(picture);
		Intent intent = new Intent(app(), SheraSongActivity.class).putExtra("voice", recording());
		SheraSongActivity publish = start(SheraSongActivity.class, intent);
		assertEquals("童话", ((TextView) publish.findViewById(R.id.txt_songname)).getText().toString());

		publish.findViewById(R.id.iv_add_image).performClick();
		// The add-image button starts the album screen for a result; the test takes that intent
		// from the shadow and starts the album screen itself.
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(SheraSong_AddImgActivity.class.getName(), pick.getComponent().getClassName());
		final SheraSong_AddImgActivity album = start(SheraSong_AddImgActivity.class, pick);
		final GridView grid = (GridView) album.findViewById(R.id.gv_photo);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// Clicking the first photo closes the album with result code 102.
		grid.performItemClick(null, 0, 0);
		assertTrue(album.isFinishing());
		Intent chosen = shadowOf(album).getResultIntent();
		assertEquals(102, shadowOf(album).getResultCode());
		// The album's result code and intent are delivered to the publish screen through its
		// shadow.
		shadowOf(publish).receiveResult(pick, 102, chosen);
		LinearLayout photos = (LinearLayout) publish.findViewById(R.id.select_container);
		// Two children are expected in the container after one photo is chosen.
		assertEquals(2, photos.getChildCount());

		((EditText) publish.findViewById(R.id.et_content)).setText("第一次唱");
		final int before = calls("VOICE/VOICE_CLAIMVOICE");
		publish.findViewById(R.id.btn_submit).performClick();
		// Submitting closes the screen at once; the request is counted afterwards.
		assertTrue(publish.isFinishing());
		waitFor(() -> calls("VOICE/VOICE_CLAIMVOICE") == before + 1);
		assertEquals("1", params("VOICE_CLAIMVOICE").get("TYPE"));
		assertEquals("第一次唱", params("VOICE_CLAIMVOICE").get("TEXT"));
		// The photo id sent is the id of the Photo found under "getphoto" in the album's result.
		assertEquals(((Photo) chosen.getSerializableExtra("getphoto")).getId(), params("VOICE_CLAIMVOICE").get("PHOTOID"));
	}

	@Test
	public void step4_aSharedVoiceIsDeletedAfterConfirming() throws Exception {
		final ListView list = list(0);
		View row = row(list, "童话");

		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(R.id.btn_voice_del).performClick();
		// The confirm dialog's root is reached through its name view, so its buttons can be
		// clicked.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_Name).getRootView();
		assertEquals(str(R.string.string_00da), ((TextView) dialog.findViewById(R.id.dialog_txt_Name)).getText().toString());
		final int before = calls("VOICE/VOICE_DELETE");
		// Settle.tasks is called before the confirm, so the delete count compared below starts
		// from a settled state.
		support.Settle.tasks();
		dialog.findViewById(R.id.dialog_btn_confirm).performClick();

		waitFor(() -> calls("VOICE/VOICE_DELETE") == before + 1);
		waitFor(() -> find(list, "童话") == null);
		// The dialog is closed once the delete has gone through.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void step5_aFullPullThenATouchRefreshesWithoutHoldingTheScreen() {
		ListView list = list(0);
		// Three moves at y 0, 300 and 600 pull the list down 600 px.
		for (int y : new int[] { 0, 300, 600 }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		final int loads = calls("VOICE/VOICE_GETMYLIST");
		// the main thread's clock: a sleep on it moves it on
		long start = SystemClock.uptimeMillis();
		// A down event after the pull starts the refresh; less than 1000 ms passing on the main
		// clock means the touch handling did not wait for it.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 600, 0));
		assertTrue(SystemClock.uptimeMillis() - start < 1000);
		// The refresh appears as a new VOICE_GETMYLIST call, counted from the baseline taken just
		// before the down event.
		waitFor(() -> calls("VOICE/VOICE_GETMYLIST") > loads);
	}
}
