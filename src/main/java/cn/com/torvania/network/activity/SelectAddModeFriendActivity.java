package cn.com.torvania.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.network.app.UIHelper;

/**
 * Offers two layouts that open FindIdKFriendActivity or FindNickNameKFriendActiviy, plus a back
 * button.
 */
public class SelectAddModeFriendActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout findIdLayout;
	private LinearLayout findNickNameLayout;
	private TextView titleView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(2130903058);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903181);
		// The title is set right after setContentView. findViews looks the same view up again.
		titleView=(TextView)this.findViewById(2131099975);
		titleView.setText(this.getApplicationContext().getResources().getString(2131230943));
		this.findViews();
		this.setListeners();
	}

	void findViews(){
		titleView=(TextView)this.findViewById(2131099975);
		backButton=(ImageButton)this.findViewById(2131100131);
		this.findIdLayout = (LinearLayout)this.findViewById(2131099746);
		this.findNickNameLayout=(LinearLayout)this.findViewById(2131099747);
	}
	
	void setListeners(){
		this.findIdLayout.setOnClickListener(this);
		this.findNickNameLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent in = null;
		// There is no default case, so clicks from any other id do nothing.
		switch (view.getId()) {
            case 2131099746:
    		    in = new Intent(this, FindIdKFriendActivity.class);
   		        this.startActivity(in);
                // Called right after startActivity so the animation pair applies to this
                // transition.
                this.overridePendingTransition(0x7f04000a, 0x7f04000b);
			    break;
            case 2131099747:
    		    in = new Intent(this, FindNickNameKFriendActiviy.class);
   		        this.startActivity(in);
                this.overridePendingTransition(0x7f04000a, 0x7f04000b);
			    break;
            case 2131100131:
            	UIHelper.finish(this);
            	break;
		}
	}

}
