/*
 * On each message, picks one photo at random from the given list. It asks the activity's image
 * loader to fetch that photo's getPhotoLWithDomain() URL. RotatingImageLoadListener then shows the
 * image.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.activity.VoiceDetailActivity;
import cn.com.torvania.network.vo.Photo;

import java.util.ArrayList;
import java.util.Random;

public class PhotoRotateHandler extends Handler {
	final VoiceDetailActivity activity;
	private ArrayList<Photo> photos;
	public PhotoRotateHandler(VoiceDetailActivity activity, ArrayList<Photo> photos) {
		this.activity = activity;
		this.photos = photos;
	}
	
	@Override
	public void handleMessage(Message msg) { 
		super.handleMessage(msg);
		Random rd = new Random();
		// An empty list makes nextInt throw IllegalArgumentException, so photos must hold at least
		// one entry.
		int np = rd.nextInt(photos.size());
		activity.imageLoader.loadImage(photos.get(np).getPhotoLWithDomain(), new RotatingImageLoadListener(this));
	}

}
