/*
 * On each timer run, sends empty message 0 through the object the held fragment returns from
 * getPhotoAdapter. The run happens on the Timer's thread.
 */
package unnamed;

import cn.com.torvania.network.fragment.PlayingFragment;

import java.util.TimerTask;

public class HandlerTimerTask extends TimerTask {
    final PlayingFragment fragment;

    public HandlerTimerTask(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PlayingFragment.getPhotoAdapter(fragment).sendEmptyMessage(0); 
    }

}
