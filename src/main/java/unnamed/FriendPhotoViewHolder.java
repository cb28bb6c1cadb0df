/*
 * Holds one list item's image, title and subtitle views for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * item视图组件
 * 
 */
public final class FriendPhotoViewHolder {
	public ImageView image;
	public TextView title;
	public TextView subtitle;
}
