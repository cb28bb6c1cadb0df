/*
 * Right-side menu that only inflates its fixed layout and adds no behaviour; it passes
 * attachToRoot as false so the fragment manager attaches the view.
 */
package cn.com.torvania.network.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvania.network.R;

@SuppressLint("NewApi")
public class FragmentMenuRight extends Fragment {

	public FragmentMenuRight() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_right, container,
				false);
		
		return view;
	}

}
