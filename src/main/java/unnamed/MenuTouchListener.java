/*
 * Hides the menu on any touch-down in the watched view and returns false, so the touch is not
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.com.torvania.network.ui.MenuinKTVView;

/**
 * The touch event is captured here.
 */
public class MenuTouchListener implements View.OnTouchListener {
	final MenuinKTVView menuView;

	public MenuTouchListener(MenuinKTVView owner) {
		menuView = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			menuView.hide();
		}
		return false;
	}

}
