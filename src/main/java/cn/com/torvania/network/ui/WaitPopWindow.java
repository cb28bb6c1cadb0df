/*
 * Shows a full-screen, focusable wait popup centred over a given view, and hands its dismissal to
 * a shared handler. The PopupWindow is static, so each new instance replaces the window used by
 * getPopupWindow and show. dismiss only posts a message and does not close the window itself.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.torvania.network.R;
import unnamed.DismissWaitHandler;

public class WaitPopWindow {

	private Context context;

	public View popWaitLayout;

	/**
	 * Shared by all instances; the window built by the most recent constructor is the one shown.
	 */
	private static PopupWindow popupWindow;

	public static PopupWindow getPopupWindow() {
		return popupWindow;
	}
	
	public WaitPopWindow(Context context) {
		this.context = context;
		initPopupWindow(this.context);
	}

	public void show(View view) {
		popupWindow.showAtLocation(view, Gravity.CENTER,
				0, 0);
	}

	private void initPopupWindow(Context context) {
		popWaitLayout = LayoutInflater.from(context).inflate(
				R.layout.call_other_pop_layout, null);

		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// With outside touches off and focus on, the popup takes input while it is shown.
		popupWindow.setOutsideTouchable(false);
		/**
		 * 设置动画效果
		 */
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(popWaitLayout);
	}

	public void dismiss() {
		if (popupWindow != null) {
			// Sends message 101 to the static handler; what happens next is decided by
			// DismissWaitHandler.
			handler.sendEmptyMessage(dismissMessage);
		}
	}

	public static Handler handler = new DismissWaitHandler();
	int dismissMessage = 101;
}
