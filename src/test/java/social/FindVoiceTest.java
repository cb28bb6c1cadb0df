/*
 * Checks the discover page of MainActivity against the WebStub server. It covers the Hot list that
 * loads after start, the New and Store tabs that load when first shown, the session cache key each
 * list is stored under, and opening a voice from its cover. The tab lists are found by walking the
 * view tree, since both tabs share one layout id, and cached rows are compared through their first
 * voice id.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static social.Social.*;

import java.util.ArrayList;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.LineVoice;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** The discover page MainActivity opens on: Hot, New and Store tabs against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindVoiceTest {

	@After
	public void tearDown() {
		finishAll();
	}

	@Before
	public void setUp() {
		WebStub.start();
		noNetworkImages();
	}

	private static ListView hotList(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** the New (0) or Store (1) tab's list: both use the same layout ids, New is added first */
	static ListView tabList(View root, int index) {
		ArrayList<View> found = new ArrayList<View>();
		collect(root, R.id.find_voice_content_view, found);
		return ((PullToRefreshListView) found.get(index)).getRefreshableView();
	}

	/**
	 * Pre-order depth-first walk: a matching view is added before its children, and siblings are
	 * visited in child index order, so the result order follows the tree.
	 */
	private static void collect(View v, int id, ArrayList<View> into) {
		if (v.getId() == id) {
			into.add(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), id, into);
			}
		}
	}

	private static String firstVoiceId(ArrayList<LineVoice> lines) {
		// Returns the first voice of the first row; an empty list throws instead of returning
		// null.
		return lines.get(0).getVoice(0).getId();
	}

	@Test
	public void hotVoicesLoadAfterStartGroupedInRowsAndCachedUnderTheHotKey() {
		MainActivity main = startMain();
		final ListView list = hotList(main);
		// The clock is moved on 1000 ms before waiting, since the Hot load starts after the
		// activity is up.
		idleFor(1000);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		assertEquals("1", params("VOICE_GETLIST").get("TYPE"));
		// Each adapter item is a row of voices; the first row's type is expected to be 1.
		assertEquals(1, ((LineVoice) list.getAdapter().getItem(0)).getType());
		assertTrue(toasted(str(R.string.OperationSuccess)));
		ArrayList<LineVoice> cached = (ArrayList<LineVoice>) app().getSession().getCache("FINDVOICE_HOT");
		// The cache holds one entry per row, not per voice, so its size equals the adapter count.
		assertEquals(list.getAdapter().getCount(), cached.size());
	}

	@Test
	public void newTabLoadsWhenFirstShownAndCachesUnderItsOwnKey() throws Exception {
		MainActivity main = startMain();
		idleFor(1000);
		// Waiting for the Hot cache first ensures the Hot load has finished before the New tab
		// loads, so each key can be checked separately.
		waitFor(() -> app().getSession().hasCache("FINDVOICE_HOT"));
		String hotFirst = firstVoiceId((ArrayList<LineVoice>) app().getSession().getCache("FINDVOICE_HOT"));

		main.findViewById(R.id.find_voice_new_tab).performClick();
		idleFor(1500);
		final ListView list = tabList(main.getWindow().getDecorView(), 0);
		waitFor(() -> list.getAdapter().getCount() > 0);

		// The New tab's request carries type "2", where the Hot list sent "1".
		assertEquals("2", params("VOICE_GETLIST").get("TYPE"));
		assertTrue(toasted(str(R.string.string_007c)));
		ArrayList<LineVoice> newCache = (ArrayList<LineVoice>) app().getSession().getCache("FINDVOICE_TIME");
		// The New cache starts with the first voice the server returns for voices("2").
		assertEquals(voices("2").get(0).getId(), firstVoiceId(newCache));
		// the Hot tab's cache is not overwritten by the New list
		assertEquals(hotFirst, firstVoiceId((ArrayList<LineVoice>) app().getSession().getCache("FINDVOICE_HOT")));
	}

	@Test
	public void storeTabListsTheVoicesTheUserStored() throws Exception {
		login();
		// The baseline is taken before MainActivity starts, so the assertion counts the Store
		// tab's single request.
		int before = calls("VOICE/VOICE_GETOTHERLIST");
		MainActivity main = startMain();
		main.findViewById(R.id.find_voice_store_tab).performClick();
		idleFor(1500);
		final ListView list = tabList(main.getWindow().getDecorView(), 1);
		waitFor(() -> list.getAdapter().getCount() > 0);

		assertEquals(before + 1, calls("VOICE/VOICE_GETOTHERLIST"));
		ArrayList<LineVoice> cached = (ArrayList<LineVoice>) app().getSession().getCache("FINDVOICE_STORE");
		assertEquals("3", firstVoiceId(cached));
	}

	@Test
	public void tappingACoverOpensThatVoice() {
		MainActivity main = startMain();
		final ListView list = hotList(main);
		idleFor(1000);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View row = rows(list).get(0);
		// The voice read from the adapter's first row is the one the cover click must pass on.
		Voice shown = ((LineVoice) list.getAdapter().getItem(0)).getVoice(0);

		row.findViewById(R.id.img_coverView).performClick();

		Intent next = nextStarted(main);
		assertEquals(VoiceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(shown.getId(), ((Voice) next.getSerializableExtra("voice")).getId());
	}
}
