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

	private static int next;
	private MySelfPhotoaAlbumActivity album;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		U.loadImages();
		U.newUser("139000005" + (10 + next++), "abc123");
		album = U.start(MySelfPhotoaAlbumActivity.class);
		grid = (GridView) album.findViewById(R.id.photo_grid);
		U.waitFor(() -> U.calls("USER_GETALBUMPHOTOLIST") > 0);
	}

	@After
	public void tearDown() {
		U.stopImages();
	}

	/** the picker hands back a cropped bitmap in "data", as the code asks it to */
	private void upload() {
		U.click(album, R.id.btn_pick_photo);
		Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888));
		shadowOf(album).receiveResult(picker, Activity.RESULT_OK, picked);
	}

	private View cell(int position) {
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid.getChildAt(position);
	}

	@Test
	public void uploadedPhotoIsListedSelectedAndSetAsHeadPhoto() {
		int before = grid.getAdapter().getCount();
		upload();
		U.waitFor(() -> grid.getAdapter().getCount() == before + 1);

		shadowOf(grid).performItemClick(0);
		U.idle();
		assertEquals(View.VISIBLE, cell(0).findViewById(R.id.framImage).getVisibility());
		String head = U.app().getSession().getUser().getHeadPhotoS();
		U.click(album, R.id.btn_set_head);
		U.waitForToast(album.getString(R.string.head_photo_tip));
		assertNotEquals(head, U.app().getSession().getUser().getHeadPhotoS());
	}

	@Test
	public void selectedPhotoIsSavedToThePhone() {
		upload();
		U.waitFor(() -> grid.getAdapter().getCount() > 0);
		shadowOf(grid).performItemClick(0);
		U.click(album, R.id.btn_save_photo);
		U.waitFor(() -> U.toast() != null && U.toast().startsWith(album.getString(R.string.save_photo_success)));
	}

	@Test
	public void selectedPhotoIsDeletedAfterTheConfirmation() {
		upload();
		U.waitFor(() -> grid.getAdapter().getCount() > 0);
		int count = grid.getAdapter().getCount();
		shadowOf(grid).performItemClick(0);
		U.click(album, R.id.btn_del_photo);
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_on);
		dialog.performClick();
		U.waitFor(() -> grid.getAdapter().getCount() == count - 1);
		assertTrue(U.calls("USER_DELETEIMAGE") > 0);
	}

	@Test
	public void actionsNeedASelectedPhoto() {
		for (int id : new int[] { R.id.btn_save_photo, R.id.btn_set_head, R.id.btn_del_photo }) {
			U.click(album, id);
			assertEquals(album.getString(R.string.select_picture_first), U.toast());
		}
	}
}
