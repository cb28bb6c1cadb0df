/*
 * Wraps a ListView, taken as its second child, under a pull-down header and turns drags at the
 * list's top into a four-state refresh cycle. The header is added as child 0 and hidden on the
 * first changed layout by a negative top margin equal to its height. Touches on the list then
 * drive onTouch, which moves that margin and chooses pull or release status. Releasing starts
 * HeaderRefreshTask or HeaderScrollTask, which reach back through the static accessors.
 * finishRefreshing records the time under a key per refresh id, shown as elapsed text in the
 * header.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.torvania.network.R;

import unnamed.HeaderRefreshTask;
import unnamed.HeaderScrollTask;

/**
 * 下拉刷新控件
 */
public class RefreshableView extends LinearLayout implements
		View.OnTouchListener {

	/** 下拉状态 */
	public static final int STATUS_PULL_TO_REFRESH = 0;

	/** 释放立即刷新状态 */
	public static final int STATUS_RELEASE_TO_REFRESH = 1;

	/** 刷新中状态 */
	public static final int STATUS_REFRESHING = 2;

	/** 刷新完成或未刷新状态 */
	public static final int STATUS_REFRESH_FINISHED = 3;

	/** 下拉头部回滚的速度 */
	public static final int SCROLL_SPEED = -20;

	/** 一分钟的毫秒值，用于判断上次的更新时间 */
	public static final long ONE_MINUTE = 60 * 1000;

	/** 一小时的毫秒值，用于判断上次的更新时间 */
	public static final long ONE_HOUR = 60 * ONE_MINUTE;

	/** 一天的毫秒值，用于判断上次的更新时间 */
	public static final long ONE_DAY = 24 * ONE_HOUR;

	/** 一月的毫秒值，用于判断上次的更新时间 */
	public static final long ONE_MONTH = 30 * ONE_DAY;

	/** 一年的毫秒值，用于判断上次的更新时间 */
	public static final long ONE_YEAR = 12 * ONE_MONTH;

	/**
	 * Last refresh time in milliseconds read from preferences, or -1 when nothing is stored under
	 * the current key.
	 */
	private long updatedAt;
	/** 刷新回调接口 */
	private PullToRefreshListener refreshListener;

	/** 用于存储上次更新时间 */
	private SharedPreferences preferences;

	/** 下拉头部的布局 */
	private View headerView;

	/** 刷新箭头和进度条 */
	private ProgressBar progressBar;
	private ImageView arrowImage;
	/** 刷新状态和时间提示控件 */
	private TextView statusText;
	private TextView lastUpdateText;

	/** 需要去下拉刷新的ListView */
	private ListView listView;

	/** 当前状态，初始化为刷新完成状态 */
	private int status = STATUS_REFRESH_FINISHED;

	/** 当前是否可以下拉，只有ListView滚动到头的时候才允许下拉 */
	private boolean atTop;

	/** 下拉头是否已在onLayout中完成初始化 */
	private boolean layoutDone;

	/** 下拉头隐藏时的topMargin值，即下拉头高度的相反数 */
	private int hiddenMargin;

	/** 上一次的状态，用于和当前状态比较 */
	private int lastStatus = STATUS_REFRESH_FINISHED;

	/** 系统认为进行滑动的手指移动距离 */
	private int touchSlop;

	/** 当前刷新控件的id，用于保存上次更新的时间 */
	private int refreshId = -1;

	/** 头部控件的MarginLayoutParams */
	private MarginLayoutParams headerParams;

	/** 手指按下时候的纵坐标 */
	private float downY;

	/**
	 * The header is inflated with no parent, so it only gets layout params once addView places it
	 * at index 0; onLayout relies on that index when it takes child 1 as the list.
	 */
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取SharePreferences对象，用于存储上次更新时间
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// 加载下拉刷新的布局
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, null, true);

		progressBar = (ProgressBar) headerView
				.findViewById(R.id.progress_bar);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.arrow);
		statusText = (TextView) headerView
				.findViewById(R.id.description);
		lastUpdateText = (TextView) headerView
				.findViewById(R.id.updated_at);

		// The smallest downward drag, in pixels, that counts as a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This runs before setOnRefreshListener can set an id, so the first text shown reads the
		// key for refreshId -1.
		refreshUpdatedAtValue();
		setOrientation(VERTICAL);
		addView(headerView, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, because layoutDone stops later layout passes from resetting the margin while
		// a pull or refresh shows the header. Example: a header 120 px tall gives hiddenMargin
		// -120, placing it just above the list.
		if (changed && !layoutDone) {
			// 初始化下拉刷新头部的一些参数
			hiddenMargin = -headerView.getHeight();
			headerParams = (MarginLayoutParams) headerView
					.getLayoutParams();
			headerParams.topMargin = hiddenMargin;
			// The touch listener is attached only here, so onTouch never runs before headerParams
			// and hiddenMargin exist.
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			layoutDone = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		// 在这里检测listview是否滑动到顶部
		updateAtTop(event);
		// When the list is not at its top, the event passes through with handled false, so the
		// list scrolls normally.
		if (atTop) {
			// 下拉刷新逻辑
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Measured from downY, which is either the ACTION_DOWN position or the position
				// where the list just reached its top.
				int distance = (int) (event.getRawY() - downY);
				// 手指上滑且下拉头已完全隐藏，或移动距离不足，不处理
				if (distance <= 0 && headerParams.topMargin <= hiddenMargin
						|| distance < touchSlop) {
					return false;
				}
				// While refreshing, moves are consumed without moving the header. Status is chosen
				// from the margin as it was before this move, so it trails by one event. Example:
				// hiddenMargin -120 and a 300 px drag give topMargin 150 - 120 = 30; the next move
				// sees 30 > 0 and switches to release status.
				if (status != STATUS_REFRESHING) {
					if (headerParams.topMargin > 0) {
						status = STATUS_RELEASE_TO_REFRESH;
					} else {
						status = STATUS_PULL_TO_REFRESH;
					}
					// 通过偏移下拉头的topMargin值，来实现下拉效果
					headerParams.topMargin = (distance / 2) + hiddenMargin;

					headerView.setLayoutParams(headerParams);
				}
				break;
			case MotionEvent.ACTION_UP:
			// ACTION_UP shares this branch with every other unlisted action, such as cancel, so
			// any of them ends the pull the same way.
			default:
				if (status == STATUS_RELEASE_TO_REFRESH) {
					// 松手时如果是释放立即刷新状态，就去调用正在刷新的任务
					new HeaderRefreshTask(this).execute();
				} else if (status == STATUS_PULL_TO_REFRESH) {
					// 松手时如果是下拉状态，就去调用隐藏下拉刷新头的任务
					new HeaderScrollTask(this).execute();
				}
				break;
			}
			// 时刻记得更新下拉头中的信息
			if (status == STATUS_PULL_TO_REFRESH
					|| status == STATUS_RELEASE_TO_REFRESH) {
				// updateHeader only changes the texts and arrow when status differs from
				// lastStatus, which is set right after, so repeated moves in one status do not
				// restart the arrow animation.
				updateHeader();
				// 当前正处于下拉或释放状态，要让ListView失去焦点，否则被点击的那一项会一直处于选中状态
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				lastStatus = status;
				// 当前正处于下拉或释放状态，通过返回true屏蔽掉ListView的滚动事件
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * 给下拉刷新控件注册一个监听器。
	 * 
	 * @param listener
	 *            监听器的实现。
	 * @param id
	 *            为了防止不同界面的下拉刷新在上次更新时间上两两冲突，使用id来做区分
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		// refreshId picks the preferences key, so views given distinct ids keep separate
		// last-update times.
		refreshListener = listener;
		refreshId = id;
	}

	/**
	 * 当所有的刷新逻辑完成后，记录一下刷新的时间。
	 */
	public void finishRefreshing() {
		// commit writes synchronously before the header is scrolled away.
		status = STATUS_REFRESH_FINISHED;
		preferences.edit()
				.putLong("updated_at" + refreshId, System.currentTimeMillis())
				.commit();
		new HeaderScrollTask(this).execute();
	}

	/**
	 * 根据当前ListView的滚动状态来设定 {@link #atTop}的值。
	 */
	private void updateAtTop(MotionEvent event) {
		// With no child views, as with an empty list, the list counts as at its top, so a pull is
		// possible.
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			if (listView.getFirstVisiblePosition() == 0
					&& firstChild.getTop() == 0) {
				// Entering the top state mid-gesture resets downY to this event, so the pull
				// distance counts from where the list reached the top rather than from the
				// original touch.
				if (!atTop) {
					downY = event.getRawY();
				}
				atTop = true;
			} else {
				// Once the list leaves its top, any partly shown header snaps back to hidden.
				if (headerParams.topMargin != hiddenMargin) {
					headerParams.topMargin = hiddenMargin;
					headerView.setLayoutParams(headerParams);

				}
				atTop = false;
			}
		} else {
			atTop = true;
		}
	}

	/**
	 * Static entry to the private updateHeader for helper tasks.
	 */
	public static void refreshHeader(RefreshableView RefreshHeader) {
		RefreshHeader.updateHeader();
	}

	/**
	 * 更新下拉头中的信息。
	 */
	private void updateHeader() {
		// In the refreshing state the progress bar replaces the arrow and the arrow's animation is
		// cleared; every transition also refreshes the last-update text.
		if (lastStatus != status) {
			if (status == STATUS_PULL_TO_REFRESH) {
				statusText.setText(getResources().getString(
						R.string.pull_to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == STATUS_RELEASE_TO_REFRESH) {
				statusText.setText(getResources().getString(
						R.string.to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == STATUS_REFRESHING) {
				statusText.setText(getResources().getString(
						R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
			}
			refreshUpdatedAtValue();
		}

	}

	/**
	 * 根据当前的状态来旋转箭头。
	 */
	private void rotateArrow() {
		// The pivots are half the arrow's measured size, so it turns about its centre. Pull status
		// rotates from 180 to 360 degrees and release status from 0 to 180. setFillAfter keeps the
		// final angle after the 100 ms run, and any other status gives a rotation from 0 to 0.
		float pivotX = arrowImage.getWidth() / 2f;
		float pivotY = arrowImage.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		if (status == STATUS_PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (status == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowImage.startAnimation(animation);
	}

	/**
	 * 刷新下拉头中上次更新时间的文字描述。
	 */
	private void refreshUpdatedAtValue() {
		// The thresholds use a 30-day month and a 360-day year. Example: 90 minutes ago is
		// 5,400,000 ms, at least ONE_HOUR but under ONE_DAY, so 5,400,000 / 3,600,000 = 1 and the
		// text shows 1小时 in the updated_at format. A stored time in the future gives the
		// time_error text.
		updatedAt = preferences.getLong("updated_at" + refreshId, -1);
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - updatedAt;
		long timeIntoFormat;
		String updateAtValue;
		if (updatedAt == -1) {
			updateAtValue = getResources().getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			updateAtValue = getResources().getString(R.string.time_error);
		} else if (timePassed < ONE_MINUTE) {
			updateAtValue = getResources().getString(R.string.updated_just_now);
		} else if (timePassed < ONE_HOUR) {
			timeIntoFormat = timePassed / ONE_MINUTE;
			String value = timeIntoFormat + "分钟";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_DAY) {
			timeIntoFormat = timePassed / ONE_HOUR;
			String value = timeIntoFormat + "小时";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_MONTH) {
			timeIntoFormat = timePassed / ONE_DAY;
			String value = timeIntoFormat + "天";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else if (timePassed < ONE_YEAR) {
			timeIntoFormat = timePassed / ONE_MONTH;
			String value = timeIntoFormat + "个月";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		} else {
			timeIntoFormat = timePassed / ONE_YEAR;
			String value = timeIntoFormat + "年";
			updateAtValue = String.format(
					getResources().getString(R.string.updated_at), value);
		}
		lastUpdateText.setText(updateAtValue);
	}

	public static PullToRefreshListener getRefreshListener(RefreshableView RefreshHeader) {
		return RefreshHeader.refreshListener;
	}

	public static View getHeaderView(RefreshableView RefreshHeader) {
		return RefreshHeader.headerView;
	}

	public static MarginLayoutParams getHeaderParams(RefreshableView RefreshHeader) {
		return RefreshHeader.headerParams;
	}

	public static int getHiddenMargin(RefreshableView RefreshHeader) {
		return RefreshHeader.hiddenMargin;
	}

	public static void setStatus(RefreshableView RefreshHeader, int status) {
		RefreshHeader.status = status;
	}

	/**
	 * Blocks whichever thread calls it for millis milliseconds.
	 */
	public static void pause(RefreshableView RefreshHeader, int millis) {
		RefreshHeader.sleep(millis);
	}

	/**
	 * 让当前线程睡眠指定的毫秒数。
	 */
	private void sleep(int millis) {
		// An interrupt ends the sleep early and is only printed, so callers return normally either
		// way.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新的监听器。
	 */
	public interface PullToRefreshListener {

		/**
		 * 刷新时会去回调此方法，在方法内编写具体的刷新逻辑。
		 */
		void onRefresh();

	}
}
