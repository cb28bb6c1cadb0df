// Stand-in for SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu.lib.app, SlidingMenu
// library, served by no Maven registry). Only the members the app calls: a support-v4
// FragmentActivity whose content sits in a SlidingMenu, with the view given to
// setBehindContentView as the menu behind it.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/**
	 * Inflates the menu. When the content is already set, the menu goes into the window at once, so
	 * fragments committed into its containers during onCreate find them.
	 */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		if (content.getChildCount() > 0) {
			attach(content);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		attach((ViewGroup) findViewById(android.R.id.content));
	}

	private void attach(ViewGroup content) {
		if (slidingMenu.getParent() != null) {
			return;
		}
		View above = content.getChildCount() == 1 ? content.getChildAt(0) : null;
		if (above == null) {
			// Several (or no) content views: they slide together in one frame.
			FrameLayout frame = new FrameLayout(this);
			while (content.getChildCount() > 0) {
				View child = content.getChildAt(0);
				content.removeViewAt(0);
				frame.addView(child);
			}
			above = frame;
		} else {
			content.removeView(above);
		}
		slidingMenu.setContent(above);
		content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}
}
