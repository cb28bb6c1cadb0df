/*
 * File cache for images in an images folder under java.io.tmpdir. get maps an address to a file
 * named by the hex of its String hash, and download streams the address into that file.
 */
package cn.com.torvania.network.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageAsyncLoader 的图片文件缓存：每个地址对应缓存目录中的一个文件。
 */
public class ImageUtil {

	private static File getCacheDir() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 地址对应的缓存文件（可能尚不存在）
	 */
	public static File get(String path) {
		if (path == null) {
			return null;
		}
		// Addresses with equal hashCode map to the same file.
		return new File(getCacheDir(), Integer.toHexString(path.hashCode()));
	}

	/**
	 * 下载到缓存文件
	 */
	public static void download(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream in = null;
		OutputStream out = null;
		File file = get(path);
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// The partly written file is removed before the exception goes on to the caller.
			file.delete();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}
}
