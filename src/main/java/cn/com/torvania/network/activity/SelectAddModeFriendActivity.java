/*
 * Lets the user pick how to search for a friend. The ID row opens FindIdKFriendActivity, the
 * nickname row opens FindNickNameKFriendActiviy, and both use the show animation. The back button
 * closes the page through UIHelper.finish. onCreate requests the custom title before
 * setContentView and installs it right after, so the title-bar views exist by the time findViews
 * looks them up.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.network.app.UIHelper;

public class SelectAddModeFriendActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout findIdLayout;
	private LinearLayout findNickNameLayout;
	private TextView titleView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_select_mode_addfriend);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.top_bar_findsong);
		titleView=(TextView)this.findViewById(R.id.textView_titlebar_title);
		titleView.setText(this.getApplicationContext().getResources().getString(R.string.string_00df));
		this.findViews();
		this.setListeners();
	}

	/**
	 * Must run after setFeatureInt, because the title text and back button are looked up in the
	 * custom title layout installed there.
	 */
	void findViews(){
		titleView=(TextView)this.findViewById(R.id.textView_titlebar_title);
		backButton=(ImageButton)this.findViewById(R.id.btn_titlebar_goback);
		this.findIdLayout = (LinearLayout)this.findViewById(R.id.ll_select_mode_id);
		this.findNickNameLayout=(LinearLayout)this.findViewById(R.id.ll_select_mode_name);
	}
	
	/**
	 * Must follow findViews, or the layouts and the button are still null.
	 */
	void setListeners(){
		this.findIdLayout.setOnClickListener(this);
		this.findNickNameLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent in = null;
		// There is no default branch; clicks from any other view do nothing.
		switch (view.getId()) {
            case R.id.ll_select_mode_id:
    		    in = new Intent(this, FindIdKFriendActivity.class);
   		        this.startActivity(in);
                this.overridePendingTransition(R.anim.inktv_mysonglist_anim_show_in, R.anim.inktv_mysonglist_anim_show_out);
			    break;
            case R.id.ll_select_mode_name:
    		    in = new Intent(this, FindNickNameKFriendActiviy.class);
   		        this.startActivity(in);
                this.overridePendingTransition(R.anim.inktv_mysonglist_anim_show_in, R.anim.inktv_mysonglist_anim_show_out);
			    break;
            case R.id.btn_titlebar_goback:
            	UIHelper.finish(this);
            	break;
		}
	}

}
