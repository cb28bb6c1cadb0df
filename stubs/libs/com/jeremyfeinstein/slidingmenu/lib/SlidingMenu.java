// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, Android library, served
// by no Maven registry). Only the members the app calls, written from its callers: a view that holds
// a menu (behind) and the content (above); the content slides aside to show the menu, by toggle,
// showMenu/showContent or a sideways drag that starts in the left margin (TOUCHMODE_MARGIN).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

	/** A drag opens the menu only when it starts within the left margin of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shade;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private final int margin;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnCloseListener onCloseListener;
	private OnClosedListener onClosedListener;
	private boolean menuShowing;
	private int openOffset;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private float downY;
	private int downOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shade = new View(context);
		shade.setBackgroundColor(Color.BLACK);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(shade, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
		applyOffset(0);
	}

	/** The view shown behind the content (SlidingFragmentActivity.setBehindContentView). */
	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The content that slides aside. */
	public void setContent(View content) {
		above.removeAllViews();
		above.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Width of the content left visible beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.rightMargin = offset;
		behind.setLayoutParams(params);
	}

	/** How dark the menu is while the content still covers it (0 none, 1 black). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		applyOffset(openOffset);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** A drag that starts on this view does not move the menu (e.g. a ViewPager). */
	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		applyOffset(behindWidth());
	}

	public void showContent() {
		boolean wasOpen = menuShowing || openOffset > 0;
		if (wasOpen && onCloseListener != null) {
			onCloseListener.onClose();
		}
		menuShowing = false;
		applyOffset(0);
		if (wasOpen && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	private int behindWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void applyOffset(int offset) {
		openOffset = offset;
		above.setTranslationX(offset);
		boolean visible = menuShowing || offset > 0;
		behind.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		int width = behindWidth();
		float closed = width > 0 ? 1f - (float) offset / width : (menuShowing ? 0f : 1f);
		shade.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		shade.setAlpha(fadeDegree * closed);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (menuShowing && !dragging) {
			applyOffset(behindWidth());
		}
	}

	private boolean inIgnoredView(MotionEvent ev) {
		int[] location = new int[2];
		for (View view : ignoredViews) {
			if (!view.isShown()) {
				continue;
			}
			view.getLocationOnScreen(location);
			float x = ev.getRawX();
			float y = ev.getRawY();
			if (x >= location[0] && x < location[0] + view.getWidth()
					&& y >= location[1] && y < location[1] + view.getHeight()) {
				return true;
			}
		}
		return false;
	}

	private boolean canStart(MotionEvent ev) {
		if (menuShowing) {
			// Only the part of the content still in view closes the open menu.
			return ev.getX() >= openOffset;
		}
		if (inIgnoredView(ev)) {
			return false;
		}
		return touchModeAbove != TOUCHMODE_MARGIN || ev.getX() <= margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = openOffset;
			dragging = false;
			tracking = canStart(ev);
			// While the menu is open, a touch on the content belongs to the menu, not to the content.
			return tracking && menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (tracking && startsDrag(ev)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && tracking && startsDrag(ev)) {
				dragging = true;
			}
			if (dragging) {
				int offset = (int) (downOffset + ev.getX() - downX);
				applyOffset(Math.max(0, Math.min(behindWidth(), offset)));
			}
			return tracking;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (openOffset > behindWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (tracking && menuShowing) {
				showContent();
			}
			tracking = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				applyOffset(menuShowing ? behindWidth() : 0);
			}
			tracking = false;
			return true;
		default:
			return tracking;
		}
	}
}
