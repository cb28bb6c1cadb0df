/*
 * Receives download callbacks for ApkDownloadTask and turns byte counts into progress on the
 * task's MainActivity. onPreDownload resets the total and downloaded counters, and onDownloading
 * adds each increment and publishes a percentage. onDownloadComplete records the outcome and
 * reports 100 or a failure toast. It then waits a second, closes the wait popup and, on success
 * only, installs the file.
 */
package unnamed;

import android.os.Looper;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

import java.io.File;

class ApkDownloadListener implements IDownloadListener {

	final ApkDownloadTask task;

	ApkDownloadListener(ApkDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onPreDownload(long total) {
		MainActivity.setApkTotalBytes(this.task.activity, total);
		MainActivity.setApkDownloadedBytes(this.task.activity, 0);
		LogUtil.i("IDownloadListener", "totalSize:" + total);
	}

	@Override
	public void onDownloading(long increase, long total) {
		// The increase is a byte delta, so the running total is kept on the activity; 3,000,000 of
		// 6,000,000 bytes publishes 50.
		MainActivity.setApkDownloadedBytes(this.task.activity,
				MainActivity.getApkDownloadedBytes(this.task.activity) + increase);
		// Held at 99 here, since 100 counts as done for the task and only completion reports it.
		task.publishProgress(Math.min(99, (int) (MainActivity.getApkDownloadedBytes(this.task.activity)/
				(double) MainActivity.getApkTotalBytes(this.task.activity) * 100)));
	}

	@Override
	public void onDownloadComplete(boolean sucess) {
		MainActivity.setApkDownloadOk(this.task.activity, sucess);
		LogUtil.i("IDownloadListener", "sucess:" + sucess);
		Looper.prepare();
		if (sucess) {
			task.publishProgress(100);
		} else {
			ToastUtils.showShot(task.activity, task.activity.getString(R.string.update_failed));
		}
		try {
			// The one-second pause keeps the final progress or failure message visible before the
			// popup closes.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 弹框消失
		task.activity.waitPopWindow.dismiss();
		if (!sucess) {
			return;
		}
		// The path is rebuilt from the task's fileName, so it must match the name the download was
		// saved under.
		File file = new File(FileService.getDownloadAPKPath(task.fileName));
		task.activity.installApk(file);
	}

}
