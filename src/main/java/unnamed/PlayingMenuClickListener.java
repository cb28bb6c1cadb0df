/*
 * Routes clicks in the playing screen's more menu by view id. The voice editor item opens the
 * popup, and every other listed item closes it before acting. The edit item starts a feedback task
 * with a fixed reason, while delete and report both open the fragment's maintenance dialog.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.PlayingFragment;

public class PlayingMenuClickListener implements View.OnClickListener {

    final PlayingFragment fragment;

    public PlayingMenuClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_editor:
                PlayingFragment.showMorePopWindowOf(fragment);
                break;
            case R.id.edit_layout:
                // The popup is dismissed first, so it is gone before the task or dialog appears.
                PlayingFragment.getMoreWindow(fragment).dismiss();
                new FeedbackSubmitTask(fragment).execute("带有政治或者色情内容");
                break;
            case R.id.delete_layout:
                PlayingFragment.getMoreWindow(fragment).dismiss();
                fragment.getMaintainDailog(PlayingFragment.getContext(fragment));
                break;
            case R.id.report_layout:
                PlayingFragment.getMoreWindow(fragment).dismiss();
                fragment.getMaintainDailog(PlayingFragment.getContext(fragment));
                break;
            // The cancel item only closes the popup.
            case R.id.cancel_layout:
                PlayingFragment.getMoreWindow(fragment).dismiss();
                break;
            // Ids not listed above are ignored.
            default:
                break;
        }
    }
}
