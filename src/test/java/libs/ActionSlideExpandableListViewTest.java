package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.torvania.network.R;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My voices lists: a row's toggle opens its action panel, and an action reaches the screen with the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionSlideExpandableListViewTest {

	static class Rows extends BaseAdapter {
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			Button toggle = new Button(parent.getContext());
			toggle.setId(R.id.expandable_toggle_button);
			row.addView(toggle);
			LinearLayout panel = new LinearLayout(parent.getContext());
			panel.setId(R.id.expandable);
			Button delete = new Button(parent.getContext());
			delete.setId(R.id.delete);
			panel.addView(delete);
			row.addView(panel);
			return row;
		}
	}

	@Test
	public void actionButtonReachesTheListenerWithTheRowPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActionSlideExpandableListView list = new ActionSlideExpandableListView(activity);
		final Object[] clicked = new Object[3];
		list.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
			@Override
			public void onClick(View itemView, View clickedView, int position) {
				clicked[0] = itemView;
				clicked[1] = clickedView;
				clicked[2] = position;
			}
		}, R.id.delete);
		list.setAdapter(new Rows());
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		View row = list.getChildAt(2);
		View panel = row.findViewById(R.id.expandable);
		assertFalse(panel.isShown());
		row.findViewById(R.id.expandable_toggle_button).performClick();
		assertTrue(panel.isShown());

		View delete = row.findViewById(R.id.delete);
		delete.performClick();
		assertSame(row, clicked[0]);
		assertSame(delete, clicked[1]);
		assertEquals(2, clicked[2]);
	}
}
