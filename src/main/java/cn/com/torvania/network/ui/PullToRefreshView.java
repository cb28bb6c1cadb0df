/*
 * Adds a pull-down header above and a pull-up footer below one AdapterView or ScrollView child.
 * All children are moved by changing only the header's top margin, which rests at minus the header
 * height. onInterceptTouchEvent takes over a drag once checkCanPull finds the content at its top
 * or bottom. onTouchEvent then shifts the margin through updateHeader or updateFooter, and on
 * release it either starts a refresh or snaps back. A refresh calls the registered listener and
 * blocks further pulls until onHeaderRefreshComplete or onFooterRefreshComplete runs. The footer
 * is only created in onFinishInflate.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.LogUtil;

/**
 * 继承自LinearLayout,基本原理是利用LinearLayout的负值区域实现下拉刷新.
 * 通过OnHeaderRefreshListener和OnFooterRefreshListener处理刷新事件，
 * 刷新完成后通过onHeaderRefreshComplete()或onFooterRefreshComplete()实现刷新恢复
 *
 */
public class PullToRefreshView extends LinearLayout {
	
	/**
	 * States shared by header and footer. PULL shows the pull text, RELEASE means letting go now
	 * starts a refresh, and REFRESHING blocks new pulls. Both state fields start at 0, which is
	 * none of these.
	 */
	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;
	
	/**
	 * checkCanPull sets DIRECTION_UP when the finger moves down to reveal the header, and
	 * DIRECTION_DOWN when it moves up to reveal the footer.
	 */
	private static final int DIRECTION_DOWN = 0;
	private static final int DIRECTION_UP = 1;
	
