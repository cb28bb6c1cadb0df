/*
 * Shows a store's promotion images in a swipeable ViewPager. onCreate builds the image display
 * options and an adapter bound to the shared imageUrls list. onCreateView inflates the layout,
 * attaches the pager, builds the filtered bind tools, starts OutletsPromotionImageTask and fills
 * the list with three built-in drawables. Each time the fragment becomes visible, the Outlets
 * passed earlier through setOutlets replaces that list with its promotion photo addresses, or with
 * the defaults if it has none. Static accessors let other classes read a given instance's loader,
 * options, bind tools and pending flag.
 */
package cn.com.torvania.network.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;
import cn.com.torvania.protocol.utils.BindTools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImagePagerAdapter;
import unnamed.OutletsPromotionImageTask;

public class OutletsPromotionFragment extends BaseFragment implements IServiceHandler {

	private ViewPager viewPager;

	private DisplayImageOptions displayImageOptions; //图片显示配制

	private ImagePagerAdapter imagePagerAdapter; // ViewPager适配器

	private ImageLoader imageLoader = ImageLoader.getInstance(); // 对于图片加载处理类

	private View contentView = null;

	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

	/**
	 * Entries are either image addresses or drawable ids written as decimal strings; every change
	 * here is followed by notifyDataSetChanged so the adapter, which holds this same list, shows
	 * the new contents.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	private IBindTools bindTools;
	private Outlets outlets;

	/**
	 * True while the list holds the default resource ids (set by loadDefaultPhotos). Other classes
	 * read it through isPhotosPending(obj).
	 */
	private boolean isPhotosPending = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //配制图片显示
		displayImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.pag4)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();

        // Created once here, before onCreateView, so that loadDefaultPhotos and
        // loadPromotionPhotos always have an adapter to notify.
        imagePagerAdapter = new ImagePagerAdapter(OutletsPromotionFragment.this, imageUrls);

    }

	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.string_0101);
	}
	@Override
	public void onPause() {
		super.onPause();
		 baidutongji.onPageEnd(getActivity(), R.string.string_0101);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_outlets_promotion, container,  false);
		
		initViewPager(); // 初始化VIewPager界面
		initEvents();
		viewPager.setAdapter(imagePagerAdapter);
		// No entries are added to imageViews in this class, so this passes 0, which ViewPager
		// raises to its default limit of 1.
		viewPager.setOffscreenPageLimit(imageViews.size());
		
        BindTools bindTool=  BindToolFactory.getCbProtocolTools(); 
        IShineOperate[] op=new IShineOperate[1];
        op[0]=InktvLoginValidate.getInstance(getActivity());
		// Wraps the protocol tools in a filter chain holding one operation, the login validation,
		// and keeps the result for getBindTools.
		bindTools=(IBindTools)new ShineFilterUtils(op,bindTool).bindFilter();
		
		OutletsPromotionImageTask downloadImageTask = new OutletsPromotionImageTask(
				this);
		downloadImageTask.execute();

		// Runs right after the task is started, so the pager begins on the default images.
		loadDefaultPhotos();
		return contentView;
	}
	
	public static ImageLoader getImageLoader(OutletsPromotionFragment obj){
		return obj.imageLoader;
	}

	public static DisplayImageOptions getDisplayImageOptions(OutletsPromotionFragment obj){
		return obj.displayImageOptions;
	}

	public static IBindTools getBindTools(OutletsPromotionFragment obj){
		return obj.bindTools;
	}

	public static boolean isPhotosPending(OutletsPromotionFragment obj){
		return obj.isPhotosPending;
	}

	// 默认图片以资源ID字符串形式加入
	private void loadDefaultPhotos(){
		
		imageUrls.clear();
		isPhotosPending = true;
		// Adds three entries: the integer id of pag5 and the next two integers, e.g. if pag5 were
		// 100, the strings "100", "101" and "102".
		for(int resId=R.drawable.pag5;resId< R.drawable.pag5+3;resId++){
		    imageUrls.add(resId+"");
		}
		imagePagerAdapter.notifyDataSetChanged();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 初始化ViewPager界面
	 */
	void initViewPager() {
		
		viewPager = (ViewPager) contentView.findViewById(R.id.guidePages);
	}
	
	/**
	 * 初始化事件
	 */
	void initEvents() {
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		super.onHiddenChanged(hidden);
		
		// Only on becoming visible is the pager added to the sliding menu's ignored views and the
		// list reloaded from the stored outlets.
		if(!hidden) {
			
			MainActivity.slidingMenu.addIgnoredView(viewPager);
			loadPromotionPhotos(outlets);
		}
		
	}
	
	
	/**
	 * 加载门店促销图片
	 * @param outlets 门店信息
	 */
	void loadPromotionPhotos(Outlets outlets) {
		
		// With no outlets set yet, the current list, usually the defaults, is kept unchanged.
		if (outlets == null) {
			return;
		}
		this.imageUrls.clear();
		// The list is already cleared at this point, so without an adapter it simply stays empty.
		if(null == imagePagerAdapter) return;
		imagePagerAdapter.notifyDataSetChanged();
		ArrayList<Photo> promotionPhotos = outlets.getPromotionPhotos();
		// Only a null list falls back to the defaults; an empty list leaves the pager with no
		// pages and the pending flag false.
		if (promotionPhotos == null ) {
		   loadDefaultPhotos();
		   return;
		}
		isPhotosPending=false;
		for(Photo ph:promotionPhotos){
			// Each photo contributes the string from getPhotoLWithIP, keeping the order of the
			// outlets' list.
			imageUrls.add(ph.getPhotoLWithIP());
		}
		imagePagerAdapter.notifyDataSetChanged();
	}
	
	public void setOutlets(Outlets outlets) {
		
		this.outlets = outlets;
	}
	
	@Override
	public void serviceHandler(ShineServices shineProtocolsType, Object msg) {
		
		// Only String messages are handled; the text must parse as a JSON object, and a missing
		// imagelist key ends handling without any change.
		if(msg instanceof String) {
			
			LogUtil.i("OutletsPromotionFragment", "\ufffd\ufffd\ufffd\u0575\ufffdserviceHandler\u036c\ufffd\ufffd\ufffd\ufffd\ufffd");
			LogUtil.i("OutletsPromotionFragment", msg.toString());
			try {
				
				JSONObject obj = new JSONObject(msg.toString());
			
				ArrayList<String> imageSrc = new ArrayList<String>();
				
				if(!obj.has("imagelist")) {
					
					return;
				}
				
				JSONArray images = (JSONArray)obj.get("imagelist");
				// Each array element is added by its string form; the collected list is used only
				// for the size logged below, and a JSONException from malformed text is caught and
				// printed.
				for(int i = 0; i < images.length(); i++) {
					
					imageSrc.add(images.get(i).toString());
				}
				
				LogUtil.i("OutletsPromotionFragment", "imageSrc.size():"+imageSrc.size());
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
	}
	
}
