/*
 * Calls api.addFriend with the current voice's user id on a worker thread; the params are not
 * used. On the UI thread an AppException is shown as a toast. A JsonResult marks the voice's user
 * as stored, starts playback through the music service if nothing is playing, shows a success
 * toast and switches the store button to its stored look.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

/**
 * 添加好友
 *
 */
public class VoiceDetailAddFriendTask extends AsyncTask<String,Integer,Object>{
	final VoiceDetailActivity activity;
	
	public VoiceDetailAddFriendTask(VoiceDetailActivity activity){
		this.activity = activity;
	}
    @Override
    protected Object doInBackground(String... params) {
    	return addFriend(params);
    }

    
    protected Object addFriend(String... params){
    	try {
    		return activity.api.addFriend(VoiceDetailActivity.getCurrentVoice(activity).getUserId());
		} catch (AppException e) {
			return e;
		}
	}
    
    @Override
    protected void onPostExecute(Object obj) {
		// Any other result, including null, falls through with no change to the UI.
		if(obj instanceof AppException)
			((AppException)obj).makeToast(activity);
		else if(obj instanceof JsonResult){
			JsonResult jsonResult = (JsonResult)obj;
			VoiceDetailActivity.getCurrentVoice(activity).getUser().setStore(true);
			
			//点赞播放音乐
	    	if(!VoiceDetailActivity.isPlayingFlag(activity)){
		    	Intent intent  =new Intent();
		    	intent.putExtra("MSG", 7);
		    	intent.putExtra("voice", VoiceDetailActivity.getCurrentVoice(activity));
		    	intent.setAction("android.intent.action.MusicService");
		    	// setPackage makes the implicit action resolve only inside this app's package,
		    	// which the platform requires for service intents.
		    	intent.setPackage("cn.com.torvania.network");
		    	activity.startService(intent);
	    	}
			
			activity.api.showToast(VoiceDetailActivity.getActivityContext(activity).getResources().getString(R.string.my_collection_sucess));
			VoiceDetailActivity.getUserStoreButton(activity).setTag(2);//设置为已经点赞状态
			VoiceDetailActivity.getUserStoreButton(activity).setBackgroundResource(R.drawable.voice_userstored_btn_selector);
		}
    }
}
