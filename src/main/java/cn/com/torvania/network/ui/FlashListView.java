/*
 * Adds pull-to-refresh to an ActionSlideExpandableListView by placing a header above the first
 * row, hidden with negative top padding. onTouchEvent drives an integer state machine from the
 * drag distance, and updateHeader redraws the header's arrow, progress bar and texts for the
 * current state. notifyRefresh calls the listener registered through setonRefreshListener. Touch
 * handling is active only after such a listener is set, and a delayed callback or
 * onRefreshComplete returns the header to its hidden state.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.torvania.network.R;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.Date;

import unnamed.FlashRefreshTask;

public class FlashListView extends ActionSlideExpandableListView implements
        AbsListView.OnScrollListener {

    int pendingMode = 1;
    private ImageView arrowImage;
    private RotateAnimation flipDownAnim;
    private RotateAnimation flipUpAnim;
    /**
     * onScroll keeps this current; a drag can only start while it is 0, that is, with the header
     * at the top of the list.
     */
    private int firstVisible;
    private LinearLayout headerView;
    private int headerHeight;
    private int headerWidth;
    private LayoutInflater inflater;
    /**
     * This is set when a drag crosses the release threshold; updateHeader uses it to play the
     * flip-down animation once if the drag falls back below the threshold.
     */
    private boolean backPending;
    private OnRefreshListener refreshListener;
    private TextView lastUpdateText;
    private boolean refreshEnabled;
    private ProgressBar progressBar;
    /**
     * This is the Y coordinate where the current drag began; every distance is measured from it
     * and divided by 3, so the header moves at a third of the finger's speed.
     */
    private int startY;
    /**
     * Going by updateHeader, state 0 shows the arrow flipped for release, 1 shows the arrow while
     * pulling, 2 shows the progress bar with the header fully open, and 3 hides the header. Touch
     * handling makes no state changes while the state is 2 or 4.
     */
    private int state;
    private TextView statusText;
    private boolean dragStarted;

    public FlashListView(Context context) {
        super(context);
        initView(context);
    }

    public FlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The header is measured once so its height is known, then hidden with a top padding of minus
     * that height. It is added as a non-selectable header, and this view listens to its own
     * scrolling.
     */
    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(
                R.color.transparent));
        this.inflater = LayoutInflater.from(context);
        this.headerView = ((LinearLayout) this.inflater.inflate(
                R.layout.poi_mine_list_header, null));
        this.arrowImage = ((ImageView) this.headerView
                .findViewById(R.id.poi_mine_head_arrowImageView));
        this.arrowImage.setMinimumWidth(70);
        this.arrowImage.setMinimumHeight(50);
        this.progressBar = ((ProgressBar) this.headerView
                .findViewById(R.id.poi_mine_head_progressBar));
        this.statusText = ((TextView) this.headerView
                .findViewById(R.id.poi_mine_head_tipsTextView));
        this.lastUpdateText = ((TextView) this.headerView
                .findViewById(R.id.poi_mine_head_lastUpdatedTextView));
        measureView(this.headerView);
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.headerWidth = this.headerView.getMeasuredWidth();
        this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
        this.headerView.invalidate();
        addHeaderView(this.headerView, null, false);
        setOnScrollListener(this);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so both arrow animations turn half a circle
        // around the image centre, and fill-after keeps the final angle.
        this.flipUpAnim = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.flipUpAnim.setInterpolator(new LinearInterpolator());
        this.flipUpAnim.setDuration(250L);
        this.flipUpAnim.setFillAfter(true);
        this.flipDownAnim = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.flipDownAnim.setInterpolator(new LinearInterpolator());
        this.flipDownAnim.setDuration(200L);
        this.flipDownAnim.setFillAfter(true);
        // The view starts hidden, with touch refresh disabled until setonRefreshListener is
        // called.
        this.state = 3;
        this.refreshEnabled = false;
    }

    private void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A zero parent spec is UNSPECIFIED with size 0, so a fixed width is measured exactly
        // while match or wrap widths leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // A fixed positive height is measured exactly; otherwise the height is unspecified, so the
        // header takes its natural height.
        int childHeightSpec = height > 0
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * This is a static route to notifyRefresh for callers outside the class; it does nothing when
     * no listener is set.
     */
    public static void dispatchRefresh(FlashListView view) {
        view.notifyRefresh();
    }

    private void notifyRefresh() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    /**
     * Only the header views change here; state values outside 0 to 3 return without touching them.
     */
    private void updateHeader() {
        switch (this.state) {
            default:
                return;
            case 1:
                this.progressBar.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.lastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.VISIBLE);
                // When coming back from state 0, the arrow turns back down once, and clearing
                // backPending stops later move events in state 1 from replaying the animation.
                if (this.backPending) {
                    this.backPending = false;
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.flipDownAnim);
                    this.statusText.setText("isBack  is true ！！！");
                    return;
                }
                this.statusText.setText("isBack  is false ！！！");
                return;
            case 0:
                this.arrowImage.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.lastUpdateText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.flipUpAnim);
                this.statusText.setText("请释放 刷新");
                return;
            case 3:
                // A negative top padding equal to the measured height pushes the header fully out
                // of view.
                this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
                this.progressBar.setVisibility(View.GONE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setImageResource(R.drawable.pulltorefresh);
                this.statusText.setText("已经加载完毕- DONE ");
                this.lastUpdateText.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.headerView.setPadding(0, 0, 0, 0);
                this.progressBar.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.GONE);
                this.statusText.setText("正在加载中 ...REFRESHING");
                this.lastUpdateText.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * This resets the header to the hidden state and stamps the completion time; it also runs 2000
     * ms after a refresh is triggered by touch.
     */
    public void onRefreshComplete() {
        this.state = 3;
        this.lastUpdateText.setText("已加载完成: " + new Date().toLocaleString());
        updateHeader();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        FlashRefreshTask flashRefreshTask;
        // With no refresh listener set, every event goes straight to the superclass.
        if (this.refreshEnabled)
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN. A pull left in state 1 is dropped back to hidden, while
                // in state 0 a refresh starts, the listener is called and onRefreshComplete is
                // scheduled after 2000 ms. The drag flags are then reset for the new gesture.
                case 0:
                    if ((this.state != 2) && (this.state != 4)) {
                        if (this.state == 1) {
                            this.state = 3;
                            updateHeader();
                        }
                        if (this.state == 0) {
                            this.state = 2;
                            updateHeader();
                            notifyRefresh();
                            postDelayed(new Runnable() {
                                public void run() {
                                    onRefreshComplete();
                                }
                            }, 2000L);
                        }
                    }
                    this.dragStarted = false;
                    this.backPending = false;
                    break;
                // Action 2 is ACTION_MOVE. With dy = y - startY and a header 60 pixels high, the
                // header stays in state 1 while dy/3 is below 60, with top padding -60 + dy/3, so
                // dy = 90 gives -30. At dy = 180, dy/3 reaches 60, the state becomes 0 and the
                // padding is 0. Moving back to dy <= 0 hides the header again.
                case 2:
                    int y = (int) event.getY();
                    if ((!this.dragStarted) && (this.firstVisible == 0)) {
                        this.dragStarted = true;
                        this.startY = y;
                    }
                    if ((this.state != 2) && (this.dragStarted) && (this.state != 4)) {
                        if (this.state == 0) {
                            // This keeps the list on its first row while the header is being
                            // pulled.
                            setSelection(0);
                            if (((y - this.startY) / 3 < this.headerHeight)
                                    && (y - this.startY > 0)) {
                                this.state = 1;
                                updateHeader();
                            } else if (y - this.startY <= 0) {
                                this.state = 3;
                                updateHeader();
                            }
                        }
                        if (this.state == 1) {
                            setSelection(0);
                            if ((y - this.startY) / 3 >= this.headerHeight) {
                                this.state = 0;
                                this.backPending = true;
                                updateHeader();
                            } else if (y - this.startY <= 0) {
                                this.state = 3;
                                updateHeader();
                            }
                        }
                        // A downward move from the hidden state starts a pull. Because this check
                        // comes after the others, a single event can change the state and set the
                        // padding in the same pass.
                        if ((this.state == 3) && (y - this.startY > 0)) {
                            this.state = 1;
                            updateHeader();
                        }
                        if (this.state == 1) {
                            this.headerView.setPadding(0, -1
                                    * this.headerHeight + (y - this.startY) / 3, 0, 0);
                        }
                        if (this.state == 0)
                            this.headerView.setPadding(0, (y - this.startY) / 3
                                    - this.headerHeight, 0, 0);
                    }
                    break;
                // Action 1 is ACTION_UP: it records a drag start if none was recorded yet, then
                // runs a FlashRefreshTask for this view.
                case 1:
                    if ((this.firstVisible == 0) && (!this.dragStarted)) {
                        this.dragStarted = true;
                        this.startY = ((int) event.getY());
                    }
                    flashRefreshTask = new FlashRefreshTask(this);
                    flashRefreshTask.execute(new Void[0]);
                    break;
                // Action 3 is ACTION_CANCEL: the header is hidden and the time stamp is updated.
                case 3:
                    this.state = 3;
                    this.lastUpdateText.setText("已加载完成: "
                            + new Date().toLocaleString());
                    updateHeader();
            }
        // The superclass still receives every event, so scrolling and item expansion keep working
        // during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * A time stamp is written into the header before the adapter is handed to the superclass.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.lastUpdateText.setText("this is in MyListView:"
                + new Date().toLocaleString());
        super.setAdapter(adapter);
    }

    /**
     * Setting a listener is what turns on the touch handling in onTouchEvent.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        this.refreshEnabled = true;
    }

	public abstract interface OnRefreshListener {
	    public abstract void onRefresh();
	}
}
