/*
 * Looks up one user by phone number in the background and shows or hides the user card on the UI
 * thread. The found user is stored on the activity with setCurrentUser, and onPostExecute decides
 * only from that stored value, not from the task result. A found user gets the card animation, the
 * add button, a hidden keyboard and a filled-in name, sex and city. Otherwise the card and add
 * button are hidden and a no-result toast appears.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.com.torvania.network.activity.FindIdKFriendActivity;
import cn.com.torvania.network.app.AppException;

public class SearchKFriendByPhoneTask extends AsyncTask<String, Integer, Object> {
    final FindIdKFriendActivity activity;

    @Override
    protected Object doInBackground(String... params) {
        return searchKFriendByPhone(params);
    }

    public SearchKFriendByPhoneTask(FindIdKFriendActivity activity) {
        super();
        this.activity = activity;
    }

    protected Object searchKFriendByPhone(String... params) {
        String phone = params[0];
        try {
            FindIdKFriendActivity.setCurrentUser(activity, activity.api.searchKFriendByPhone(phone));
        } catch (AppException e) {
            // On failure the stored user is cleared so no earlier result is shown.
            FindIdKFriendActivity.setCurrentUser(activity, null);
            // onPostExecute does not read the returned exception, so a failed call shows the same
            // no-result toast as a search that found nobody.
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (FindIdKFriendActivity.getCurrentUser(activity) != null) {
            showUserCard();
            showUserInfo();
        } else {
            FindIdKFriendActivity.getInfoLayout(activity).setVisibility(View.GONE);
            FindIdKFriendActivity.getAddButton(activity).setVisibility(View.GONE);
            activity.api.showToast(activity.getApplicationContext().getResources().getString(R.string.search_kfriend_null));
        }
    }

    // 显示用户信息
    private void showUserCard() {
        // Scales only vertically, from 20% to full height over 600 ms, pivoting on the top edge so
        // the card unfolds downward.
        Animation scale = new ScaleAnimation(1f, 1f, 0.2f, 1.0f);
        scale.setDuration(600);
        FindIdKFriendActivity.getInfoLayout(activity).startAnimation(scale);
        FindIdKFriendActivity.getAddButton(activity).setVisibility(View.VISIBLE);
        FindIdKFriendActivity.getInfoLayout(activity).setVisibility(View.VISIBLE);

        // 隐藏软键盘
        FindIdKFriendActivity.getInputMethodManager(activity).hideSoftInputFromWindow(
                FindIdKFriendActivity.getPhoneEditText(activity).getWindowToken(), 0);
    }

    // 显示用户信息
    private void showUserInfo() {
        // The avatar is loaded by the activity's imageLoader with its display options and no
        // loading listener.
        activity.imageLoader.displayImage(FindIdKFriendActivity.getCurrentUser(activity).getHeadPhotoLWithDomain(), FindIdKFriendActivity.getAvatarImage(activity), activity.options, null);
        FindIdKFriendActivity.getNameText(activity).setText(FindIdKFriendActivity.getCurrentUser(activity).getUserName());
        FindIdKFriendActivity.getSubtitleText(activity).setText(FindIdKFriendActivity.getCurrentUser(activity).getSex());
        FindIdKFriendActivity.getTipText(activity).setText(FindIdKFriendActivity.getCurrentUser(activity).getCityName());
    }
}
