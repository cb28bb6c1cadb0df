/*
 * Returns the tapped photo to the screen that opened the picker. It marks the position in the
 * adapter, sends the photo back under "getphoto" with result code 102, and closes with the hide
 * animations.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.torvania.network.activity.SheraSong_AddImgActivity;

import java.io.Serializable;

public class PhotoSelectListener implements AdapterView.OnItemClickListener {

	final SheraSong_AddImgActivity activity;
	
	public PhotoSelectListener(SheraSong_AddImgActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		SheraSong_AddImgActivity.getPhotoAdapter(this.activity).setPhotoSelect(position);
		
		//向下个界面传值相关
		Bundle bunle = new Bundle();
		// The element at the clicked position is cast to Serializable, so every photo in the list
		// must implement it.
		bunle.putSerializable("getphoto", (Serializable) SheraSong_AddImgActivity.getPhotos(this.activity).get(position));
		Intent it = new Intent();
		it.putExtras(bunle);
		this.activity.setResult(102, it);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.inktv_mysonglist_anim_hide_in,R.anim.inktv_mysonglist_anim_hide_out);
	}

}
