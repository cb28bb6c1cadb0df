/*
 * A checkable frame that inflates an icon image and a check-mark image, showing the check mark
 * only while checked; through Checkable, a containing list or grid can drive it with setChecked
 * and toggle.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.torvania.network.R;

public class GridItem extends FrameLayout implements Checkable {
    private ImageView iconView = null;
    private ImageView checkView = null;
    private Context context;
    private boolean checked;

    public GridItem(Context context) {
        this(context, null);
    }

    public GridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and both image views are
     * looked up exactly once.
     */
    public GridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.grid_item, this);
        iconView = (ImageView) findViewById(R.id.grid_item_img);
        checkView = (ImageView) findViewById(R.id.grid_item_checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // GONE is used rather than INVISIBLE, so an unchecked check mark takes up no space.
        checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setImgResId(int resId) {
        // This sets the icon view's background, not its image source.
        if (iconView != null) {
            iconView.setBackgroundResource(resId);
        }
    }

}
