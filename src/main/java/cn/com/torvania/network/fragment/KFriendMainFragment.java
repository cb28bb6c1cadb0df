/*
 * Hosts two tabs, the friend list and the news feed, in one container. Each tab is switched by
 * hide and show, so both fragments stay added and keep their views. onCreateView finds the
 * buttons, creates both fragments, adds them hidden under fixed tags, and then shows the news feed
 * tab. currentFragment tracks the visible tab, and the transaction field is overwritten by each
 * new operation.
 */
package cn.com.torvania.network.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.torvania.network.R;

public class KFriendMainFragment extends BaseFragment implements View.OnClickListener{

	private Button myFriendButton;
	private Button actionButton;
	private View rootView;
	private FragmentManager fragmentManager;
	private Fragment friendFragment;
	private Fragment actionFragment;
	private FragmentTransaction transaction;
	private Fragment currentFragment;
	private WindowManager windowManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_kfriend_main, container, false);
		
		// getFragmentManager returns the manager this fragment belongs to, so both tabs are added
		// beside it in that manager rather than nested inside it.
		fragmentManager = getFragmentManager();
		windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); 
		findViews();
		
		bindListeners();
		
		createFragments();
		
		//将新创建的fragment添加到当前activity中
		addFragments();
		selectTab(actionButton);

		return rootView;
	}

	/**
	 * 将新创建的fragment添加到当前activity中
	 */
	private void addFragments() {

		transaction = fragmentManager.beginTransaction();
		// Any fragments still registered under these tags, for example after the view is
		// recreated, are removed in the same transaction as the adds, so kfriend_body never holds
		// duplicates.
		removeByTag("kfriend_friend");
		removeByTag("kfriend_action");
		// Both fragments are added hidden, and selectTab shows one of them in a separate
		// transaction.
		transaction.add(R.id.kfriend_body, friendFragment, "kfriend_friend").hide(friendFragment);
		transaction.add(R.id.kfriend_body, actionFragment, "kfriend_action").hide(actionFragment);
		transaction.commit();
	}

	private void removeByTag(String tag) {
		Fragment old = fragmentManager.findFragmentByTag(tag);
		if (old != null) {
			transaction.remove(old);
		}
	}

	/**
	 * 实例化fragment
	 */
	private void createFragments() {

		// The window manager is handed over so the friend tab can place its letter overlay in its
		// own window.
		friendFragment = new KFriendMyFriendFragment(windowManager);
		actionFragment = new KFriendActionFragment();
	}

	/**
	 * 隐藏当前的fragment并显示新的fragment
	 * @param fromFragment 当前显示的fragment
	 * @param nextFragment 将要显示的fragment
	 */
	private void switchFragment(Fragment fromFragment, Fragment nextFragment) {

		transaction = fragmentManager.beginTransaction();
		transaction.hide(fromFragment).show(nextFragment);//隐藏当前，显示新的
		transaction.commit();
		
		// This field names the intended visible tab as soon as commit is called, even though the
		// transaction runs later.
		currentFragment = nextFragment;
	}

	void findViews() {

		myFriendButton = (Button) rootView.findViewById(R.id.myFriendButton);
		actionButton = (Button) rootView.findViewById(R.id.actionButton);

	}

	void bindListeners() {
		myFriendButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}
	
	/**
	 * 根据tab id，刷新tab标识状态
	 * @param tabId 传入当前选择Tab的id
	 */
	private void updateTabs(int tabId) {
		// Both buttons are reset to the up image first, so only the chosen id ends up down; any
		// other id leaves both up.
		myFriendButton.setBackgroundResource(R.drawable.left_button_kfriend_up);
		actionButton.setBackgroundResource(R.drawable.right_button_kfriend_up);

		switch (tabId) {
		case R.id.myFriendButton:
			myFriendButton.setBackgroundResource(R.drawable.left_button_kfriend_down);
			break;
		case R.id.actionButton:
			actionButton.setBackgroundResource(R.drawable.right_button_kfriend_down);
			break;
		}
	}
	/**
	 * 选择默认显示的tab
	 * @param button 默认可见的button
	 */
	private void selectTab(Button button) {
		
		int id = button.getId();
		switch (id) {
		case R.id.myFriendButton:
			currentFragment = friendFragment;
			updateTabs(id);
			break;
		case R.id.actionButton:
			currentFragment = actionFragment;
			updateTabs(id);
			break;
		}
		
		transaction = fragmentManager.beginTransaction();
		// currentFragment must already be set by the switch above, so only the two known button
		// ids work here.
		transaction.show(currentFragment);
		transaction.commit();
		
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		Fragment fragment = null;
		switch (id) {
		case R.id.myFriendButton:
			fragment = friendFragment;
			// The visible tab's button is made unclickable, so after the first click only the
			// other tab's button reaches switchFragment.
			myFriendButton.setClickable(false);
			actionButton.setClickable(true);
			break;
		case R.id.actionButton:
			fragment = actionFragment;
			myFriendButton.setClickable(true);
			actionButton.setClickable(false);
			break;
		}
		updateTabs(id);
		// currentFragment has been set by selectTab in onCreateView before the first click can
		// arrive.
		switchFragment(currentFragment, fragment);	
	}
}
