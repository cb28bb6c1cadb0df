/*
 * Fetches a voice's details on a worker thread, using the id in params[0], and stores them as the
 * activity's current voice. On the UI thread it writes the voice's listen count into the
 * activity's listen-count view. A failure comes back as the AppException object and is shown as a
 * toast, and the view is left unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Voice;

public class LoadListenCountTask extends AsyncTask<String,Integer,Object>{
	final VoiceDetailActivity activity;
	
	LoadListenCountTask(VoiceDetailActivity activity){
		this.activity = activity;
	}
    @Override
    protected Object doInBackground(String... params) {
        return loadVoiceDetail(params);
    }

    
    protected Object loadVoiceDetail(String... params){
    	try {
            // The current voice is set here on the worker thread, and the value returned below is
            // read back from the activity.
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
        	VoiceDetailActivity.getListenCountView(activity).setText(voice.getListenCount());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
