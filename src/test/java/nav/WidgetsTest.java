/*
 * Exercises shared UI pieces under Robolectric, each test building its own bare Activity to host
 * them. The tests cover the wait popup's show and its deferred dismiss, the friend sort with the
 * letter index strip driving list selection, the per-page saving and restoring of a song adapter's
 * list position, and the search bar's clear button. No state is shared between tests except the
 * popup window, which is read through a static accessor.
 */
package nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.ExpendListAdapter;
import cn.com.torvania.network.adapter.KFriendAdapter;
import cn.com.torvania.network.fragment.FragmentSearchSong;
import cn.com.torvania.network.fragment.FragmentSelectedSong;
import cn.com.torvania.network.fragment.PinyinComparator;
import cn.com.torvania.network.ui.SearchBar;
import cn.com.torvania.network.ui.SideBar;
import cn.com.torvania.network.ui.WaitPopWindow;
import cn.com.torvania.network.utils.FragmentUtils;
import cn.com.torvania.network.vo.Content;
import cn.com.torvania.network.vo.Song;

/**
 * Shared widgets: wait popup, index strip and sort, list
 * position memory, search bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	@Test
	public void waitPopupShowsOverScreenAndClosesThroughItsHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaitPopWindow wait = new WaitPopWindow(activity);
		((TextView) wait.popWaitLayout.findViewById(R.id.dialog_msg)).setText("35%");
		wait.show(activity.findViewById(android.R.id.content));
		// getPopupWindow is called on the class, so every check reads the window through the same
		// static accessor rather than a per-instance field.
		assertTrue(WaitPopWindow.getPopupWindow().isShowing());
		assertTrue(WaitPopWindow.getPopupWindow().isFocusable());
		wait.dismiss();
		// dismiss does not close the window inline: it stays showing until Nav.idle() has run the
		// queued work, which is why this line expects true.
		assertTrue(WaitPopWindow.getPopupWindow().isShowing());
		Nav.idle();
		assertFalse(WaitPopWindow.getPopupWindow().isShowing());
	}

	@Test
	public void friendsSortByLetterAndIndexStripJumpsToLetter() {
		List<Content> friends = new ArrayList<Content>();
		friends.add(new Content("X", "小雨", null));
		friends.add(new Content("A", "阿杰", null));
		// A friend with a blank first letter is included; the expected order puts it ahead of A,
		// and the rest follow their letter fields.
		friends.add(new Content(" ", "无名", null));
		friends.add(new Content("M", "麦霸小王", null));
		Collections.sort(friends, new PinyinComparator());
		assertEquals("无名", friends.get(0).getName());
		assertEquals("阿杰", friends.get(1).getName());
		assertEquals("麦霸小王", friends.get(2).getName());
		assertEquals("小雨", friends.get(3).getName());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous ListView record the position, since a captured
		// local must be effectively final.
		final int[] scrolledTo = { -1 };
		ListView list = new ListView(activity) {
			@Override
			public void setSelection(int position) {
				scrolledTo[0] = position;
				super.setSelection(position);
			}
		};
		list.setAdapter(new KFriendAdapter(activity, friends, null));
		TextView hint = new TextView(activity);
		SideBar strip = new SideBar(activity);
		strip.setListView(list);
		strip.setTextView(hint);
		// The strip is measured and laid out at 30 by 540 so it has real height; at zero height no
		// y could map to a letter.
		strip.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 30, 540);
		// 27 letters in 540 px: 'M' (index 12) covers y 240..259
		touch(strip, MotionEvent.ACTION_DOWN, 250);
		assertEquals("M", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		// the strip asks the list for the row before the first friend under M
		assertEquals(2, scrolledTo[0]);
		// Releasing the touch at the same y hides the hint again.
		touch(strip, MotionEvent.ACTION_UP, 250);
		assertEquals(View.INVISIBLE, hint.getVisibility());
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, x is fixed at 10 (inside the 30 px width)
		// and meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once dispatch has finished with it.
		event.recycle();
	}

	@Test
	public void songListPositionIsRememberedPerPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpendListAdapter before = new ExpendListAdapter(activity, null, R.layout.list, new ArrayList<Song>(), Nav.app());
		before.setPrePosition(7);
		// Position 7 is saved with the search page's class name as its key.
		FragmentUtils.saveData(activity, FragmentSearchSong.class.getName(), before);
		ExpendListAdapter after = new ExpendListAdapter(activity, null, R.layout.list, new ArrayList<Song>(), Nav.app());
		FragmentUtils.recoveryData(activity, FragmentSearchSong.class.getName(), after);
		assertEquals(7, after.getPrePosition());
		ExpendListAdapter other = new ExpendListAdapter(activity, null, R.layout.list, new ArrayList<Song>(), Nav.app());
		other.setPrePosition(5);
		// Recovery under a key that was never saved sets the position to 0, replacing the 5 set
		// just before instead of keeping it.
		FragmentUtils.recoveryData(activity, FragmentSelectedSong.class.getName(), other);
		assertEquals(0, other.getPrePosition());
	}

	@Test
	public void searchBarClearButtonEmptiesInput() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SearchBar bar = new SearchBar(activity, Robolectric.buildAttributeSet().build());
		EditText input = (EditText) bar.findViewById(R.id.search_input);
		ImageButton clear = (ImageButton) bar.findViewById(R.id.search_clear);
		// The clear button carries no drawable while the input is empty.
		assertEquals(null, clear.getDrawable());
		input.setText("月亮");
		// Typing makes the clear drawable appear; the check compares the resource id the shadow
		// records the drawable was built from.
		assertEquals(R.drawable.search_bar_clear, shadowOf(clear.getDrawable()).getCreatedFromResId());
		clear.performClick();
		assertEquals("", input.getText().toString());
	}
}
