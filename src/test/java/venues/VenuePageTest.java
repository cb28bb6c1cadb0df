/*
 * Opens the venue page with a venue card read from the box and checks what it shows. That covers
 * the header text, the info tab, and the photos and promotions tabs with their pager counts and
 * image requests to the box. It also covers the bundled pictures used when the card has no photos,
 * and the call button's confirm dialog and dial intent. Before each test the image loader's caches
 * are cleared; after each, the app's threads are settled.
 */
package venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;

import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.OutletsMainFragment;
import cn.com.torvania.network.vo.Outlets;
import support.BoxStub;

/** The venue page (门店): header, the info, photos and promotions tabs, calling the venue. */
@RunWith(RobolectricTestRunner.class)
public class VenuePageTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		support.Settle.threads();
	}

	private MainActivity main;
	private OutletsMainFragment page;

	@Before
	public void freshImageCache() {
		// the image loader lives as long as the process: each test starts with nothing loaded
		ImageLoader.getInstance().clearMemoryCache();
		// Clearing the disc cache as well as memory makes each test fetch its images from the box
		// again, so the request checks see a request made by this test.
		ImageLoader.getInstance().clearDiscCache();
	}

	private void openWith(Outlets outlets) {
		// With null, the session's default is left as it is, and the page shows whatever that is.
		if (outlets != null) {
			// The default is set before the main screen starts, so the page reads it when it is
			// first built.
			Venue.app().getSession().setDefaultOutlets(outlets);
		}
		main = Venue.startMain();
		page = Venue.openVenue(main);
	}

	private String text(int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	private ViewPager pager(int id) {
		return (ViewPager) page.getView().findViewById(id);
	}

	@Test
	public void venueCardAndInfoTabShowTheDefaultVenue() throws Exception {
		openWith(Venue.boxOutlets());
		assertEquals("星光KTV（示例店）", text(R.id.textView_outlets_name));
		assertEquals("000-00000001", text(R.id.textView_outlets_phone));
		assertEquals("示例路1号2楼", text(R.id.textView_outlets_address));
		assertTrue(page.getView().findViewById(R.id.textView_outlets_desc).isShown());
		assertEquals("示例门店：二十间包房，晚间欢唱套餐。", text(R.id.textView_outlets_desc));
		// the logo comes from the box's path (mobile_res\logo_m.png)
		Venue.waitFor(() -> BoxStub.server().requests().contains("/mobile_res/logo_m.png"));
	}

	@Test
	public void photosTabPagesTheBoxPhotos() throws Exception {
		openWith(Venue.boxOutlets());
		page.getView().findViewById(R.id.btn_outlets_pic).performClick();
		// The tab switch posts work to the main looper; idling first means the pager is shown with
		// its adapter set before it is read.
		Venue.idle();
		ViewPager photos = pager(R.id.viewPage_outlets_pic);
		assertTrue(photos.isShown());
		// Two pages, one per photo in the box's card. The wait confirms the first large photo is
		// actually requested from the box.
		assertEquals(2, photos.getAdapter().getCount());
		Venue.waitFor(() -> BoxStub.server().requests().contains("/mobile_res/photo_1_l.jpg"));
	}

	@Test
	public void promotionsTabPagesTheBoxPromotions() throws Exception {
		openWith(Venue.boxOutlets());
		page.getView().findViewById(R.id.btn_outlets_promotion).performClick();
		Venue.idle();
		ViewPager promotions = pager(R.id.guidePages);
		assertTrue(promotions.isShown());
		assertEquals(1, promotions.getAdapter().getCount());
		Venue.waitFor(() -> BoxStub.server().requests().contains("/mobile_res/promotion_1_l.jpg"));
	}

	@Test
	public void venueWithoutPhotosShowsTheBundledPictures() throws Exception {
		Outlets bare = Venue.boxOutlets();
		// Clearing both lists makes the page fall back to bundled drawables: four photo pages and
		// three promotion pages.
		bare.setOutletsPhotos(null);
		bare.setPromotionPhotos(null);
		openWith(bare);
		page.getView().findViewById(R.id.btn_outlets_pic).performClick();
		Venue.idle();
		ViewPager photos = pager(R.id.viewPage_outlets_pic);
		assertEquals(4, photos.getAdapter().getCount());
		// The pager's last child is the one expected to hold the first bundled picture, pag1.
		ImageView first = (ImageView) photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.image);
		assertEquals(R.drawable.pag1, shadowOf(first.getDrawable()).getCreatedFromResId());
		page.getView().findViewById(R.id.btn_outlets_promotion).performClick();
		Venue.idle();
		assertEquals(3, pager(R.id.guidePages).getAdapter().getCount());
	}

	@Test
	public void callButtonAsksThenDialsTheVenue() throws Exception {
		openWith(Venue.boxOutlets());
		page.getView().findViewById(R.id.btn_outlets_phone).performClick();
		Venue.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("电话号：000-00000001", shadowOf(dialog).getMessage().toString());
		// The number is in the dialog's message, and the negative button is the one that dials.
		// Tapping it must start ACTION_CALL with a tel: URI of the same number.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Venue.idle();
		// Read from main because the page is a fragment and starts the call through its activity.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000001", call.getDataString());
	}
}
