/*
 * Backs a grid of theme images from a list of drawable ids, one cell per id. A new cell is
 * inflated on every call and convertView is never reused. Cells at or after the fragment's
 * selected position are filled by a ThemeImageLoadTask, which then raises that position. Cells
 * before it are decoded directly. getItem and getItemId both return the position itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.fragment.InKtvSongThemeFragment;

import java.util.ArrayList;

public class ThemeImageAdapter extends BaseAdapter {

    final InKtvSongThemeFragment fragment;

    Context context;

    ArrayList<Integer> imageIds;

    private LayoutInflater inflater;

    public ThemeImageAdapter(InKtvSongThemeFragment fragment, Context context, ArrayList imageIds) {
        this.fragment = fragment;
        this.context = context;
        this.imageIds = imageIds;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list and asks the grid to redraw every cell from it.
     */
    public void setImageIds(ArrayList<Integer> imageIds) {
        this.imageIds = imageIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.theme_grid_item, parent, false);
        final ImageView theme = (ImageView) view.findViewById(R.id.theme_item);

        // For example, with selected position 3, cells 3 and above go through the task and cells 0
        // to 2 are decoded at once. After the task for cell 5 runs, the selected position becomes
        // 5.
        if (InKtvSongThemeFragment.getSelectedPosition(fragment) <= position) {
            ThemeImageLoadTask task = new ThemeImageLoadTask(this, theme, position);
            task.execute(new Void[0]);
        } else if (InKtvSongThemeFragment.getSelectedPosition(fragment) > position) {
            theme.setImageBitmap(fragment.readBitmap(context, imageIds.get(position)));
        }
        return view;
    }
}
