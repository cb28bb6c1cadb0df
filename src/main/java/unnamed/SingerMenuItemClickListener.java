/*
 * Switches the singer grid to the language chosen in the top menu. A click resets every menu row's
 * background, clears the grid and sets the language id and list mode 1. It resets the paging state
 * and fetches the first page from the api. It then highlights the clicked row, passes the list to
 * dealSingerList, hides the menu and records the selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.InktvSingerFragment;
import cn.com.torvania.network.utils.LogUtil;

public class SingerMenuItemClickListener implements OnItemClickListener {

    final InktvSingerFragment fragment;

    public SingerMenuItemClickListener(InktvSingerFragment inktvSingerFragment) {
        fragment = inktvSingerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TextView txt = (TextView) view
                .findViewById(R.id.txt_topmenuDesc);
        String rightText = InktvSingerFragment.getMenuAdapter(fragment).getRigthinfo()
                .get(position);
        // All rows are reset to the plain background before the clicked row is highlighted below.
        for (int j = 0; j < InktvSingerFragment.getMenuItems(fragment).size(); j++) {
            parent.getChildAt(j).setBackgroundResource(
                    R.drawable.menu_item_bg);
        }
        if (fragment.gridviewadapter != null) {
            fragment.gridviewadapter.clearData();
        }
        // The language id is the 1-based position as a string: position 0 gives "1".
        InktvSingerFragment.setLanguageId(fragment, "" + (position + 1));
        InktvSingerFragment.setListMode(fragment, 1);
        InktvSingerFragment.setNoMoreData(fragment, false);
        InktvSingerFragment.setSearching(fragment, false);

        LogUtil.i("InktvSingerFragment", InktvSingerFragment.getLanguageId(fragment));
        // The offset and the preload count go back to zero, so paging starts from the first page
        // of the new language.
        InktvSingerFragment.setOffset(fragment, 0);
        fragment.preLoadCount = 0;
        // The api call returns the list directly inside the click handler, so it runs on the UI
        // thread before the grid is updated.
        InktvSingerFragment.setSingers(fragment, InktvSingerFragment.getApi(fragment)
                .inKtvGetSingerListByLanguage(InktvSingerFragment.getApp(fragment),
                        InktvSingerFragment.getLanguageId(fragment), InktvSingerFragment.getOffset(fragment)));
        view.setBackgroundResource(R.drawable.menu_item_selected_bg);

        fragment.dealSingerList(fragment.getActivity(), R.layout.item_common_grid_singer,
                InktvSingerFragment.getSingers(fragment));
        fragment.gridView_menu.setVisibility(View.GONE);
        // The menu state goes to 0 together with the hidden menu; the selected position is kept
        // for later use.
        InktvSingerFragment.setMenuState(fragment, 0);
        InktvSingerFragment.setSelectedMenuPosition(fragment, position);

    }


}
