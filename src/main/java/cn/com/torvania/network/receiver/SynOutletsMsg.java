/*
 * Passes button-state broadcasts to the control activity given at construction, handing it the
 * message string carried in the intent. Broadcasts with other actions are ignored.
 */
package cn.com.torvania.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.torvania.network.activity.InktvControlActivity;

/**
 * 同步出口信息
 */
public class SynOutletsMsg extends BroadcastReceiver {

	public static final String ACTION_BUTTON_STATE = "cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState";
	
	public static final String ACTION_TAPE_SONG = "cn.com.torvania.network.receiver.SynOutletsMsg.ButtonStatu";
	
	public static final String ACTION_SELECTED_SONG = "cn.com.torvania.network.receiver.SynOutletsMsg.ButtonStatu";
	
	public static final String KEY_MSG = "SynOutletsMsg";
	
	/**
	 * 接收消息后交给它处理的控制界面
	 */
	InktvControlActivity activity;
	
	/**
	 * The activity is kept for the receiver's lifetime and receives every matching message.
	 */
	public SynOutletsMsg(InktvControlActivity activity) {
		this.activity= activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_BUTTON_STATE.equals(intent.getAction())) {
			// Read under KEY_MSG. It is passed on unchanged, or as null if the extra is missing.
			String msg = intent.getStringExtra(KEY_MSG);
			activity.applyButtonState(msg);
		}
	}

}
