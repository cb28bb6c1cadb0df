/*
 * Draws a tab button as a two-color frame. The whole area is filled with the outer color, and an
 * inner rectangle is then filled with the inner color. That rectangle is inset by a density-scaled
 * margin on the sides named in a bit mask, and the text is painted on top. The button's own
 * selected flag picks between the selected and unselected masks, and setSelected redraws the
 * button at once.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Button;

public class PlayWindowTabButton extends Button {
	/**
	 * Margin in density-independent units until the constructor converts it to pixels.
	 */
	private int marginPx = 5;
	/**
	 * Color resource ids, resolved through getResources each time the ring is drawn.
	 */
	private int innerColor;
	private int outerColor;
	/**
	 * Border masks built from the LEFT, RIGHT, TOP and BOTTOM bits below.
	 */
	private int selectedStyle;
	private int unselectedStyle;
	/**
	 * Kept apart from the View's own selected state; isSelected and setSelected read and write
	 * only this field.
	 */
	private boolean selected;
	
	/**
	 * Single-bit flags meant to be OR-ed together. NOBOUND insets no side, so the inner color
	 * covers the whole button.
	 */
	public static final int NOBOUND = 0;	
	public static final int LEFT = 1;
	public static final int RIGHT =1<<1;
	public static final int TOP =1<<2;
	public static final int BOTTOM =1<<3;
	
	
	public PlayWindowTabButton(Context context,int innerColor,
			int outerColor, int selectedStyle, int unselectedStyle) {
		super(context);
		this.innerColor = innerColor;
		this.outerColor = outerColor;
		this.selectedStyle = selectedStyle;
		this.unselectedStyle = unselectedStyle;
        float density =  context.getResources().getDisplayMetrics().density;
        // Multiplies by density. At density 2.0 the margin is (int)(10.0 + 0.5) = 10 px, and at 1.0 it
        // stays 5.
        marginPx = (int) ((marginPx  * density) + 0.5);
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// invalidate makes onDraw run again, so the frame follows the new state.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(selected)
			drawRing(canvas,selectedStyle);
		else
			drawRing(canvas,unselectedStyle);
		// The frame is drawn before super.onDraw so the button text is painted over it.
		super.onDraw(canvas);
	}

	// Fills the button with the outer color, then the inner color inset by marginPx on the given sides
	public void drawRing(Canvas canvas,int border){
        // cw and ch start as the right and bottom edges of the inner rectangle and are pulled in
        // by marginPx, while left and top are pushed in. For example, a 100 x 40 canvas with
        // marginPx 10 and mask 10 (BOTTOM|RIGHT) gives an inner rectangle from 0,0 to 90,30.
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        int top = 0,left = 0;
        // Each of the fifteen non-zero combinations of the four bits has its own case; 0 and any
        // other value reach default and get no inset.
        switch(border){
        case LEFT:
        	left += marginPx;
        	break;
        case RIGHT:
        	cw -= marginPx;
        	break;
        case LEFT | RIGHT:
        	left += marginPx;
        	cw -= marginPx;
        	break;
        case TOP:
        	top += marginPx;
        	break;
        case TOP | LEFT:
        	top += marginPx;
        	left += marginPx;
        	break;        	
        case TOP | RIGHT:
        	top += marginPx;
        	cw -= marginPx;
        	break;        	
        case TOP | LEFT | RIGHT:
        	top += marginPx;
        	left += marginPx;
        	cw -= marginPx;
        	break;
        case BOTTOM:
        	ch -= marginPx;
        	break;        	
        case BOTTOM | LEFT:
        	ch -= marginPx;
        	left += marginPx;
        	break;
        case BOTTOM | RIGHT:
        	ch -= marginPx;
        	cw -= marginPx;
        	break;
        case BOTTOM | LEFT | RIGHT:
        	ch -= marginPx;
        	left += marginPx;
        	cw -= marginPx;
        	break;
        case BOTTOM | TOP:
        	ch -= marginPx;
        	top += marginPx;
        	break;
        case BOTTOM | TOP | LEFT:
        	ch -= marginPx;
        	top += marginPx;
        	left += marginPx;
        	break;
        case BOTTOM | TOP | RIGHT:
        	ch -= marginPx;
        	top += marginPx;
        	cw -= marginPx;
        	break;
        case BOTTOM | TOP | LEFT | RIGHT:
        	ch -= marginPx;
        	top += marginPx;
        	left += marginPx;
        	cw -= marginPx;
        	break;
        default:
        	break;
        }

        RectF outerRect = new RectF(0,0, canvas.getWidth() , canvas.getHeight());
        Paint outerPaint= new Paint();
        outerPaint.setColor(getResources().getColor(outerColor));
        
        RectF innerRect = new RectF(left, top, cw , ch);
        Paint innerPaint=new Paint();
        innerPaint.setColor(getResources().getColor(innerColor));
        // The outer fill comes first, so the inner rectangle covers it everywhere except the inset
        // strips.
        canvas.drawRect(outerRect, outerPaint);
        canvas.drawRect(innerRect, innerPaint);
	}
}
