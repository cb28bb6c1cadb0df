/*
 * Hides the menu when the Menu or Back key goes down; it returns false in every case, so the key
 * event is never consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.com.torvania.network.ui.MenuinKTVView;

public class MenuKeyListener implements View.OnKeyListener {
	final MenuinKTVView menuView;

	public MenuKeyListener(MenuinKTVView owner) {
		menuView = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				menuView.hide();
			}
		}

		return false;
	}
}
