// Stand-in for PullToRefreshBase (com.handmark.pulltorefresh.library, Android-PullToRefresh, served
// by no Maven registry). Only the members the app calls, written from its callers: a vertical
// layout with a header above a real refreshable view; pulling the view down past the header's
// height while it is scrolled to its top, or setRefreshing, starts a refresh and calls the
// OnRefreshListener; onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger travel is divided by this to give the header's height. */
	private static final float FRICTION = 2.0f;

	private final LoadingLayout header;
	private final T refreshableView;
	private final int touchSlop;
	private final int headerHeight;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downX;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** The scrolling view inside (a real ListView / ExpandableListView). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top, so a pull may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	/** Shows the header in its refreshing state and calls the listener (doScroll: header at once). */
	public final void setRefreshing(boolean doScroll) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setState(LoadingLayout.REFRESHING);
		setHeaderHeight(headerHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		header.setState(LoadingLayout.PULL);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

	static boolean isListAtTop(AbsListView list) {
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && isReadyForPull()) {
				float dy = ev.getY() - downY;
				if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
					pulling = true;
					downY = ev.getY();
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Nothing inside took the touch (e.g. an empty list): a pull may still start here.
			downX = ev.getX();
			downY = ev.getY();
			return !refreshing && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !refreshing && ev.getY() - downY > touchSlop) {
				pulling = true;
				downY = ev.getY();
			}
			if (pulling) {
				int height = Math.max(0, (int) ((ev.getY() - downY) / FRICTION));
				header.setState(height >= headerHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				setHeaderHeight(height);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& header.getLayoutParams().height >= headerHeight) {
					setRefreshing(true);
				} else {
					setHeaderHeight(0);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** The header: what to do (pull / release / refreshing) and the last-updated label. */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;

		private final TextView stateText;
		private final TextView lastUpdatedText;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			stateText = new TextView(context);
			lastUpdatedText = new TextView(context);
			lastUpdatedText.setVisibility(View.GONE);
			addView(stateText);
			addView(lastUpdatedText);
			setState(PULL);
		}

		void setState(int state) {
			stateText.setText(state == REFRESHING ? "正在载入..." : state == RELEASE ? "放开以刷新" : "下拉刷新");
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedText.setText(label);
			lastUpdatedText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
