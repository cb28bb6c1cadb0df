/*
 * Backs an expandable pull-to-refresh list in which every song is a group with exactly one child.
 * newView inflates the given layout, makes this adapter the right button's click listener and tags
 * the row with a holder. bindView fills in the singer and song names and sets the button's image
 * and tag from the delete mode. Every child row is the same IListViewBottom object, re-pointed
 * through setData at the group being shown. A button click in delete mode calls
 * DBService.delteStoreSong and drops the song from the list; otherwise the position goes into
 * prePosition.
 */
package cn.com.torvania.network.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.SunshineApp;
import cn.com.torvania.network.interfaces.IListViewBottom;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.ListViewRightButton;
import cn.com.torvania.network.ui.ListViewWidget;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.Song;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.List;

import unnamed.PullToRefreshViewHolder;

@SuppressLint("NewApi")
public class PullToRefashAdaper extends BaseExpandableListAdapter implements View.OnClickListener {

	protected List<Song> songs;
	protected LayoutInflater inflater;
	protected Context ctx;
	protected int layoutResourceId;
	protected PullToRefreshExpandableListView elv;
	/**
	 * A single view shared by all child rows; when null, it is created on the first getChildView
	 * call.
	 */
	protected IListViewBottom bottomView;
	/**
	 * When true, bindView gives every right button the delete image and the "delete" tag that
	 * onClick checks.
	 */
	protected boolean isDelete;
	protected int prePosition;

	public void setPrePosition(int prePosition) {
		this.prePosition = prePosition;
	}

	public int getPrePosition() {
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

	public void clearData() {
		// Throws if no list has been set. clear empties the held list object itself, which is the
		// same object passed in through a constructor or setter.
		songs.clear();
		notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public PullToRefashAdaper(Context ctx, PullToRefreshExpandableListView elv,
			int layoutResourceId, IListViewBottom bottomView,
			final List<Song> songs) {
		this.ctx = ctx;
		this.layoutResourceId = layoutResourceId;
		this.songs = songs;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elv = elv;
		this.bottomView = bottomView;
	}

	/**
	 * This constructor leaves bottomView null, so getChildView builds a ListViewWidget lazily.
	 */
	@SuppressLint("UseSparseArrays")
	public PullToRefashAdaper(Context ctx, PullToRefreshExpandableListView elv,
			int layoutResourceId, final List<Song> songs) {
		this.ctx = ctx;
		this.layoutResourceId = layoutResourceId;
		this.songs = songs;
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.elv = elv;
	}

	public void replaceSongs(final List<Song> songs) {
		this.songs = songs;
		this.notifyDataSetChanged();
	}

	public void appendSongs(final List<Song> songs) {
		// With no list yet, the given list is adopted and the view refreshes. Otherwise its songs are
		// appended into the current list and the view refreshes.
		if (this.songs == null) {
			this.songs = songs;
			this.notifyDataSetChanged();
		} else {
			// addAll grows the held list in place, which is the same object the caller passed
			// earlier.
			this.songs.addAll(songs);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return songs == null ? 0 : songs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Each song has exactly one child, the shared bottom view.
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

		// Positions past the end yield null; a null song leaves convertView unbound and returns it
		// as given.
		if (groupPosition < songs.size()) {
			final Song song = songs.get(groupPosition);
			if (song != null) {
				if (convertView == null) {
					convertView = newView(ctx, parent);
				}
				bindView(convertView, ctx, song, groupPosition);
			}
		} else {
			return null;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The first child request fixes the song handed to the ListViewWidget constructor; every
		// later call only updates it through setData.
		if (bottomView == null)
			bottomView = new ListViewWidget(ctx, songs.get(groupPosition));
		bottomView.setData(songs.get(groupPosition), groupPosition, elv);
		return (View) bottomView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void bindView(View view, Context context, final Song song,
			final int position) {
		final PullToRefreshViewHolder viewHolder = (PullToRefreshViewHolder) view
				.getTag();
		// Title and subtitle are looked up on the first bind and cached in the holder; rightButton
		// is already set by newView.
		viewHolder.title = viewHolder.title == null ? (TextView) view
				.findViewById(R.id.textView_singername) : viewHolder.title;
		viewHolder.title.setText(song.singerName);

		viewHolder.subtitle = viewHolder.subtitle == null ? (TextView) view
				.findViewById(R.id.textView_songname) : viewHolder.subtitle;
		viewHolder.subtitle.setText(song.name);

		viewHolder.rightButton = viewHolder.rightButton == null ? (ListViewRightButton) view
				.findViewById(R.id.rightButton) : viewHolder.rightButton;
		
		// The button records its group position so that onClick can find the song.
		viewHolder.rightButton.setPostion(position);
		if (isDelete) {
			viewHolder.rightButton.setImageResource(R.drawable.inktv_play_btn_del1_anim);
			viewHolder.rightButton.setTag("delete");
		} else {
			viewHolder.rightButton.setImageResource(R.drawable.bit_anim);
			viewHolder.rightButton.setTag("normal");
		}
	}

	public View newView(Context context, ViewGroup parent) {
		View view = inflater.inflate(layoutResourceId, null);
		ListViewRightButton rightButton = (ListViewRightButton) view
				.findViewById(R.id.rightButton);
		// One listener, this adapter, serves every row; the button's stored position and tag tell
		// the rows apart.
		rightButton.setOnClickListener(this);

		PullToRefreshViewHolder viewHolder = new PullToRefreshViewHolder(this);
		viewHolder.rightButton = rightButton;
		view.setTag(viewHolder);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		ListViewRightButton b = (ListViewRightButton) v;
		// The song id is read before the removal, so the store entry and the list entry refer to
		// the same song. Example: with songs A, B, C, a delete click on position 1 deletes B from
		// the store and leaves A, C. The refresh then rebinds C's button to position 1.
		if ("delete".equals(v.getTag())) {
			DBService.delteStoreSong(ctx, SunshineApp.userId, songs.get(b
					.getPostion()).id);
			songs.remove(b.getPostion());
			setSongs(songs);
			LogUtil.i("ListViewRightButton", songs.size() + "");
			notifyDataSetChanged();
		} else {
			prePosition = b.getPostion();
		}
	}
}
