/*
 * On any touch, closes the fragment's share popup if it is showing and clears the fragment's
 * reference to it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.torvania.network.fragment.PlayingFragment;

public class PlayingPopupDismissTouchListener implements View.OnTouchListener {
    final PlayingFragment fragment;

    public PlayingPopupDismissTouchListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PlayingFragment.getShareWindow(fragment) != null && PlayingFragment.getShareWindow(fragment).isShowing()) {
            PlayingFragment.getShareWindow(fragment).dismiss();
            // With the reference cleared, the null check above fails on later touches until a new
            // window is set.
            PlayingFragment.setShareWindow(fragment, (PopupWindow) null);
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
