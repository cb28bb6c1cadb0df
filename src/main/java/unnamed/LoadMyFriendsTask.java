/*
 * Fetches the user's friend list in the background and hands it to the activity's adapter on the
 * UI thread. The list is stored on the activity with setFriends rather than passed as the task
 * result, and onPostExecute reads it back from there.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.FindNickNameKFriendActiviy;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.utils.LogUtil;

public class LoadMyFriendsTask extends AsyncTask<String, Integer, Object> {
    final FindNickNameKFriendActiviy activity;

    @Override
    protected Object doInBackground(String... params) {
        return loadMyFriendList(params);
    }

    public LoadMyFriendsTask(FindNickNameKFriendActiviy activity) {
        super();
        this.activity = activity;
    }

    protected Object loadMyFriendList(String... params) {
        try {
            FindNickNameKFriendActiviy.setFriends(activity, activity.api.getMyFriendList());
        } catch (AppException e) {
            // On failure the stored friends keep their earlier value, and onPostExecute still
            // pushes that list to the adapter if it is non-null.
            return e;
        }
        return FindNickNameKFriendActiviy.getFriends(activity);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (FindNickNameKFriendActiviy.getAdapter(activity) != null && FindNickNameKFriendActiviy.getFriends(activity) != null) {
            LogUtil.i("FindNickNameKFriendActiviy", "myFriendList.size()=>>" + FindNickNameKFriendActiviy.getFriends(activity).size());
            FindNickNameKFriendActiviy.getAdapter(activity).setMyFriendList(FindNickNameKFriendActiviy.getFriends(activity));
        }

        super.onPostExecute(result);
    }
}
