/*
 * Reacts to a shake on the song list screen. It needs a non-empty server IP and isLoginKtv() to be
 * true; otherwise it toasts the connect-first message. When
 * CommonUtils.isFastDoubleClickBetween(10000) returns true, it starts the shake animation and sets
 * the static isShake flag. When it returns false, it shows the too-frequent toast, unless isShake
 * is already set.
 */
package unnamed;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.ShakeDetector;

public class ShakeSongListListener implements ShakeDetector.OnShakeListener{
	final MySongListActivity activity;
	
	public ShakeSongListListener(MySongListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onShake() {
		if(activity.app.getServerIp()!=null && !activity.app.getServerIp().isEmpty() && activity.app.isLoginKtv()){
			if(CommonUtils.isFastDoubleClickBetween(10000)){
		    	if(activity.app.getServerIp()!=null && !activity.app.getServerIp().isEmpty() && activity.app.isLoginKtv()){
		    		// isShake is static, so its value is shared by every MySongListActivity
		    		// instance. While it is set, later shakes do not restart the animation.
		    		if (!MySongListActivity.isShake) {
		    		  MySongListActivity.getShakeImageView(activity).startAnimation(MySongListActivity.getShakeAnimation(activity));
		    		}
		    		MySongListActivity.isShake = true;
		    	}else{
		    		ToastUtils.showShot(MySongListActivity.getContext(activity), MySongListActivity.getContext(activity).getString(R.string.connect_ktv_first));
		    		return;
		    	}
			}else{
				if(!MySongListActivity.isShake)
					ToastUtils.showShot(MySongListActivity.getContext(activity), activity.getResources().getString(R.string.action_too_frequent));
			}
		}else{
    		ToastUtils.showShot(MySongListActivity.getContext(activity), MySongListActivity.getContext(activity).getString(R.string.connect_ktv_first));
    		return;
		}
	}
}
