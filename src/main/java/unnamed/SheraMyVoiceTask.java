/*
 * Sends the share screen's voice to a recipient through the API in the background and toasts the
 * outcome. The JsonResult or the caught AppException travels as one Object to onPostExecute. That
 * method toasts the exception, or the result's summary whatever its status.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.SheraSongActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

public class SheraMyVoiceTask extends AsyncTask<String, Integer, Object> {

	final SheraSongActivity activity;
	
	public SheraMyVoiceTask(SheraSongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return this.sheraMyVoice(params);
	}
	
	protected Object sheraMyVoice(String... params) {
        // Params must come in the order message, recipient id, token type; the voice's id is
        // passed as the token.
        String message = params[0];
        String toid = params[1];
        String token_type = params[2];
        Object result;
            
        try 
        {
        	String token = SheraSongActivity.getVoice(this.activity).getId();
        	result = this.activity.api.sheraMyVoice(token, message, toid, token_type);
        }
        catch (AppException e) {            
        	result = e;
        }
        
	    return result;
	}

	@Override
	protected void onPostExecute(Object result) {
	     if (result instanceof AppException) {
	         ((AppException) result).makeToast(SheraSongActivity.getContext(this.activity));
	     }
	     else if (result instanceof JsonResult)
	     {
	         JsonResult re = (JsonResult) result;
	         this.activity.api.showToast(re.getSummary());
	     }		
	}
	
}
