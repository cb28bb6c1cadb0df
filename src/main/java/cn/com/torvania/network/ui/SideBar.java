/*
 * Draws a vertical strip of the letters A to Z plus '#', spaced evenly over the view's height, and
 * turns touches on it into list jumps. The touch's y position picks a letter. That letter is shown
 * in the hint TextView and handed to the adapter's SectionIndexer, which gives the row to select.
 * setListView and setTextView must both be called before the first touch, because the touch
 * handler uses the list and the hint view without null checks.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.KFriendAdapter;

public class SideBar extends View {

	// 显示字母
	private char[] letters;
	/**
	 * List that is scrolled to the touched letter's section.
	 */
	private ListView listView;
	/**
	 * Taken from the list's adapter. If it is still null at touch time, it is read from the
	 * adapter again.
	 */
	private SectionIndexer sectionIndexer = null;
	/**
	 * Shows the touched letter in large text while the finger is down.
	 */
	private TextView hintView;
	private int textColor = 0xff858c94;
	private int mode = 1;

	public SideBar(Context context) {
		super(context);
		setLetter();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLetter();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLetter();
	}

	/**
	 * Fixed set of 27 labels. Every constructor calls this, so letters is never null.
	 */
	private void setLetter() {
		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z', '#' };
	}

	public void setListView(ListView _listView) {
		listView = _listView;
		sectionIndexer = (KFriendAdapter) _listView.getAdapter();
	}

	public void setTextView(TextView mDialogText) {
		this.hintView = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// The height is split into equal integer slots. With a height of 540, each of the 27 slots
		// is 20 px, so y = 45 gives index 2 ('C').
		int i = (int) event.getY();
		// 根据触摸位置计算对应字母的索引
		int index = i / (getMeasuredHeight() / letters.length);
		// Dragging below the bottom or above the top gives an out-of-range index, so it is clamped
		// to '#' or 'A'.
		if (index >= letters.length) {
			index = letters.length - 1;
		} else if (index < 0) {
			index = 0;
		}
		// Down and move show and update the hint. Every other action, including up and cancel,
		// hides it.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.sidebar_background);
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(String.valueOf(letters[index]));
			hintView.setTextSize(34);
			// 获取点击的这个字母所对应的list position
			if (sectionIndexer == null) {
				// Covers an adapter that was attached to the list after setListView ran.
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}
			// The letter's char code is passed as the section number, e.g. 'C' as 67, so the
			// adapter must read sections as character codes.
			int position = sectionIndexer.getPositionForSection(letters[index]);
			// -1 means nothing is filed under this letter, so the list stays where it is while the
			// hint stays visible.
			if (position == -1) return true;
			listView.setSelection(position - 1);
		} else {
			hintView.setVisibility(View.INVISIBLE);
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// On lift, the highlight background set during the touch is replaced by a fully
			// transparent one.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		// Consuming every event keeps move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(12);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		if (letters.length > 0) {
			// Uses the same integer slot height as the touch mapping. Each baseline sits at the
			// bottom of its slot, e.g. 20, 40, … 540 for a 540 px strip.
			float height = getMeasuredHeight() / letters.length;
			for (int i = 0; i < letters.length; i++) {
				canvas.drawText(String.valueOf(letters[i]), widthCenter, height
						* (i + 1), paint);
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

}
