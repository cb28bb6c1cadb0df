/*
 * Downloads one byte range of a remote file into its place in a local file, on a thread that
 * starts itself. The DownRun task supplies the URL, range and target file. This thread writes back
 * through the task: the start offset advances as bytes land, the listener gets each chunk, and the
 * finished and failed flags report the end state.
 */
package unnamed;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.CharBuffer;

// 文件下载线程
public class FileDownloadThread extends Thread{
	final FileUtils.DownRun task;

	public FileDownloadThread(FileUtils.DownRun task) {

		this.task = task;
		// Constructing the object is enough to run it; calling start again would throw
		// IllegalThreadStateException.
		start();
	}

	public void run() {

		InputStream is = null;
		RandomAccessFile fos = null;
		try {
			// 使用多线程分块下载文件
			URLConnection con = FileUtils.DownRun.getUrl(this.task).openConnection();
			con.setAllowUserInteraction(true);
			// Builds the header "bytes=start-end", for example bytes=0-1023. flip limits the
			// buffer to the written text so toString returns only that.
			CharBuffer buffer = CharBuffer.allocate(256);
			buffer.append("bytes=");
			buffer.append(String.valueOf(FileUtils.DownRun.getStartOffset(this.task)));
			buffer.append("-");
			buffer.append(String.valueOf(FileUtils.DownRun.getEndOffset(this.task)));
			buffer.flip();
			con.setRequestProperty("Range", buffer.toString());
			buffer.clear();
			// 设置5秒的响应时间
			con.setConnectTimeout(5000);
			is = con.getInputStream();
			byte[] buf = new byte[4096];
			long offSet = FileUtils.DownRun.getStartOffset(this.task);
			fos = new RandomAccessFile(FileUtils.DownRun.getTargetFile(this.task), "rw");
			// Seeking to the range start lets other ranges be written into the same file at their
			// own offsets.
			fos.seek(FileUtils.DownRun.getStartOffset(this.task));
			int len = 0;
			// 读取网络流
			while (offSet != FileUtils.DownRun.getEndOffset(this.task)
					&& (len = is.read(buf, 0, buf.length)) > -1) {
				fos.write(buf, 0, len);
				offSet += (long) len;
				if (FileUtils.DownRun.getListener(this.task) != null) {
					FileUtils.DownRun.getListener(this.task).onDownloading((long) len, offSet);
				}
				// Records in the task how far this range has been written.
				FileUtils.DownRun.setStartOffset(this.task, FileUtils.DownRun.getStartOffset(this.task) + len);
			}
			FileUtils.DownRun.setFinished(this.task, true);
		} catch (IOException e) {
			e.printStackTrace();
			// 出现异常时标记失败
			FileUtils.DownRun.setRunning(this.task, true);
			FileUtils.DownRun.setFailed(this.task, true);
			FileUtils.DownRun.setFinished(this.task, true);
		} finally {
			IoUtils.close(fos);
			IoUtils.close(is);
		}
	}

}
