/*
 * Downloads an APK in the background and shows its progress as a percentage in MainActivity's wait
 * popup. doInBackground takes the URL as its first parameter, derives the file name, and passes
 * the work to the API with an ApkDownloadListener bound to this task. Integer progress is
 * published as strings and shown on the UI thread; at "100" the status texts change, a toast
 * appears and the popup is dismissed.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.torvania.network.R;
import cn.com.torvania.network.activity.MainActivity;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

public class ApkDownloadTask extends AsyncTask<Object, Object, Object> {
	String downloadUrl;
	String fileName;
	final MainActivity activity;
	ApkDownloadTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	protected void onPreExecute() {
		LogUtil.i("DownloadDBAsynTask", "onPreExecute()");
		super.onPreExecute();
		/**
		 * UI显示
		 */
		MainActivity.getDialogTextView(activity).setText("0%");
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

	}

	@SuppressWarnings("deprecation")
	protected void onProgressUpdate(Object... progress) {

		// progress[0] is the string built by publishProgress(int), so 42 arrives as "42" and is
		// shown as "42%".
		MainActivity.getDialogTextView(activity).setText(progress[0] + "%");
		// The string match works only because publishProgress(int) converts its value with
		// String.valueOf; an Integer published directly would never equal "100".
		if ("100".equals(progress[0])) {
			MainActivity.getSecondaryTextView(activity).setText(activity.getResources().getString(R.string.data_installation));
			Toast.makeText(MainActivity.getContext(activity), activity.getResources().getString(R.string.file_download_completed), Toast.LENGTH_SHORT).show();
			try {
				// The pause runs on the UI thread, so the popup keeps its completion texts for one
				// second before they are reset and it is dismissed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			MainActivity.getSecondaryTextView(activity).setText(activity.getResources().getString(R.string.download_the_updated_content));
			MainActivity.getDialogTextView(activity).setText("0%");
			activity.waitPopWindow.dismiss();
		}
		super.onProgressUpdate(progress);
	}
	/**
	 * Publishes the percentage as a string so onProgressUpdate receives text.
	 */
	void publishProgress(int progress) {
		super.publishProgress(String.valueOf(progress));
	}
	public void onCancelled() {
		activity. waitPopWindow.dismiss();
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
		downloadUrl = (String) params[0];
		// For "a/b/app.apk" the part after the last slash, "app.apk", becomes fileName; with no
		// slash lastIndexOf returns -1 and the whole URL is kept.
		fileName = downloadUrl
				.substring(downloadUrl.lastIndexOf("/") + 1);
		ApkDownloadListener listener = new ApkDownloadListener(this);
		try {
			MainActivity.getApi(activity).inKtvDownloadAPKInLisener(MainActivity.getContext(activity),
					MainActivity.getApp(activity).getServerIp(), downloadUrl, listener);
		} catch (Exception e) {
			// On an exception, the file under the APK download path for fileName is deleted.
			FileService.deleteFile(FileService
					.getDownloadAPKPath(fileName));
			e.printStackTrace();
		}
		return null;
	}

}
