/*
 * Shows and edits the logged-in user's profile: head photo, name, city and a two-state gender
 * choice. onCreate finds the views, binds one shared click handler and fills the fields from the
 * session, and onResume fills them again each time the screen returns to the front. Clicks are
 * routed by view id either to child screens or to a save task built with this activity, and the
 * static accessors expose the name field, user, gender and chosen city to such helper classes.
 * Results come back through onActivityResult: request 1 carries a chosen province and city, and
 * request 1102 with result 102 closes this screen after a password change.
 */
package cn.com.torvania.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.fragment.SettingFragment;
import cn.com.torvania.network.vo.City;
import cn.com.torvania.network.vo.Province;
import cn.com.torvania.network.vo.User;

import unnamed.UserInfoSaveTask;

public class MySelfActivity extends BaseActivity implements OnClickListener{
	private ImageView headPhotoView;
	private LinearLayout photoLayout;
	private EditText userNameView;
	private TextView cityTextView;
	private RelativeLayout cityLayout;
	private LinearLayout passwordLayout,phoneLayout;
	private TextView titleView;
	private User user;
	/**
	 * Static accessors give classes outside this activity access to its private fields.
	 */
	public static EditText getUserNameView(MySelfActivity activity) {
		return activity.userNameView;
	}

	public static User getUser(MySelfActivity activity) {
		return activity.user;
	}

	public static void setUser(MySelfActivity activity, User user) {
		activity.user = user;
	}
	public static int getGender(MySelfActivity activity) {
		return activity.gender;
	}
	/**
	 * Set only when onActivityResult receives a province and city; from then on refreshUserInfo
	 * shows that pair instead of the session's city name.
	 */
	private   boolean isLocationChanged = false;
	private Province province;
	private City city;
	public static City getCity(MySelfActivity activity) {
		return activity.city;
	}
	/**
	 * Starts at 2 before any session data is read; refreshUserInfo and the two gender clicks keep
	 * it at 1 or 2 in step with which icon shows as selected.
	 */
	private int gender = 2;  //1 :男  2：女
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);   
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only install the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.my_self_layout); 
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title); 
        
        // initViews must run first, because both bindListeners and initTitle use the views it
        // finds.
        initViews();
		bindListeners();
		initTitle();
	}
	protected void onResume() {
		super.onResume();
		// Refreshing here picks up changes made while a child screen was in front; on first launch
		// the fields are filled twice, once through initTitle and once here.
		refreshUserInfo();
		baidutongji.onPageStart(this, R.string.string_011a);
	}
	
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(this, R.string.string_011a);
	}
	void initViews()
	{
		passwordLayout = (LinearLayout)findViewById(R.id.password_layout);
		titleView = (TextView)findViewById(R.id.tv_title);
		
		photoLayout = (LinearLayout)findViewById(R.id.photo_layout);
		headPhotoView = (ImageView)findViewById(R.id.photo_imgivew);
		userNameView = (EditText)findViewById(R.id.username_edit);
		cityTextView = (TextView)findViewById(R.id.location_textview);
		cityLayout = (RelativeLayout)findViewById(R.id.location_layout);
		phoneLayout = (LinearLayout)findViewById(R.id.phone_update_layout);
	}
	
	void bindListeners()
	{
		photoLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		findViewById(R.id.imageview_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.man_imgview).setOnClickListener(this);
		findViewById(R.id.woman_imgview).setOnClickListener(this);
	}
	
	private void initTitle()
	{ 
		titleView.setText("个人信息");
		refreshUserInfo();
	}
	
	private void refreshUserInfo()
	{
		// If the session is neither logged in nor updated, user and the fields keep their previous
		// values, so on a first launch they stay empty.
		if(session.isLoggedIn()||session.isUpdate())
		{
			user =  session.getUser();
			imageLoader.displayImage(user.getHeadPhotoSWithDomain(), headPhotoView, options);
			userNameView.setText(user.getUserName());
			cityTextView.setText(user.getCityName());
			// Only an exact "男" counts as male; any other value, including null, shows the female
			// icon as selected and sets gender to 2.
			if("男".equals(user.getSex()))
			{
				findViewById(R.id.man_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.man_yes_icon));
				findViewById(R.id.woman_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.woman_no_icon));
				gender = 1;
			}
			else
			{
				findViewById(R.id.man_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.man_no_icon));
				findViewById(R.id.woman_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.woman_yes_icon));
				gender = 2;
			}
		}
		// Overrides the session city with "province-city", so a province named A and a city named
		// B show as "A-B".
		if(isLocationChanged)
		{
			cityTextView.setText(province.getProvinceName()+"-"+city.getCityName());
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.imageview_back:
			
			this.finish();
			this.overridePendingTransition(R.anim.no_anim, R.anim.anim_out);
			break;
			
		case R.id.btn_save:
		    new UserInfoSaveTask(this).execute();
			
			break;
			
		case R.id.phone_update_layout:
			
			intent = new Intent(this, ChangePhoneNumberActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

			break;
		case R.id.photo_layout:
			intent = new Intent(this, MySelfPhotoaAlbumActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

			break;
			
		case R.id.password_layout:
			intent = new Intent(this,ChangePasswordActivity.class);
			// Request 1102 is matched in onActivityResult, where result 102 means the password was
			// changed.
			startActivityForResult(intent, 1102);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			
			break;
			
		case R.id.man_imgview:
			// Only switches when the other gender is currently selected, so tapping the selected
			// icon again does nothing.
			if(gender == 2)
			{
				findViewById(R.id.man_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.man_yes_icon));
				findViewById(R.id.woman_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.woman_no_icon));
				gender = 1; //男
			}
			break;
			
		case R.id.woman_imgview:
			if(gender == 1)
			{
				findViewById(R.id.man_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.man_no_icon));
				findViewById(R.id.woman_imgview).setBackgroundDrawable(getResources().getDrawable(R.drawable.woman_yes_icon));
				gender = 2; //女
			}
			break;
		
			
		case R.id.location_layout:
			UIHelper.mySelfToProvinceListPage(this);	
			break;
		default:
			break;
		}
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A null intent is ignored for every request code, so a result that comes back without
		// data changes nothing.
		if(null != intent)
		{
			if(requestCode == 1){
				if(resultCode == RESULT_OK){
					isLocationChanged = true;
					province = (Province)intent.getSerializableExtra("Province");
					city = (City)intent.getSerializableExtra("City");
				}
			}else if(requestCode == 1102){
				// Passes result 102 back to this screen's caller, sets the static password-changed
				// flag on SettingFragment and closes this screen too.
				if(resultCode == 102)
				{
					setResult(102,new Intent());
					SettingFragment.isChangePWD = true;
					finish();
				}
				
			}
		}
	}
}
