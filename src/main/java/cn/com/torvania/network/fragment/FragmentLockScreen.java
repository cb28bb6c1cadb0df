/*
 * Shows a full-screen dialog during an update that the user cannot cancel. One shared instance is
 * created lazily, and callers push progress and text into it through updateStatus. complete then
 * marks the outcome, shows a toast and closes the dialog.
 */
package cn.com.torvania.network.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;

public class FragmentLockScreen extends DialogFragment {

	/**
	 * Shared across all callers of getInstance. It is created on the first call and returned again
	 * on every later call.
	 */
	private static FragmentLockScreen instance;
	
	private TextView messageView;
	private TextView detailView;
	private ProgressBar progressBar;
	
	public static FragmentLockScreen getInstance() {
		if(instance == null) {
			instance = new FragmentLockScreen();
		}
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses no frame and a full-screen style, so the dialog covers the whole screen.
		setStyle(STYLE_NO_FRAME, R.style.dialog_fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lock_screen, container);
		
		progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress);
		messageView = (TextView) view.findViewById(R.id.lock_screen_message);
		detailView = (TextView) view.findViewById(R.id.lock_screen_detail);
		
		// Turns off back-key and outside-touch dismissal, so only complete closes the dialog.
		setCancelable(false);
		
		return view;
	}
	
	public void complete(boolean success) {
		// The views exist only after onCreateView, so a call made before then skips the bar
		// update. On failure the bar stays at its last value.
		if(progressBar != null && success) {
			progressBar.setProgress(100);
		}
		
		Resources res = getActivity().getResources();
		
		String message = success ? res.getString(R.string.update_complete) : res.getString(R.string.update_failed);
		
		ToastUtils.showShot(getActivity(), message);
		
		// Any exception from dismiss is printed rather than passed on, so the toast above has
		// still been shown.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateStatus(int progress, String message, String detail) {
		// Before the view is created, the whole update is ignored, not only the progress.
		if(progressBar != null) {
			progressBar.setProgress(progress);
			messageView.setText(message);
			detailView.setText(detail);
		}
	}
}
