/*
 * Sends a logout call in the background to the server IP stored in shared preferences. When logged
 * in it passes the user's phone number and password, otherwise empty strings. The finally block
 * stops protocol-response receiving whether the call succeeds or throws.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.protocol.ProtocolFactory;

public class LogoutTask extends AsyncTask<Object, Object, Object> {
	final FragmentInktvCenter center;

	public LogoutTask(FragmentInktvCenter center) {
		this.center = center;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The literal fallback applies only when no "serverIp" preference exists.
		String serverIp = FragmentInktvCenter.getSharedPref(center).getString("serverIp", "10.0.3.189");
		try {
			if (center.session.isLoggedIn())
				center.api.inktvLoginout(serverIp, "4777", center.session.getUser().getPhoneNum(),
						center.session.getUser().getPassord(), "2");
			else
				center.api.inktvLoginout(serverIp, "4777", "", "", "2");
		} catch (AppException e) {
			// Only `AppException` is caught and printed; any other exception propagates, though
			// the finally block still runs.
			e.printStackTrace();
		} finally {
			// 停止接收协议响应
			ProtocolFactory.getCbProtocolInstance().stopReceiveProtocolResponse();
		}
		return null;
	}
}
