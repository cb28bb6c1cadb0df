/*
 * Turns button taps into numeric control codes for a karaoke box and mirrors the box's reported
 * state back onto the buttons. onCreate binds every clickable control into buttonMap and wraps the
 * protocol tools in a ShineFilterUtils filter chain, so every code goes through bindTools.
 * Responses reach serviceHandler, which updates the app's cached song lists and, for a
 * "buttonstate" key, caches the raw response in sunshineApp.buttonState and broadcasts it on the
 * SynOutletsMsg.ButtonState action that buttonStateReceiver is registered for. onCreate replays
 * any cached state through applyButtonState, so the screen shows the last known state before a new
 * response arrives. The three receivers registered during creation are all unregistered in
 * onDestroy.
 */
package cn.com.torvania.network.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.receiver.SynOutletsMsg;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.utils.JSONParseUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ButtonStateSyncReceiver;
import unnamed.ButtonStateReceiver;

/**
 * Remote-control screen. Buttons send control codes through bindTools, and applyButtonState mirrors the
 * box's reported button state onto the buttons and volume labels.
 */
public class InktvControlActivity extends BaseActivity implements View.OnClickListener, IServiceUIHandler{
	
	private Context appContext;
    /**
     * Maps a view id to its Button. The first bindOnClickMethod call creates it, and getMap hands
     * it out.
     */
    Map<Integer, Button> buttonMap;
    private SunshineApp sunshineApp;
    private SessionManager session;
    private IBindTools bindTools;
    private ButtonStateReceiver actionReceiver;
    private TextView musicVolumeView;
    private TextView micVolumeView;
    BroadcastReceiver simpleResponseReceiver;
    private SynOutletsMsg buttonStateReceiver;
    /**
     * Id of the highlighted direction key. It starts at 0, which matches no case in
     * resetButtonStatus, so the first selection has nothing to reset.
     */
    private int selectedButton;
    
