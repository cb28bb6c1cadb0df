/*
 * Robolectric tests of the in-room page of MainActivity against a BoxServer. Before each test
 * setUp gets a fresh Room state and box and starts the main screen with no web server; tearDown
 * calls support.Logins.leave. The helpers open the page through the left menu, search the box's
 * recorded requests, read the latest dialog's text and log in through the page's own prompt. The
 * tests cover the prompt, the song DB download after login, box pushes and the room closing, the
 * remote, disconnecting, the play panel's commands, the camera photo flow and refusals before the
 * room login. MediaStoreStandIn serves the MediaStore authority for the camera test.
 */
package inktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.EditPhotoActivity;
import cn.com.torvania.network.activity.InKtvLoginActivity;
import cn.com.torvania.network.activity.InktvControlActivity;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentTabMenu;
import cn.com.torvania.network.ui.PlayWindow;
import cn.com.torvania.protocol.ShineProtocol;
import stubs.box.BoxServer;
import support.BoxStub;

/** The in-room page: its login prompt, the login follow-up, sync, the play panel, disconnect, the song DB. */
@RunWith(RobolectricTestRunner.class)
public class InktvCenterTest {

	private BoxServer box;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Room.freshProcess();
		box = Room.box();
		main = startMain();
	}

	@After
	public void tearDown() {
		support.Logins.leave();
	}

	/** the program's start as far as the room needs it: the main screen (no web server: its start-up calls fail fast) */
	private static MainActivity startMain() {
		support.WebStub.none();
		return support.Screens.startMain();
	}

	/** taps the left menu's in-room row (the sixth) and returns the page it shows */
	private static FragmentInktvCenter openCenter(MainActivity main) {
		return support.Screens.openPage(main, 5, FragmentInktvCenter.class, "in-room");
	}

	/**
	 * Substring match over every recorded request, e.g. a request "/control?plat=3&code=160&x"
	 * matches "/control?plat=3&code=160".
	 */
	private static boolean sent(List<String> requests, String text) {
		for (String r : requests) {
			if (r.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Reads the contact_text view of the most recent dialog.
		return ((TextView) d.findViewById(R.id.contact_text)).getText().toString();
	}

	/** logs in through the page's own prompt: its confirm opens the login screen, whose result comes back */
	private void loginFromThePrompt() {
		// The prompt's confirm must start InKtvLoginActivity for a result, which the next lines
		// check.
		ShadowDialog.getLatestDialog().findViewById(R.id.load_maintain).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(InKtvLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// The login screen is built from the same intent main started, so its result can be handed
		// back.
		final InKtvLoginActivity login = Robolectric.buildActivity(InKtvLoginActivity.class, started.intent).setup()
				.get();
		Room.typeCodeAndLogin(login, BoxStub.ROOM_CODE);
		// Both must hold: the login screen finishing and the app reporting the room login.
		Room.waitFor(() -> login.isFinishing() && Room.app().isLoginKtv());
		// Delivers the login screen's result code and intent to main as the result of the request
		// it started.
		shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		Room.idle();
	}

	@Test
	public void pageOpensWithTabsAndAsksToEnterTheRoom() {
		FragmentInktvCenter center = openCenter(main);
		// The page sets the main title to string_000f.
		assertEquals(main.getString(R.string.string_000f), MainActivity.getTitleView(main).getText().toString());
		Fragment tabs = center.getFragmentManager().findFragmentById(R.id.id_layout_top_tab);
		assertTrue(tabs instanceof FragmentTabMenu);

		// Opening the page without a room login shows the prompt with the maintaintext message.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(main.getString(R.string.maintaintext), dialogText());
		prompt.findViewById(R.id.cancel_maintain).performClick();
		assertFalse(prompt.isShowing());
		// Cancelling closes the prompt and starts no other screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void loginFromThePageOffersTheSongDbWhichDownloadsFromTheBox() {
		openCenter(main);
		loginFromThePrompt();
		// After login the next dialog shows loginSuccessText, and its confirm button starts the DB
		// download.
		assertEquals(main.getString(R.string.loginSuccessText), dialogText());

		ShadowDialog.getLatestDialog().findViewById(R.id.load_maintain).performClick();
		Room.waitFor(() -> ShadowToast.showedToast("数据库更新成功!"));
		// The download is requested from the box with plat=3 and path torvania.db.
		assertTrue(sent(box.requests(), "/downloadfile?plat=3&path=torvania.db"));
		File db = new File(cn.com.torvania.network.utils.FileService.getDBFile());
		// The saved DB must be exactly as long as the box's song file.
		assertEquals(box.songDb().length(), db.length());
	}

	@Test
	public void boxPushesAfterLoginReachTheApp() {
		openCenter(main);
		loginFromThePrompt();
		// The pushed entry's singer must arrive in the app's selected list as singerName.
		box.push("{\"selectsong\":[{\"id\":\"10001\",\"name\":\"月亮代表我的心\",\"singer\":\"邓丽君\"}]}");
		Room.waitFor(() -> Room.app().querySelectedSong != null && Room.app().querySelectedSong.size() == 1
				&& "10001".equals(Room.app().querySelectedSong.get(0).id));
		assertEquals("邓丽君", Room.app().querySelectedSong.get(0).singerName);

		// the room closes: the app leaves it
		box.closeRoom();
		Room.waitFor(() -> !Room.app().isLoginKtv());
		assertTrue(Room.toasted(R.string.string_0043));
		// When the box closes the room the server IP becomes "", while the user's own disconnect
		// below leaves it null.
		assertEquals("", Room.app().getServerIp());
	}

	@Test
	public void remoteButtonOpensTheRemote() {
		FragmentInktvCenter center = openCenter(main);
		// id_btn_cut opens the remote even without a room login, as this test never logs in.
		center.getView().findViewById(R.id.id_btn_cut).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(InktvControlActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void disconnectFromTheMoreMenu() {
		openCenter(main);
		loginFromThePrompt();
		// id_title_more opens the more popup, whose popLogout row must send "/logout?plat=3" to
		// the box.
		main.findViewById(R.id.id_title_more).performClick();
		PopupWindow more = shadowOf(Room.app()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.popLogout).performClick();
		Room.waitFor(() -> sent(box.requests(), "/logout?plat=3"));

		assertNull(Room.app().getServerIp());
		assertFalse(Room.app().isLoginKtv());
		// Waits until ShineProtocol's receiveFlag is cleared after the disconnect.
		Room.waitFor(() -> !ShineProtocol.receiveFlag);
	}

	@Test
	public void playPanelSendsAtmosphereAndEmoticonsToTheRoom() {
		FragmentInktvCenter center = openCenter(main);
		loginFromThePrompt();
		// id_btn_download shows the PlayWindow panel, found as id_song_menu.
		center.getView().findViewById(R.id.id_btn_download).performClick();
		PlayWindow panel = (PlayWindow) center.getView().findViewById(R.id.id_song_menu);
		assertEquals(View.VISIBLE, panel.getVisibility());
		TabHost tabs = (TabHost) panel.findViewById(android.R.id.tabhost);

		// (Robolectric's TabHost keeps a tab's content out of the view tree: it is the current view)
		tabs.setCurrentTabByTag("atmosphere");
		tabs.getCurrentView().findViewById(R.id.shineSound).performClick();
		// The box must receive a control request carrying code=160.
		Room.waitFor(() -> sent(box.requests(), "/control?plat=3&code=160"));

		tabs.setCurrentTabByTag("sendExpress");
		tabs.getCurrentView().findViewById(R.id.face7).performClick();
		// The box must record "face7" as its latest face image.
		Room.waitFor(() -> "face7".equals(box.lastFaceImage()));
	}

	@Test
	public void photoTakenWithTheCameraGoesUpToTheRoomScreen() throws Exception {
		// the platform has a file handed to the camera scanned into the media store; the stand-in
		// store keeps its file URI
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		FragmentInktvCenter center = openCenter(main);
		loginFromThePrompt();
		center.getView().findViewById(R.id.id_btn_download).performClick();
		PlayWindow panel = (PlayWindow) center.getView().findViewById(R.id.id_song_menu);
		TabHost tabs = (TabHost) panel.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("pushPhoto");
		tabs.getCurrentView().findViewById(R.id.cameraPhoto).performClick();

		// the camera is the system's: the app asks for a picture written to its file
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(photo.getPath()));
		// The result intent is empty, so the flow can go on only from the file URI the app put in
		// EXTRA_OUTPUT.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Room.idle();

		// then the system's crop of that file
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must act on the same file URI the camera wrote.
		assertEquals(photo, crop.intent.getData());
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Room.idle();

		// the cropped picture opens in the editor, whose send button puts it on the room screen
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
		// The editor receives that URI under the "keyActionDisplay" extra.
		assertEquals(photo, edit.getParcelableExtra("keyActionDisplay"));
		EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
		editor.findViewById(R.id.title_main_baidu_go_cancel).performClick();
		Room.waitFor(() -> box.sharedImages().size() == 1);
		// The shared image has the written file's length, so the picture reaches the box
		// unchanged.
		assertEquals(new File(photo.getPath()).length(), box.sharedImages().get(0).length());
	}

	@Test
	public void roomCommandsAreRefusedBeforeTheRoomLogin() {
		FragmentInktvCenter center = openCenter(main);
		// Cancelling the prompt leaves the app without a room login for the rest of the test.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_maintain).performClick();
		center.getView().findViewById(R.id.id_btn_download).performClick();
		PlayWindow panel = (PlayWindow) center.getView().findViewById(R.id.id_song_menu);
		TabHost tabs = (TabHost) panel.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("atmosphere");
		tabs.getCurrentView().findViewById(R.id.applaudSound).performClick();
		Room.idle();

		// The refused command shows string_0030 and nothing reaches the box.
		assertEquals(main.getString(R.string.string_0030), ShadowToast.getTextOfLatestToast());
		assertTrue(box.requests().isEmpty());
		// the bottom bar's room tabs say the same in their own words
		center.getView().findViewById(R.id.id_btn_selected).performClick();
		// The bottom bar's id_btn_selected refuses with unloginerror instead.
		assertEquals(main.getString(R.string.unloginerror), ShadowToast.getTextOfLatestToast());
	}

	/** the system's media store, as far as the camera intent needs it: a scanned file keeps its file URI */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Ignores the method name and answers every call with the file URI of arg under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded; query, getType and insert return
			// null, and delete and update return 0.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 40 by 40 bitmap filled with one colour, written as a JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The argument is null only when the file is empty, so the assertion fails if nothing was
		// written.
		assertNotNull(file.length() > 0 ? file : null);
	}
}
