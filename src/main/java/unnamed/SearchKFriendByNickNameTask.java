/*
 * Searches users by nickname in the background and shows the results on the UI thread. The page to
 * fetch comes from the activity's page text: page "1" replaces the shown list, and any other page
 * is appended to it. The results stay in the users field between the two methods, and a null value
 * there means the search failed, so onPostExecute does nothing.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.FindNickNameKFriendActiviy;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.vo.User;

import java.util.ArrayList;

public class SearchKFriendByNickNameTask extends AsyncTask<Object, Object, Object> {
    final FindNickNameKFriendActiviy activity;
    ArrayList<User> users;

    public SearchKFriendByNickNameTask(FindNickNameKFriendActiviy activiy) {
        super();
        activity = activiy;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String name = (String) params[0];
        try {
            users = activity.api.searchKFriendByNickName(name, FindNickNameKFriendActiviy.getPageText(activity));
            LogUtil.i("FindNickNameKFriendActiviy", " list.size():" + users.size());
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (users == null) {
            return;
        }
        // A later page is added to the shown list; an empty one leaves it as it is.
        if (!"1".equals(FindNickNameKFriendActiviy.getPageText(activity))) {
            FindNickNameKFriendActiviy.getUsers(activity).addAll(users);
            FindNickNameKFriendActiviy.getAdapter(activity).notifyDataSetChanged();
            return;
        }
        // An empty first page shows the no-result toast but still clears the list, so earlier
        // results disappear.
        if (users.size() == 0) {
            activity.api.showToast(activity.getApplicationContext().getResources()
                    .getString(R.string.search_kfriend_null));
        }
        // After setUsers the activity holds the new list object, and setList then passes that list
        // to the adapter before it is notified.
        FindNickNameKFriendActiviy.getUsers(activity).clear();
        FindNickNameKFriendActiviy.setUsers(activity, users);
        FindNickNameKFriendActiviy.getAdapter(activity).setList(FindNickNameKFriendActiviy.getUsers(activity));
        FindNickNameKFriendActiviy.getAdapter(activity).notifyDataSetChanged();
        super.onPostExecute(result);
    }
}
