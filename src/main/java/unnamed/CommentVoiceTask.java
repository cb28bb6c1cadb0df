/*
 * Sends a voice comment in the background and reports the outcome on the UI thread. sendComment
 * returns either the api's JsonResult or the caught AppException, and onPostExecute branches on
 * which of the two it gets.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.JsonResult;

public class CommentVoiceTask extends AsyncTask<String, Integer, Object> {
    final CommentActivity commentActivity;

    @Override
    protected Object doInBackground(String... params) {
        return sendComment(params);
    }

    public CommentVoiceTask(CommentActivity commentActivity) {
        super();
        this.commentActivity = commentActivity;
    }

    protected Object sendComment(String... params) {
        // Expects at least two strings, the id first and the url second; fewer throws
        // ArrayIndexOutOfBoundsException.
        String id = params[0];
        String url = params[1];

        try {
            return commentActivity.api.commentVoice(id, url);
        } catch (AppException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof AppException) {
            ((AppException) result).makeToast(commentActivity);
        } else if (result instanceof JsonResult) {
            JsonResult jsonResult = (JsonResult) result;
            commentActivity.api.showToast(jsonResult.getSummary());
            // Only a JsonResult reloads the comments, so a failed send leaves the shown list as it
            // was.
            CommentActivity.reloadComments(commentActivity);
        }
    }
}
