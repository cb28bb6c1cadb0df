/*
 * Holds a reference to a VoiceDetailActivity for Weibo callbacks; its init and onResult hooks do
 * nothing.
 */
package cn.com.torvania.network.activity;

public class VoiceDetailActivity$WeiboListener {
    final VoiceDetailActivity activity;

    public VoiceDetailActivity$WeiboListener(VoiceDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public void init(boolean success) {
    }

    public void onResult() {
    }
}
