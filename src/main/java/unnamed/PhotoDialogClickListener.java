/*
 * Handles the two buttons of the photo maintenance dialog. The off button only dismisses the
 * dialog, and the on button deletes the adapter's selected photo.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.com.torvania.network.adapter.GirdPhotoAdapter;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.vo.Photo;

public class PhotoDialogClickListener implements View.OnClickListener {
	EditText editText;
	View view;
	MaintainDailog dialog;
	
	final GirdPhotoAdapter adapter;
	
	public PhotoDialogClickListener(GirdPhotoAdapter adapter, View view, MaintainDailog dialog) 
	{
		this.adapter = adapter;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		editText = (EditText) view.findViewById(R.id.dialog_txt_content);
		
		switch(v.getId()){
		case R.id.btn_off: {
			this.dialog.dismiss();
			break;
		}
		case R.id.btn_on: {
			// The selected position must point into the photo list here. The photo is captured
			// before the selection is reset to -1, and it leaves the list only after
			// DeletePhotoTask gets a JsonResult.
			final Photo photo = (Photo) GirdPhotoAdapter.getPhotos(this.adapter).get(GirdPhotoAdapter.getSelectedPosition(this.adapter));
			new DeletePhotoTask(this.adapter).execute(photo);
			this.dialog.dismiss();
			GirdPhotoAdapter.setSelectedPosition(this.adapter, -1);
			break;
		}
		}
		
	}

	

}
