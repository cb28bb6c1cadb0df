/*
 * Holds three text views of one list item so they are found once and reused.
 */
package unnamed;

import android.widget.TextView;

/**
 * item视图组件
 * 
 * 
 */
public class ThreeTextViewHolder {
	public TextView textOne;
	public TextView textTwo;
	public TextView textThree;
}
