/*
 * Shows songs in an expandable list in which each song is a group with exactly one child, a bottom
 * widget. newView inflates group rows from layoutResourceId and makes this adapter the click
 * listener of each row's layout and right button; onClick branches on which of the two was hit. A
 * row tap, when choosing is enabled and the app has a server IP and a KTV login, requests the song
 * through bindTools, which is wrapped with a login-validation filter. A button tap either deletes
 * the stored song in delete mode, or expands and collapses groups, using prePosition to track the
 * last group it opened. The song list is kept by reference and changed in place by appendSongs,
 * clearData and delete.
 */
package cn.com.torvania.network.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvania.common.ShineFilterUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IShineOperate;
import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.filter.InktvLoginValidate;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.ListViewRightButton;
import cn.com.torvania.network.ui.ListViewWidget;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.protocol.common.ShineServices;
import cn.com.torvania.protocol.interfaces.IBindTools;
import cn.com.torvania.protocol.interfaces.IServiceUIHandler;
import cn.com.torvania.protocol.utils.BindToolFactory;

import java.io.File;
import java.util.List;

import unnamed.DeleteDialogListener;
import unnamed.SongViewHolder;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@SuppressLint("NewApi")
public class ExpendListAdapter extends BaseExpandableListAdapter implements View.OnClickListener,IServiceUIHandler{

	public Context ctx;

	protected LayoutInflater inflater;

	public List<Song> songs;

	protected int layoutResourceId;

	/**
	 * Set on every button click; its stored position indexes both songs and the list's groups.
	 */
	public ListViewRightButton pressedButton;

	/**
	 * Group most recently expanded or collapsed by a button tap; onClick collapses it before
	 * expanding a different group.
	 */
	protected int prePosition;

	/**
	 * Read by bindView to give the button its icon and a "normal" or "delete" tag, which onClick
	 * then checks.
	 */
	protected boolean isDelete;
	private boolean canChoice;

	protected ExpandableListView elv;

	/**
	 * One widget instance is returned as the child of every group; getChildView rebinds it to the
	 * requested song each time.
	 */
	protected IListViewBottom bottomView;

	private IBindTools bindTools;

	private SunshineApp app;

	public boolean isCanchoice() {
		return canChoice;
	}

	public void setCanchoice(boolean canChoice) {
		this.canChoice = canChoice;
	}

	public void setPrePosition(int prePosition){
		this.prePosition = prePosition;
	}

	public int getPrePosition(){
		return prePosition;
	}


	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

