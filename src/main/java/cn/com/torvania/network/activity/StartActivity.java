/*
 * Shows the activity_start layout, then runs OpenMainRunnable with this activity 1500 milliseconds
 * after creation. It also fetches the app instance and its session, and creates an Api for this
 * activity.
 */
package cn.com.torvania.network.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.session.SessionManager;

import unnamed.OpenMainRunnable;

public class StartActivity extends Activity {
	/**
	 * 当前应用的实例
	 */
	private SunshineApp app;
	private SessionManager session;
	private Api api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
        app = (SunshineApp) getApplication();
        session = app.getSession();
        api = new Api(StartActivity.this);
        
        //进入自动转入主页面
		Handler handler = new Handler();
		// The new Handler is bound to the main thread's looper, so the runnable runs on the UI
		// thread.
		handler.postDelayed(new OpenMainRunnable(StartActivity.this), 1500);
		
	}

}
