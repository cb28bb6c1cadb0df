/*
 * Opens the InKTV page from the left menu and taps its tab buttons. After each tap it checks which
 * child fragment sits in the tab fragment's container, the main title and the singer button's text
 * color. The container is looked up with the id android.R.attr.theme, both in the tab fragment's
 * view and in its child fragment manager. A song-search page is expected there first and again
 * after the last tap.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.fragment.FragmentTabMenu;
import cn.com.torvania.network.fragment.InKtvSearchSongRankFragment;
import cn.com.torvania.network.fragment.InktvSingerFragment;

/** The InKTV page's tab strip swaps its four pages into the container FragmentTabMenu names. */
@RunWith(RobolectricTestRunner.class)
public class TabStripTest {

	/** the start's page loads run on plain threads: what they post stays in this test */
	@After
	public void settle() {
		support.Settle.threads();
	}

	@Test
	public void tabButtonsSwapPagesAndTitle() {
		Nav.noWeb();
		MainActivity main = Nav.startMain();
		Nav.tapMenuRow(main, 5);
		assertEquals(main.getString(R.string.string_000f), Nav.title(main));
		FragmentTabMenu tabs = (FragmentTabMenu) main.getSupportFragmentManager().findFragmentById(R.id.id_layout_top_tab);
		assertNotNull(tabs.getView().findViewById(android.R.attr.theme));
		Fragment shown = tabs.getChildFragmentManager().findFragmentById(android.R.attr.theme);
		assertTrue(shown instanceof FragmentSearchSong);

		Button singer = (Button) tabs.getView().findViewById(R.id.bt_top);
		singer.performClick();
		// Each tap commits a child fragment change, so the looper is idled before the container is
		// read again.
		Nav.idle();
		assertTrue(tabs.getChildFragmentManager().findFragmentById(android.R.attr.theme) instanceof InktvSingerFragment);
		assertEquals("歌星点歌", Nav.title(main));
		// The selected tab's text is opaque black (0xff000000). Once the rank tab is chosen, the
		// singer button turns opaque white (0xffffffff), so its color shows whether that tab is
		// active.
		assertEquals(0xff000000, singer.getCurrentTextColor());

		tabs.getView().findViewById(R.id.bt_operation_Seq).performClick();
		Nav.idle();
		assertTrue(tabs.getChildFragmentManager().findFragmentById(android.R.attr.theme) instanceof InKtvSearchSongRankFragment);
		assertEquals("排行点歌", Nav.title(main));
		assertEquals(0xffffffff, singer.getCurrentTextColor());

		tabs.getView().findViewById(R.id.bt_singersong).performClick();
		Nav.idle();
		assertTrue(tabs.getChildFragmentManager().findFragmentById(android.R.attr.theme) instanceof FragmentSearchSong);
	}
}
