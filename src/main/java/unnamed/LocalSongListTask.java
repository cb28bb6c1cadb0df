/*
 * On a background thread it asks the API for the local song list, with the context and argument 0.
 * It stores the answer in the app's `queryStoreSong` field. No UI callback follows.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.fragment.FragmentInktvCenter;

public class LocalSongListTask extends AsyncTask<Object, Object, Object> {

    final FragmentInktvCenter center;
    
    public LocalSongListTask(FragmentInktvCenter center) {
        this.center = center;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The assignment happens on the worker thread, so readers of `queryStoreSong` on other
        // threads may see it only after completion.
        FragmentInktvCenter.getApp(center).queryStoreSong = center.api
                .inKtvGetLocalSongList(FragmentInktvCenter.getContext(center), 0);
        return null;
    }
}
