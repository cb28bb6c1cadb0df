/*
 * Drives the shake animation. At its start it vibrates for 500 ms and passes every song id in the
 * list to selectApendPrioritySongList. At its end it clears the static isShake flag.
 */
package unnamed;

import android.view.animation.Animation;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.MySongListActivity;
import cn.com.torvania.network.vo.Song;

public class ShakeOrderListener implements Animation.AnimationListener {

	final MySongListActivity activity;
	
	public ShakeOrderListener(MySongListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		MySongListActivity.isShake = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		MySongListActivity.getVibrator(this.activity).vibrate(500L);
		StringBuilder song = new StringBuilder();
		//获取长度
		int len = MySongListActivity.getSongs(this.activity).size();
		if(len==0){
			// With an empty list only this fixed message is shown and no ids are passed on.
			ToastUtils.showShot(MySongListActivity.getContext(this.activity), "\u6b4c\u5355\u76ee\u5f55\u4e3a\u7a7a\uff0c\u8bf7\u6536\u85cf\u6b4c\u66f2\u4e4b\u540e\u518d\u6447\uff01");
		}else{
			//循环获取songid
			for (int i = 0; i < len; i++) {
				song.append("'"+ ((Song) MySongListActivity.getSongs(this.activity).get(i)).id+"',");
			}
			//歌曲字符串处理：去掉最后一个
			String songids = song.length() > 0 ?song.substring(0, song.length()-1):"";
			
			MySongListActivity.getBindTools(this.activity).selectApendPrioritySongList(songids,this.activity,MySongListActivity.getContext(this.activity));
			ToastUtils.showShot(MySongListActivity.getContext(this.activity), "\u70b9\u6b4c\u6210\u529f!");
		}	
	}

}
