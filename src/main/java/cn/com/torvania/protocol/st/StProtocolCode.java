/*
 * Lists int command codes for the ST protocol and, from 1001 up, category IDs for song browsing.
 * In those IDs the thousands digit picks the group: 1xxx singers, 2xxx themes, 3xxx hot songs by
 * language and 4xxx new songs, plus 9999 for the song-name ranking. Values 170–177 mean music, mic
 * and tune adjustments here, while PcProtocolCode uses 170–173 for audio-effect modes.
 */
package cn.com.torvania.protocol.st;

/**
 * Several values carry more than one name: SONG_REPLAY and REVERBERATION_DOWN are both 147, and
 * CLIENT_SILENCE and REVERBERATION_UP are both 148. A switch over received codes can label each
 * value only once and must pick one meaning. New-song IDs run month 4001, season 4002, year 4003.
 */
public class StProtocolCode {
	//服务呼叫 
	public static final int CALL_ATTENDANT = 154;
	
	/**
	 * Every staff-call name from CALL_ATTENDANT to CALL_PAY_MONEY equals 154, so the code alone
	 * does not tell which staff member or payment was chosen.
	 */
	public static final int CALL_PR_MANAGER = 154;
	
	public static final int CALL_ACOUSTICS_ENGINEER = 154;
	
	public static final int CALL_CLEANER = 154;
	
	public static final int CALL_DUTY_MANAGER = 154;
	
	public static final int CALL_PAY_MONEY = 154;
	
	
	//常用操作（点歌相关）
	//下一首
	public static final int SONG_NEXT = 139;
	
	/**
	 * REQUEST_SERVER_IP (40) and CLIENT_PLAYSTATUS (38) sit below the 120–194 operation range,
	 * near the atmosphere codes 20–23, where cheer is 20 and applause 21.
	 */
	public static final int REQUEST_SERVER_IP = 40;
	//重唱
	public static final int SONG_REPLAY = 147;
	//上一首
	public static final int SONG_PREVIOUS = 122;
	//原唱伴唱
	public static final int SONG_ACCOMPANY_ORIGINAL = 138;
	//播放暂停
	public static final int SONG_PLAY_PAUSE = 135;
	//静音
	public static final int SONG_MUTE = 125;
	//享受模式
	public static final int SONG_ENJOYMERT = 127;
	
	
	/**
	 * CLIENT_SILENCE (148) differs from both mute codes, SONG_MUTE 125 and CLIENT_MUTE 155, so
	 * each of the three names yields a different value.
	 */
	public static final int CLIENT_SILENCE = 148;
	//点播列表
	public static final int CLIENT_PLAYLIST = 149;
	
	/**
	 * Playlist add, remove and move-ahead follow the list code 149 consecutively, as 150, 151 and
	 * 152.
	 */
	public static final int CLIENT_PLAYLIST_ADD = 150;
	
	public static final int CLIENT_PLAYLIST_REMOVE = 151;
	
	public static final int CLIENT_PLAYLIST_AHEAD = 152;
	//状态
	public static final int CLIENT_PLAYSTATUS = 38;
	//静音
	public static final int CLIENT_MUTE = 155;
	// 服务端音乐调音
	//音乐加
	public static final int CLIENT_MUSIC_UP = 170;
	//音乐减
	public static final int CLIENT_MUSIC_DOWN = 171;
	//话筒加
	public static final int CLIENT_MIC_UP = 173;
	//话筒减
	public static final int CLIENT_MIC_DOWN = 174;
	
	// 客户端音量调整
	//音量加
	public static final int MUSIC_VOLUME_UP = 140;
	//音量减
	public static final int MUSIC_VOLUME_DOWN = 141;	
	//话筒加
	public static final int MICROPHONE_VOLUME_UP = 142;
	//话筒减
	public static final int MICROPHONE_VOLUME_DOWN = 143;
	//混响增
	public static final int REVERBERATION_UP = 148;
	//混响减
	public static final int REVERBERATION_DOWN = 147;
	// 客户端升调
	public static final int TUNE_UP = 144;
	//升调
	public static final int CLIENT_TUNE_UP = 175;
	//降调
	public static final int CLIENT_TUNE_DOWN = 176;
	//标准
	public static final int CLIENT_TUNE_STANDARD = 177;
	//降调
	public static final int TUNE_DOWN = 145;
	//原调
	public static final int TUNE_ORIGINAL = 146;
	
