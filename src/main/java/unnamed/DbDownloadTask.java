/*
 * Downloads the built-in database on a background thread and drives the fragment's progress UI.
 * `onPreExecute` resets the texts and shows the shared wait popup. `doInBackground` starts the API
 * download with a `DbDownloadListener`, which sends 0–99 as percents, 100 on success and 101 on
 * failure through `publishProgress`. On the UI thread, `onProgressUpdate` acts on those three
 * cases. Cancelling deletes the temp file. Every ending path dismisses the popup and sets the
 * fragment's reference to null.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

public class DbDownloadTask extends AsyncTask<Object, Object, Object> {

    /**
     * The fragment that supplies this task's context, API, views and wait popup.
     */
    final FragmentInktvCenter center;

    public DbDownloadTask(FragmentInktvCenter center) {
        this.center = center;
    }

    /**
     * Runs on the UI thread before `doInBackground`. The 101 branch and `onCancelled` call
     * `dismiss` on this popup without a null check, so they expect it to have been set.
     */
    @Override
    protected void onPreExecute() {
        LogUtil.i("DownloadDBAsynTask", "onPreExecute()");
        super.onPreExecute();
        FragmentInktvCenter.getProgressText(center).setText("0%");
        FragmentInktvCenter.getStatusText(center).setText("正在下载...");
        // 显示等待窗口
        FragmentInktvCenter.getWaitPopWindow(center).show(center.getView());
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    // 更新进度
    @Override
    protected void onProgressUpdate(Object... result) {
        super.onProgressUpdate(result);
        // Progress arrives as boxed Integers, so it is compared as a string.
        // `publishProgress(100)` gives "100" here; 101 means failure and any other value is a
        // plain percent.
        if ("100".equals(result[0].toString())) {
            FragmentInktvCenter.getStatusText(center).setText("下载完毕，正在复制...");
            // If the copy throws, both the database file and the temp file are deleted, and the
            // status reports the failure.
            try {
                FileService.copyFileDB();
                Toast.makeText(FragmentInktvCenter.getContext(center), "数据库更新成功!",
                        Toast.LENGTH_SHORT).show();
                FragmentInktvCenter.getStatusText(center).setText("下载完成！");
            } catch (Exception e) {
                e.printStackTrace();
                FileService.deleteFileDB();
                FileService.deleteFileDB_TEMP();
                FragmentInktvCenter.getStatusText(center).setText("数据库更新失败！");
                Toast.makeText(FragmentInktvCenter.getContext(center), "数据库更新失败!",
                        Toast.LENGTH_SHORT).show();
            }
            // Runs whether the copy succeeded or failed, so the next download starts from "0%".
            FragmentInktvCenter.getProgressText(center).setText("0%");
            // Clearing the fragment's reference after dismissing leaves it holding no closed
            // window.
            if (FragmentInktvCenter.getWaitPopWindow(center) != null) {
                FragmentInktvCenter.getWaitPopWindow(center).dismiss();
                FragmentInktvCenter.setWaitPopWindow(center, null);
            }
        } else if ("101".equals(result[0].toString())) {
            // The listener sends 101 when the download completes unsuccessfully, and
            // `doInBackground` sends it when the API call throws.
            Toast.makeText(
                    FragmentInktvCenter.getContext(center),
                    "网络原因下载失败！请检查网络！",
                    Toast.LENGTH_SHORT).show();
            FragmentInktvCenter.getWaitPopWindow(center).dismiss();
            FragmentInktvCenter.setWaitPopWindow(center, null);
        } else {
            // For example, 42 is shown as "42%".
            FragmentInktvCenter.getProgressText(center).setText(result[0] + "%");
        }
    }

    // 取消
    @Override
    protected void onCancelled() {
        // Unlike the 100 and 101 paths, cancelling leaves the progress text unchanged.
        super.onCancelled();
        LogUtil.i("DownloadDBAsynTask", "onCancelled");
        FileService.deleteFileDB_TEMP();// 删除缓存文件
        FragmentInktvCenter.getWaitPopWindow(center).dismiss();
        FragmentInktvCenter.setWaitPopWindow(center, null);

    }

    @Override
    protected Object doInBackground(Object... arg0) {
        DbDownloadListener listener = new DbDownloadListener(this);
        // The API call blocks this worker thread while the listener reports bytes. Any exception
        // removes the temp file and sends 101, so the UI shows the network toast and drops the
        // popup.
        try {
            FileService.deleteFileDB_TEMP();
            center.api.inKtvDownloadDBInLisener(
                    FragmentInktvCenter.getContext(center),
                    center.shineApp.getServerIp(), listener);
        } catch (Exception e) {
            FileService.deleteFileDB_TEMP();
            publishProgress(101);
        }
        // The result is unused; `onPostExecute` only calls super.
        return null;
    }

    /**
     * Lets DbDownloadListener publish a percent; AsyncTask's own publishProgress is protected.
     */
    void publishProgress(int progress) {
        // The int is boxed to an Integer, whose `toString` is what `onProgressUpdate` compares.
        super.publishProgress(progress);
    }

}
