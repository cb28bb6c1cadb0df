/*
 * Loads one page of voice comments in the background and swaps them into the activity's list on
 * the UI thread. onPreExecute shows a loading toast and sets the loading flag. loadVoiceComments
 * keeps the fetched page in the comments field, and onPostExecute copies it into the activity's
 * list and clears the flag.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.torvania.network.activity.CommentActivity;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.vo.Comment;

import java.util.ArrayList;
import java.util.Collections;

public class LoadVoiceCommentsTask extends AsyncTask<String, Integer, Object> {
    ArrayList<Comment> comments;
    final CommentActivity commentActivity;

    @Override
    protected Object doInBackground(String... params) {
        return loadVoiceComments(params);
    }

    public LoadVoiceCommentsTask(CommentActivity commentActivity) {
        super();
        this.commentActivity = commentActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast.makeText(commentActivity.getApplicationContext(), commentActivity.getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
        CommentActivity.setLoading(commentActivity, true);
    }

    protected Object loadVoiceComments(String... params) {
        try {
            // 评论数据
            String id = params[0];
            comments = commentActivity.api.getVoiceComment(id, CommentActivity.getPageNumber());
            // Reverses the page in place, so it is shown in the opposite order to the one the api
            // returned.
            Collections.reverse(comments);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        CommentActivity.getComments(commentActivity).clear();
        // If the fetch threw, comments stays null and the list is left empty instead of keeping
        // the old entries.
        if (comments != null) {
            CommentActivity.getComments(commentActivity).addAll(comments);
        }
        CommentActivity.getCommentAdapter(commentActivity).notifyDataSetChanged();
        CommentActivity.setLoading(commentActivity, false);
    }
}
