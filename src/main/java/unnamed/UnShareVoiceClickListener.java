/*
 * Action-button handler for the unshared-voice list. The share button opens SheraSongActivity with
 * the voice at the clicked position as the serializable extra "voice", using a slide transition;
 * the ignore button starts a VoiceShareTask for that voice. Clicks on any other view id do
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.SheraSongActivity;
import cn.com.torvania.network.fragment.MyVoiceUnShareFragment;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView.OnActionClickListener;

public class UnShareVoiceClickListener implements OnActionClickListener{
	final MyVoiceUnShareFragment fragment;
	public UnShareVoiceClickListener(MyVoiceUnShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View itemView, View clickView, final int position) {
		// The voice is looked up by position at click time, so the fragment's list must still
		// match the rows shown.
		switch (clickView.getId()) {
		case R.id.btn_voice_share:
			Intent sheraSong = new Intent(fragment.getActivity(),
                    SheraSongActivity.class);
			Bundle bundle = new Bundle();
            bundle.putSerializable("voice", MyVoiceUnShareFragment
                    .getVoices(fragment).get(position));
			sheraSong.putExtras(bundle);
            fragment.startActivity(sheraSong);
			// The transition is set right after startActivity, which is when
			// overridePendingTransition takes effect.
			fragment.getActivity().overridePendingTransition(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_left_exit);
			break;
		case R.id.btn_voice_ignore:
            new VoiceShareTask(fragment).execute(MyVoiceUnShareFragment
                    .getVoices(fragment).get(position));
			break;
		}
	}
}
