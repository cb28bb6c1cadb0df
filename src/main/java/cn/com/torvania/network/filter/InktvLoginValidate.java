package cn.com.torvania.network.filter;

import cn.com.torvania.network.R;
import android.content.Context;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.app.SunshineApp;

public class InktvLoginValidate implements IShineOperate {
	protected static InktvLoginValidate loginValidate;
	protected Context ctx;
	protected SunshineApp app;
	protected InktvLoginValidate(Context ctx){
		this.ctx = ctx;
		app = (SunshineApp) (ctx.getApplicationContext());
	}
	/**
	 * Keeps the first instance for the whole process. Later calls ignore their context and return
	 * that instance, with the application context of the ctx passed on the first call.
	 */
	public static InktvLoginValidate getInstance(Context context){
		if(loginValidate == null){
			loginValidate = new InktvLoginValidate(context.getApplicationContext());
		}
		return loginValidate;
	}
	
	@Override
	public boolean methodBefore() {
		//判断ip地址
		boolean validateRet = false;
		// Passes only when the server IP is non-null and non-empty and a KTV login exists.
		// Otherwise it shows the toast and returns false.
		if(app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()){
			validateRet = false;
			ToastUtils.showShot(this.ctx, this.ctx.getString(R.string.string_0030));
		}else{
			validateRet = true;
		}
		return validateRet;
	}

	@Override
	public boolean methodAfter(Object obj) {
		return false;
	}

}
