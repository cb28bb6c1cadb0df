package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MySelfPhotoaAlbumActivity;

/** The photo album: list, upload, head photo, save to the phone, delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Shared by all tests of the class: the first account gets 13900000510 and the next
	 * 13900000511, so each test registers a number no earlier test used.
	 */
	private static int next;
	private MySelfPhotoaAlbumActivity album;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		Users.loadImages();
		Users.newUser("139000005" + (10 + next++), "abc123");
		album = Users.start(MySelfPhotoaAlbumActivity.class);
		grid = (GridView) album.findViewById(R.id.photo_grid);
		Users.waitFor(() -> Users.calls("USER_GETALBUMPHOTOLIST") > 0);
	}

	@After
	public void tearDown() {
		Users.stopImages();
	}

	/** the picker hands back a cropped bitmap in "data", as the code asks it to */
	private void upload() {
		Users.click(album, R.id.btn_pick_photo);
		Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888));
		// The answer goes back against the same intent that the screen started for a result.
		shadowOf(album).receiveResult(picker, Activity.RESULT_OK, picked);
	}

	private View cell(int position) {
		// Lays the grid out at 480 by 800 first: before layout it has no child views, and
		// getChildAt returns null.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid.getChildAt(position);
	}

	@Test
	public void uploadedPhotoIsListedSelectedAndSetAsHeadPhoto() {
		int before = grid.getAdapter().getCount();
		upload();
		// The grid must hold exactly one more cell than it did before the upload.
		Users.waitFor(() -> grid.getAdapter().getCount() == before + 1);

		shadowOf(grid).performItemClick(0);
		Users.idle();
		// framImage showing on the first cell marks it as selected.
		assertEquals(View.VISIBLE, cell(0).findViewById(R.id.framImage).getVisibility());
		String head = Users.app().getSession().getUser().getHeadPhotoS();
		Users.click(album, R.id.btn_set_head);
		Users.waitForToast(album.getString(R.string.head_photo_tip));
		// The session's head photo must differ from the one read before the tap.
		assertNotEquals(head, Users.app().getSession().getUser().getHeadPhotoS());
	}

	@Test
	public void selectedPhotoIsSavedToThePhone() {
		upload();
		Users.waitFor(() -> grid.getAdapter().getCount() > 0);
		shadowOf(grid).performItemClick(0);
		Users.click(album, R.id.btn_save_photo);
		// Matched by prefix, so text that the app adds after the success message still passes.
		Users.waitFor(() -> Users.toast() != null && Users.toast().startsWith(album.getString(R.string.save_photo_success)));
	}

	@Test
	public void selectedPhotoIsDeletedAfterTheConfirmation() {
		upload();
		Users.waitFor(() -> grid.getAdapter().getCount() > 0);
		int count = grid.getAdapter().getCount();
		shadowOf(grid).performItemClick(0);
		Users.click(album, R.id.btn_del_photo);
		// Delete asks first, and the test taps the confirmation dialog's btn_on.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_on);
		dialog.performClick();
		Users.waitFor(() -> grid.getAdapter().getCount() == count - 1);
		assertTrue(Users.calls("USER_DELETEIMAGE") > 0);
	}

	@Test
	public void actionsNeedASelectedPhoto() {
		for (int id : new int[] { R.id.btn_save_photo, R.id.btn_set_head, R.id.btn_del_photo }) {
			Users.click(album, id);
			// The toast is read after each tap, so each button has to raise it on its own.
			assertEquals(album.getString(R.string.select_picture_first), Users.toast());
		}
	}
}