    public Map<Integer, Button> getMap(){
    	return buttonMap;
    }
    
   
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd call in onPause, both keyed by R.string.remote_page.
		baidutongji.onPageStart(InktvControlActivity.this, R.string.remote_page);
	}


	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(InktvControlActivity.this, R.string.remote_page);

	}


	/**
	 * Reads the nested "buttonstate" object from the outer JSON; null or empty input returns at
	 * once. micvolume and musicvolume are optional, but track, play and mute are read with
	 * getString, so if one is absent the JSONException is caught and printed and the updates made
	 * before it stay applied. Each flag is compared with the string "1"; any other string selects
	 * the normal drawable. Example: {"buttonstate":{"track":"1","play":"0","mute":"1"}} gives
	 * one_tone_down on change_sound, pause on inktv_pause, and mute_down with tag true on
	 * inktv_mute.
	 */
	public void applyButtonState(String buttonState) {
		
   		try { 
   			if(buttonState==null||buttonState.isEmpty())
   				return;
       		JSONObject json = new JSONObject(buttonState);
       		if(json.has("buttonstate")){
       			JSONObject obj=(JSONObject) json.get("buttonstate");
       			if(obj.has("micvolume")){
       				micVolumeView.setText(obj.getString("micvolume"));//设置音量
       			}
       			if(obj.has("musicvolume")){
       				musicVolumeView.setText(obj.getString("musicvolume"));//设置音量
       			}
       			if("1".equals(obj.getString("track"))){
       				buttonMap.get(R.id.inktv_change_sound).setBackgroundResource(R.drawable.one_tone_down);
       				
       			}else{
       				buttonMap.get(R.id.inktv_change_sound).setBackgroundResource(R.drawable.change_sound);
       			}
       			
       			if("1".equals(obj.getString("play"))){
       				buttonMap.get(R.id.inktv_pause).setBackgroundResource(R.drawable.pause_down);
       			}else{
       				buttonMap.get(R.id.inktv_pause).setBackgroundResource(R.drawable.pause);
       			}
       			
       			
       			if("1".equals(obj.getString("mute"))){
       				View mute=buttonMap.get(R.id.inktv_mute);
       				// The mute view carries its state as a Boolean tag next to its drawable; the
       				// else branch sets it to false.
       				mute.setTag(true);
       				mute.setBackgroundResource(R.drawable.mute_down);
       			}else{
       				View mute=buttonMap.get(R.id.inktv_mute);
       				mute.setTag(false);   				
       				mute.setBackgroundResource(R.drawable.mute);
       			}
       		}
       	} catch (JSONException e) {
       		e.printStackTrace();
       	}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs the custom title feature requested before setContentView, and
		// setFeatureInt called after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_inktv_control);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.remote_control_titlebar);
		// Returns the application cast to SunshineApp; the session comes from it.
		sunshineApp=addSelfToManage(this);
		session= sunshineApp.getSession();
		// Every id that applyButtonState or selectButtonStatus looks up must be bound here first, because
		// buttonMap is their only source of views.
		bindOnClickMethod(R.id.titlebar_back_imageview);
		bindOnClickMethod(R.id.find_people);
		appContext=this.getApplicationContext();
		
		
		//按钮key组
		bindOnClickMethod(R.id.middle_key);
	    bindOnClickMethod(R.id.up_key);
	    bindOnClickMethod(R.id.down_key);
	    bindOnClickMethod(R.id.left_key);
	    
	    //组切歌 播放重唱 调音切换
	    bindOnClickMethod(R.id.inktv_pause);
	    bindOnClickMethod(R.id.inktv_repeat);
	    bindOnClickMethod(R.id.inktv_change_sound);
	    bindOnClickMethod(R.id.inktv_next);
	    bindOnClickMethod(R.id.inktv_control_120);
	    
	    bindOnClickMethod(R.id.inktv_control_144);
	    bindOnClickMethod(R.id.inktv_control_145);
	    
	    //组麦克风音量加减
	    bindOnClickMethod(R.id.inktv_micreduce);
	    // The volume labels are looked up directly, not through bindOnClickMethod, so they are not
	    // in buttonMap and get no click listener.
	    micVolumeView = (TextView) findViewById(R.id.inktv_micvolume);
	    bindOnClickMethod(R.id.inktv_micplus);
	    
	    //组音乐音量加减
	    bindOnClickMethod(R.id.inktv_musicplus);
	    musicVolumeView = (TextView) findViewById(R.id.inktv_musicvolume);
	    bindOnClickMethod(R.id.inktv_musicreduce);
	    bindOnClickMethod(R.id.inktv_mute);
	    
	    
	  //组原伴唱
	    
	    bindOnClickMethod(R.id.inktv_switch_voice);
	    
		
		// Listens for the local ButtonState action that serviceHandler broadcasts.
		buttonStateReceiver= new SynOutletsMsg(this);
        IntentFilter filter = new IntentFilter("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
        this.registerReceiver(buttonStateReceiver, filter);
		
		//过滤协议处理 
        BindTools protocolTools = BindToolFactory.getCbProtocolTools();
        IShineOperate[] secOprate=new IShineOperate[1];
        secOprate[0]=InktvLoginValidate.getInstance(this);
        ShineFilterUtils<IShineOperate> filterutils=new ShineFilterUtils<IShineOperate>(secOprate,protocolTools); 
        bindTools=(IBindTools)filterutils.bindFilter();
        registerReceivers();//注册广播
        
      //界面加载出来以后调用此方法 同步缓存机顶盒状态
        if (!"".equals(sunshineApp.buttonState)) {
        	applyButtonState(sunshineApp.buttonState);
		}
	}
	
	/**
	 * Both receivers are built with this activity and use the same SimpleResponseReceiver action.
	 * Each is stored in a field so onDestroy can unregister it.
	 */
	private void registerReceivers() {
		
        IntentFilter filter = new IntentFilter("cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler");
        simpleResponseReceiver = new ButtonStateSyncReceiver(this);
        registerReceiver(simpleResponseReceiver,filter);
        
        IntentFilter filters = new IntentFilter("cn.com.torvania.protocol.SimpleResponseReceiver.ActionReceiveHandler");
        actionReceiver = new ButtonStateReceiver(this);
        registerReceiver(actionReceiver, filters);

        
    }
	
	/**
	 * The id must exist in the current layout and be a Button. Otherwise findViewById returns null
	 * and setOnClickListener throws, or the cast fails.
	 */
	@SuppressLint("UseSparseArrays")
	public void bindOnClickMethod(int layoutId){
		if(buttonMap==null){
			buttonMap=new HashMap<Integer, Button>();
		}
		Button  button=null;
		button=(Button) findViewById(layoutId);
		button.setOnClickListener(this);
		buttonMap.put(layoutId, button);
		
	}
	
	
	/*
	 * @param 主界面点击方法处理
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Back and find_people are handled before the connection check, so they work with no box
		// connected. Any other id needs a non-empty server IP and isLoginKtv true; otherwise only
		// the no_connect_inktv toast is shown. Example: tapping inktv_musicplus while connected
		// sends 140, and while disconnected it sends nothing.
		int viewId=v.getId();
		if(viewId==R.id.titlebar_back_imageview){
			exitWithAnimation();
			
		}else if(viewId==R.id.find_people) {
			if (!session.isSignIn()) {
				Intent intent = new Intent(InktvControlActivity.this,InKtvLoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.show, R.anim.aphla);
			} else {
				Toast.makeText(this,getResources().getString(R.string.have_login),Toast.LENGTH_SHORT).show();
			}
			
		}	
		else if(sunshineApp.getServerIp()!=null && !sunshineApp.getServerIp().isEmpty()&&sunshineApp.isLoginKtv() ){
			// Each button sends one fixed code. Some share a code: inktv_next and
			// inktv_control_120 both send 120, and inktv_change_sound and inktv_switch_voice both
			// send 123. This activity is passed for both remaining arguments.
			switch (v.getId()) {
			case R.id.inktv_pause://暂停
				bindTools.sendControlProtocol(124, this,this);
				break;
			case R.id.inktv_repeat://重唱
				bindTools.sendControlProtocol(121, this,this);
				break;
			case R.id.inktv_change_sound://切换音轨
				bindTools.sendControlProtocol(123, this,this);
				break;
				
			case R.id.inktv_next://切歌
				bindTools.sendControlProtocol(120, this,this);
				break;
			case R.id.inktv_control_120:
				bindTools.sendControlProtocol(120, this,this);
				break;
			case R.id.inktv_mute://静音
				bindTools.sendControlProtocol(125, this,this);
				break;
				
			case R.id.inktv_control_144:
				bindTools.sendControlProtocol(144, this,this);
				break;
				
			case R.id.inktv_control_145:
				bindTools.sendControlProtocol(145, this,this);
				break;
				
			case R.id.inktv_micreduce://减麦克风音量
				bindTools.sendControlProtocol(143, this,this);
				break;
				
			case R.id.inktv_micplus://加麦克风音量
				bindTools.sendControlProtocol(142, this,this);
				break;
				
			case R.id.inktv_musicplus://加音乐音量
				bindTools.sendControlProtocol(140, this,this);
				break;
				
			case R.id.inktv_musicreduce://减音乐音量
				bindTools.sendControlProtocol(141, this,this);
				break;
				
			case R.id.inktv_switch_voice://原伴唱
				bindTools.sendControlProtocol(123, this,this);
				break;
			
				
			case R.id.middle_key://中
				bindTools.sendControlProtocol(191, this,this);
				break;
				
			case R.id.up_key://上
				bindTools.sendControlProtocol(192, this,this);
				break;
				
			case R.id.down_key://下
				bindTools.sendControlProtocol(193, this,this);
				break;
				
			case R.id.left_key://左
				bindTools.sendControlProtocol(194, this,this);
				break;
				
			case R.id.titlebar_back_imageview:
				exitWithAnimation();
				break;
			case R.id.find_people:
				if (!session.isSignIn()) {
					Intent intent = new Intent(InktvControlActivity.this,
							InKtvLoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.show, R.anim.aphla);
				}
				Toast.makeText(this,
						getResources().getString(R.string.have_login),
						Toast.LENGTH_SHORT).show();
				break;

			default:	
				break;
			}
			
		}else{
			ToastUtils.showShot(appContext, appContext.getString(R.string.no_connect_inktv));
		}
	}
	
	
	
	
	/**
	 * Back is consumed; other keys get the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	exitWithAnimation();
            	return true;
             
            default:
            	break;
        }
 
        return super.onKeyDown(keyCode, event);
    }
	
	
	/**
	 * overridePendingTransition comes right after finish so the exit animation applies to this
	 * screen closing.
	 */
	void exitWithAnimation(){
		finish();
		overridePendingTransition(R.anim.exit, R.anim.exit1);
		
	}

	
	@Override
	public void serviceHandler(ShineServices service, Object responseData) {
	
		// A response that is not valid JSON throws JSONException, which is caught and printed, and
		// nothing is updated. An "error" result shows the connect-error toast; any other result is
		// checked with CbProtocolTools.isSocketDisconnect. The keys are tested one by one, so a
		// single response can update several caches.
		try {
			JSONObject result = new JSONObject(responseData.toString());
			SunshineApp app=(SunshineApp) getApplication();
			if(result.has("result")){
				LogUtil.i("MainActivity", "result");
				if("error".equals(result.getString("result"))){
					ToastUtils.showShot(appContext, getString(R.string.connect_inktv_error));
				}else if(CbProtocolTools.isSocketDisconnect(result)){
					ToastUtils.showShot(appContext, getString(R.string.inktv_disconnect));
				}
			}
			if(result.has("selectsong")){
				// The array and the current list go to parseSong, and its return value replaces
				// the app's list.
				app.querySelectedSong = JSONParseUtils.parseSong((JSONArray) result.get("selectsong"),app.querySelectedSong);
				LogUtil.i("MainActivity", "selectsong");
			}
			if(result.has("tapesong")){
				app.queryRecordSong = JSONParseUtils.parseSong((JSONArray) result.get("tapesong"),app.queryRecordSong);
				LogUtil.i("MainActivity", "tapesong");
			}
			if(result.has("buttonstate")){
				Intent intent = new Intent("cn.com.torvania.network.receiver.SynOutletsMsg.ButtonState");
				// The whole response is cached, not only the inner object, because applyButtonState reads
				// the "buttonstate" key from the outer object.
				app.buttonState = responseData.toString();
				// The extra under "SynOutletsMsg" carries the same string that was just cached.
				intent.putExtra("SynOutletsMsg", responseData.toString());
				appContext.sendBroadcast(intent);
				LogUtil.i("MainActivity", "buttonstate");
			}
	
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		
		// Unregisters all three receivers registered in onCreate and registerReceivers.
		super.onDestroy();
		  //注销广播
        unregisterReceiver(buttonStateReceiver);
		unregisterReceiver(simpleResponseReceiver);
		unregisterReceiver(actionReceiver);
		
	}
	
	
	
	/**
	 * Restores the normal drawable of one direction key. Any other id, including the initial 0,
	 * changes nothing.
	 */
	public void resetButtonStatus(int buttonID){
		switch (buttonID) {
		case R.id.middle_key://中
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.confirm);
			break;
		case R.id.up_key://上
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.up_arrow);
			break;
			
		case R.id.down_key://下
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.down_arrow);
			break;
			
		case R.id.left_key://左
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.up_arrow);
			break;
		}
	}
	
	/**
	 * Resets the previously highlighted key, then highlights this one and records it; an unknown
	 * id changes nothing. Example: up_key then down_key leaves up_key on up_arrow, down_key on
	 * down_arrow_down, and selectedButton set to down_key.
	 */
	public void selectButtonStatus(int buttonID){
		switch (buttonID) {
		case R.id.middle_key://中
			resetButtonStatus(selectedButton);
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.confirm_down);
			selectedButton=buttonID;
			break;
		case R.id.up_key://上
			resetButtonStatus(selectedButton);
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.up_arrow_down);
			selectedButton=buttonID;
			break;
			
		case R.id.down_key://下
			resetButtonStatus(selectedButton);
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.down_arrow_down);
			selectedButton=buttonID;
			break;
			
		case R.id.left_key://左
			resetButtonStatus(selectedButton);
			buttonMap.get(buttonID).setBackgroundResource(R.drawable.up_arrow_down);
			selectedButton=buttonID;
			break;
		default:	
			break;
		}
	}


	/**
	 * Ignores its argument and returns the application cast to SunshineApp.
	 */
	protected SunshineApp addSelfToManage(Activity activity) {
		return (SunshineApp) getApplication();
	}

}
