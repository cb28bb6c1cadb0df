/*
 * A Dialog whose static instance method builds one with a fixed theme style from the app's
 * resources.
 */
package cn.com.torvania.network.adapter;

import cn.com.torvania.network.R;
import android.app.Dialog;
import android.content.Context;

public class MaintainDailog extends Dialog{
	
	/**
	 * Assigned only by the one-argument constructor; the other two, including the one instance
	 * uses, leave it null.
	 */
	Context context;

	public MaintainDailog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MaintainDailog(Context context, int theme) {
		super(context, theme);
	}

	public MaintainDailog(Context context) {
		super(context);
		this.context=context;
	}
	
	public static MaintainDailog instance(Context context){
		return new MaintainDailog(context, R.style.style_0026);
	}

}
