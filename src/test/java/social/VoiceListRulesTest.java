/*
 * Checks how voice lists are split into rows and which cached rows each discover tab shows. voices
 * builds bare voices and shape writes the per-row counts as a string. The same expected strings
 * are checked against all three fragments' grouping methods, so the tabs must group alike. The
 * second test fills the session cache under three keys, starts the main screen and counts each
 * list's rows.
 */
package social;

import static org.junit.Assert.assertEquals;
import static social.Social.*;

import java.util.ArrayList;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FindVoiceHotFragment;
import cn.com.torvania.network.fragment.FindVoiceNewFragment;
import cn.com.torvania.network.fragment.FindVoiceStoreFragment;
import cn.com.torvania.network.vo.LineVoice;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Voice;
import support.WebStub;

/** The rules the voice lists rest on: rows of one, two, then three voices; one cache key per tab. */
@RunWith(RobolectricTestRunner.class)
public class VoiceListRulesTest {

	@After
	public void tearDown() {
		finishAll();
		// Called after finishAll, following the test that changes the webBaseUrl system property.
		WebStub.start();
	}

	/**
	 * Builds n voices with ids "0" to "n-1", a sex and an empty photo list, the fields set before
	 * grouping.
	 */
	private static ArrayList<Voice> voices(int n) {
		ArrayList<Voice> list = new ArrayList<Voice>();
		for (int i = 0; i < n; i++) {
			Voice v = new Voice();
			v.setId(String.valueOf(i));
			v.setUserSex("男");
			v.setPhotos(new ArrayList<Photo>());
			list.add(v);
		}
		return list;
	}

	/** "1,2,3,1": the voices per row */
	private static String shape(ArrayList<LineVoice> lines) {
		StringBuilder sb = new StringBuilder();
		for (LineVoice line : lines) {
			// A comma goes before every count except the first.
			sb.append(sb.length() > 0 ? "," : "").append(line.getVoiceSize());
		}
		return sb.toString();
	}

	@Test
	public void voicesAreGroupedOneThenTwoThenThreePerRowAlikeOnEveryTab() {
		// Rows take one voice, then two, then three, and the last row takes what is left. For 5
		// voices that gives 1, then 2, then the remaining 2, so "1,2,2"; for 7 voices it gives
		// "1,2,3,1".
		String[] expected = { "", "1", "1,1", "1,2", "1,2,1", "1,2,2", "1,2,3", "1,2,3,1" };
		for (int n = 0; n < expected.length; n++) {
			assertEquals(expected[n], shape(FindVoiceNewFragment.getGroupedLines(new FindVoiceNewFragment(), voices(n))));
			assertEquals(expected[n], shape(FindVoiceStoreFragment.getGroupedLines(new FindVoiceStoreFragment(), voices(n))));
			assertEquals(expected[n], shape(FindVoiceHotFragment.buildLinesOf(new FindVoiceHotFragment(), voices(n))));
		}
		ArrayList<LineVoice> lines = FindVoiceNewFragment.getGroupedLines(new FindVoiceNewFragment(), voices(7));
		assertEquals(1, lines.get(0).getType());
		assertEquals(2, lines.get(1).getType());
		// With 7 voices the fourth row holds one voice, id "6" (the last), yet has type 3.
		assertEquals(3, lines.get(3).getType());
		assertEquals("6", lines.get(3).getVoice(0).getId());
	}

	@Test
	public void eachTabShowsTheRowsCachedUnderItsOwnKeyBeforeAnyLoad() {
		// Points webBaseUrl at port 1 on the local host, so the counts checked below come from the
		// cache.
		System.setProperty("webBaseUrl", "http://127.0.0.1:1/");
		app().getSession().setCache("FINDVOICE_HOT", FindVoiceNewFragment.getGroupedLines(new FindVoiceNewFragment(), voices(1)));
		app().getSession().setCache("FINDVOICE_TIME", FindVoiceNewFragment.getGroupedLines(new FindVoiceNewFragment(), voices(4)));
		// Grouped counts: 1 voice gives 1 row, 4 voices give 1,2,1 = 3 rows, and 7 voices give
		// 1,2,3,1 = 4 rows.
		app().getSession().setCache("FINDVOICE_STORE", FindVoiceNewFragment.getGroupedLines(new FindVoiceNewFragment(), voices(7)));

		MainActivity main = startMain();

		ListView hot = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The pull-to-refresh list shows the single row cached under FINDVOICE_HOT.
		assertEquals(1, hot.getAdapter().getCount());
		// Tab 0 shows the 3 rows cached under FINDVOICE_TIME, and tab 1 shows the 4 rows cached
		// under FINDVOICE_STORE.
		assertEquals(3, FindVoiceTest.tabList(main.getWindow().getDecorView(), 0).getAdapter().getCount());
		assertEquals(4, FindVoiceTest.tabList(main.getWindow().getDecorView(), 1).getAdapter().getCount());
	}
}
