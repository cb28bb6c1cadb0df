/*
 * Shows download progress in a FragmentLockScreen dialog on a MainActivity. initUI replaces any
 * fragment tagged "dialog" with a new FragmentLockScreen and keeps it in a field. updateStatus and
 * complete forward to that fragment, so initUI must run before either is called or they throw
 * NullPointerException.
 */
package cn.com.torvania.network.service;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.com.torvania.common.SimpleDownloadListener;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.fragment.FragmentLockScreen;

public class DownloadListener extends SimpleDownloadListener{

	private FragmentLockScreen lockScreenFragment;
	
	public DownloadListener(Context context) {
		super(context);
	}

	@Override
	protected void initUI(Context context) {
		// The cast requires the context to be a MainActivity; any other Context throws
		// ClassCastException here.
		FragmentTransaction ft = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
		Fragment prev = ((MainActivity)context).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        lockScreenFragment = new FragmentLockScreen();
        lockScreenFragment.show(ft, "dialog");
	}

	@Override
	protected void complete(boolean installFlag) {
		lockScreenFragment.complete(installFlag);
	}

	@Override
	protected void updateStatus(int status, String downloadInfo, String remainTime) {
		lockScreenFragment.updateStatus(status, downloadInfo, remainTime);
	}

}
