/*
 * Click handler that reads the number currently shown in the fragment's phone view and asks the
 * fragment to show its call dialog for that number.
 */
package unnamed;

import android.view.View;

import cn.com.torvania.network.fragment.OutletsMainFragment;

public class OutletsSearchClickListener implements View.OnClickListener {
	final OutletsMainFragment fragment;
	
	public OutletsSearchClickListener(OutletsMainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        String phoneNumber = OutletsMainFragment.getPhoneView(fragment)
                .getText().toString();
        OutletsMainFragment.showCallDialogOf(fragment, phoneNumber);
	}
}
