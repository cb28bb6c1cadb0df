/*
 * Shows the activity_announcement layout under a custom title bar and sets its title text. The
 * back button closes the page through a ShengMingCloseListener, and page start and end are
 * reported to baidutongji under use_introduction.
 */
package cn.com.torvania.network.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.torvania.network.R;

import unnamed.ShengMingCloseListener;

/**
 * 声明页面
 */
public class ShengMingActivity extends BaseActivity {
	
	private ImageButton backButton;//返回按钮
	private TextView titleText;//标题栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏
		setContentView(R.layout.activity_announcement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// Must come before the two lines below, which use the fields it fills.
		initViews();
		backButton.setOnClickListener(new ShengMingCloseListener(ShengMingActivity.this));//返回按钮监听事件
		titleText.setText(getResources().getString(R.string.title_shengming));
	}
	
	
	/**
	 * 初始化控件
	 */
	void initViews(){
		backButton=(ImageButton)findViewById(R.id.imgReturn);
		titleText = (TextView)findViewById(R.id.txtTitle);
	}
	
	
	 /**
	  * The start call here and the end call in onPause form a pair around each visible period.
	  */
	 protected void onResume() {  
	        super.onResume();  
	        baidutongji.onPageStart(this, R.string.use_introduction);  
	    } 
	 
	    public void onPause() {  
	        super.onPause();  
	        baidutongji.onPageEnd(this, R.string.use_introduction);   
	    } 

}
