/*
 * Click handler that closes the album activity it was built with and plays a custom exit
 * animation.
 */
package unnamed;

import android.view.View;

import unnamed.R;
import cn.com.torvania.network.activity.MySelfPhotoaAlbumActivity;

public class CloseAlbumClickListener implements View.OnClickListener{
	final MySelfPhotoaAlbumActivity activity;

	public CloseAlbumClickListener(MySelfPhotoaAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		this.activity.finish();
		// Called right after finish so these animations replace the default transition for this
		// exit.
		this.activity.overridePendingTransition(R.anim.no_alpha_action,
				R.anim.activity_out_to_bottom);
	}

}
