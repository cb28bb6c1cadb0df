package cn.com.torvania.network.app;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import cn.com.torvania.app.MainApp;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the login session, the room box's address and login flag, and the song lists
 * that the screens share.
 */
public class SunshineApp extends MainApp {

	/** id of the logged-in user, read by the song list rows */
	public static String userId;

	/** room box login flag */
	public boolean isLoginKtv;
	/** last button state line pushed by the room box */
	public String buttonState = "";

	public List<Song> querySelectedSong = new ArrayList<Song>();
	public List<Song> queryRecordSong = new ArrayList<Song>();
	public List<Song> queryStoreSong = new ArrayList<Song>();
	public List<Song> querySongByName = new ArrayList<Song>();
	public List<Song> querySongBySinger = new ArrayList<Song>();
	public List<Singer> querySingerByName = new ArrayList<Singer>();

	private SessionManager session;
	private String serverIp;

	@Override
	public void onCreate() {
		super.onCreate();
		session = new SessionManager(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public SessionManager getSession() {
		return session;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public boolean isLoginKtv() {
		return isLoginKtv;
	}

	public void setLoginKtv(boolean isLoginKtv) {
		this.isLoginKtv = isLoginKtv;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
