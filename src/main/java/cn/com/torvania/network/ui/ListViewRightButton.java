/*
 * An ImageButton that only adds an int position, read and written through getPostion and
 * setPostion.
 */
package cn.com.torvania.network.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ListViewRightButton extends ImageButton {

    protected int postion;

    public ListViewRightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

}