	// 服务端环境减噪
	//关闭
	public static final int ENVIRONMENT_AUDIO_CLOSE = 180;
	//会议室
	public static final int ENVIRONMENT_AUDIO_MEETING = 181;
	//机场
	public static final int ENVIRONMENT_AUDIO_AIRPORT = 182;
	//道路
	public static final int ENVIRONMENT_AUDIO_ROAD = 183;
	//车站
	public static final int ENVIRONMENT_AUDIO_STATION = 184;
	
	//烘托气氛
	//掌声
	public static final int ATMOSPHERE_APPLAUSE = 21;
	//欢呼
	public static final int ATMOSPHERE_CHEER = 20;
	//尖叫
	public static final int ATMOSPHERE_OUTCRY = 22;
	//口哨
	public static final int ATMOSPHERE_WHISTLE = 23;
	
	// 灯光
	//关闭
	public static final int LIGHT_CLOSE = 190;
	//标准
	public static final int LIGHT_STANDARD = 191;
	//背景
	public static final int LIGHT_BACKGROUND = 192;
	//舞台
	public static final int LIGHT_STAGE = 193;
	//闪烁
	public static final int LIGHT_SCINTILLATION = 194;

	
	//空调弱风
	public static final int AIR_CONDITION_WEAK = 422;
	//空调中风
	public static final int AIR_CONDITION_MID = 421;
	//空调强风
	public static final int AIR_CONDITION_STRONG = 420;
	
	//空调排风功能
	public static final int DISCHARGE_AIR_FUNCTION = 440;
	
	//基本点歌ID
	//华语男歌手
	public static final int SINGER_CHINESE_MAN = 1001;
	//华语女歌手
	public static final int SINGER_CHINESE_WOMAN = 1002;
	//华语组合
	public static final int SINGER_CHINESE_GROUP = 1003;
	//日韩
	public static final int SINGER_JPKOR = 1004;
	//欧美
	public static final int SINGER_EUROPE = 1005;
	//港台
	public static final int SINGER_FOREIGN = 1006;
	//非演唱类
	public static final int SINGER_HOT = 1007;
	//全部
	public static final int SINGER_ALL = 1008;
	//歌名排行
	public static final int SONG_NAME = 9999;
	
	//主题
	//dj
	public static final int THEME_DJ = 2001;
	//舞曲
	public static final int THEME_DANCE = 2002;
	//军旅
	public static final int THEME_ARMY= 2003;
	//对唱
	public static final int THEME_DUET = 2004;
	//经典
	public static final int THEME_CLASSIC = 2005;
	//少儿
	public static final int THEME_CHILDREN = 2006;
	//祝福
	public static final int THEME_BLESS = 2007;
	//民歌
	public static final int THEME_FOLK = 2008;
	
	
	//最新歌曲
	//本年最新
	public static final int NEWSONG_YEAR = 4003;
	//本月最新
	public static final int NEWSONG_MONTH = 4001;
	//本季最新
	public static final int NEWSONG_SEASON = 4002;
	
	//热点歌曲
	//华语
	public static final int TOPSONG_CHINESE = 3001;
	//粤语
	public static final int TOPSONG_CANTONESE = 3002;
	//闽南语
	public static final int TOPSONG_MINNAN = 3003;
	//英语
	public static final int TOPSONG_ENGLISH = 3004;
	//日语
	public static final int TOPSONG_JAPAN = 3005;
	//韩语
	public static final int TOPSONG_KOR = 3006;
	//其他
	public static final int TOPSONG_OTHER = 3007;
	//所有歌曲
	public static final int TOPSONG_ALL = 3008;
	
}
