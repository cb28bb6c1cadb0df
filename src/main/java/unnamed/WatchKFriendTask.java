/*
 * Sends a watch request for one user in the background and shows the outcome as a toast on the UI
 * thread. doInBackground takes a User and returns the api's JsonResult or the caught AppException.
 * onPostExecute shows the exception's toast or the result's summary.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.FindIdKFriendActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.User;

public class WatchKFriendTask extends AsyncTask<Object, Object, Object> {
    final FindIdKFriendActivity activity;
    JsonResult result;
    User user;
    boolean watchDone = false;

    public WatchKFriendTask(FindIdKFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be a User; any other type throws ClassCastException before the try is
        // reached.
        user = (User) params[0];
        try {
            result = activity.api.watchKFriend(user.getId());
        } catch (AppException e) {
            // On failure the exception is returned so onPostExecute can show its toast.
            e.printStackTrace();
            return e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns a JsonResult, an AppException, or null.
        if (result instanceof AppException) {
            ((AppException) result).makeToast(activity);
        } else if (result instanceof JsonResult) {
            JsonResult jsonResult = (JsonResult) result;
            // The summary is shown whatever the status, unlike the status check in
            // RemoveKFriendTask.
            activity.api.showToast(jsonResult.getSummary());
        }
        super.onPostExecute(result);
    }

}
