// Stand-in for ActionSlideExpandableListView (com.tjerkw.slideexpandable.library,
// Android-SlideExpandableListView, served by no Maven registry). Only the members the app calls,
// written from its callers: a ListView whose rows carry a button @id/expandable_toggle_button and an
// action panel @id/expandable; the button opens that row's panel (and closes the one open before),
// and the action buttons named in setItemActionListener call the listener with the row, the button
// and the row's position in the adapter.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class ActionSlideExpandableListView extends ListView {

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener actionListener;
	private int[] buttonIds = new int[0];
	private int expandedPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Clicks on the views with these ids, in any row, go to the listener. */
	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		this.actionListener = listener;
		this.buttonIds = buttonIds;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		expandedPosition = -1;
		super.setAdapter(adapter == null ? null : new ActionAdapter(adapter));
	}

	private int idNamed(String name) {
		return getResources().getIdentifier(name, "id", getContext().getPackageName());
	}

	private void toggle(int position) {
		expandedPosition = expandedPosition == position ? -1 : position;
		int panelId = idNamed("expandable");
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			View panel = row.findViewById(panelId);
			if (panel != null) {
				int rowPosition = getPositionForView(row) - getHeaderViewsCount();
				panel.setVisibility(rowPosition == expandedPosition ? View.VISIBLE : View.GONE);
			}
		}
	}

	private void bindRow(final View row, final int position) {
		View panel = row.findViewById(idNamed("expandable"));
		if (panel != null) {
			panel.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
		}
		View toggleButton = row.findViewById(idNamed("expandable_toggle_button"));
		if (toggleButton != null) {
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(position);
				}
			});
		}
		for (int id : buttonIds) {
			View button = row.findViewById(id);
			if (button != null) {
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (actionListener != null) {
							actionListener.onClick(row, v, position);
						}
					}
				});
			}
		}
	}

	/** Passes everything to the app's adapter and binds the toggle and action buttons of each row. */
	private class ActionAdapter implements WrapperListAdapter {
		private final ListAdapter wrapped;

		ActionAdapter(ListAdapter wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = wrapped.getView(position, convertView, parent);
			bindRow(row, position);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			wrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			wrapped.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return wrapped.isEmpty();
		}
	}
}
