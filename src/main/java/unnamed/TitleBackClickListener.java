/*
 * Handles the title-bar button that TitleReceiver installs. It broadcasts a go-back action, then
 * restores the menu-toggle layout with the title captured when the listener was made.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.com.torvania.network.activity.MainActivity;

class TitleBackClickListener implements View.OnClickListener{
	
	final TitleReceiver receiver;
	private final String title;

	TitleBackClickListener(TitleReceiver receiver, String title) {
		
		this.receiver = receiver;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		//发送返回广播
				Intent intent=new Intent();
				// Only receivers registered for this exact action string get the go-back event.
				intent.setAction("cn.maiba.changeTitle.setgoback");
				receiver.activity.sendBroadcast(intent);
				
				//改变标头
				MainActivity.getMenuToggleButton(receiver.activity).setVisibility(View.VISIBLE);
				MainActivity.getMenuButton(receiver.activity).setVisibility(View.GONE);
				MainActivity.getTitleView(receiver.activity).setText(title);	
	}

}
