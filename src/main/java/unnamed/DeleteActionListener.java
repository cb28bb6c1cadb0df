/*
 * Routes action-button clicks from an expandable list row to the owning voice-sharing fragment,
 * which shows a delete dialog for that row.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.fragment.MyVoiceSharingFragment;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

public class DeleteActionListener implements OnActionClickListener {
	final MyVoiceSharingFragment fragment;

	public DeleteActionListener(MyVoiceSharingFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View listView, View buttonview, int position) {
		// Only the delete button id is handled; any other button falls through the switch and does
		// nothing.
		switch (buttonview.getId()) {
		case R.id.btn_voice_del:
			fragment.showDELETEDialog(position);
			break;
		}
	}
}
