/*
 * Downloads a song file over HTTP into the audio folder, shows progress in the owner's percent
 * text and, on success, records the song in the local database. downloadFile fetches the URL given
 * as the first argument and checks free space. It then streams the body into a file named after
 * the URL's last path segment and returns "true" or "false". onProgressUpdate treats 101 and 102
 * as error codes and any other value as a percent. onPostExecute closes the wait popup and, for
 * "true", stores the local name on the song and inserts it.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import cn.com.torvania.common.FileUtils;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.ui.RecordSongListChild;
import cn.com.torvania.network.utils.FileService;
import cn.com.torvania.network.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SongFileDownloadTask extends AsyncTask<String, Integer, Object> {
	final RecordSongListChild owner;
	String url;
	/**
	 * The outcome is kept as a string so that downloadFile can return it directly and
	 * onPostExecute can compare it with "true".
	 */
	String downloadOk="true";
	
	private SongFileDownloadTask(RecordSongListChild owner){
		this.owner=owner;
	}

	// the second argument is not used
	public SongFileDownloadTask(RecordSongListChild owner, SongFileDownloadTask ignored){
		this(owner);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset at the start of each run, before any progress is shown.
		downloadOk="true";
		RecordSongListChild.getPercentText(owner).setText(
				"0%");
		RecordSongListChild.getMessageText(owner).setText(
				"正在下载...");
		
	}
	
	@Override
	protected Object doInBackground(String... params) {

		return downloadFile(params);
	}

	protected Object downloadFile(String... args) {
		long filesize = 0;
		InputStream inputStream;
		url=args[0];
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			filesize = httpEntity.getContentLength();
			Log.i("test","size="+filesize);
			// A null result is published as code 102, which shows the out-of-space toast, and the
			// run ends with "false".
			String pathString=FileUtils.validRemianSpace(filesize, true);
			if(pathString==null){
				publishProgress(102);
				return "false";
			}
			// A zero length returns "false" without any toast, so onPostExecute only closes the
			// popup.
			if(filesize==0){
				return "false";
			}
			inputStream = httpEntity.getContent();
			try {
			byte[] buffer = new byte[1024];
			int hasread = 0;
			int sum = 0;


			File file = new File(FileService.getAudioPath(url.substring(url
					.lastIndexOf("/") + 1)));

			// Set to "false" before writing, so an empty body, which never enters the loop, ends
			// as a failure. Each chunk that is written sets it back to "true".
			downloadOk="false";
			// Mode "rw" writes from offset 0 and does not truncate an existing file, so the
			// length is reset to 0 first.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
			try {
			randomFile.setLength(0);



			while ((hasread = inputStream.read(buffer, 0, buffer.length)) != -1) {
				randomFile.write(buffer, 0, hasread);
				sum += hasread;

				// Example: 512000 of 1024000 bytes gives 50.0, which is published as 50.
				double percent = (sum * 100d) / filesize;
				publishProgress((int) (percent));
				downloadOk="true";
				
			}
			} finally {
				randomFile.close();
			}
			} finally {
				inputStream.close();
			}
		
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Code 101 selects the network-failure toast, and the outcome is forced to "false"
			// even if some chunks were already written.
			publishProgress(101);
			downloadOk="false";
		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(101);
			downloadOk="false";
		}
		return downloadOk;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The codes 101 and 102 stay apart from real percentages, which do not go above 100 while
		// the content length matches the body.
		if (101 == values[0]) {
			ToastUtils.showLong(RecordSongListChild.getHostContext(owner),
					"网络原因下载失败");
			RecordSongListChild.getPercentText(owner).setText(0 + "%");
		} else if (102 == values[0]) {
			ToastUtils.showLong(RecordSongListChild.getHostContext(owner),
					"内存不足！");
			RecordSongListChild.getPercentText(owner).setText(0 + "%");
		} else {
			RecordSongListChild.getPercentText(owner)
					.setText(values[0] + "%");
			super.onProgressUpdate(values);
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		if ("true".equals(result)) {
			RecordSongListChild.getPercentText(owner).setText("100%");
			RecordSongListChild.getMessageText(owner).setText("下载完成");
			RecordSongListChild.getWaitPopWindow(owner).dismiss();
			// Uses the same naming as the file written in downloadFile: a URL ending in "/abc.mp3"
			// gives "abc.mp3".
			owner.song.localPath = url.substring(url
					.lastIndexOf("/") + 1);
			LogUtil.i("MyDownloadImgTask", "本地名称"
					+ owner.song.localPath);
			DBService.insertLocalSong(RecordSongListChild.getHostContext(owner),
					owner.song);
		} 
		else {
			
			RecordSongListChild.getWaitPopWindow(owner).dismiss();
		}

		super.onPostExecute(result);
	}

}
