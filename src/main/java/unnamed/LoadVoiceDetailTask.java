/*
 * Fetches a voice's full details by id (params[0]) on a worker thread and stores them as the
 * activity's current voice. On the UI thread it binds that voice to the screen, and only after
 * that does it hook up the activity's listeners. An AppException is returned as the result and
 * shown as a toast; in that case nothing is bound.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Voice;

/**
 * 载入音频详情
 */
public class LoadVoiceDetailTask extends AsyncTask<String,Integer,Object>{
	final VoiceDetailActivity activity;
	
	public LoadVoiceDetailTask(VoiceDetailActivity activity){
		this.activity = activity;
	}
    @Override
    protected Object doInBackground(String... params) {
        return loadVoiceDetail(params);
    }

    
    protected Object loadVoiceDetail(String... params){
    	try {
            VoiceDetailActivity.setCurrentVoice(activity, activity.api.getVoiceDetailInfo(params[0]));
		} catch (AppException e) {
			return e;
		}
    	return VoiceDetailActivity.getCurrentVoice(activity);
	}
    
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(result instanceof AppException){
        	activity.api.showToast(((AppException)result).getSummary());
        }else{
        	Voice voice = (Voice)result;
        	VoiceDetailActivity.bindVoice(activity, voice);
        	activity.bindListeners();
        }
        		
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
