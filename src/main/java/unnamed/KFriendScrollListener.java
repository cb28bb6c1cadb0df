/*
 * Drives paging and playing-row tracking for the friend feed list. onScroll keeps the fragment's
 * lastCount at the index just past the last visible row and sets the playing flag when the
 * adapter's last-played row is on screen. When scrolling stops, onScrollStateChanged uses
 * lastCount and the adapter count to decide whether to load the next page.
 */
package unnamed;

import android.widget.AbsListView;

import cn.com.torvania.network.fragment.KFriendActionFragment;

public class KFriendScrollListener implements
        AbsListView.OnScrollListener {


    final KFriendActionFragment fragment;

    public KFriendScrollListener(KFriendActionFragment kFriendActionFragment) {
        fragment = kFriendActionFragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        final int count = KFriendActionFragment.getAdapter(fragment).getCount();
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int singers = KFriendActionFragment.getNewsFeeds(fragment).size();
                // Loads only when no load is running, the count differs from the count at the last
                // load, and the last visible row is within two of the end. With count 20,
                // lastCount 18 loads and 17 does not.
                if (!KFriendActionFragment.isLoading(fragment) &&
                        (fragment.preLoadCount != count) &&
                        (fragment.lastCount + 2 >= count) &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Recording the count stops a second idle at the same list length from
                    // requesting the same page again.
                    fragment.preLoadCount = count;
                    // The page number moves forward by one page size, so it works as an item
                    // offset for the next request.
                    KFriendActionFragment.setPageNumber(KFriendActionFragment.getPageNumber() + KFriendActionFragment.getPageSize());
                    KFriendActionFragment.loadFeeds(fragment);
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


        fragment.lastCount = firstVisibleItem + visibleItemCount;
        int lastPlayPosition = KFriendActionFragment.getAdapter(fragment).getLastposition();
        // The visible range runs from firstVisibleItem up to, but not including, lastCount. With
        // first 5 and 4 visible, rows 5 to 8 count as on screen.
        if ((lastPlayPosition >= firstVisibleItem) && (lastPlayPosition < fragment.lastCount)) {
            KFriendActionFragment.setPlaying(fragment, true);
        } else {
            KFriendActionFragment.setPlaying(fragment, false);
        }
    }


}
