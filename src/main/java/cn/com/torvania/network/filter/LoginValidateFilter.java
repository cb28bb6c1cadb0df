/*
 * An IShineOperate whose after-check passes only when the application has a non-empty server IP
 * and reports a KTV login, and shows a toast otherwise. Its before-check always returns false. Its
 * static getInstance keeps its own InktvLoginValidate in this class's static field, separate from
 * the one InktvLoginValidate.getInstance keeps.
 */
package cn.com.torvania.network.filter;

import cn.com.torvania.network.R;
import android.content.Context;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.app.SunshineApp;

public class LoginValidateFilter implements IShineOperate {
	protected static InktvLoginValidate loginValidate;
	protected Context ctx;
	protected SunshineApp app;
	public LoginValidateFilter(Context ctx){
		this.ctx = ctx;
		app = (SunshineApp) (ctx.getApplicationContext());
	}
	public static InktvLoginValidate getInstance(Context context){
		if(loginValidate == null){
			loginValidate = new InktvLoginValidate(context.getApplicationContext());
		}
		return loginValidate;
	}

	@Override
	public boolean methodAfter(Object obj) {
		//判断ip地址
		boolean validateRet = false;
		// The null test comes first, so isEmpty is never called on a null IP.
		if(app.getServerIp() == null || app.getServerIp().isEmpty() || !app.isLoginKtv()){
			validateRet = false;
			ToastUtils.showShot(this.ctx, this.ctx.getString(R.string.string_0030));
		}else{
			validateRet = true;
		}
		return validateRet;
	}

	@Override
	public boolean methodBefore() {
		return false;
	}

}
