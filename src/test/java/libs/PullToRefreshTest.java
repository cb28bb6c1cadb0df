package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice and friend lists: pulling the list down from its top asks the screen to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

	private static void touch(PullToRefreshListView view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingTheListDownCallsTheRefreshListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView pullList = new PullToRefreshListView(activity);
		pullList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		final List<PullToRefreshBase<ListView>> refreshed = new ArrayList<PullToRefreshBase<ListView>>();
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("now");
				refreshed.add(refreshView);
			}
		});
		activity.setContentView(pullList);
		shadowOf(Looper.getMainLooper()).idle();

		touch(pullList, MotionEvent.ACTION_DOWN, 20);
		touch(pullList, MotionEvent.ACTION_MOVE, 60);
		touch(pullList, MotionEvent.ACTION_MOVE, 200);
		touch(pullList, MotionEvent.ACTION_MOVE, 300);
		touch(pullList, MotionEvent.ACTION_UP, 300);

		assertEquals(1, refreshed.size());
		assertSame(pullList, refreshed.get(0));
		pullList.onRefreshComplete();
		assertEquals(3, pullList.getRefreshableView().getCount());
	}
}
