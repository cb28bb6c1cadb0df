// Stand-in for ScannerView (com.covics.zxingscanner, a camera view that reads QR codes), served by
// no Maven registry. Only the members the app calls. The camera is a device and is not driven: the
// decoded text comes from outside, from ScannerView.decode(text) (a test) or the system property
// zxingscanner.text (a start command), and is reported through the listener while the view is
// resumed.
package com.covics.zxingscanner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ScannerView extends FrameLayout {

	private static final String FORMAT = "QR_CODE";

	private static String pendingText = System.getProperty("zxingscanner.text");
	private static ScannerView resumed;

	private OnDecodeCompletionListener listener;

	public ScannerView(Context context) {
		this(context, null);
	}

	public ScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		TextView hint = new TextView(context);
		hint.setTextColor(Color.WHITE);
		hint.setText("将二维码放入框内");
		addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Hands the scanner the text of a code, as if the camera had read it. */
	public static void decode(String text) {
		pendingText = text;
		if (resumed != null) {
			resumed.deliver();
		}
	}

	public void setOnDecodeListener(OnDecodeCompletionListener listener) {
		this.listener = listener;
	}

	/** Scanning runs between onResume and onPause. */
	public void onResume() {
		resumed = this;
		deliver();
	}

	public void onPause() {
		if (resumed == this) {
			resumed = null;
		}
	}

	private void deliver() {
		if (pendingText == null) {
			return;
		}
		final String text = pendingText;
		pendingText = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDecodeCompletion(FORMAT, text, null);
				}
			}
		});
	}
}
