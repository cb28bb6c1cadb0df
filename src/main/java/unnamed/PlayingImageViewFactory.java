/*
 * Builds the views a ViewSwitcher alternates between. Each view is a new ImageView for the
 * fragment's activity that fills its parent and center-crops its image.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import cn.com.torvania.network.fragment.PlayingFragment;

public class PlayingImageViewFactory implements ViewSwitcher.ViewFactory {

    final PlayingFragment fragment;

    public PlayingImageViewFactory(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(fragment.getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 裁剪图片到适当的比例
        // FrameLayout params are used because a ViewSwitcher is a FrameLayout.
        FrameLayout.LayoutParams view = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(view);
        return imageView;
    }
};
