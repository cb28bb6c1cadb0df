/*
 * Reports progress of a database download to the fragment's UI from messages. A `what` of -1 shows
 * a failure toast and deletes the temp database file. A `what` of 1 turns the "size" and
 * "fileSize" bundle ints into a whole percent and shows it. Only at exactly 100 does it copy the
 * database, cancel the download task and reset the text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

/*
 * 内置数据库下载回调
 */
public class DbDownloadHandler extends Handler {
	final FragmentInktvCenter center;
	public DbDownloadHandler(FragmentInktvCenter center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:
				Toast.makeText(FragmentInktvCenter.getContext(center), "失败", Toast.LENGTH_LONG)
						.show();
				FileService.deleteFileDB_TEMP();
				break;
			case 1:
				// Both ints are cast to float before dividing, so 512 of 1024 gives 0.5 rather
				// than integer 0, and 0.5 * 100 becomes 50, shown as "50%".
				float num = (float) msg.getData().getInt("size")
						/ (float) msg.getData().getInt("fileSize");

				LogUtil.i("num", msg.getData().getInt("size") + ","
						+ msg.getData().getInt("fileSize"));
				int result = (int) (num * 100);
				FragmentInktvCenter.getProgressText(center).setText(
						new StringBuilder(String.valueOf(result)).append("%").toString());
				if (result == 100) {
					Toast.makeText(FragmentInktvCenter.getContext(center), "成功", Toast.LENGTH_LONG).show();
					FileService.copyFileDB();
					// The copy runs before the task is cancelled. The progress text is then set
					// back to "0%" for the next download.
					FragmentInktvCenter.getDownloadTask(center).cancel(true);
					FragmentInktvCenter.getProgressText(center).setText("0%");
				}

				break;
		}
	}

}
