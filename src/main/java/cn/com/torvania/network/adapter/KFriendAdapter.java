/*
 * Shows friends as a list grouped by letter. Each row shows a Content's name and head photo, and
 * the row's letter header is shown only when its letter differs from the previous row's, so a run
 * of equal letters gets one header. Row clicks go to a FriendClickListener built with this
 * adapter, which can reach the ViewClickListener through the static getListener. As a
 * SectionIndexer, it maps a section index to a position by scanning the letters.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.Content;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.FriendClickListener;
import unnamed.FriendPhotoViewHolder;
import cn.com.torvania.network.vo.User;

public class KFriendAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;

	private List<Content> list;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	public KFriendAdapter(Context mContext, List<Content> mList, ViewClickListener listener) {

		this.context = mContext;
		this.list = mList;
		this.listener = listener;

	}

	private ViewClickListener listener;

	public static ViewClickListener getListener(KFriendAdapter adapter) {
		return adapter.listener;
	}

	public List<Content> getList() {
		return list;
	}

	public void setList(List<Content> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Both branches yield list.size(); list must be non-null.
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendPhotoViewHolder vh;
		if (convertView == null) {
			vh = new FriendPhotoViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.item_title);
			vh.subtitle = (TextView) convertView.findViewById(R.id.firstletter);
			vh.image = (ImageView) convertView.findViewById(R.id.photo_img);
			convertView.setTag(vh); // 绑定ViewHolder对象
		} else {
			vh = (FriendPhotoViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		Content content = list.get(position);

		// Position 0 always shows its header; with letters A, A, B, rows 0 and 2 show a header and
		// row 1 hides it.
		if (position == 0) {
			vh.subtitle.setVisibility(View.VISIBLE);
			vh.subtitle.setText(content.getLetter());

		} else {
			Content last = list.get(position - 1);
			String lastCatalog = last.getLetter();

			if (content.getLetter().equals(lastCatalog)) {
				vh.subtitle.setVisibility(View.GONE);
			} else {
				vh.subtitle.setVisibility(View.VISIBLE);
				vh.subtitle.setText(content.getLetter());
			}
		}
		vh.title.setText(list.get(position).getName());

		// The head photo URL is taken from the Content's User and loaded with this adapter's
		// options field.
		String url = content.getUser().getHeadPhotoSWithDomain();
		imageLoader.displayImage(url, vh.image, options);
		convertView.setOnClickListener(new FriendClickListener(this, content));

		return convertView;
	}

	@Override
	public Object[] getSections() {

		return null;
	}

	/**
	 * Index 33 maps straight to 0. Otherwise the index is compared, as a character code, with the
	 * upper-cased first character of each row's letter, and the first match returns its position
	 * plus one: with letters A, A, B and index 66 ('B'), the match at 2 returns 3. No match gives
	 * -1, and each letter must be non-empty.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		int j = 33;
		if (sectionIndex == j) {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr = (list.get(i).getLetter()).toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == sectionIndex) {
				return i + 1;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	public interface ViewClickListener {
		public void onbtnclick(User user);
	}
}
