package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.Voice;

/**
 * 打开播放服务
 * 
 * 
 */
public class PlayServiceTask extends AsyncTask {

	final VoiceDetailActivity activity;
	
	public PlayServiceTask(VoiceDetailActivity voiceDetailActivity) {
		activity = voiceDetailActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The caller must pass an Intent; only the first one is used (the raw task gets an Object[]).
		return startPlayService((Intent) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Voice) result);
	}

	protected Voice startPlayService(Intent... playerParams) {
		// The service is started from the background thread. The result is always null.
		activity.startService(playerParams[0]);
		return null;

	}

	protected void handleResult(Voice result) {
		super.onPostExecute(result);
	}
}
