/*
 * Hosts the outlet screen: a header with name, booking phone, address and logo, plus three tabs
 * (info, pictures, promotions) that are child fragments inside layout_outlets_content. All three
 * children are added hidden in one transaction, and tab clicks hide the current child and show the
 * chosen one, with currentFragment tracking which one is visible. The displayed outlet comes from
 * the session's default, from setCurrentOutlets, or from OutletsListInfoActivity through
 * onActivityResult. updateOutletsView then refreshes the header, pushes the outlet into each child
 * and broadcasts it with the action outlets when the last result asked for that. onCreateView must
 * run createFragments before anything that touches the children.
 */
package cn.com.torvania.network.fragment;

import cn.com.torvania.network.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.activity.OutletsListInfoActivity;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import unnamed.CallPhoneListener;
import unnamed.DismissDialogListener;
import unnamed.OutletsSearchClickListener;

/**
 * 门店界面容器
 */
public class OutletsMainFragment extends BaseFragment implements
		View.OnClickListener {

	public static final String Tag = "OutletsMainFragment";
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private View rootView;
	private TextView nameView;
	private TextView phoneView;
	private TextView locationView;
	private ImageButton callButton;

	private OutletsInfoFragment infoFragment;
	private OutletsPicFragment picFragment;
	private OutletsPromotionFragment promotionFragment;
	private Fragment currentFragment;
	/**
	 * Set in onAttach by casting the host activity, so an activity that does not implement
	 * CommenListener makes onAttach throw ClassCastException.
	 */
	private CommenListener callback;

	private Button tabInfoButton;
	private Button tabPicButton;
	private Button tabPromoButton;

	private Outlets outlets;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageView logoView;
	   /**
	    * onActivityResult acts only when this result code arrives together with requestCode.
	    */
	   public final static int resultCode=101;
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(OutletsMainFragment.Tag, "onCreate");
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.demo)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();
		// The child fragment manager keeps the tab fragments inside this fragment rather than in
		// the activity's manager.
		fragmentManager = this.getChildFragmentManager();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On each show the header is refreshed and the current outlet is handed to all three
		// children, so a change made while hidden appears here.
		if (!hidden) {			
			updateOutletsView();
			infoFragment.setOutlets(outlets);
			picFragment.setOutlets(outlets);
			promotionFragment.setOutlets(outlets);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_outlets_main, container,
				false);

		bindViews();
		setListeners();

		// createFragments must come before addFragments and every call below, since those use
		// infoFragment, picFragment and promotionFragment directly.
		createFragments();
		addFragments();
		// The session default fills in only when no outlet was set before the view was created, so
		// an earlier setCurrentOutlets call is kept.
		if(session.getDefaultOutlets()!=null){
			if(outlets==null){
				outlets=session.getDefaultOutlets();
			}
		}
		
		updateOutletsView();
		infoFragment.setOutlets(outlets);
		picFragment.setOutlets(outlets);
		promotionFragment.setOutlets(outlets);
		
		// All children were added hidden, so this call is what first makes the info tab visible.
		selectTab(tabInfoButton);

		return rootView;

	}

	/**
	 * Hides a and shows b in one transaction; currentFragment is updated so the next switch hides
	 * b.
	 */
	private void switchFragment(Fragment a, Fragment b) {
		transaction = fragmentManager.beginTransaction();
		transaction.hide(a).show(b);
		transaction.commit();
		currentFragment = b;
	}

	private void createFragments() {
		infoFragment = new OutletsInfoFragment();
		picFragment = new OutletsPicFragment();
		promotionFragment = new OutletsPromotionFragment();

		currentFragment = infoFragment; 
	}

	private void addFragments() {
		transaction = fragmentManager.beginTransaction();
		// Each child is added and then hidden at once, so nothing is visible until selectTab or
		// switchFragment shows one.
		transaction.add(R.id.layout_outlets_content, infoFragment).hide(infoFragment);
		transaction.add(R.id.layout_outlets_content, picFragment).hide(picFragment);
		transaction.add(R.id.layout_outlets_content, promotionFragment).hide(promotionFragment);
		transaction.commit();
	}
	
	public void updateOutletsView(){
		// With no outlet nothing changes: not the header, not the children and no broadcast is
		// sent.
		if(outlets!=null){
			nameView.setText(outlets.getOutletsName());
			phoneView.setText(outlets.getBookPhone1());
			locationView.setText(outlets.getLocationDesc());
			LogUtil.i(Tag, ""+outlets.getLogoM());
			// infoFragment and picFragment each check their view or adapter for null, so these
			// calls change nothing visible when a child has no view yet.
			infoFragment.setOutletsInfoView(outlets);
			picFragment.updatePhotos(outlets);
			promotionFragment.loadPromotionPhotos(outlets);
			imageLoader.displayImage(outlets.getLogoM(), logoView, displayOptions);
			// setAsDefault keeps the value from the most recent result, so while it is true every
			// later update with an outlet broadcasts again.
			if (setAsDefault) {
				Intent intent = new Intent();
				intent.setAction("outlets");
				intent.putExtra("outlets", outlets);
				getActivity().sendBroadcast(intent);
			}
		}
	}

	public void setCurrentOutlets(Outlets outlets) {
		this.outlets = outlets;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (CommenListener) activity;
	}

	/**
	 * 绑定门店界面上的组件
	 */
	void bindViews() {
		nameView = (TextView) rootView.findViewById(R.id.textView_outlets_name);
		phoneView = (TextView) rootView.findViewById(R.id.textView_outlets_phone);
		locationView = (TextView) rootView.findViewById(R.id.textView_outlets_address);
		callButton = (ImageButton) rootView.findViewById(R.id.btn_outlets_phone);

		tabInfoButton = (Button) rootView.findViewById(R.id.btn_outlets_info);
		tabPicButton = (Button) rootView.findViewById(R.id.btn_outlets_pic);
		tabPromoButton = (Button) rootView.findViewById(R.id.btn_outlets_promotion);
		logoView=(ImageView)rootView.findViewById(R.id.imageView_outlets_logo);
	}

	/**
	 * 设置门店界面上的监听器
	 */
	void setListeners() {
		// The title-bar button is looked up in the activity's layout, so this needs the activity's
		// view to exist and to contain btn_titlebar_letoutinfo.
		getActivity().findViewById(R.id.btn_titlebar_letoutinfo).setOnClickListener(this);
		tabInfoButton.setOnClickListener(this);
		tabPicButton.setOnClickListener(this);
		tabPromoButton.setOnClickListener(this);
		callButton.setOnClickListener(new OutletsSearchClickListener(this));
	}
	
	/**
	 * requestCode 0 launches the outlet list and is matched again, together with resultCode 101,
	 * when the result returns.
	 */
	int requestCode=0;// 请求代码
	boolean setAsDefault=false;
	@Override
	public void onActivityResult(int requestCode_r, int resultCode_r, Intent data) {
		// A result without an intent returns here without touching setAsDefault or the outlet.
		if(data==null){
			return;
		}
		 // Both codes must match: requestCode 0 with resultCode 101 is accepted, while the same
		 // request returning RESULT_CANCELED (0) is ignored.
		 if (requestCode==requestCode_r&&resultCode==resultCode_r) {
			Bundle bundle = data.getExtras();
			// If the bundle holds no outlet, ol is null, updateOutletsView does nothing and the
			// broadcast below still carries a null extra; a missing issetdefault reads as false.
			Outlets ol = (Outlets) bundle.getSerializable("getoutletinforesult");
			setAsDefault= bundle.getBoolean("issetdefault");
			outlets=ol;
			updateOutletsView();
			// This broadcast goes out whatever issetdefault says; when it is true,
			// updateOutletsView has already sent one with the same outlet.
			Intent intent = new Intent();
			intent.setAction("outlets");
			intent.putExtra("outlets", ol);
			getActivity().sendBroadcast(intent);
		}
	}


	/**
	 * 选中某个tab
	 */
	private void selectTab(Button btn) {
		
		// Used for the initial tab: it sets currentFragment and the highlight, then shows that
		// child without hiding the others; an unknown id keeps the previous currentFragment.
		int btnId = btn.getId();
		
		switch (btnId) {
		case R.id.btn_outlets_info:
			currentFragment = infoFragment;
			highlightTab(btnId);
			break;
		case R.id.btn_outlets_pic:
			currentFragment = picFragment;
			highlightTab(btnId);
			break;
		case R.id.btn_outlets_promotion:
			currentFragment = promotionFragment;
			highlightTab(btnId);
			break;
		default:
			break;
		}		
		
		transaction = fragmentManager.beginTransaction();		
		transaction.show(currentFragment);
		transaction.commit();
	}
	
	/**
	 * 高亮显示被选中的tab
	 */
	private void highlightTab(int tabId){
		// All three tabs are first reset to their _1 background, then only the selected one gets
		// its _2 background; an unknown id leaves all three reset.
		tabInfoButton.setBackgroundResource(R.drawable.btn_outlets_info_1);
		tabPicButton.setBackgroundResource(R.drawable.btn_outlets_pic_1);
		tabPromoButton.setBackgroundResource(R.drawable.btn_outlets_promotion_1);

		switch (tabId) {
		case R.id.btn_outlets_info:
			tabInfoButton.setBackgroundResource(R.drawable.btn_outlets_info_2);
			break;
		case R.id.btn_outlets_pic:
			tabPicButton.setBackgroundResource(R.drawable.btn_outlets_pic_2);
			break;
		case R.id.btn_outlets_promotion:
			tabPromoButton.setBackgroundResource(R.drawable.btn_outlets_promotion_2);
			break;
		default:
			break;
		}		
	}

	/**
	 * 点击门店界面上的按钮事件
	 */
	@Override
	public void onClick(View v) {
		
		int btnId = v.getId();
		
		switch (btnId) {
		case R.id.btn_outlets_info:
			// These locals shadow the fields of the same name and refer to the same objects.
			Fragment infoFragment = this.infoFragment;
			highlightTab(btnId);
			// Clicking the tab that is already active hides and shows the same fragment in one
			// transaction.
			switchFragment(currentFragment, infoFragment);
			break;
		case R.id.btn_outlets_pic:						
			Fragment picFragment = this.picFragment;
			highlightTab(btnId);
			switchFragment(currentFragment, picFragment);
			break;
		case R.id.btn_outlets_promotion:						
			Fragment promoFragment = this.promotionFragment;
			highlightTab(btnId);
			switchFragment(currentFragment, promoFragment);
			break;
		case R.id.btn_titlebar_letoutinfo:
			// Opens the outlet list with the current outlet under getoutletinfo; the chosen outlet
			// comes back through onActivityResult with requestCode 0.
			Intent intent = new Intent(getActivity(), OutletsListInfoActivity.class);
			 intent.putExtra("getoutletinfo",outlets);
			 startActivityForResult(intent,requestCode);
			break;
		default:
			break;
		}
	}

	private void showCallDialog(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("电话号：" + phone);
		// The positive button closes the dialog through a DismissDialogListener, and the negative
		// one gets a CallPhoneListener bound to the same phone string.
		builder.setPositiveButton("取消", new  DismissDialogListener(this));
		builder.setNegativeButton("呼叫", new CallPhoneListener(this, phone));
		builder.create().show();
	}
	/**
	 * A static entry point lets outside classes open the dialog for a given fragment; getPhoneView
	 * likewise exposes the phone TextView.
	 */
	public static void showCallDialogOf(OutletsMainFragment fragment, String phone) {
		fragment.showCallDialog(phone);
	}

	public static TextView getPhoneView(OutletsMainFragment fragment) {
		return fragment.phoneView;
	}
	

}
