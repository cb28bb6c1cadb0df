/*
 * Fetches the friend list in the background and rebuilds the fragment's sorted contact entries on
 * the UI thread. onPostExecute builds one entry per friend from the pinyin of the name's first
 * character and the name itself. It sorts the entries with PinyinComparator, gives the list to the
 * adapter and links the side bar to the list view.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.KFriendMyFriendFragment;
import cn.com.torvania.network.fragment.PinyinComparator;
import cn.com.torvania.network.utils.ChineseToPinyinUtil;
import cn.com.torvania.network.vo.Content;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.User;

import java.util.ArrayList;
import java.util.Collections;

public class MyFriendLoadTask extends
        AsyncTask<String, Integer, Object> {
    /**
     * Set on the background thread and read in onPostExecute; it stays null when the request
     * throws.
     */
    private ArrayList<Friend> friends;
    Content content;
    final KFriendMyFriendFragment fragment;

    public MyFriendLoadTask(KFriendMyFriendFragment kFriendMyFriendFragment) {
        fragment = kFriendMyFriendFragment;
    }

    @Override
    protected Object doInBackground(String... params) {
        return loadFriends(params);
    }

    protected Object loadFriends(String... params) {
        try {
            friends = fragment.api.getMyFriendList();
        } catch (AppException e) {
            // onPostExecute decides from the friends field, not from this return value, so a
            // failure ends with an emptied list.
            return e;
        }
        return friends;
    }


    @Override
    protected void onPostExecute(Object result) {
        // The old entries are cleared and the change shown before any rebuild, so the list is
        // empty even when loading failed.
        KFriendMyFriendFragment.getContents(fragment).clear();
        KFriendMyFriendFragment.getAdapter(fragment).notifyDataSetChanged();
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                User user = friends.get(i);
                String name = user.getUserName();
                // Only the first character of the name is converted; an empty user name makes
                // substring throw.
                String letter = ChineseToPinyinUtil.converterToPinYin(name
                        .substring(0, 1));
                content = new Content(letter, name, user);
                KFriendMyFriendFragment.getContents(fragment).add(content);
                // The list is sorted again after each add, so it is in pinyin order at every step
                // and at the end.
                Collections.sort(KFriendMyFriendFragment.getContents(fragment), new PinyinComparator());
            }
            KFriendMyFriendFragment.getAdapter(fragment).setList(KFriendMyFriendFragment.getContents(fragment));
            // 设置右侧触摸监听
            KFriendMyFriendFragment.getSideBar(fragment).setListView(KFriendMyFriendFragment.getFriendListView(fragment));
        }
    }
}
