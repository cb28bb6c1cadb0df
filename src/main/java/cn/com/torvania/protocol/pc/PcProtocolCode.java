/*
 * Holds int command codes for the PC protocol, grouped by range: staff calls 100–108, playback
 * 120–127, volume, tune and reverb 140–148, atmosphere sounds 160–163, audio-effect modes 170–173,
 * noise reduction 180–184, lighting 190–194, air-conditioning fan 420–422 and exhaust 440. All
 * fields are public static final int constants, so javac inlines them into callers, and a changed
 * value needs those callers recompiled.
 */
package cn.com.torvania.protocol.pc;

/**
 * LIGHT_STANDARD through LIGHT_SCINTILLATION reuse 191–194, the same values as LIGHT_BRIGHT
 * through LIGHT_DYNAMIC. One switch therefore cannot use both names as case labels, and a received
 * 192 matches both LIGHT_SOFT and LIGHT_BACKGROUND. Fan strength runs downward: 420 strong, 421
 * mid, 422 weak. StProtocolCode shares many names but not all values; for example, SONG_NEXT is
 * 120 here and 139 there, so codes must come from the class of the target protocol.
 */
public class PcProtocolCode {
	//服务呼叫命令
	//服务员
	public static final int CALL_ATTENDANT = 100;
	//公关经理
	public static final int CALL_PR_MANAGER = 101;	
	//声学工程师
	public static final int CALL_ACOUSTICS_ENGINEER = 102;
	//保洁员
	public static final int CALL_CLEANER = 103;
	//值班经理
	public static final int CALL_DUTY_MANAGER = 104;
	//结账
	public static final int CALL_PAY_MONEY = 108;
	
	//常用操作命令
	//下一首
	public static final int SONG_NEXT = 120;
	//重唱
	public static final int SONG_REPLAY = 121;
	//上一首
	public static final int SONG_PREVIOUS = 122;
	//原唱伴唱
	public static final int SONG_ACCOMPANY_ORIGINAL = 123;
	//播放暂停
	public static final int SONG_PLAY_PAUSE = 124;
	//静音
	public static final int SONG_MUTE = 125;
	//享受模式
	public static final int SONG_ENJOYMERT = 127;
	
	//音乐音量增
	public static final int MUSIC_VOLUME_UP = 140;
	//音乐音量减
	public static final int MUSIC_VOLUME_DOWN = 141;	
	//麦克音量增
	public static final int MICROPHONE_VOLUME_UP = 142;
	//麦克音量减
	public static final int MICROPHONE_VOLUME_DOWN = 143;
	//音调增
	public static final int TUNE_UP = 144;
	//音调减
	public static final int TUNE_DOWN = 145;
	//音调归零
	public static final int TUNE_ORIGINAL = 146;
	//混响减
	public static final int REVERBERATION_DOWN = 147;
	//混响增
	public static final int REVERBERATION_UP = 148;	
	//互动娱乐-音效模式-标准
	public static final int AUDIO_EFFECT_STANDARD = 170;
	//互动娱乐-音效模式-影院
	public static final int AUDIO_EFFECT_THEATER = 171;
	//互动娱乐-音效模式-专业	
	public static final int AUDIO_EFFECT_PROFESSIONAL = 172;
	//互动娱乐-音效模式-Magic
	public static final int AUDIO_EFFECT_MAGIC = 173;
	
	//互动娱乐-烘托气氛-掌声
	public static final int ATMOSPHERE_APPLAUSE = 160;
	//互动娱乐-烘托气氛-欢呼
	public static final int ATMOSPHERE_CHEER = 161;
	//互动娱乐-烘托气氛-尖叫
	public static final int ATMOSPHERE_OUTCRY = 162;
	//互动娱乐-烘托气氛-口哨
	public static final int ATMOSPHERE_WHISTLE = 163;
	
	//互动娱乐-环境减噪-关闭
	public static final int ENVIRONMENT_AUDIO_CLOSE = 180;
	//互动娱乐-环境减噪-会议室
	public static final int ENVIRONMENT_AUDIO_MEETING = 181;
	//互动娱乐-环境减噪-机场
	public static final int ENVIRONMENT_AUDIO_AIRPORT = 182;
	//互动娱乐-环境减噪-道路
	public static final int ENVIRONMENT_AUDIO_ROAD = 183;
	//互动娱乐-环境减噪-车站
	public static final int ENVIRONMENT_AUDIO_STATION = 184;
	
	//互动娱乐-五彩变幻-关闭
	public static final int LIGHT_CLOSE = 190;
	//互动娱乐-五彩变幻-明亮
	public static final int LIGHT_BRIGHT = 191;
	//互动娱乐-五彩变幻-柔和
	public static final int LIGHT_SOFT = 192;
	//互动娱乐-五彩变幻-绚丽
	public static final int LIGHT_FASHION = 193;
	//互动娱乐-五彩变幻-动感
	public static final int LIGHT_DYNAMIC = 194;
	
	//互动娱乐-标准
	public static final int LIGHT_STANDARD = 191;
	//互动娱乐-背景
	public static final int LIGHT_BACKGROUND = 192;
	//互动娱乐-舞台
	public static final int LIGHT_STAGE = 193;
	//互动娱乐-闪烁
	public static final int LIGHT_SCINTILLATION = 194;
	
	
	//空调弱风
	public static final int AIR_CONDITION_WEAK = 422;
	//空调中风
	public static final int AIR_CONDITION_MID = 421;
	//空调强风
	public static final int AIR_CONDITION_STRONG = 420;
	
	//空调排风功能
	public static final int DISCHARGE_AIR_FUNCTION = 440;
}
