/*
 * Hosts three child fragments in one container and switches between them with three tab buttons.
 * On a fresh view it creates the children and adds them all hidden under the tags hot, new and
 * store. When the child manager already holds the hot tag, it looks the other two up by tag and
 * hides them. Either way the hot tab is then shown and painted pressed. A click hides the fragment
 * in currentFragment, shows the chosen one and repaints the tabs, so showTab must set
 * currentFragment before any click.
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

public class FindVoiceMainFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Typed as FindVoiceHotFragment rather than Fragment so onHiddenChanged can call its
     * stoploaddataasynctask.
     */
    private FindVoiceHotFragment hotFragment;
    private Fragment newVoiceFragment;
    private Fragment storeFragment;
    /**
     * The child now visible; switchFragment hides it on the next tab click and then replaces it.
     */
    private Fragment currentFragment;

    private Button hotButton,newButton,storeButton;
    private FragmentManager childFragmentManager;
    /**
     * Shared by showTab, switchFragment and addFragments, each of which begins a fresh transaction
     * before using it.
     */
    private FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_find_voice_main, container,false);
        // The child manager, not the activity's, so the three children belong to this fragment and
        // are kept with its state.
        childFragmentManager = getChildFragmentManager();
        findTabViews();
        bindClickListeners();
        // A hit on the hot tag means the child manager already holds the children, so they are
        // reused instead of being added a second time.
        hotFragment = (FindVoiceHotFragment) childFragmentManager.findFragmentByTag("hot");
        if (hotFragment == null) {
            createFragments();//创建子fragment
            addFragments();
        } else {
            newVoiceFragment = childFragmentManager.findFragmentByTag("new");
            storeFragment = childFragmentManager.findFragmentByTag("store");
            // Hot is left as it is here because showTab(hotButton) below shows it.
            childFragmentManager.beginTransaction().hide(newVoiceFragment).hide(storeFragment).commit();
        }
        // Also sets currentFragment, which onClick needs as the fragment to hide.
        showTab(hotButton);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same string resource.
        baidutongji.onPageStart(getActivity(), R.string.find_voice_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(getActivity(), R.string.find_voice_name);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 隐藏时停止加载数据任务
        if (hidden){
            // Only the hot child is told to stop; the new and store children get no such call
            // here.
            hotFragment.stoploaddataasynctask();
        }
    }

    /**
     * Shows the fragment for the given button without hiding any other, so it relies on the rest
     * already being hidden, as both branches of onCreateView leave them.
     */
    private void showTab(Button button) {
        switch (button.getId()) {
            case R.id.find_voice_hot_tab:
                currentFragment = hotFragment;
                updateTabIcons(R.id.find_voice_hot_tab);
                break;
            case R.id.find_voice_new_tab:
                currentFragment = newVoiceFragment;
                updateTabIcons(R.id.find_voice_new_tab);
                break;
            case R.id.find_voice_store_tab:
                currentFragment = storeFragment;
                updateTabIcons(R.id.find_voice_store_tab);
                break;
        }
        transaction = childFragmentManager.beginTransaction();
        transaction.show(currentFragment);
        transaction.commit();
    }

    /**
     * Hide and show go in one transaction so both children change together.
     */
    private void switchFragment(Fragment from, Fragment to) {
        transaction = childFragmentManager.beginTransaction();
        transaction.hide(from).show(to);
        transaction.commit();
        currentFragment = to;
    }

    private void createFragments(){
        hotFragment = new FindVoiceHotFragment();
        newVoiceFragment = new FindVoiceNewFragment();
        storeFragment = new FindVoiceStoreFragment();
    }

    private void addFragments(){
        transaction = childFragmentManager.beginTransaction();
        // Each child is added and hidden in the same transaction, so none is visible until
        // showTab; the tags must match the lookups in onCreateView.
        transaction.add(R.id.find_voice_container, hotFragment, "hot").hide(hotFragment);
        transaction.add(R.id.find_voice_container, newVoiceFragment, "new").hide(newVoiceFragment);
        transaction.add(R.id.find_voice_container, storeFragment, "store").hide(storeFragment);
        transaction.commit();
    }

    /**
     * All three buttons are reset to normal first, so only the matching one ends pressed; an
     * unknown id leaves all three normal.
     */
    private void updateTabIcons(int id) {
        hotButton.setBackgroundResource(R.drawable.find_voice_hot_button_normal);
        newButton.setBackgroundResource(R.drawable.find_voice_new_button_normal);
        storeButton.setBackgroundResource(R.drawable.find_voice_store_button_normal);

        switch (id) {
            case R.id.find_voice_hot_tab:
                hotButton.setBackgroundResource(R.drawable.find_voice_hot_button_pressed);
                break;
            case R.id.find_voice_new_tab:
                newButton.setBackgroundResource(R.drawable.find_voice_new_button_pressed);
                break;
            case R.id.find_voice_store_tab:
                storeButton.setBackgroundResource(R.drawable.find_voice_store_button_pressed);
                break;
            default:
                break;
        }

    }

    void findTabViews() {
        hotButton = (Button) rootView.findViewById(R.id.find_voice_hot_tab);
        newButton = (Button) rootView.findViewById(R.id.find_voice_new_tab);
        storeButton = (Button) rootView.findViewById(R.id.find_voice_store_tab);
    }

    /**
     * One listener, this fragment, serves all three tabs; onClick tells them apart by view id.
     */
    void bindClickListeners() {
        hotButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Fragment toFrg = null;
        switch (v.getId()) {
            case R.id.find_voice_hot_tab:
                toFrg = hotFragment;
                break;
            case R.id.find_voice_new_tab:
                toFrg = newVoiceFragment;
                break;
            case R.id.find_voice_store_tab:
                toFrg = storeFragment;
                break;
        }
        // Example: with hot current, a tap on store gives toFrg = storeFragment, paints store
        // pressed, then hides hot and shows store.
        updateTabIcons(v.getId());
        switchFragment(currentFragment, toFrg);
    }
}