	private LayoutInflater inflater;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private View headerView;
	private TextView headerText;
	private TextView lastUpdatedText;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private ImageView footerArrow;
	/**
	 * Measured once when the view is built; every margin threshold below is derived from these two
	 * heights.
	 */
	private int headerHeight;
	private int footerHeight;
	/**
	 * Raw screen y of the last point used. It is reset on DOWN and, during a pull, advanced only
	 * after a step of more than 50 px.
	 */
	private int lastTouchY;
	private int headerState;
	private int footerState;
	/**
	 * Chooses header or footer handling on MOVE and UP, and keeps its last value between gestures.
	 */
	private int pullDirection;
	
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}
	
	public PullToRefreshView(Context context) {
		super(context);
		initAnimations();
	}
	
	private void initAnimations() {
		// Both arrows rotate 180 degrees about their centre over 250 ms and keep the end angle, so
		// the up and down flips undo each other.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		
		flipDownAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		
		inflater = LayoutInflater.from(getContext());
		// The header is added in the constructor, so it is always child 0. The footer is added
		// later, after the XML children.
		initHeader();
	}
	
	private void initHeader() {
		headerView = inflater.inflate(R.layout.refresh_header, this,false);
		headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_arrow);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_lastupdated);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		
		measureView(headerView);
		// The height must be known before layout, because the hiding margin is its negative.
		headerHeight = headerView.getMeasuredHeight();
		// the header starts hidden above the view through a negative top margin
		LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}
	
	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this,false);
		footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_refresh_footer_arrow);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_footer_progress);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		// The footer is appended last with no negative margin, so it scrolls into view only when
		// the header margin drops below minus the header height.
		addView(footerView, params);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFooter();
		findScrollChild();
	}
	
	private void findScrollChild() {
		int count = getChildCount();
		// The header and footer count as two children, so fewer than three means the layout
		// supplied no content child.
		if(count < 3)
			throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		
		// The last index is the footer and is skipped. If several children qualify, the last
		// AdapterView and the last ScrollView found are kept.
		for(int i=0;i<count - 1;i++) {
			View view = getChildAt(i);
			if(view instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>)view;
			}
			if(view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}
		
		if(adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}
	
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A zero parent spec leaves the width unspecified. The height is exact only for a positive
		// fixed height; otherwise the view reports its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if(lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastTouchY;
			// Returning true hands the rest of the gesture to onTouchEvent instead of the child.
			if(checkCanPull(dy)) {
				return true;
			}
			break;
		}
		LogUtil.i("onInterceptTouchEvent", lastTouchY + "");
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			// On release, a header pulled to margin 0 or more starts a refresh. With headerHeight
			// 60, a margin of -10 instead snaps back to -60.
			if(pullDirection == DIRECTION_UP) {
				if(topMargin >= 0) {
					triggerHeaderRefresh();
				} else {
					setTopMargin(-headerHeight);
				}
			} else if(pullDirection == DIRECTION_DOWN) {
				// The footer refreshes once the margin reaches minus the sum of both heights, for
				// example -110 for heights 60 and 50.
				if(Math.abs(topMargin) >= headerHeight + footerHeight) {
					triggerFooterRefresh();
				} else {
					setTopMargin(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastTouchY;
			// The view shifts once the distance from lastTouchY passes ±50 px, and lastTouchY
			// then advances.
			if(dy < -50 || dy > 50){
				if (pullDirection == DIRECTION_UP) {
					updateHeader(dy);
				} else if (pullDirection == DIRECTION_DOWN) {
					updateFooter(dy);
				}
				lastTouchY = y;
			}
			break;
		}
		return false;
	}
	
	private boolean checkCanPull(int dy) {
		// No pull starts while either end is refreshing, so pulling stays blocked until the
		// matching complete method is called.
		if(headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}
		
		if(adapterView != null) {
			
			// Positive dy means the finger moved down. The list must show item 0 with its top at
			// 0, or within 8 px of the list's top padding.
			if(dy > 0) {
				View child = adapterView.getChildAt(0);
				// An empty AdapterView has no child and gives false at once.
				if(child == null) {
					return false;
				}
				
				if(adapterView.getFirstVisiblePosition() == 0 &&
						child.getTop() == 0) {
					pullDirection = DIRECTION_UP;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				if(adapterView.getFirstVisiblePosition() == 0 &&
						Math.abs(top - padding) <= 8) {
					pullDirection = DIRECTION_UP;
					return true;
				}
			} else if(dy < 0) {
				View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if(child == null) {
					return false;
				}
				
				// An upward pull needs the last item visible and its bottom within this view's
				// height.
				if(child.getBottom() <= getHeight() && 
						adapterView.getLastVisiblePosition() == adapterView.getCount()-1) {
					pullDirection = DIRECTION_DOWN;
					return true;
				}
			}
		}
		
		// Checked even after a failed AdapterView test. scrollY 0 allows the header, and content
		// no taller than the visible height plus scrollY allows the footer.
		if(scrollView != null) {
			View child = scrollView.getChildAt(0);
			if(dy > 0 && scrollView.getScrollY() == 0) {
				pullDirection = DIRECTION_UP;
				return true;
			} else if(dy < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				pullDirection = DIRECTION_DOWN;
				return true;
			}
		}
		
		return false;
	}

	private void updateHeader(int dy) {
		// ty is the header margin after the move. With headerHeight 60 and margin -60, a step with
		// dy 100 gives -60 + 30 = -30, which is the pull state. A later step that reaches 0 or
		// above switches to release.
		int ty = moveView(dy);
		if(ty >= 0 && headerState != STATE_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label_new);
			lastUpdatedText.setVisibility(View.VISIBLE);				
            headerArrow.clearAnimation();
            headerArrow.startAnimation(flipUpAnimation);			
			headerState = STATE_RELEASE;
		} else if(ty < 0 && ty > -headerHeight && headerState != STATE_PULL) {
			headerArrow.clearAnimation();
			if(headerState == STATE_RELEASE) {
				headerArrow.startAnimation(flipDownAnimation);
			}
			headerText.setText(R.string.pull_to_refresh_pull_label_new);
			headerState = STATE_PULL;
		}
	}
	
	private void updateFooter(int dy) {
		int ty = moveView(dy);
		// Footer release needs the margin at or below minus the sum of both heights, the same
		// bound onTouchEvent checks on release.
		if(Math.abs(ty) >= headerHeight + footerHeight && footerState != STATE_RELEASE) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label_new);
			
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipUpAnimation);
			
			footerState = STATE_RELEASE;
		} else if(Math.abs(ty) < headerHeight + footerHeight && footerState != STATE_PULL) {
			footerArrow.clearAnimation();
			if(footerState == STATE_RELEASE) {
				footerArrow.startAnimation(flipDownAnimation);
			}
			footerText.setText(R.string.pull_to_refresh_footer_pull_label_new);
			footerState = STATE_PULL;
		}
	}
	
	private int moveView(int dy) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		// Only 30% of the finger's movement is applied, so the content trails the finger.
		float newTopMargin = params.topMargin + dy * 0.3f;
		// While pulling the footer, a downward step is ignored once the margin is within the
		// header height of zero. While pulling the header, an upward step is ignored once the
		// margin is at or beyond minus that height. Both keep the margin from crossing to the
		// other end.
		if(dy > 0 && pullDirection == DIRECTION_DOWN && Math.abs(params.topMargin) <= headerHeight) {
			return params.topMargin;
		}
		if(dy < 0 && pullDirection == DIRECTION_UP && Math.abs(params.topMargin) >= headerHeight) {
			return params.topMargin;
		}
		// The cast truncates toward zero, so -60 + 51 * 0.3 = -44.7 becomes -44.
		params.topMargin = (int)newTopMargin;
        headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}
	
	private void triggerHeaderRefresh() {
		headerState = STATE_REFRESHING;
		// Margin 0 shows the whole header. The arrow is hidden and its drawable dropped, so
		// onHeaderRefreshComplete must set the image again.
		setTopMargin(0);
			
		headerArrow.setVisibility(View.GONE);
		headerArrow.clearAnimation();
		headerArrow.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);		
			
		headerText.setText(R.string.pull_to_refresh_refreshing_label_new);
		if(headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}
	
	private void triggerFooterRefresh() {
		footerState = STATE_REFRESHING;
		// This is the footer release bound: the content moves up by the footer height beyond the
		// hidden header while the footer refreshes.
		setTopMargin(-(headerHeight + footerHeight));
		
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label_new);
		if(footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
	
	private void setTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
		invalidate();
	}
	
	public void onHeaderRefreshComplete() {
		// Restores the hidden margin and the arrow image that triggerHeaderRefresh removed, and
		// resets the state to pull so checkCanPull allows new pulls.
		setTopMargin(-headerHeight);
		
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.pull_to_refresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label_new);	
		headerProgress.setVisibility(View.GONE);
		
		headerState = STATE_PULL;
	}
	
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}
	
	public void onFooterRefreshComplete() {
		// Uses the same resting margin as the header, which moves the footer out of view again.
		setTopMargin(-headerHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.pull_to_refresh_up_arrow);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label_new);
		footerProgress.setVisibility(View.GONE);
		footerState = STATE_PULL;
	}
	
	public void setLastUpdated(CharSequence lastUpdate) {
		// A null value hides the line instead of showing empty text.
		if (lastUpdate != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdate);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}
	
	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		return params.topMargin;
	}
	
	/**
	 * Listeners are optional. With none set, a refresh still starts and stays in the refreshing
	 * state until a complete method is called.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}
	
	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}
	
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
	
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
	
}
