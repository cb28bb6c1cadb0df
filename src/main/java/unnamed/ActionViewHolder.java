/*
 * Holds public references to the views of one feed row and contains no logic. Whoever inflates the
 * row assigns the fields, which stay null until then. The three comment slots each have a line, a
 * name and a content view.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Views of one row of the friend feed.
 */
public class ActionViewHolder {
	public ImageButton moreButton;
	public ImageButton flowerButton;
	public ImageButton commentButton;
	public FrameLayout playAudioLayout;
	public ImageView playingImage;
	public ImageView playImage;
	public ImageView photoImage;
	public ImageView userIcon;
	public TextView userName;
	public TextView userAction;
	public TextView voiceTime;
	public TextView musicName;
	public TextView listenCountText;
	public TextView flowerCountText;
	public TextView moreComment;
	public LinearLayout commentLine1;
	public LinearLayout commentLine2;
	public LinearLayout commentLine3;
	public TextView commentName1;
	public TextView commentName2;
	public TextView commentName3;
	public TextView commentContent1;
	public TextView commentContent2;
	public TextView commentContent3;
	/**
	 * Null until assigned by the code that fills the holder.
	 */
	public SeekBar seekBar;
}