	/**
	 * Requires songs to be non-null.
	 */
	public void clearData(){
		songs.clear();
		notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public ExpendListAdapter(Context ctx, ExpandableListView elv, int layoutResourceId,IListViewBottom bottomView,List<Song> songs,SunshineApp app){
		this.ctx = ctx;
		this.layoutResourceId = layoutResourceId;
		this.songs = songs;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elv = elv;
		this.bottomView = bottomView;
		this.app = app;
		// The protocol tools are wrapped by ShineFilterUtils with InktvLoginValidate as the only
		// operation, and the wrapped instance replaces the raw one, so later calls go through the
		// filter.
		bindTools = BindToolFactory.getCbProtocolTools();
		bindTools = new ShineFilterUtils<IBindTools>(
				new IShineOperate[] { InktvLoginValidate.getInstance(ctx) },
				bindTools).bindFilter();
	}

	@SuppressLint("UseSparseArrays")
	public ExpendListAdapter(Context ctx, ExpandableListView elv, int layoutResourceId,List<Song> songs,SunshineApp app){
		this.ctx = ctx;
		this.layoutResourceId = layoutResourceId;
		this.songs = songs;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elv = elv;
		this.app = app;
		bindTools = BindToolFactory.getCbProtocolTools();
		bindTools = new ShineFilterUtils<IBindTools>(
				new IShineOperate[] { InktvLoginValidate.getInstance(ctx) },
				bindTools).bindFilter();
	}

	public void replaceSongs(List<Song> songs) {
		this.songs = songs;
		notifyDataSetChanged();
	}

	public void appendSongs(List<Song> songs){
		// When no list is held, the given list is adopted without notifying the view; otherwise
		// its elements are appended to the held list and the view is refreshed.
		if(this.songs == null){
			this.songs = songs;
		}
		else{
			this.songs.addAll(songs);
			this.notifyDataSetChanged();
		}
	}

	// groups 相关
	@Override
	public int getGroupCount() {
		return songs == null ? 0 : songs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Exactly one child per group: the shared bottom widget.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return songs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return songs.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A position past the end returns null, and a null song returns the convertView it was
		// given, which may itself be null.
		if (groupPosition < songs.size()) {
			Song s = songs.get(groupPosition);
			if (s != null) {
				View view = convertView;
				if (view == null) {
					// Inflate only when nothing is recycled, because newView is where the holder
					// tag and click listeners are attached, and bindView assumes the tag exists.
					view = newView(ctx,parent);
				}
				bindView(view,ctx, s,groupPosition);
				return view;
			}
			return convertView;
		}
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(bottomView==null)
			 bottomView = new ListViewWidget(ctx,songs.get(groupPosition));
		
		bottomView.setData(songs.get(groupPosition),groupPosition,elv);
		return (View) bottomView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void bindView(View view, Context context, Song song,int position) {
		SongViewHolder holder = (SongViewHolder)view.getTag();

		// Holder fields are looked up on the first bind only and reused on later binds of the same
		// row.
		holder.singerView = (holder.singerView == null) ? (TextView) view
				.findViewById(R.id.item_singer) : holder.singerView;
				// Drops a trailing path separator: with "/" as separator, "Singer/" shows
				// "Singer", while "Singer" is shown as is. singerName must be non-empty for both
				// substring calls.
				String singerName = song.singerName.substring(0, song.singerName.length()-1);
				
				if(File.separator.equals(song.singerName.substring(song.singerName.length()-1, song.singerName.length()))){
					holder.singerView.setText(singerName);
				}else{
					holder.singerView.setText(song.singerName);
				}

				holder.nameView = (holder.nameView == null) ? (TextView) view
						.findViewById(R.id.item_name) : holder.nameView;
						holder.nameView.setText(song.name);
						holder.layout = (holder.layout == null) ? (LinearLayout)view.findViewById(R.id.title_group_layout):holder.layout;

						holder.button = (holder.button==null) ? (ListViewRightButton)view.findViewById(R.id.title_group_MyViewRight) : holder.button;
						// Rebinding updates the position on recycled buttons, so onClick indexes
						// the song the row now shows.
						holder.button.setPostion(position);
						if(isDelete){
							holder.button.setImageResource(R.drawable.delete);
							holder.button.setTag("delete");
						}
						else{
							holder.button.setImageResource(R.drawable.right);
							holder.button.setTag("normal");
						}

						// The layout's tag carries the song itself, so a row click can act without
						// a position lookup.
						holder.layout.setTag(song);

	}

	public View newView(Context context, ViewGroup parent) {
		View view = inflater.inflate(layoutResourceId, null);
		ListViewRightButton b = (ListViewRightButton)view.findViewById(R.id.title_group_MyViewRight);
		b.setOnClickListener(this);
		SongViewHolder holder = new SongViewHolder(this);
		holder.button = b;
		view.setTag(holder);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.title_group_layout);
		ll.setOnClickListener(this);
		return view;
	}


	@Override
	public void onClick(View v) { 
		if(v.getId()== R.id.title_group_layout){
			Song song = (Song)((LinearLayout) v).getTag();
			LogUtil.i("ExpendListAdapter", "onItemClick:"+song.getName());
			// Choosing requires all of: canChoice set, a song, an app, a non-empty server IP and a
			// KTV login; failing only the last two shows a not-logged-in toast.
			if(canChoice && song != null && app != null){
			if(app.getServerIp() != null && !app.getServerIp().isEmpty() && app.isLoginKtv()){
			ToastUtils.showShot(ctx, ctx.getResources().getString(R.string.open_choice)+song.name+ctx.getResources().getString(R.string.pirority));
			bindTools.selectApendPrioritySong(song.id, this, ctx);
			}else{
				ToastUtils.showShot(ctx, ctx.getString(R.string.shine_not_login));
			}
		}
	}else{

		pressedButton = (ListViewRightButton) v;

		if("delete".equals(v.getTag())){

			// The database delete reads the song's id before the list removal below, which shifts
			// later positions. The reduced list is then also stored on app.queryStoreSong.
			DBService.delteStoreSong(ctx,
					SunshineApp.userId,songs.get(pressedButton.getPostion()).id);

			songs.remove(pressedButton.getPostion());
			setSongs(songs);
			LogUtil.i("ListViewRightButton", songs.size()+"");
			this.notifyDataSetChanged();
			app.queryStoreSong = songs;
		}
		else if(prePosition == pressedButton.getPostion()){
			if (elv.isGroupExpanded(pressedButton.getPostion()))
				elv.collapseGroup(pressedButton.getPostion());
			else
				elv.expandGroup(pressedButton.getPostion(), true);

		}
		else{

			// A different button collapses its own group if it is open; otherwise it closes the
			// previous one and opens its own. For example, with prePosition 2 and a tap on closed
			// group 5, group 2 collapses, group 5 expands and prePosition becomes 5.
			if (elv.isGroupExpanded(pressedButton.getPostion()))
				elv.collapseGroup(pressedButton.getPostion());
			else
			{
				elv.collapseGroup(prePosition);				
				elv.expandGroup(pressedButton.getPostion(), true);				
			}
			prePosition = pressedButton.getPostion();
		}
	}
	}

	protected void showDELETEDialog() {
		// Fills the dialog with the dialog_update layout titled with maintain_alert, shows it, and
		// then gives the OK and back buttons one DeleteDialogListener that holds this adapter, the
		// content view and the dialog.
		MaintainDailog dialog = MaintainDailog.instance(ctx);

		View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_update, null);
		TextView title = (TextView) contentView.findViewById(R.id.tvVersionTitle);
		String info = ctx.getResources().getString(R.string.maintain_alert);
		title.setText(info);
		dialog.setContentView(contentView);
		dialog.show();

		DeleteDialogListener listenr = new DeleteDialogListener(this, contentView, dialog);
		contentView.findViewById(R.id.tvVersionOK).setOnClickListener(listenr);
		contentView.findViewById(R.id.tvVersionBack).setOnClickListener(listenr);
	}
	@Override
	public void serviceHandler(ShineServices technology, Object entity) {
		}

}
