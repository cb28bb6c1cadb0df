/*
 * Renders a feed of friend activity rows. Each bind tags the row's buttons, play area, "more" link
 * and SeekBar with the NewsFeed at that position, fills in the name, date, action text, counts, up
 * to three comments and two images, and attaches click listeners that receive this adapter. Those
 * helpers reach private state through the static accessor methods. Playback is tracked in shared
 * fields: isPlayingNewsfeed marks the feed being played, seekBar holds the one row SeekBar that
 * refeshSeekbar updates, and seekbarReady decides whether a matching row may claim it. A flower
 * tap runs a new FlowerTask on the tagged feed.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.Api;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.Comment;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Voice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ActionViewHolder;
import unnamed.CommentClickListener;
import unnamed.CommentOpenListener;
import unnamed.FlowerTask;
import unnamed.FriendActionToggleListener;
import unnamed.FeedVoiceDetailClickListener;
import unnamed.VoicePlayClickListener;

public class KFriendActionAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	/**
	 * Static accessors that take the adapter let the listener and task classes built with this
	 * adapter read and change its private fields.
	 */
	public static Context getContext(KFriendActionAdapter adapter) {
		return adapter.context;
	}

	public static ArrayList getNewsfeedList(KFriendActionAdapter adapter) {
		return adapter.newsfeedList;
	}

	private ArrayList<NewsFeed> newsfeedList;

	public static Api getApi(KFriendActionAdapter adapter) {
		return adapter.api;
	}

	private Api api;

	/**
	 * Overwritten on each getView with the feed being bound, so between binds it holds the last
	 * row drawn, not a selected one.
	 */
	private NewsFeed currentNewsfeed;

	public static PlayControlClickListener getListener(KFriendActionAdapter adapter) {
		return adapter.listener;
	}

	public static void setIsPlayingNewsfeed2(KFriendActionAdapter adapter, NewsFeed isPlayingNewsfeed) {
		adapter.isPlayingNewsfeed = isPlayingNewsfeed;
	}

	private DisplayImageOptions displayOptions;

	private PlayControlClickListener listener;

	/**
	 * Feed whose voice is playing; getView compares its voice id with each row's tagged feed to
	 * pick the row that shows the playing icon.
	 */
	private NewsFeed isPlayingNewsfeed;

	private NewsFeed clickedNewsfeed;

	public static NewsFeed getClickedNewsfeed(KFriendActionAdapter adapter) {
		return adapter.clickedNewsfeed;
	}

	public static void setClickedNewsfeed(KFriendActionAdapter adapter, NewsFeed clickedNewsfeed) {
		adapter.clickedNewsfeed = clickedNewsfeed;
	}

	private FlowerTask actionTask;

	/**
	 * Starts at 0 and is only read and written through the accessors in this class.
	 */
	private int lastPosition = 0;

	public static int getLastposition2(KFriendActionAdapter adapter) {
		return adapter.lastPosition;
	}

	public static void setLastposition2(KFriendActionAdapter adapter, int lastPosition) {
		adapter.lastPosition = lastPosition;
	}

	private Voice playingVoice;

	public static Voice getPlayingVoice(KFriendActionAdapter adapter) {
		return adapter.playingVoice;
	}

	public static void setPlayingVoice(KFriendActionAdapter adapter, Voice playingVoice) {
		adapter.playingVoice = playingVoice;
	}

	public static void setSeekBar(KFriendActionAdapter adapter, SeekBar seekBar) {
		adapter.seekBar = seekBar;
	}

	/**
	 * SeekBar of the row currently showing playback, or null; refeshSeekbar writes to whichever
	 * view this is.
	 */
	private SeekBar seekBar;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public NewsFeed getIsPlayingNewsfeed() {
		return isPlayingNewsfeed;
	}

	public void setIsPlayingNewsfeed(NewsFeed isPlayingNewsfeed) {
		this.isPlayingNewsfeed = isPlayingNewsfeed;
	}

	public KFriendActionAdapter(Context context, ArrayList<NewsFeed> newsfeedList,
			PlayControlClickListener listener) {
		super();
		this.context = context;
		this.newsfeedList = newsfeedList;
		this.api = new Api(context);
		this.listener = listener;
		// Images are scaled to the exact view size and cached in memory and on disk; describe_icon
		// appears while loading, for an empty URI and on failure.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.describe_icon).showImageForEmptyUri(R.drawable.describe_icon)
				.showImageOnFail(R.drawable.describe_icon).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置最低配置为RGB565
				.build();
	}

	public void setNewsfeedList(ArrayList<NewsFeed> newsfeedList) {
		this.newsfeedList = newsfeedList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newsfeedList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsfeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets the bar's range to the voice length and its position to the current second, so 12 and
	 * 30 put the bar two fifths along; nothing happens until a row has claimed seekBar.
	 */
	public void refeshSeekbar(int nowsecond, int voicelength) {
		if (seekBar != null) {
			seekBar.setMax(voicelength);
			seekBar.setProgress(nowsecond);
		}
	}

	/**
	 * Only its getter and setter use this value.
	 */
	int seekbarindex;

	/**
	 * True while no bound row holds the playing SeekBar, so the next matching row may take it.
	 */
	private boolean seekbarReady = true;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ActionViewHolder viewHolder = null;
		// A new row inflates the item layout with the application context and caches every child
		// view in an ActionViewHolder stored as the view tag.
		if (convertView == null) {
			convertView = View.inflate(context.getApplicationContext(), R.layout.activity_kfriend_action_item, null);
			viewHolder = new ActionViewHolder();
			viewHolder.moreButton = (ImageButton) convertView.findViewById(R.id.button_more);
			viewHolder.flowerButton = (ImageButton) convertView.findViewById(R.id.voicedetail_flower);
			viewHolder.commentButton = (ImageButton) convertView.findViewById(R.id.voicedetail_comment);
			viewHolder.playAudioLayout = (FrameLayout) convertView.findViewById(R.id.friendactionplayAudio);
			viewHolder.playingImage = (ImageView) convertView.findViewById(R.id.friendactionimg_play);
			viewHolder.playImage = (ImageView) convertView.findViewById(R.id.friendactionimg2_play);
			viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.friendactionmyImg);
			viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.friendactionuserIcon);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.friendactionuserName);
			viewHolder.userAction = (TextView) convertView.findViewById(R.id.friendactionuserAction);
			viewHolder.voiceTime = (TextView) convertView.findViewById(R.id.friendactionvoiceTime);
			viewHolder.musicName = (TextView) convertView.findViewById(R.id.friendactionmusicName);
			viewHolder.listenCountText = (TextView) convertView.findViewById(R.id.friendactionmsgcount);
			viewHolder.flowerCountText = (TextView) convertView.findViewById(R.id.friendactionhuacount);
			viewHolder.moreComment = (TextView) convertView.findViewById(R.id.friend_action_more_comment);// 更多
			viewHolder.commentLine1 = (LinearLayout) convertView.findViewById(R.id.comment_line_1);
			viewHolder.commentLine2 = (LinearLayout) convertView.findViewById(R.id.comment_line_2);
			viewHolder.commentLine3 = (LinearLayout) convertView.findViewById(R.id.comment_line_3);
			viewHolder.commentName1 = (TextView) convertView.findViewById(R.id.text_comment_name_1);
			viewHolder.commentName2 = (TextView) convertView.findViewById(R.id.text_comment_name_2);
			viewHolder.commentName3 = (TextView) convertView.findViewById(R.id.text_comment_name_3);
			viewHolder.commentContent1 = (TextView) convertView.findViewById(R.id.text_comment_content_1);
			viewHolder.commentContent2 = (TextView) convertView.findViewById(R.id.text_comment_content_2);
			viewHolder.commentContent3 = (TextView) convertView.findViewById(R.id.text_comment_content_3);
			viewHolder.seekBar = (SeekBar) convertView.findViewById(R.id.playingControlseekBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActionViewHolder) convertView.getTag();
			// On a recycled row the flower and comment buttons become INVISIBLE, which keeps their
			// space in the layout; a freshly inflated row keeps the layout's own visibility.
			hideControls(viewHolder);
		}

		currentNewsfeed = newsfeedList.get(position);

		// The tags carry the feed to the click handlers, which read it back with getTag rather
		// than looking it up by position.
		viewHolder.flowerButton.setTag(newsfeedList.get(position));

		viewHolder.commentButton.setTag(newsfeedList.get(position));

		viewHolder.playAudioLayout.setTag(newsfeedList.get(position));
		viewHolder.moreComment.setTag(newsfeedList.get(position));
		viewHolder.seekBar.setTag(newsfeedList.get(position));

		String nickName = newsfeedList.get(position).getNickName();
		Date shareTime = newsfeedList.get(position).getShareTime();
		String voiceFlag = newsfeedList.get(position).getVoiceFlag();
		String songName = newsfeedList.get(position).getSongName();
		int listenCount = newsfeedList.get(position).getListenCount();
		int flowerCount = newsfeedList.get(position).getFlowerCount();
		String sex = newsfeedList.get(position).getUserSex();
		ArrayList<Comment> comments = newsfeedList.get(position).getComments();
		// download user head

		String userLogoURL = URLUtils.getWanBaseUrl() + newsfeedList.get(position).getUserHeadPhotoS();
		// The head photo and feed photo paths are appended to the WAN base URL before loading.
		imageLoader.displayImage(userLogoURL, viewHolder.userIcon, displayOptions);
		// download user image

		String userimgURL = URLUtils.getWanBaseUrl() + newsfeedList.get(position).getPhotoS();
		imageLoader.displayImage(userimgURL, viewHolder.photoImage, displayOptions);
		switch (comments.size()) {
		case 0:
			viewHolder.commentLine1.setVisibility(View.GONE);
			viewHolder.commentLine2.setVisibility(View.GONE);
			viewHolder.commentLine3.setVisibility(View.GONE);
			viewHolder.moreComment.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.commentLine1.setVisibility(View.VISIBLE);
			viewHolder.commentLine2.setVisibility(View.GONE);
			viewHolder.commentLine3.setVisibility(View.GONE);
			viewHolder.moreComment.setVisibility(View.GONE);
			viewHolder.commentName1.setText(comments.get(0).getNickName() + " : ");
			viewHolder.commentContent1.setText(comments.get(0).getContent());
			break;
		case 2:
			viewHolder.commentLine1.setVisibility(View.VISIBLE);
			viewHolder.commentLine2.setVisibility(View.VISIBLE);
			viewHolder.commentLine3.setVisibility(View.GONE);
			viewHolder.moreComment.setVisibility(View.GONE);
			viewHolder.commentName1.setText(comments.get(0).getNickName() + " : ");
			viewHolder.commentContent1.setText(comments.get(0).getContent());
			viewHolder.commentName2.setText(comments.get(1).getNickName() + " : ");
			viewHolder.commentContent2.setText(comments.get(1).getContent());
			break;
		case 3:
			viewHolder.commentLine1.setVisibility(View.VISIBLE);
			viewHolder.commentLine2.setVisibility(View.VISIBLE);
			viewHolder.commentLine3.setVisibility(View.VISIBLE);
			viewHolder.moreComment.setVisibility(View.GONE);
			viewHolder.commentName1.setText(comments.get(0).getNickName() + " : ");
			viewHolder.commentContent1.setText(comments.get(0).getContent());
			viewHolder.commentName2.setText(comments.get(1).getNickName() + " : ");
			viewHolder.commentContent2.setText(comments.get(1).getContent());
			viewHolder.commentName3.setText(comments.get(2).getNickName() + " : ");
			viewHolder.commentContent3.setText(comments.get(2).getContent());
			break;
		default:
			viewHolder.commentLine1.setVisibility(View.VISIBLE);
			viewHolder.commentLine2.setVisibility(View.VISIBLE);
			viewHolder.commentLine3.setVisibility(View.VISIBLE);
			viewHolder.moreComment.setVisibility(View.VISIBLE);
			viewHolder.commentName1.setText(comments.get(0).getNickName() + " : ");
			viewHolder.commentContent1.setText(comments.get(0).getContent());
			viewHolder.commentName2.setText(comments.get(1).getNickName() + " : ");
			viewHolder.commentContent2.setText(comments.get(1).getContent());
			viewHolder.commentName3.setText(comments.get(2).getNickName() + " : ");
			viewHolder.commentContent3.setText(comments.get(2).getContent());
			break;
		}
		// A new formatter is built on each bind and turns shareTime into a ten-character
		// yyyy-MM-dd string.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(shareTime);
		// Only the exact value 男 gives a cyan name; any other non-null value, including an empty
		// one, gets pink. sex must be non-null.
		if (sex.equals("男")) {
			viewHolder.userName.setTextColor(context.getResources().getColor(R.color.cyan));
		} else {
			viewHolder.userName.setTextColor(context.getResources().getColor(R.color.activity_friend_pink));
		}
		viewHolder.userName.setText(nickName.trim());
		viewHolder.userAction.setText(date.trim());

		viewHolder.musicName.setText(songName.trim());

		viewHolder.listenCountText.setText(listenCount + "");

		viewHolder.flowerCountText.setText(flowerCount + "");

		String text = null;

		// Operation type "3" shows the date followed by the add_friend string; any other type
		// joins the date, tv_str, voiceFlag and pin_ge into one line and colors voiceFlag.
		if ("3".equals(currentNewsfeed.getOperationType().trim())) {
			text = date.trim() + context.getResources().getString(R.string.add_friend);
			viewHolder.userAction.setText(text);
		} else {
			text = date.trim() + context.getResources().getString(R.string.tv_str) + voiceFlag.trim() + context.getResources().getString(R.string.pin_ge);

			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#00d8ff"));
			// The colored run starts at the fixed index 11 and spans voiceFlag's length, so it
			// covers voiceFlag only when the date plus the tv_str string come to exactly 11
			// characters.
			builder.setSpan(redSpan, 11, 11 + voiceFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.userAction.setText(builder);
		}
		// New listeners are created on each bind so each captures the current holder or position;
		// the flower button instead uses this adapter itself as its listener.
		viewHolder.moreButton.setOnClickListener(new FriendActionToggleListener(this, viewHolder));

		viewHolder.moreComment.setOnClickListener(new CommentClickListener(this));

		viewHolder.commentButton.setOnClickListener(new CommentOpenListener(this));

		viewHolder.flowerButton.setOnClickListener(this);

		viewHolder.playAudioLayout.setOnClickListener(new VoicePlayClickListener(this, position, viewHolder));

		// When nothing is playing, the play icons keep whatever state the recycled view already
		// had.
		if (isPlayingNewsfeed != null) {

			// Only the first matching row bound while seekbarReady is true, or the row already
			// holding seekBar, takes over seekBar and shows the playing icon.
			if (isPlayingNewsfeed.getVoiceId().equals(((NewsFeed) viewHolder.playAudioLayout.getTag()).getVoiceId())
					&& (seekbarReady || seekBar == viewHolder.seekBar)) {
				viewHolder.playImage.setVisibility(View.GONE);

				viewHolder.playingImage.setVisibility(View.VISIBLE);
				seekBar = viewHolder.seekBar;
				// Cleared so that another row with the same voice id is not also marked as
				// playing.
				seekbarReady = false;
			} else {
				// A non-matching row shows the idle icon, zeroes its bar, gives up seekBar if it
				// held it, and lets the next matching row claim seekBar.
				viewHolder.playImage.setVisibility(View.VISIBLE);
				viewHolder.playingImage.setVisibility(View.GONE);
				viewHolder.seekBar.setProgress(0);
				if (seekBar == viewHolder.seekBar) {
					seekBar = null;
				}
				seekbarReady = true;
			}

		}

		// A tap elsewhere on the row goes to a listener built with the row's position.
		convertView.setOnClickListener(new FeedVoiceDetailClickListener(this, position));
		// Every bind resets this row's bar to 0, including the playing row; refeshSeekbar sets the
		// progress again on its next call.
		viewHolder.seekBar.setProgress(0);

		return convertView;

	}

	public int getLastposition() {
		return lastPosition;
	}

	public void setLastposition(int lastposition) {
		this.lastPosition = lastposition;
	}

	public int getSeekbarindex() {
		return seekbarindex;
	}

	public void setSeekbarindex(int seekbarindex) {
		this.seekbarindex = seekbarindex;
	}

	private void hideControls(ActionViewHolder viewHolder) {

		viewHolder.flowerButton.setVisibility(View.INVISIBLE);
		viewHolder.commentButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The flower button's tag is the row's NewsFeed set in getView; each tap runs a new
		// FlowerTask, and actionTask keeps only the latest one.
		NewsFeed newsFeed = (NewsFeed) v.getTag();
		actionTask = new FlowerTask(this);
		actionTask.execute(newsFeed);
	}

	/**
	 * Callback passed in at construction; it takes a button type, the feed and that feed's
	 * SeekBar.
	 */
	public interface PlayControlClickListener {
		public void onbtnclick(String btntype, NewsFeed newsFeed, SeekBar seekBar);
	}
}
