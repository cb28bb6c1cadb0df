/*
 * Asks the server to remove the current voice's author from the user's friends in the background,
 * then updates the playing screen. reduceFriend returns the server's JsonResult, the caught
 * AppException, or null when there is no voice, and onPostExecute acts on the type. After success
 * it clears the store flag on the voice's user, sends the updated voice to the music service with
 * MSG 5, shows a toast and resets the like button.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.JsonResult;

public class PlayingReduceFriendTask extends AsyncTask<String, Integer, Object> {
	final PlayingFragment fragment;
	
	public PlayingReduceFriendTask(PlayingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(String... params) {

		return reduceFriend(params);
	}
	
	protected  Object reduceFriend(String...params){
		try {
			if(PlayingFragment.getVoice(fragment)!=null){
				JsonResult result=fragment.api.reduceFriend(PlayingFragment.getVoice(fragment).getUserId());
				return result;
			}
		} catch (AppException e) {
			
			// The exception is returned, not thrown, so its toast is shown from onPostExecute on
			// the main thread.
			return e;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
	
		if (result instanceof AppException) {
		       ((AppException) result).makeToast(PlayingFragment.getContext(fragment));
		   } else if (result instanceof JsonResult) {
			   JsonResult jsonResult=(JsonResult)result;
			   // The voice is read from the fragment again here, not passed on from
			   // doInBackground, so it is null-checked again.
			   if(PlayingFragment.getVoice(fragment)!=null){
			   PlayingFragment.getVoice(fragment).getUser().setStore(false);
	           Intent intent = new Intent();
	           intent.putExtra("MSG", 5);
	           intent.putExtra("voice", PlayingFragment.getVoice(fragment));
	           intent.setAction("android.intent.action.MusicService");
	           intent.setPackage("cn.com.torvania.network");
	           PlayingFragment.getContext(fragment).startService(intent);
	           
	           fragment.api.showToast(PlayingFragment.getContext(fragment).getResources().getString(R.string.friends_cancel_reduce));
	           // Tag 3 is set together with the off icon, in the same way CancelVoiceStoreTask
	           // marks the collect button.
	           PlayingFragment.getLikeButton(fragment).setTag(3);
	           PlayingFragment.getLikeButton(fragment).setBackgroundResource(R.drawable.friends_image_off);
			   }

		   }
	   
	}
}
