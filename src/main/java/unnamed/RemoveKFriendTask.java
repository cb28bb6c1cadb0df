/*
 * Sends one user's id through the api's watchKFriend call in the background and updates the screen
 * on the UI thread. doInBackground returns the JsonResult or the caught AppException. On a status
 * of 0, onPostExecute shows a success toast, drops the user from the shown list and starts a
 * LoadMyFriendsTask to refresh the friend list.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.activity.FindNickNameKFriendActiviy;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

public class RemoveKFriendTask extends AsyncTask<Object, Object, Object> {
    final FindNickNameKFriendActiviy activity;
    JsonResult result;
    User user;
    boolean removed = false;

    public RemoveKFriendTask(FindNickNameKFriendActiviy activiy) {
        super();
        activity = activiy;

    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be a User; it is kept in a field so onPostExecute can remove that same
        // object from the list.
        user = (User) params[0];
        try {
            result = activity.api.watchKFriend(user.getId());
        } catch (AppException e) {
            // On failure the exception is passed to onPostExecute, which shows it as a toast.
            e.printStackTrace();
            return e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AppException) {
            ((AppException) result).makeToast(activity);
        } else if (result instanceof JsonResult) {
            JsonResult jsonResult = (JsonResult) result;
            // Any status other than 0 shows the server's summary and leaves the list unchanged.
            if (jsonResult.getStatus() == 0) {
                ToastUtils.showShot(activity.shineApp, activity.getApplicationContext().getResources().getString(R.string.remove_kfriend_success));
                FindNickNameKFriendActiviy.getUsers(activity).remove(user);
                FindNickNameKFriendActiviy.getAdapter(activity).notifyDataSetChanged();
                new LoadMyFriendsTask(activity).execute();
            } else {
                activity.api.showToast(jsonResult.getSummary());
            }
        }
        super.onPostExecute(result);
    }

}
