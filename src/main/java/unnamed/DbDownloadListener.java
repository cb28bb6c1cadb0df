package unnamed;

import android.os.Looper;

import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.fragment.FragmentInktvCenter;
import cn.com.torvania.network.utils.LogUtil;

/**
 * 数据库下载监听
 */
class DbDownloadListener implements IDownloadListener {
    final DbDownloadTask task;

    DbDownloadListener(DbDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onPreDownload(long size) {
        // The total size is stored in the dbTotalBytes field, and dbDownloadedBytes becomes the
        // running byte count, starting at 0.
        FragmentInktvCenter.setDbTotalBytes(task.center, size);
        FragmentInktvCenter.setDbDownloadedBytes(task.center, 0L);
        LogUtil.i("IDownloadListener", "totalSize:" + size);
    }

    @Override
    public void onDownloading(long size, long totalSize) {
        // size is added as a chunk, so it is a delta, not a running total; the totalSize argument
        // is not read.
        FragmentInktvCenter.setDbDownloadedBytes(task.center, FragmentInktvCenter.getDbDownloadedBytes(task.center) + size);
        // Floor of the percent received: 256 of 1024 bytes gives 25. Held at 99 here, since 100
        // counts as done for the task and only completion reports it.
        task.publishProgress(Math.min(99, (int) (((double) FragmentInktvCenter.getDbDownloadedBytes(task.center) / FragmentInktvCenter
                .getDbTotalBytes(task.center)) * (double) 100)));
    }

    @Override
    public void onDownloadComplete(boolean sucess) {
        // The success flag is stored in the dbDownloadOk field and read back right away.
        FragmentInktvCenter.setDbDownloadOk(task.center, sucess);
        LogUtil.i("IDownloadListener", "sucess:" + sucess);
        if (FragmentInktvCenter.isDbDownloadOk(task.center)) {
            task.publishProgress(100);
            // Looper.prepare throws if the calling thread already has a looper, so this branch may
            // run only once per thread.
            Looper.prepare();
        } else {
            task.publishProgress(101);
        }
    }
}
