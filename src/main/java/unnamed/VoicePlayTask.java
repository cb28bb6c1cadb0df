/*
 * Fetches a voice's details by id in the background and stores them as the friend feed fragment's
 * current voice. On success it then starts the music service with the voice URL, play action 1 and
 * the voice object. If the request throws, the stack trace is printed, null is returned and no
 * service is started.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.KFriendActionFragment;

public class VoicePlayTask extends AsyncTask<Object, Object, Object> {

    final KFriendActionFragment fragment;

    public VoicePlayTask(KFriendActionFragment kFriendActionFragment) {
        fragment = kFriendActionFragment;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        try {
            KFriendActionFragment.setCurrentVoice(fragment, fragment.api.getVoiceDetailInfo(arg0[0].toString()));
            // A non-null result marks success; onPostExecute returns early on null.
            return Boolean.TRUE;
        } catch (AppException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            return;
        }

        Intent i = new Intent();
        i.putExtra("url", KFriendActionFragment.getCurrentVoice(fragment)
                .getVoiceAddressWithDomain());
        i.putExtra("PLAY_ACTION", 1);
        i.putExtra("voice", KFriendActionFragment.getCurrentVoice(fragment));
        // The action together with setPackage keeps the service intent resolving only within this
        // application's package.
        i.setAction("android.intent.action.MusicService");
        i.setPackage("cn.com.torvania.network");
        fragment.getActivity().startService(i);

        super.onPostExecute(result);
    }
}
