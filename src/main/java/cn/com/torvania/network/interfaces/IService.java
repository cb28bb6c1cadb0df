package cn.com.torvania.network.interfaces;

/**
 * Declares no methods; the player message codes are kept in PlayerMag.
 */
public interface IService {

	/**
	 * Integer message codes for the player, held as static constants.
	 */
	public static class PlayerMag{
	
		//播放，添加，切歌
		public final static int PLAY_MAG = 1;
		//播放器初始化
		public final static int PLAYER_INIT = 3;
		//暂停播放
		public final static int PAUSE = 2;
	
		//送花
		public final static int SENDFLOWER = 5;
	
		//收藏
		public final static int STORE = 6;
	
		//好友
		public final static int FRIEND = 7;
	}
}
