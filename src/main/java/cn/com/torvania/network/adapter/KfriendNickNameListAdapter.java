/*
 * Lists users as rows with an avatar, a sex badge, the user name, the city name and a button. The
 * button gets a different background when the user's phone number appears in a separately held
 * friend list. getView recycles rows through a NickNameViewHolder kept in the row's tag and loads
 * avatars asynchronously with the shared ImageLoader. Each button gets a NickNameClickListener
 * built from this adapter and the row's user, and the BtnClickListener given to the constructor is
 * read back through the static getBtnClickListener.
 */
package cn.com.torvania.network.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.User;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import unnamed.NickNameClickListener;
import unnamed.NickNameViewHolder;

@SuppressLint("NewApi")
public class KfriendNickNameListAdapter extends BaseAdapter {
	
	private  BtnClickListener btnClickListener;
	private LayoutInflater inflater;
	private ArrayList<User> userList;
	private Context context;
	/**
	 * Users whose phone numbers appear here get the followed-style button; when this is null the
	 * button background is left untouched.
	 */
	private ArrayList<Friend> myFriendList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Only replaces the reference and requests no refresh, so rows pick up the new list the next
	 * time getView runs.
	 */
	public void setMyFriendList(ArrayList<Friend> myFriendList) {
		this.myFriendList = myFriendList;
	}

	public KfriendNickNameListAdapter(Context context,
			ArrayList<User> userList,BtnClickListener btnClickListener,ArrayList<Friend> myFriendList) {
		super();
		this.context = context;
		this.userList = userList;
		this.btnClickListener=btnClickListener;
		this.myFriendList=myFriendList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=ImageLoader.getInstance();
		// Stub, empty-URI and failure cases all show the same demo drawable. RGB_565 uses two
		// bytes per pixel and drops alpha, and images are kept in both the memory and disk caches.
		displayOptions=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.demo)
		.showImageForEmptyUri(R.drawable.demo)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnFail(R.drawable.demo) // 加载图片失败时显示
		.displayer(new SimpleBitmapDisplayer()) 
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.build();
	}
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public ArrayList<User> getList() {
		return userList;
	}

	/**
	 * Swaps the backing list and asks the attached view to redraw.
	 */
	public void setList(ArrayList<User> list) {
		this.userList = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return userList == null ? 0 : userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return userList == null ? 0 : position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NickNameViewHolder nickNameViewHolder;
		final User user=userList.get(position);
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if(convertView==null){
			nickNameViewHolder=new NickNameViewHolder(this);
			convertView=inflater.inflate(R.layout.item_add_nickname, null);
			nickNameViewHolder.avatar=(ImageView)convertView.findViewById(R.id.avatar);
			nickNameViewHolder.nickName=(TextView)convertView.findViewById(R.id.nickName);
			nickNameViewHolder.badge=(ImageView)convertView.findViewById(R.id.badge);
			nickNameViewHolder.detail=(TextView)convertView.findViewById(R.id.detail);
			nickNameViewHolder.button=(ImageButton)convertView.findViewById(R.id.button);
			convertView.setTag(nickNameViewHolder);
		}else{
			nickNameViewHolder=(NickNameViewHolder)convertView.getTag();
		}
		imageLoader.displayImage(user.getHeadPhotoLWithDomain(), nickNameViewHolder.avatar, displayOptions, null);
		// The man icon is shown only when the sex string exactly equals the string resource; any
		// other value, null included, gets the woman icon.
		if(context.getResources().getString(R.string.string_009d).equals(user.getSex())){
			nickNameViewHolder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.sex_man));
		}else{
			nickNameViewHolder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.sex_woman));
		}
		nickNameViewHolder.nickName.setText(user.getUserName());
		nickNameViewHolder.detail.setText(user.getCityName());
		if(myFriendList!=null){
			LogUtil.i("KfriendNickNameListAdapter", "myFriendList.size()=>>"+myFriendList.size());
			// Friends are scanned in order: a phone match sets the followed background and stops,
			// and each mismatch before it sets the selector background. The final state is
			// therefore followed if any friend matches and the selector otherwise. Example: for
			// friends X, Y and a user with Y, the selector is set first, then followed.
			for(Friend friend:myFriendList){
				if(user.getPhoneNum().equals(friend.getPhoneNum())){
					LogUtil.i("KfriendNickNameListAdapter", "has watch");
					nickNameViewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.guanzhu_has));
					break;
				}else{
					nickNameViewHolder.button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_guanzhu_selector));
				}
			}
		}
		// A fresh listener per bind ties the click to this row's user, because the button may be
		// recycled from another row.
		nickNameViewHolder.button.setOnClickListener(new NickNameClickListener(this,user));
		return convertView;
	}
	/**
	 * Static accessor for the private callback that takes the adapter explicitly.
	 */
	public static BtnClickListener getBtnClickListener(
			KfriendNickNameListAdapter adapter) {
		return adapter.btnClickListener;
	}

	public interface BtnClickListener {
		
		public void onbtnclick(User u,View v);

	}

}
