/*
 * Routes taps on the album's adapter view to the activity's adapter, which marks the tapped
 * position as the selected photo.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.com.torvania.network.activity.MySelfPhotoaAlbumActivity;

public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final MySelfPhotoaAlbumActivity activity;
	
	public PhotoItemClickListener(MySelfPhotoaAlbumActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MySelfPhotoaAlbumActivity.getAdapter(activity).setPhotoSelect(position);
	}
}
