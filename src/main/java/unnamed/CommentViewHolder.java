package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one comment row.
 */
public class CommentViewHolder {
	public ImageView avatar;
	public TextView content;
	public TextView nickName;
	public TextView time;
}
