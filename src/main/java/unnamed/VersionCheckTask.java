/*
 * Fetches the server's version info in the background and compares it with the installed version
 * name parsed as a number. When the local value is at least the server's, the service stops
 * itself. Otherwise a message with what 10011 goes to the service's handler, and any exception
 * also stops the service.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Message;

import cn.com.torvania.network.app.AppException;
import cn.com.torvania.network.service.VersionContolService;
import cn.com.torvania.network.utils.LogUtil;

public class VersionCheckTask extends AsyncTask<Void, Integer, String> {

	final VersionContolService versionService;

	public VersionCheckTask(VersionContolService owner) {
		super();
		versionService = owner;
	}

	@Override
	protected String doInBackground(Void... params) {
		// 取版本信息
		try {

			// The fetched info is stored on the service, so every later read goes through
			// getVersionInfo.
			VersionContolService.setVersionInfo(versionService, VersionContolService.getApi(versionService)
					.getVersionInfo());

			// When the server returns null, no message is sent and the service is not stopped.
			if (VersionContolService.getVersionInfo(versionService) != null) {

				LogUtil.i("VersionContolService",
						VersionContolService.getVersionInfo(versionService).toString());
				LogUtil.i("VersionContolService",
						"" + VersionContolService.getVersionName(versionService));
				LogUtil.i("VersionContolService",
						"" + VersionContolService.getVersionInfo(versionService).getVersionNumber());
				// 版本号比较
				if (Double.parseDouble(VersionContolService.getVersionName(versionService))
						>= VersionContolService.getVersionInfo(versionService).getVersionNumber()) {
					LogUtil.i("VersionContolService", "版本号相同无需升级");
					versionService.stopSelf();
				} else {
					LogUtil.i("VersionContolService", "版本号不同 ,提示用户升级 ");
					Message message = new Message();
					message.what = 10011;
					versionService.handler.sendMessage(message);
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			versionService.stopSelf();
		} catch (Exception e) {
			e.printStackTrace();
			versionService.stopSelf();
		}
		// The result is always null; outcomes are reported only through the handler and stopSelf.
		return null;
	}

}
