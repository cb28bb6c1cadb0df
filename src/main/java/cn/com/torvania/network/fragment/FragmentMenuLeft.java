/*
 * Builds the app's left slide menu. It creates six fixed entries, shows either the logged-in
 * user's profile or a login button, and turns taps into content switches on MainActivity. Some
 * entries are gated: two need a login and one needs the playing flag. currentAction records the
 * content on screen, and tapping that same entry again toggles the menu instead of reloading it. A
 * broadcast receiver for "playerInfo" is registered once in onCreateView and unregistered in
 * onDestroy. Static accessors let code outside the class write the player, voice and playing
 * fields.
 */
package cn.com.torvania.network.fragment;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.adapter.LeftMenuAdapter;
import cn.com.torvania.network.adapter.MaintainDailog;
import cn.com.torvania.network.vo.Menu;
import cn.com.torvania.network.vo.MenuAction;
import cn.com.torvania.network.vo.MusicPlayer;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

import unnamed.MenuCancelClickListener;
import unnamed.MenuDismissClickListener;
import unnamed.MenuLoginClickListener;
import unnamed.MenuPlayerReceiver;

public class FragmentMenuLeft extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Set by casting the host activity in onCreateView. Any other host type makes that cast throw.
	 */
	protected MainActivity mainActivity;

	private View rootView;

	private ListView menuList;

	private MenuPlayerReceiver playerInfoReceiver;

	private IntentFilter playerFilter;

	private ImageButton loginEntry;

	private LeftMenuAdapter menuAdapter;

	/**
	 * Compared in switchFragment to detect a repeat tap. It starts as FINDVOICE, set in initMenus.
	 */
	private MenuAction currentAction;
	ImageView avatarView;
	TextView nameView;
	TextView ageView;
	ImageView sexIcon;
	TextView levelView;
	ImageButton loginButton;
	private ImageButton settingButton;
	private LinearLayout userInfoLayout;
	private Drawable sexDrawable;
	private ArrayList<Menu> menus;
	private Voice voice;
	private MusicPlayer musicPlayer;
	/**
	 * Stays false until setPlaying changes it. While it is false, the PLAYING entry shows a dialog
	 * instead of switching.
	 */
	private boolean playing = false;
	/**
	 * The row title currently drawn in the selected colour. It is null before the first tap.
	 */
	private TextView selectedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the profile on return only when the session reports a change.
		if(session.isUpdate()) {
			setUserView(session.getUser());
		}
		
		// Starts page timing here; onPause ends it, so the two calls bracket each visible period.
		baidutongji.onPageStart(getActivity(),R.string.mainActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		baidutongji.onPageEnd(getActivity(),R.string.mainActivity);  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_menu_left, container, false);

		mainActivity = (MainActivity) getActivity();

		bindViews(rootView);
		
		setClickListeners();

		initMenus();

		if(session.isLoggedIn()) {
			setUserView(session.getUser());
		}

		// The null check keeps the receiver from being registered twice if the view is recreated
		// while the fragment lives on. onDestroy unregisters it once.
		if(playerInfoReceiver == null) {
			playerInfoReceiver = new MenuPlayerReceiver(this);
			playerFilter = new IntentFilter("playerInfo");
			getActivity().registerReceiver(playerInfoReceiver, playerFilter);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(playerInfoReceiver);

		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fills the profile block from the user, then shows it and hides the login entry.
	 * removeUserView does the reverse.
	 */
	public void setUserView(User user) {
		imageLoader.displayImage(user.getHeadPhotoMWithDomain(), avatarView, options);
		nameView.setText(user.getUserName());

		// The leading space separates the value from its label: an age of 25 shows as " 25".
		ageView.setText( " " + user.getAge());
		Resources res = getResources();
		// Any value other than this exact string gets the female icon.
		if(user.getSex().equals("男")) {			
			sexDrawable = res.getDrawable(R.drawable.usermale);
			sexIcon.setImageDrawable(sexDrawable);
		} else {
			sexDrawable = res.getDrawable(R.drawable.userfemale);
			sexIcon.setImageDrawable(sexDrawable);
		}
		levelView.setText(user.getLevelName());
		
		userInfoLayout.setVisibility(View.VISIBLE);
		loginEntry.setVisibility(View.GONE);
	}

	public void removeUserView() {
		avatarView.setImageResource(R.drawable.default_avatar);
		userInfoLayout.setVisibility(View.GONE);
		loginEntry.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the six entries in display order. FINDVOICE is flagged current and currentAction is
	 * set to match, so a first tap on it toggles the menu. The home entry takes the default
	 * outlet's name when one is set.
	 */
	private void initMenus() {
		menus = new ArrayList<Menu>();

		Menu home = new Menu();
		home.setIconId(R.drawable.home);
		home.setMenuAction(MenuAction.OUTLETS);
		if(session.getDefaultOutlets() != null) {
			home.setName(session.getDefaultOutlets().getOutletsName());
		} else {
			home.setName(getString(R.string.home));
		}
		menus.add(home);

		Menu find = new Menu();
		find.setName(getString(R.string.findsong));
		find.setIconId(R.drawable.find);
		find.setMenuAction(MenuAction.FINDVOICE);
		find.setCurrent(true);
		menus.add(find);

		Menu singWithMe = new Menu();
		singWithMe.setName(getString(R.string.ksing));
		singWithMe.setIconId(R.drawable.ksing);
		singWithMe.setMenuAction(MenuAction.KFRIEND);
		menus.add(singWithMe);
		
		Menu mysongs = new Menu();
		mysongs.setName(getString(R.string.mysong));
		mysongs.setIconId(R.drawable.mysong);
		mysongs.setMenuAction(MenuAction.MYVOICE);
		menus.add(mysongs);

		Menu playing = new Menu();
		playing.setName(getString(R.string.playing));
		playing.setIconId(R.drawable.current_playing);
		playing.setMenuAction(MenuAction.PLAYING);
		menus.add(playing);

		Menu ink = new Menu();
		ink.setName(getString(R.string.ink));
		ink.setIconId(R.drawable.ink);
		ink.setMenuAction(MenuAction.INKTV);
		menus.add(ink);

		menuAdapter = new LeftMenuAdapter(mainActivity, menus);

		currentAction = MenuAction.FINDVOICE;
		
		menuList.setAdapter(menuAdapter);
		
	}

	/**
	 * No break: every entry with a matching action is renamed. The adapter is then told to redraw.
	 */
	public void updateMenuName(MenuAction action,String name) {
		for(Menu menu : menus) {
			if(action == menu.getMenuAction()) {
				menu.setName(name);
			}
		}
		menuAdapter.notifyDataSetChanged();
	}
	
	private void highlight(TextView view) {
		view.setTextColor(getResources().getColor(R.color.selected_title));
	}
	
	private void unhighlight(TextView view) {
		if(view != null) {
			view.setTextColor(getResources().getColor(R.color.unselected_title));
		}
	}
	
	/**
	 * Clears the previous title's colour before colouring the new one, so only one title is
	 * highlighted at a time.
	 */
	private void select(TextView view) {
		if(selectedView != null) {
			unhighlight(selectedView);
		}
		highlight(view);
		selectedView = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Menu menu = (Menu) parent.getAdapter().getItem(position);

		TextView menuTitle = (TextView) view.findViewById(R.id.textView_menu_name);
		select(menuTitle);
		// The adapter draws the highlight from these flags whenever it redraws the rows.
		for (Menu m : menus) {
			m.setCurrent(m == menu);
		}
		menuAdapter.notifyDataSetChanged();
		
		// Gated cases return early after showing a dialog. By then the highlight and current flags
		// have already moved to the tapped row, while currentAction stays unchanged.
		MenuAction action = null;
		switch (menu.getMenuAction()) {
		case OUTLETS:
			action = MenuAction.OUTLETS;
			break;
		case FINDVOICE:
			action = MenuAction.FINDVOICE;
			break;
		case KFRIEND:
			// KFRIEND and MYVOICE open only for a logged-in session; otherwise a login prompt
			// appears.
			if(checkLoggedIn()) {
				action = MenuAction.KFRIEND;
			} else {
				showLoginDialog();
				return;
			}
			break;
		case MYVOICE:			
			if(checkLoggedIn()) {
				action = MenuAction.MYVOICE;
			} else {
				showLoginDialog();
				return;
			}
			break;
		case PLAYING:			
			if(playing) {
				action = MenuAction.PLAYING;
			} else {
				showNoPlayingDialog();
				return;
			}
			break;
		case INKTV:
			action = MenuAction.INKTV;
			break;
		}
		
		switchFragment(action);
	}

	private boolean checkLoggedIn() {
		return session.isLoggedIn();
	}

	/**
	 * loginEntry and loginButton are both bound to R.id.login, so they refer to the same view.
	 * Must run before setClickListeners and initMenus, which use these fields.
	 */
	private void bindViews(View view) {
		menuList = (ListView) view.findViewById(R.id.menu_list);
		menuList.setOnItemClickListener(this);

		loginEntry = (ImageButton) view.findViewById(R.id.login);
		loginEntry.setOnClickListener(this);

		userInfoLayout = (LinearLayout) view.findViewById(R.id.user_profile);
		nameView = (TextView) view.findViewById(R.id.user_name);
		ageView = (TextView) view.findViewById(R.id.user_age);
		sexIcon = (ImageView) view.findViewById(R.id.user_sex);
		levelView = (TextView) view.findViewById(R.id.user_levelname);
		loginButton = (ImageButton) view.findViewById(R.id.login);
		avatarView = (ImageView) view.findViewById(R.id.user_avatar);
		settingButton = (ImageButton) view.findViewById(R.id.main_settings);
	}

	/**
	 * Does nothing once the fragment is detached. Repeating the current action toggles the menu
	 * instead of switching. For example, the first tap on Find songs only toggles, because
	 * currentAction already holds FINDVOICE.
	 */
	public void switchFragment(MenuAction action) {
		
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof MainActivity) {
			if(action == currentAction) {
				mainActivity.toggle();
				return;
			}
			mainActivity.switchContent(action);
			
			setCurrentAction(action);
		}

	}

	public void setCurrentAction(MenuAction action) {
		this.currentAction = action;
	}

	/**
	 * These targets are not list rows, so the list highlight is cleared. Afterwards currentAction
	 * is SETTING or LOGIN, and a second tap only toggles.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_settings:
		case R.id.user_avatar:
			switchFragment(MenuAction.SETTING);
			unhighlight(selectedView);
			menuAdapter.setTargetTextViewNormal();
			break;
		case R.id.login:
			switchFragment(MenuAction.LOGIN);
			unhighlight(selectedView);
			menuAdapter.setTargetTextViewNormal();
			break;
		}
	}

	void setClickListeners() {
		settingButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * Sets the content and shows the dialog, then wires OK to the login listener and cancel to the
	 * dismiss listener. Each listener gets this fragment and the dialog.
	 */
	private void showLoginDialog() {
		MaintainDailog dailog = MaintainDailog.instance(getActivity());
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dailog_no_login_layout, null);
		TextView tv = (TextView) dialogView.findViewById(R.id.update_message);
		tv.setText("您还未登录，请先登录!");
		dailog.setContentView(dialogView);
		dailog.show();
		dialogView.findViewById(R.id.not_dialog_ok).setOnClickListener(
				new MenuLoginClickListener(this,dailog));
		dialogView.findViewById(R.id.not_dialog_cancel).setOnClickListener(
				new MenuDismissClickListener(this,dailog));
	}
	
	/**
	 * The same pattern with a single OK button, whose listener receives this fragment and the
	 * dialog.
	 */
	protected void showNoPlayingDialog() {
		MaintainDailog dailog = MaintainDailog.instance(getActivity());
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dailog_ink_layout, null);
		TextView tv = (TextView) dialogView.findViewById(R.id.update_message);
		tv.setText("没有正在播放的歌曲！");
		dailog.setContentView(dialogView);
		dailog.show();
		dialogView.findViewById(R.id.not_dialog_ok).setOnClickListener(
				new MenuCancelClickListener(this, dailog));
	}

	/**
	 * Static accessors that read or write the given instance's private fields from outside the
	 * class. setPlaying decides whether the PLAYING entry opens.
	 */
	public static MusicPlayer getMusicPlayer(FragmentMenuLeft fragmentMenuLeft) {
		return fragmentMenuLeft.musicPlayer;
	}

	public static void setMusicPlayer(FragmentMenuLeft fragmentMenuLeft,
			MusicPlayer musicPlayer) {
		fragmentMenuLeft.musicPlayer = musicPlayer;
	}

	public static void setVoice(FragmentMenuLeft fragmentMenuLeft, Voice voice) {
		fragmentMenuLeft.voice = voice;
	}

	public static void setPlaying(FragmentMenuLeft fragmentMenuLeft, boolean status) {
		fragmentMenuLeft.playing = status;
	}

}
