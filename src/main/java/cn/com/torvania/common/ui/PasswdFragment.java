/*
 * Shows the fragment_pwd layout as a dialog with no title bar and a transparent window background,
 * so only the inflated layout's own drawing is visible.
 */
package cn.com.torvania.common.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvania.common.R;

@SuppressLint("NewApi")
public class PasswdFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting STYLE_NO_TITLE in onCreate takes effect before the dialog is built; a theme
        // of 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_pwd, container, false);
    }

}
