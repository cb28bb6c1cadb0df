/*
 * Forwards item clicks in the menu's list to the menu's registered item callback, if one is set,
 * then hides the menu whether or not a callback exists.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.com.torvania.network.ui.MenuinKTVView;

/**
 * The click event is captured here.
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuinKTVView menuView;

	public MenuItemClickListener(MenuinKTVView owner) {
		menuView = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (MenuinKTVView.getOnMenuItemClickListener(menuView) != null) {
			MenuinKTVView.getOnMenuItemClickListener(menuView).onMenuItemClick(parent, view,
					position);
		}
		menuView.hide();
	}
}
