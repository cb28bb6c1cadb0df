/*
 * Tests how parseSong reconciles a JSON array of songs into a list in place. Existing Song objects
 * are reused and overwritten in order, extra entries are appended and surplus ones dropped, and an
 * empty or null array leaves the list as it was. JSON keys id, name, singer and path fill id,
 * name, singerName and path.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.utils.JSONParseUtils;
import cn.com.torvania.network.vo.Song;

/** The box's selected / recorded song lists reconcile the app's list in place. */
@RunWith(RobolectricTestRunner.class)
public class JSONParseUtilsTest {

	/**
	 * Entry i has id "s"+i, name "歌"+i, singer "手"+i and path "p/"+i, e.g. entry 2 is s2, 歌2, 手2,
	 * p/2.
	 */
	private static JSONArray songs(int n) throws Exception {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < n; i++) {
			arr.put(new org.json.JSONObject().put("id", "s" + i).put("name", "歌" + i).put("singer", "手" + i)
					.put("path", "p/" + i));
		}
		return arr;
	}

	@Test
	public void longerArrayOverwritesThenAppends() throws Exception {
		List<Song> list = new ArrayList<Song>();
		list.add(new Song());
		list.add(new Song());
		Song first = list.get(0);

		List<Song> result = JSONParseUtils.parseSong(songs(4), list);

		assertSame(list, result);
		assertEquals(4, list.size());
		// The first Song must be the same object, refilled from the JSON, not a new instance.
		assertSame(first, list.get(0));
		assertEquals("s0", first.id);
		assertEquals("歌3", list.get(3).name);
		assertEquals("手3", list.get(3).singerName);
		assertEquals("p/3", list.get(3).path);
	}

	@Test
	public void shorterArrayDropsTheRest() throws Exception {
		// A null list makes parseSong build and return a new one.
		List<Song> list = JSONParseUtils.parseSong(songs(4), null);
		Song first = list.get(0);

		JSONParseUtils.parseSong(new JSONArray("[{\"id\":\"x\",\"name\":\"n\",\"singer\":\"s\"}]"), list);

		assertEquals(1, list.size());
		assertSame(first, list.get(0));
		assertEquals("x", first.id);
		// An entry without a path sets path to "" instead of keeping the old "p/0".
		assertEquals("", first.path);
	}

	@Test
	public void emptyOrMissingArrayLeavesListAsItIs() throws Exception {
		List<Song> list = JSONParseUtils.parseSong(songs(2), null);

		JSONParseUtils.parseSong(new JSONArray(), list);

		assertEquals(2, list.size());
		assertSame(list, JSONParseUtils.parseSong(null, list));
		assertEquals(2, list.size());
	}
}
