package cn.com.torvania.network.utils;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.vo.Song;

import java.util.Date;

/**
 * methodName picks a public DBService method by the runtime types of the arguments, looked up on a
 * background thread and invoked there with the arguments; its return value is the task's result.
 */
public class DBTaskUtils extends AsyncTask<Object, Long, Object>{
	
	public DBTaskUtils(String methodName) {
		super();
		this.methodName = methodName;
	}
	
	protected String methodName;

	@Override
	protected Object doInBackground(Object... params) {
		int paramsLength = params.length;
		// Types come from the values. An int argument is boxed, so the method must declare
		// Integer, and a null or an unlisted type leaves its slot null.
		Class<?>[] clzzs = new Class<?>[paramsLength];
		for(int i = 0;i < paramsLength;i++){
			if (params[i] instanceof Context) {
				clzzs[i] = Context.class;
			}else if(params[i] instanceof String){
				clzzs[i] = String.class;
			}else if(params[i] instanceof Integer){
				clzzs[i] = Integer.class;
			}else if(params[i] instanceof Date){
				clzzs[i] = Date.class;
			}else if(params[i] instanceof Song){
				clzzs[i] = Song.class;
			}else if(params[i] instanceof IDownloadListener){
				clzzs[i] = IDownloadListener.class;
			}
		}
		try {
			// 查找方法并调用（静态方法忽略实例）
			return DBService.class.getMethod(methodName, clzzs).invoke(new DBService((Context) params[0]), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null when the method is missing or fails.
		return null;
	}

}
