/*
 * Sets one grid cell's image for ThemeImageAdapter. The background step does nothing and returns
 * null. On the UI thread the bitmap for the cell's id is read through the fragment, and the
 * fragment's selected position is raised to this cell's position when the cell's position is
 * higher.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.ImageView;

import cn.com.torvania.network.fragment.InKtvSongThemeFragment;

class ThemeImageLoadTask extends AsyncTask {

    final ThemeImageAdapter adapter;
    private final ImageView imageView;
    private final int position;

    ThemeImageLoadTask(ThemeImageAdapter themeImageAdapter, ImageView theme, int position) {
        this.adapter = themeImageAdapter;
        this.imageView = theme;
        this.position = position;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The adapter executes the task with an empty Void array, so this cast holds.
        return prepare((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Void) result);
    }

    protected Void prepare(Void... params) {
        return null;
    }

    protected void showBitmap(Void result) {
        imageView.setImageBitmap(adapter.fragment.readBitmap(adapter.context, adapter.imageIds.get(position)));
        // Keeps the larger of the two values. For example, selected 4 with position 2 stays 4, and
        // with position 6 it becomes 6.
        InKtvSongThemeFragment.setSelectedPosition(adapter.fragment, InKtvSongThemeFragment.getSelectedPosition(adapter.fragment) > position ?
                                                    InKtvSongThemeFragment.getSelectedPosition(adapter.fragment) : position);
    }

}
