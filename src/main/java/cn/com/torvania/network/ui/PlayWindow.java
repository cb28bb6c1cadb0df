/*
 * Builds a panel of three tabs (photo, face images and atmosphere) inside a TabHost. This view is
 * the content factory for every tab, and each tab's content is inflated on first request and
 * cached. Clicks from all content views come back to onClick. It either sends a control code or a
 * face tag through the bound IBindTools, or asks the IInktvOperate for a camera capture or a
 * picture choice. Both objects are set only by initOperate, so it must run before any button is
 * clicked. Replies to sent requests arrive in serviceHandler, and onTabChanged keeps the
 * highlighted tab button in step with the current tab.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IInktvOperate;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;
import cn.com.torvania.protocol.utils.CbProtocolTools;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayWindow extends FrameLayout implements View.OnClickListener, TabHost.OnTabChangeListener, TabHost.TabContentFactory, IServiceUIHandler {
	private PlayWindowTabButton pushPhotoTab;
	private PlayWindowTabButton playExpressTab;
	private PlayWindowTabButton atmosphereTab;
	/**
	 * Tab button currently drawn as selected. It is null until the first onTabChanged, which then
	 * clears pushPhotoTab instead.
	 */
	private PlayWindowTabButton selectedTab;
	private View pushPhotoView;
	private View playExpressView;
	private View atmosphereView;
	LayoutInflater inflater;
	/**
	 * Both are assigned only in initOperate, and onClick dereferences them, so initOperate must
	 * run before any click is handled.
	 */
	private IBindTools bindTools;
	private IInktvOperate inktvOperate;
	private Context context;
	
	public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_play_bar, this);
        TabHost tabHost = (TabHost)layout.findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost comes from findViewById rather than
        // from a TabActivity.
        tabHost.setup();
        // The last two arguments become the button's selected and unselected border masks. By the
        // PlayWindowTabButton constants, 10 is BOTTOM|RIGHT, 8 is BOTTOM and 9 is BOTTOM|LEFT.
        pushPhotoTab = getButton(R.string.displayPushPhoto, PlayWindowTabButton.RIGHT, 10);
        playExpressTab = getButton(R.string.touchSelPlayExpress, PlayWindowTabButton.NOBOUND, 8);
        atmosphereTab = getButton(R.string.touchSelAtmosphere, PlayWindowTabButton.LEFT, 9);
        // These tags are the strings that createTabContent and onTabChanged compare against, so
        // all three places must use the same spelling.
        tabHost.addTab(tabHost.newTabSpec("pushPhoto").setContent(this).setIndicator(pushPhotoTab));
        tabHost.addTab(tabHost.newTabSpec("sendExpress").setContent(this).setIndicator(playExpressTab));
        tabHost.addTab(tabHost.newTabSpec("atmosphere").setContent(this).setIndicator(atmosphereTab));
        tabHost.setOnTabChangedListener(this);
    }
	
	public void initOperate(IInktvOperate operate){
		BindTools bindTools = BindToolFactory.getCbProtocolTools();
		// Both the protocol tool and the caller's operate object go through
		// ShineFilterUtils.bindFilter with the login validator as the single filter, so every call
		// onClick makes goes through those wrappers.
		IShineOperate[] operateGroup = new IShineOperate[1];
		operateGroup[0] = InktvLoginValidate.getInstance(getContext());
		this.bindTools = (IBindTools) new ShineFilterUtils(operateGroup, bindTools).bindFilter();
		this.inktvOperate = new ShineFilterUtils<IInktvOperate>(operateGroup, operate).bindFilter();
	}
	
    protected PlayWindowTabButton getButton(int resId, int region, int borderType) {
        // The caller's region is passed as the button's selected style and borderType as its
        // unselected style. Colors b and a are the inner and outer resource ids, and a is also the
        // plain background.
        PlayWindowTabButton button = new PlayWindowTabButton(getContext(),R.color.b, R.color.a, region, borderType);
        button.setText(resId);
        button.setTextSize(15);
        button.setBackgroundColor(context.getResources().getColor(R.color.a));
        return button;
    }
    
	@Override
	public View createTabContent(String tag) {
		// Every tab spec names this view as its content factory, and an unrecognised tag gets
		// null.
		if("atmosphere".equals(tag))
			return createAtmosphere();
		if("sendExpress".equals(tag))
			return createPlayExpress();
		if("pushPhoto".equals(tag))
			return createPushPhoto();
		return null;
	}

	protected View createPushPhoto() {
		// The view is inflated once and kept, so repeated requests return the same view with its
		// listeners already attached.
		if(pushPhotoView==null){
			pushPhotoView = inflater.inflate(R.layout.display_push, null);
			pushPhotoView.findViewById(R.id.cameraPhoto).setOnClickListener(this);
			pushPhotoView.findViewById(R.id.libSellectPhoto).setOnClickListener(this);
		}
		return pushPhotoView;
	}

	/**
	 * Ids of the 23 face views. onClick repeats the same set as case labels, so an id added here
	 * also needs a case there.
	 */
	int[] faceImageIds = new int[]{
			R.id.face1,R.id.face2,R.id.face3,
			R.id.face4,R.id.face5,R.id.face6,
			R.id.face7,R.id.face8,R.id.face9,
			R.id.faceA,R.id.faceB,R.id.faceC,
			R.id.faceD,R.id.faceE,R.id.faceF,
			R.id.faceG,R.id.faceH,R.id.faceI,
			R.id.faceJ,R.id.faceK,R.id.faceL,
			R.id.faceM,R.id.faceN,
			};

	protected View createPlayExpress() {
		if(playExpressView==null){
			playExpressView = inflater.inflate(R.layout.pop_play_expression, null);
			bindClick(faceImageIds);
		}
		return playExpressView;
	}
	
	/**
	 * Needs playExpressView to be inflated already, because each id is looked up inside it; only
	 * createPlayExpress calls this, right after inflating.
	 */
	protected void bindClick(int[] ids){
		for(int i=0;i<ids.length;i++)
			playExpressView.findViewById(ids[i]).setOnClickListener(this);
	}

	protected View createAtmosphere() {
		if(atmosphereView==null){
			atmosphereView = inflater.inflate(R.layout.pop_play_atmopsphere, null);
			atmosphereView.findViewById(R.id.shineSound).setOnClickListener(this);
			atmosphereView.findViewById(R.id.applaudSound).setOnClickListener(this);
			atmosphereView.findViewById(R.id.laughSound).setOnClickListener(this);
			atmosphereView.findViewById(R.id.chooseSong).setOnClickListener(this);
		}
		return atmosphereView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shineSound:
			// Each atmosphere button sends its own control code, with this view as the handler
			// whose serviceHandler gets the reply.
			bindTools.sendControlProtocol(160, this, context);
			break;
		case R.id.applaudSound:
			bindTools.sendControlProtocol(161, this, context);
			break;
		case R.id.laughSound:
			bindTools.sendControlProtocol(162, this, context);
			break;
		case R.id.chooseSong:
			bindTools.sendControlProtocol(163, this, context);
			break;
		case R.id.cameraPhoto:
			// Photo actions are delegated to the filtered IInktvOperate instead of going through
			// the protocol tool.
			inktvOperate.captrueCamera();
			break;
		case R.id.libSellectPhoto:			
			inktvOperate.choosePictures();
			break;
		case R.id.face1:
		case R.id.face2:
		case R.id.face3:
		case R.id.face4:
		case R.id.face5:
		case R.id.face6:
		case R.id.face7:
		case R.id.face8:
		case R.id.face9:
		case R.id.faceA:
		case R.id.faceB:
		case R.id.faceC:
		case R.id.faceD:
		case R.id.faceE:
		case R.id.faceF:
		case R.id.faceG:
		case R.id.faceH:
		case R.id.faceI:
		case R.id.faceJ:
		case R.id.faceK:
		case R.id.faceL:
		case R.id.faceM:
		case R.id.faceN:
			// The loop checks the id again against faceImageIds and sends the face view's tag as
			// text, so each face view needs a tag in its layout. The inner break only leaves the
			// loop, and control then falls into default and its break.
			for(int i=0;i<faceImageIds.length;i++)
				if(v.getId()==faceImageIds[i]){
					bindTools.sendFaceImage(v.getTag().toString(),this,getContext());
					break;
				}
		default:
			break;
		}
	}

	@Override
	public void serviceHandler(ShineServices service, Object obj) {
		// A null reply is ignored; otherwise the reply's string form is parsed as a JSON object.
		if(obj != null) {
			try {
				JSONObject json = new JSONObject(obj.toString());
				
				// Only a failed reply that CbProtocolTools also reports as a disconnect shows a
				// toast; successes and other failures stay silent.
				if (!CbProtocolTools.isRequestSuccess(json)) {
					if (CbProtocolTools.isRequestDisconnect(json)) {
						ToastUtils.showShot(context, context.getString(R.string.serv_disconnect));
					}
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is only printed as a stack trace.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// On the first call selectedTab is still null, so the first tab's button is cleared
		// instead.
		if(selectedTab!=null)
			selectedTab.setSelected(false);
		else
			pushPhotoTab.setSelected(false);
		
		// An unknown tab id leaves every button unselected, while selectedTab keeps the old, now
		// cleared, button.
		if("pushPhoto".equals(tabId))
		{
			pushPhotoTab.setSelected(true);
			selectedTab = pushPhotoTab;
		}
		else if("sendExpress".equals(tabId))
		{
			playExpressTab.setSelected(true);
			selectedTab = playExpressTab;
		}
		else if("atmosphere".equals(tabId))
		{
			atmosphereTab.setSelected(true);
			selectedTab = atmosphereTab;
		}
	}
}
