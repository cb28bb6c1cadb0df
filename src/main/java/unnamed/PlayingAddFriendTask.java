/*
 * Sends an add-friend request for the user of the fragment's current voice in the background and
 * handles the outcome on the UI thread. An AppException from the api is returned as the result
 * instead of thrown, so onPostExecute can show it as a toast. A JsonResult marks the voice's user
 * as stored, sends MSG 5 to the music service, shows a success toast and switches the like button
 * to its pressed state with tag 2. A null voice gives a null result, and nothing further happens.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.R;
import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.JsonResult;

public class PlayingAddFriendTask extends AsyncTask<String, Integer, Object> {
    final PlayingFragment fragment;

    public PlayingAddFriendTask(PlayingFragment fragment) {
        this.fragment = fragment;
    }


    protected Object doAddFriend(String... params) {
        Object result;
        try {
            if (PlayingFragment.getVoice(fragment) != null) {
                result = fragment.api.addFriend(PlayingFragment.getVoice(fragment).getUserId());
            } else {
                return null;
            }
        } catch (AppException e) {
            result = e;
        }
        return result;
    }

    @Override
    protected Object doInBackground(String... params) {
        return doAddFriend(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Results of any other type, including the null returned when no voice was set, are
        // ignored.
        if (result instanceof AppException) {
            ((AppException) result).makeToast(PlayingFragment.getContext(fragment));
        } else if (result instanceof JsonResult) {
            JsonResult jsonResult = (JsonResult) result;
            // The voice is read again here on the UI thread, so a voice cleared since the request
            // skips the updates.
            if (PlayingFragment.getVoice(fragment) != null) {
                PlayingFragment.getVoice(fragment).getUser().setStore(true);

                Intent intent = new Intent();
                intent.putExtra("MSG", 5);
                intent.putExtra("voice", PlayingFragment.getVoice(fragment));
                // The service is started through its action within this package, with MSG 5 and the voice as
                // extras.
                intent.setAction("android.intent.action.MusicService");
                intent.setPackage("cn.com.torvania.network");
                PlayingFragment.getContext(fragment).startService(intent);

                fragment.api.showToast(PlayingFragment.getContext(fragment).getResources().getString(R.string.addfriend_suceess));

                // Tag 2 and the pressed background are set together, so the button's tag matches
                // what it shows.
                PlayingFragment.getLikeButton(fragment).setTag(2);
                PlayingFragment.getLikeButton(fragment).setBackgroundResource(R.drawable.btn_like_playing_pressed);
            }


        }

    }

}
