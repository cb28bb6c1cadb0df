/*
 * Dialog button handler that closes the dialog and at once places a call to the number given at
 * construction, started from the host fragment's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.com.torvania.network.fragment.OutletsMainFragment;

public class CallPhoneListener implements android.content.DialogInterface.OnClickListener{
	private final String phoneNumber;
	final OutletsMainFragment fragment;

	public CallPhoneListener(OutletsMainFragment fragment, String phoneNumber){
			this.fragment = fragment;
			this.phoneNumber = phoneNumber;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// grant the permission in the Manifests
					Intent intent; 
					intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:"+ phoneNumber));
                    fragment.getActivity().startActivity(intent);

	}

}
