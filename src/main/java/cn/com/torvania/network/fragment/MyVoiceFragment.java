/*
 * Two tabs, shared and unshared voices, are added hidden to one container and switched by hide and
 * show, starting on the shared tab. currentFragment tracks the visible tab, and each operation
 * begins its own transaction in the transaction field. The fragments are added without tags, and
 * clicks do not change whether the buttons are clickable.
 */
package cn.com.torvania.network.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.torvania.network.R;

public class MyVoiceFragment extends BaseFragment implements View.OnClickListener {

	private Button sharingButton;
	private Button unShareButton;
	private View rootView;
	private FragmentManager fragmentManager;
	private Fragment sharingFragment;
	private Fragment unShareFragment;
	private FragmentTransaction transaction;
	private Fragment currentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my, container, false);
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();

		findViews();

		bindListeners();

		createFragments();

		// 将新创建的fragment添加到当前activity中
		addFragments();
		
		selectTab(sharingButton);

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		baidutongji.onPageStart(getActivity(), R.string.activity_home_my_voice);	
	}

	@Override
	public void onPause() {
		super.onPause();
		baidutongji.onPageEnd(getActivity(), R.string.activity_home_my_voice);	
	}

	void findViews() {
		sharingButton = (Button) rootView.findViewById(R.id.sharingButton);
		unShareButton = (Button) rootView.findViewById(R.id.unShareButton);
	}

	/**
	 * 将新创建的fragment添加到当前activity中
	 */
	private void addFragments() {

		transaction = fragmentManager.beginTransaction();
		// Both fragments are added without tags and start hidden; selectTab shows one of them in a
		// separate transaction.
		transaction.add(R.id.container, sharingFragment).hide(sharingFragment);
		transaction.add(R.id.container, unShareFragment).hide(unShareFragment);
		transaction.commit();
	}

	/**
	 * 实例化fragment
	 */
	private void createFragments() {
		sharingFragment = new MyVoiceSharingFragment();
		unShareFragment = new MyVoiceUnShareFragment();
	}

	/**
	 * 隐藏当前的fragment并显示新的fragment
	 * 
	 * @param fromFragment
	 *            当前显示的fragment
	 * @param nextFragment
	 *            将要显示的fragment
	 */
	private void switchFragment(Fragment fromFragment, Fragment nextFragment) {

		transaction = fragmentManager.beginTransaction();
		transaction.hide(fromFragment).show(nextFragment);// 隐藏当前，显示新的
		transaction.commit();

		currentFragment = nextFragment;
	}

	void bindListeners() {
		sharingButton.setOnClickListener(this);
		unShareButton.setOnClickListener(this);
	}

	/**
	 * 根据tab id，刷新tab标识状态
	 * 
	 * @param tabId
	 *            传入当前选择Tab的id
	 */
	private void updateTabs(int tabId) {

		// Both buttons are reset to the up image, then only the chosen one is set down; any other
		// id leaves both up.
		sharingButton.setBackgroundResource(R.drawable.left_button_up);
		unShareButton.setBackgroundResource(R.drawable.right_button_up);

		switch (tabId) {
		case R.id.sharingButton:
			sharingButton.setBackgroundResource(R.drawable.left_button_down);
			break;
		case R.id.unShareButton:
			unShareButton.setBackgroundResource(R.drawable.right_button_down);
			break;
		}
	}

	/**
	 * 选择默认显示的tab
	 * 
	 * @param button
	 *            默认可见的button
	 */
	private void selectTab(Button button) {

		int id = button.getId();
		switch (id) {
		case R.id.sharingButton:
			currentFragment = sharingFragment;
			updateTabs(id);
			break;
		case R.id.unShareButton:
			currentFragment = unShareFragment;
			updateTabs(id);
			break;
		}

		transaction = fragmentManager.beginTransaction();
		// currentFragment is set by the switch above and stays null for any id other than the two
		// buttons.
		transaction.show(currentFragment);
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Fragment fragment = null;
		switch (id) {
		case R.id.sharingButton:
			// Clicking the tab that is already visible passes currentFragment as both arguments,
			// so it is hidden and shown in the same transaction.
			fragment = sharingFragment;
			break;
		case R.id.unShareButton:
			fragment = unShareFragment;
			break;
		}
		updateTabs(id);
		// switchFragment records the tab it shows as the new currentFragment.
		switchFragment(currentFragment, fragment);
	}
}
