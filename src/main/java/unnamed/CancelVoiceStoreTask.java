/*
 * Asks the server to take the fragment's current voice out of the user's store on a background
 * thread, then updates the playing screen on the main thread. doInBackground hands off to
 * cancelVoiceStore, which returns the server result, the caught AppException, or null when the
 * fragment has no voice, and onPostExecute acts on that object's type. On success the voice's
 * store flag is cleared, the music service gets the updated voice, and the collect button is
 * reset.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.JsonResult;

public class CancelVoiceStoreTask extends AsyncTask<String, Integer, Object> {
	final PlayingFragment fragment;
	public CancelVoiceStoreTask(PlayingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(String... params) {

		return cancelVoiceStore(params);
	}

	protected  Object cancelVoiceStore(String...params){
		try {
			// With no voice the method falls through to return null, which matches neither branch
			// in onPostExecute, so nothing happens.
			if(PlayingFragment.getVoice(fragment)!=null){
				Object result=fragment.api.voiceCancelStore(PlayingFragment.getVoice(fragment).getId());
				return result;
			}
		} catch (AppException e) {
			
			// The exception is returned, not thrown, so it reaches onPostExecute on the main
			// thread, where it can show a toast.
			return e;
		}
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
	
		if (result instanceof AppException) {
		       ((AppException) result).makeToast(PlayingFragment.getContext(fragment));
		   } else if (result instanceof JsonResult) {
			   
			   PlayingFragment.getVoice(fragment).setStore(false);
	           // The intent carries MSG 5 and the voice, now with store set to false, to the
	           // service found by this action inside the app's own package.
	           Intent intent = new Intent();
	           intent.putExtra("MSG", 5);
	           intent.putExtra("voice", PlayingFragment.getVoice(fragment));
	           intent.setAction("android.intent.action.MusicService");
	           intent.setPackage("cn.com.torvania.network");
	           PlayingFragment.getContext(fragment).startService(intent);
	           
	   	       JsonResult jsonResult=(JsonResult)result;
	           // Tag 3 is set together with the not-collected icon.
	           PlayingFragment.getCollectButton(fragment).setTag(3);
	           PlayingFragment.getCollectButton(fragment).setBackgroundResource(R.drawable.psl_another_icon_collect_false);
	           fragment.api.showToast(PlayingFragment.getContext(fragment).getResources().getString(R.string.tip_voice_left_store));
	   }
	   
	}
}
