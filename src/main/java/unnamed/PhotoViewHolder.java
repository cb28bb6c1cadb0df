/*
 * Holds the image and overlay views of one grid photo cell, tied to a GirdPhotoAdapter.
 */
package unnamed;

import android.widget.ImageView;

import cn.com.torvania.network.adapter.GirdPhotoAdapter;

public class PhotoViewHolder
{
	public ImageView image;
	public ImageView overlay;
	
	final GirdPhotoAdapter adapter;
	
	public PhotoViewHolder(GirdPhotoAdapter adapter) 
	{
		this.adapter = adapter;
	}
	

}
