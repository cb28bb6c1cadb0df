/*
 * Vertical layout with an image above a text. Each style setter stores its value and applies it to
 * the TextView, so the fields mirror the view and the copy constructor can read them from another
 * item.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * MenuinKTVView 的菜单项：上图下文的网格单元；以另一个菜单项为样式创建时沿用其对齐、颜色和字号。
 */
public class MenuinKTVItem extends LinearLayout {

	private ImageView imageView;
	private TextView textView;
	private int textAlign = Gravity.CENTER;
	/**
	 * Opaque white in ARGB.
	 */
	private int textColor = 0xFFFFFFFF;
	/**
	 * TextView.setTextSize treats this as scaled pixels.
	 */
	private float textSize = 14;

	public MenuinKTVItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		textView = new TextView(context);
		addView(imageView);
		addView(textView);
		setTextAlign(textAlign);
		setTextColor(textColor);
		setTextSize(textSize);
	}

	public MenuinKTVItem(Context context, MenuinKTVItem style) {
		// Builds a default item first and then overwrites the three style values; the text and
		// image are not copied.
		this(context);
		setTextAlign(style.textAlign);
		setTextColor(style.textColor);
		setTextSize(style.textSize);
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
		textView.setGravity(textAlign);
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textView.setTextColor(textColor);
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		textView.setTextSize(textSize);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setImageRes(int resId) {
		imageView.setImageResource(resId);
	}
}
