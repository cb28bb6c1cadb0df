/*
 * Downloads a recorded song through listChild's API and shows progress and status text in
 * listChild's percent and message views. doInBackground passes a DownloadProgressListener to the
 * download call. That listener publishes percentages and the status strings "成功" or "失败" through
 * reportProgress, and onProgressUpdate tells them apart on the main thread. listChild has to be
 * assigned before execute, because onPreExecute already uses it.
 */
package unnamed;

import android.os.AsyncTask;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.ui.RecordSongListChild;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

public class DownloadSongTask extends AsyncTask<Object, Object, Object>{
	RecordSongListChild listChild;
	
	@Override
	protected void onPreExecute() {
		LogUtil.i("DownloadDBAsynTask", "onPreExecute()");
		super.onPreExecute();
		RecordSongListChild.getPercentText(listChild).setText("0%");
		RecordSongListChild.getMessageText(listChild).setText("正在下载...");
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		RecordSongListChild.getPercentText(listChild).setText(values[0]+"%");
		// The check compares the string form, so both an Integer 100 and the string "100" count as
		// finished.
		if("100".equals(String.valueOf(values[0]))){
			RecordSongListChild.getMessageText(listChild).setText("下载完成");
			RecordSongListChild.getWaitPopWindow(listChild).dismiss();
			RecordSongListChild.getPercentText(listChild).setText("0%");
		}
		else if("失败".equals(values[0])){
			ToastUtils.showShot(RecordSongListChild.getHostContext(listChild), "下载失败...，请重试！");
			RecordSongListChild.getPercentText(listChild).setText("0%");
		}
		else if("成功".equals(values[0])){
			ToastUtils.showShot(RecordSongListChild.getHostContext(listChild), "下载成功...！");
			RecordSongListChild.getPercentText(listChild).setText("100%");
		}
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onCancelled() {
		LogUtil.i("DownloadDBAsynTask onCancelled", "正在删除");
		RecordSongListChild.getWaitPopWindow(listChild).dismiss();
		super.onCancelled();
	}

	
	@Override
	protected Object doInBackground(Object... songName) {
		// The first parameter is the download path. It is also handed to the listener, which uses
		// it to name the saved file.
		final String path=(String)songName[0];
		LogUtil.i("DownloadDBAsynTask", path);
		DownloadProgressListener listener = new DownloadProgressListener(this, path);

		try{
			listChild.api.inKtvDownloadSongInLisener(RecordSongListChild.getHostContext(listChild),listChild.app.getServerIp(), listener, path);
		}catch(Exception e){
			LogUtil.i("RecordSongListChild", "出现异常，删除，路径为："+path);
			// Any exception from the call deletes the file at the song's current localPath and
			// publishes "失败", which shows the failure toast and resets the percent text.
			FileService.deleteFile(FileService.getAudioPath(listChild.song.localPath));
			publishProgress("失败");
		}
		return null;
	}

	// lets the download listener publish progress on this task
	void reportProgress(Object... values) {
		publishProgress(values);
	}

}
