/*
 * Lazily created single entry point that forwards lifecycle and page start/end events to Baidu's
 * StatService. Page names are looked up from string resources.
 */
package cn.com.torvania.network.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class BaiduTongji {

	public static BaiduTongji getInstance(){
		if(baidutongji == null){
			baidutongji = new BaiduTongji();
		}
		return baidutongji;
	}
	
	/**
	 * Sets the app key and turns debug output off before any event is reported.
	 */
	public BaiduTongji(){
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		StatService.setDebugOn(false);
	}
	
	public void onResume(Context context) {
		StatService.onResume(context);
	}
	
	public void onPause(Context context) {
		StatService.onPause(context);
	}
	
	public void onPageStart(Context context , int name) {
		// name is a string resource id, so an unknown id throws instead of reporting a page.
		String page = context.getResources().getString(name); 
		StatService.onPageStart(context, page);
	}
	
	public void onPageEnd(Context context , int name) {
		String page = context.getResources().getString(name); 
		StatService.onPageEnd(context, page);
	}
	
	public static BaiduTongji baidutongji;
}
