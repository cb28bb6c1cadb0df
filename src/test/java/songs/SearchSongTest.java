package songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.vo.Song;

/** J1, J2, J5: searching the room's song catalogue by name or initials, clearing it, ordering a row */
@RunWith(RobolectricTestRunner.class)
public class SearchSongTest {

	private FragmentSearchSong search;

	@Before
	public void openSearch() throws Exception {
		Songs.freshProcess();
		Songs.songDbOnPhone();
		MainActivity main = Songs.startMain();
		FragmentInktvCenter center = Songs.openCenter(main);
		search = Songs.find(center.getChildFragmentManager(), FragmentSearchSong.class);
		assertTrue("the song search is the first tab", search != null);
		Songs.waitFor(() -> groups() > 0);
	}

	@After
	public void leave() {
		Songs.leave();
	}

	private ExpandableListView list() {
		return (ExpandableListView) search.getView().findViewById(android.R.id.list);
	}

	private int groups() {
		ExpandableListAdapter a = list().getExpandableListAdapter();
		return a == null ? 0 : a.getGroupCount();
	}

	private String songAt(int i) {
		return ((Song) list().getExpandableListAdapter().getGroup(i)).name;
	}

	@Test
	public void typingNarrowsTheListByNameOrInitials() {
		int all = groups();
		EditText input = (EditText) search.getView().findViewById(R.id.searchsong_textview);
		input.setText("月光");
		Songs.waitFor(() -> groups() == 1);
		assertEquals("月光小河", songAt(0));
		input.setText("ygx");
		Songs.waitFor(() -> groups() == 1);
		assertEquals("月光小河", songAt(0));

		search.getView().findViewById(R.id.search_text_clear).performClick();
		Songs.waitFor(() -> groups() == all);
		assertEquals("", input.getText().toString());
	}
}
