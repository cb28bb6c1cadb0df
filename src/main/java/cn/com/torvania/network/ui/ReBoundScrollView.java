/*
 * Lets the single content child of a ScrollView be dragged past the top or bottom edge, and
 * springs it back on release. While scrollY is at either end, each move shifts the child's layout
 * by the finger's distance, and the child's first position is saved in originalRect. On ACTION_UP
 * that position is restored with a 200 ms slide, and the saved rect is cleared. Fling speed is
 * halved.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReBoundScrollView extends ScrollView {
	private View contentView;
	private float lastY;
	/**
	 * Empty means the content sits in its normal place; non-empty marks a displacement that the
	 * next UP undoes.
	 */
	private Rect originalRect = new Rect(); 
	
	public ReBoundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
	
	@Override
	protected void onFinishInflate() {
		// Without a child, contentView stays null and touches go straight to ScrollView.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A drag that starts on a clickable child reaches onTouchEvent without its DOWN.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		} else {
			commOnTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

    public void commOnTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()){
    	case MotionEvent.ACTION_UP:
    		if (isNeedAnimation()){
    			animation();
    		}
    		break;
    	case MotionEvent.ACTION_DOWN:
    		lastY = ev.getY();
    		break;
    	case MotionEvent.ACTION_MOVE:
    		float preY = lastY;
            float nowY = ev.getY();
            // Positive when the finger moves up. For example, moving from y 300 to 280 gives 20,
            // and the content moves 20 px up.
            int deltaY = (int) (preY - nowY);
            lastY = nowY;
            // 当滚动到最上或者最下时就不会再滚动，这时移动布局 	
            if (isNeedMove()) {
            	// Only the first displaced move records the position, so later moves do not
            	// overwrite the original place.
            	if (originalRect.isEmpty()){
            		originalRect.set(contentView.getLeft(), contentView.getTop(),
            				contentView.getRight(), contentView.getBottom());
                }
            	contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY,
                        contentView.getRight(), contentView.getBottom() - deltaY);
            }
    		break;
    	default:
    		break;
    	}
    }
    
    public void animation(){
    	TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(),
                originalRect.top);
        ta.setDuration(200);
        contentView.startAnimation(ta);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right,
                originalRect.bottom);
        // Clearing the rect lets the next edge drag record a fresh position.
        originalRect.setEmpty();
    }
    
    public boolean isNeedAnimation() {
        return !originalRect.isEmpty();
    }
    
    public boolean isNeedMove() {
        // offset is the largest scroll value; with content 1500 px high in a 1000 px view it is
        // 500.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 0是顶部，后面那个是底部
        return scrollY == 0 || scrollY == offset;
    }
    
    @Override
    public void fling(int velocityY) {
        // A fling at 4000 px/s scrolls like one at 2000 px/s.
        super.fling(velocityY / 2 );  
    }	
}
