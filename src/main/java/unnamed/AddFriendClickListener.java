/*
 * Opens the screen for choosing how to add a friend when a view is clicked, starting the activity
 * through the friend list fragment and then setting custom enter and exit animations on the host
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.torvania.network.activity.SelectAddModeFriendActivity;
import cn.com.torvania.network.fragment.KFriendMyFriendFragment;

public class AddFriendClickListener implements OnClickListener {

    final KFriendMyFriendFragment fragment;

    public AddFriendClickListener(KFriendMyFriendFragment kFriendMyFriendFragment) {
        fragment = kFriendMyFriendFragment;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(fragment.getActivity(),
                SelectAddModeFriendActivity.class);
        fragment.startActivity(intent);
        // overridePendingTransition must follow startActivity directly so that these animations
        // apply to the launch just started.
        fragment.getActivity().overridePendingTransition(R.anim.inktv_mysonglist_anim_show_in, R.anim.inktv_mysonglist_anim_show_out);
    }
}
