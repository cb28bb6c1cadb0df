/*
 * For each message, picks a random photo from the list given at construction and loads its large
 * image with domain through the fragment's image loader. PhotoLoadListener then shows the result.
 * The message content is not read.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.com.torvania.network.fragment.PlayingFragment;
import cn.com.torvania.network.vo.Photo;

import java.util.ArrayList;
import java.util.Random;

public class PlayingPhotoRotateHandler extends Handler {
	final PlayingFragment fragment;

	public PlayingPhotoRotateHandler(PlayingFragment fragment, ArrayList photos) {
		this.fragment = fragment;
		this.photos = photos;
    }
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        Random rand = new Random();
        // nextInt throws IllegalArgumentException when the list is empty.
        int num = rand.nextInt(photos.size());
        String address = photos.get(num).getPhotoLWithDomain();
        PlayingFragment.getImageLoader(fragment).loadImage(address,new PhotoLoadListener(this));
    }
    
    private ArrayList<Photo> photos;
}
