/*
 * Gathers the app's data calls behind one object: song and singer lookups in the local database
 * through DBService, account, voice, photo and friend calls to the web server through WebApi, room
 * login and logout through WebApi, store info through LanApi, plus toasts and network checks.
 * Local queries build a QueryOption holding a page offset and an inlined SQL selection and hand it
 * to DBService. Most web calls follow one path: read the identity card from SessionManager (empty
 * when logged out), fetch a JSON string, treat an empty body as AppException code 0, parse it with
 * Gson into JsonResult or JsonListResult, and turn a non-zero status into an AppException carrying
 * the server's status and summary. The Context given to the constructor backs error strings,
 * toasts and the connectivity check.
 */
package cn.com.torvania.network.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.common.interfaces.IDownloadListener;
import cn.com.torvania.network.service.DBService;
import cn.com.torvania.network.session.SessionManager;
import cn.com.torvania.network.utils.CommonUtils;
import cn.com.torvania.network.utils.JSONUtils;
import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.QueryOption;
import cn.com.torvania.network.vo.City;
import cn.com.torvania.network.vo.Comment;
import cn.com.torvania.network.vo.Friend;
import cn.com.torvania.network.vo.JsonListResult;
import cn.com.torvania.network.vo.JsonResult;
import cn.com.torvania.network.vo.KtvAction;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.vo.Photo;
import cn.com.torvania.network.vo.Province;
import cn.com.torvania.network.vo.Singer;
import cn.com.torvania.network.vo.Song;
import cn.com.torvania.network.vo.User;
import cn.com.torvania.network.vo.VersionInfo;
import cn.com.torvania.network.vo.Voice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUserResultType;
import unnamed.ProvinceListType;
import unnamed.CityListType;
import unnamed.FriendListTypeToken;
import unnamed.NewsFeedListTypeToken;
import unnamed.VersionInfoTypeToken;
import unnamed.UserTypeToken;
import unnamed.CommentListToken;
import unnamed.PhotoListToken;
import unnamed.UserResultToken;
import unnamed.PhotoListTokenB;
import unnamed.VoiceListToken;
import unnamed.UserResultTokenB;
import unnamed.UserListResultToken;
import unnamed.UserResultTokenC;
import unnamed.UserResultTokenD;
import unnamed.UserResultTokenE;
import unnamed.UserResultTokenF;
import unnamed.VoiceListTokenB;
import unnamed.NewsFeedListToken;
import unnamed.VoiceListTokenC;
import unnamed.VoiceListTokenD;
import unnamed.VoiceResultToken;
import unnamed.UserResultTokenG;
import unnamed.UserResultTokenH;

public class Api {

	/**
	 * Supplies the current user's identity card; most web calls read it just before the request,
	 * so they act for whoever is logged in at call time.
	 */
	private SessionManager sessionManager;
	/**
	 * Used for error strings, toasts and the connectivity service; setmContext replaces it.
	 */
	private Context context;

	/**
	 * Both helpers are built from the context passed here, so a later setmContext does not reach
	 * them.
	 */
	public Api(Context context) {
		this.context = context;

		dbService = new DBService(this.context);

		sessionManager = new SessionManager(
				context);
	}
	
	

	/**
	 * Only this field changes: error strings, toasts and isNetworkConnected use the new context,
	 * while DBService and SessionManager keep the constructor's context.
	 */
	public void setmContext(Context context) {
		this.context = context;
	}

	/**
	 * Local song and singer database access, assigned in the constructor; every local query below
	 * goes through it.
	 */
	private DBService dbService;
	public static final String ACTION = "action";

	// ktv操作>>>>>>>>>>>>>>>>>>>>>>>>>>>
	public ArrayList<Song> inKtvGetTopSongList(int offset) {
		// A null ranking result returns null; otherwise the same query runs a second time and that
		// second list is returned. The offset sets where the page starts.
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		ArrayList<Song> topsongs = dbService.getTopSongs(queryOption);
		return topsongs == null ? null
				: dbService.getTopSongs(queryOption);
	}

	/**
	 * Stored songs from the given offset; a null first query gives null, otherwise the query is
	 * repeated and its result returned.
	 */
	public ArrayList<Song> inKtvGetStoreSongList(Context context, int offset) {
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		ArrayList<Song> songs = dbService
				.queryStoreSong(queryOption);
		return songs == null ? null : dbService
				.queryStoreSong(queryOption);
	}

	/**
	 * 查询所有收藏歌曲
	 */
	public ArrayList<Song> inKtvGetALLStoreSongList(Context context, int offset,int typeId) {
		// Like inKtvGetStoreSongList, but the store query is narrowed by typeId; a null first
		// result returns null, and a non-null one leads to a second identical query whose list is
		// returned.
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		ArrayList<Song> songs = dbService
				.queryStoreSong(queryOption,typeId);
		return songs == null ? null : dbService
				.queryStoreSong(queryOption, typeId);
	}

	/**
	 * Local songs from the given offset, with the same pattern: null from the first query returns
	 * null, otherwise a repeated query supplies the list.
	 */
	public ArrayList<Song> inKtvGetLocalSongList(Context context, int offset) {
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		ArrayList<Song> songs = dbService
				.queryLocalSong(queryOption);
		return songs == null ? null : dbService
				.queryLocalSong(queryOption);
	}

	public ArrayList<Song> inKtvGetSongListBySongName(String songName, int offset) {

		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		// Prefix match on either the song name or its letter abbreviation; for input ab the
		// selection is song_name like 'ab%' or spell_first_letter_abbreviation like 'ab%'.
		// escapeSql doubles single quotes, so a name with an apostrophe keeps the literal closed.
		StringBuilder where = new StringBuilder();
		where.append("song_name like ");
		where.append("'" + escapeSql(songName) + "%'");
		where.append(" or ");
		where.append("spell_first_letter_abbreviation like ");
		where.append("'" + escapeSql(songName) + "%'");
		queryOption.setSelection("" + where);
		// The values are inlined into the selection, so no bind arguments are passed.
		queryOption.setSelectionArgs(null);
		return dbService
				.getThemeSongList(queryOption);
	}
	
	/**
	 * 关闭所有的数据库
	 */
	public void closeAllSQLiteDatabase(){
		dbService.closeAllSQLiteDatabase();
	}

	public ArrayList<Song> inKtvGetSongListBySingerName(String singerName,
			int offset) {

		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);

		// Four patterns built from the escaped name N: exactly N, ending in N/, starting with /N,
		// or containing /N/. The three slash patterns look for N next to a slash inside
		// singer_name.
		StringBuilder sb2 = new StringBuilder();
		sb2.append("singer_name like '" + escapeSql(singerName) + "' or ");
		sb2.append("singer_name like '%" + escapeSql(singerName) + "/' or ");
		sb2.append("singer_name like '/" + escapeSql(singerName) + "%' or ");
		sb2.append("singer_name like '%/" + escapeSql(singerName) + "/%' ");
		queryOption.setSelection(sb2.toString());
		queryOption.setSelectionArgs(null);
		return dbService
				.getThemeSongList(queryOption);
	}

	public ArrayList<Song> inKtvGetThemeDuetSongList(String songThemes,
			int offset) {
		// songThemes is placed verbatim after in, so the caller must pass a whole parenthesised
		// SQL list such as ('x', '4'); it does not go through escapeSql.
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		StringBuilder where = new StringBuilder();
		where.append("song_theme in " + songThemes);
		queryOption.setSelection("" + where);
		queryOption.setSelectionArgs(null);
		return dbService
				.getThemeSongList(queryOption);
	}

	public ArrayList<Singer> inKtvGetAllSingerListByRank(SunshineApp app,
			int offset) {
		// No filter: selection and arguments are null, so every singer is eligible, paged by
		// offset, and ordering is left to getSingerListByRank.
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		queryOption.setSelection(null);
		queryOption.setSelectionArgs(null);
		return dbService.getSingerListByRank(app,
				queryOption);
	}

	/**
	 * 输入歌手首字母查询
	 */
	public ArrayList<Singer> inKtvGetSingerList(SunshineApp app,
			String singerAbbr, String region, int offset) {
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);

		StringBuilder where = new StringBuilder();

		// Input that CommonUtils.isChinece rejects is upper-cased before matching, so ab and AB
		// search alike; other input is left as typed.
		if (!CommonUtils.isChinece(singerAbbr)) {
			singerAbbr = singerAbbr.toUpperCase();
			LogUtil.i("inKtvGetSingerList", "toUpperCasetoUpperCase");
		}

		where.append(" ( singer_name like '" + escapeSql(singerAbbr) + "%'  or spell_first_letter_abbreviation like '" + escapeSql(singerAbbr) + "%' ) ");
		
		
		// Region 8 adds no region clause. Any other value must parse as an int, or parseInt throws
		// NumberFormatException. Codes 1 to 8 become their resource text, and the clause matches
		// either that text or the number, so region 3 gives singer_region_new in('<sing_region_03
		// text>','3'). A code outside 1 to 8 keeps the raw string, so 9 gives in('9','9'). Case 8
		// is reached only by strings such as 08 that differ from 8 yet parse to 8.
		if (!"8".equals(region)) {
			int regionid = Integer.parseInt(region);
			switch (regionid) {
			case 1:
				region = app.getResources().getString(R.string.sing_region_01);
				break;
			case 2:
				region = app.getResources().getString(R.string.sing_region_02);
				break;
			case 3:
				region = app.getResources().getString(R.string.sing_region_03);
				break;
			case 4:
				region = app.getResources().getString(R.string.sing_region_04);
				break;
			case 5:
				region = app.getResources().getString(R.string.sing_region_05);
				break;
			case 6:
				region = app.getResources().getString(R.string.sing_region_06);
				break;
			case 7:
				region = app.getResources().getString(R.string.sing_region_07);
				break;
			case 8:
				region = app.getResources().getString(R.string.sing_region_08);
				break;
			default:
				break;
			}
			where.append(" and  singer_region_new in('" + region + "','" + regionid + "')");
			LogUtil.i("inKtvGetSingerList", where.toString());
		}
		// The name clause and the optional region clause are both inlined, so selection arguments
		// stay null.
		queryOption.setSelection(where.toString());
		queryOption.setSelectionArgs(null);

		return dbService.getSingerList(app, queryOption);
	}

	/**
	 * 判断是否是数字
	 */
	public static boolean isNumeric(String str) {
		// The star allows zero digits, so the empty string counts as numeric. A null argument
		// makes matcher throw NullPointerException, and each call compiles the pattern again.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil
		// becomes O''Neil. Null stays null, which string concatenation then writes as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	public ArrayList<Singer> inKtvGetSingerListByLanguage(SunshineApp app,
			String language, int offset) {
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		// The argument is read as a region code: 8 leaves the selection unset, and any other value
		// must parse as an int and maps to resource text exactly as in inKtvGetSingerList.
		if (!"8".equals(language)) {
			int regionid = Integer.parseInt(language);
			switch (regionid) {
			case 1:
				language = app.getResources().getString(R.string.sing_region_01);
				break;
			case 2:
				language = app.getResources().getString(R.string.sing_region_02);
				break;
			case 3:
				language = app.getResources().getString(R.string.sing_region_03);
				break;
			case 4:
				language = app.getResources().getString(R.string.sing_region_04);
				break;
			case 5:
				language = app.getResources().getString(R.string.sing_region_05);
				break;
			case 6:
				language = app.getResources().getString(R.string.sing_region_06);
				break;
			case 7:
				language = app.getResources().getString(R.string.sing_region_07);
				break;
			case 8:
				language = app.getResources().getString(R.string.sing_region_08);
				break;
			default:
				break;
			}
			// Unlike inKtvGetSingerList there is no name clause; the selection is only the region
			// match on text or number, e.g. 2 gives singer_region_new in('<sing_region_02
			// text>','2').
			StringBuilder where = new StringBuilder();
			where.append("singer_region_new in('" + language + "','" + regionid
					+ "')");
			queryOption.setSelection(where.toString());
			LogUtil.i("inKtvGetSingerListByLanguage", where.toString());
		}
		queryOption.setSelectionArgs(null);
		return dbService.getSingerListByLanguage(app,
				queryOption);
	}

	public void inKtvDownloadDB(Context context, String url) {
		// Delegates to the static DBService download without a listener, so the caller gets no
		// progress or completion callback from this path.
		DBService.downloadDb(context, url);
	}

	public void inKtvDownloadDBInLisener(Context context, String url,
			IDownloadListener listener) {
		// The same database download, but it reports through the given listener.
		DBService.downloadDb(context, url, listener);
	}

	public void inKtvDownloadSongInLisener(Context context, String url,
			IDownloadListener listener, String songId) {
		// Song download; songId is handed to DBService along with the URL and listener.
		DBService.downSong(context, url,
				listener, songId);
	}

	public void inKtvDownloadAPKInLisener(Context context, String url,
			String strVersion, IDownloadListener listener) {
		// APK download; the version string travels with the URL to DBService.
		DBService.downAPK(context, url,
				strVersion, listener);
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

	/**
	 * 根据点歌列表类型查询相应歌曲列表
	 * 
	 * @param action
	 *            请求列表的具体样式
	 * @param offset
	 *            列表的起始位置
	 */
	public ArrayList<Song> inKtvGetSongList(KtvAction action, int offset) {
		// Starts as an empty list, so an action that matches no case returns an empty list; a
		// handled branch can still return null from the database layer. A null action makes the
		// enum switch throw NullPointerException.
		ArrayList<Song> songList = new ArrayList<Song>();

		switch (action) {
		case RQUEST_SONG_TOPSONG_ALL:// 排行榜
			songList = inKtvGetTopSongList(offset);

			break;
		case RQUEST_SONG_STORESONG:// 收藏歌曲
			songList = inKtvGetStoreSongList(context, offset);

			break;

		case RQUEST_SONG_THEME_CHINA:// 中国好声音
			// The last argument picks the column: 1 queries new_song_theme, 2 song_theme and 3
			// song_type. Each list pairs a theme name with a numeric code, so rows stored in
			// either form match.
			songList = inKtvGetThemeDuetSongList(
					"('\u4e2d\u56fd\u597d\u58f0\u97f3', '17')", offset,
					1);

			break;

		case RQUEST_SONG_THEME_SONGER:// 我是歌手
			songList = inKtvGetThemeDuetSongList(
					"('\u6211\u662f\u6b4c\u624b', '20')", offset,
					1);
			break;

		case RQUEST_SONG_THEME_DREAM:// 中国梦之声
			songList = inKtvGetThemeDuetSongList(
					"('\u4e2d\u56fd\u68a6\u4e4b\u58f0', '19')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_STRONG:// 中国最强音
			songList = inKtvGetThemeDuetSongList(
					"('\u4e2d\u56fd\u6700\u5f3a\u97f3', '18')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_SUPER:// 超女快男
			songList = inKtvGetThemeDuetSongList(
					"('\u8d85\u5973\u5feb\u7537', '24')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_ASIAN:// 声动亚洲
			songList = inKtvGetThemeDuetSongList(
					"('\u58f0\u52a8\u4e9a\u6d32', '22')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_MAD:// 我为歌狂
			songList = inKtvGetThemeDuetSongList(
					"('\u6211\u4e3a\u6b4c\u72c2', '23')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_BEAUTIFUL:// 最美和声
			songList = inKtvGetThemeDuetSongList(
					"('\u6700\u7f8e\u548c\u58f0', '21')", offset,
					1);
			break;
		case RQUEST_SONG_THEME_DUET:// 合唱：对唱合唱
			songList = inKtvGetThemeDuetSongList(
					"('\u5bf9\u5531\u5408\u5531', '4')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_CLASSIC:// 合唱：经典老歌
			songList = inKtvGetThemeDuetSongList(
					"('\u7ecf\u5178\u8001\u6b4c', '5')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_BLESS:// 合唱：祝福歌
			songList = inKtvGetThemeDuetSongList(
					"('\u795d\u798f\u6b4c', '7')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_FOLK:// 合唱：民族
			// This branch passes type 3, so it filters on song_type instead of a theme column.
			songList = inKtvGetThemeDuetSongList(
					"('\u6c11\u65cf', '17')", offset,
					3);
			break;
		case RQUEST_SONG_THEME_CHIREREN:// 合唱：儿歌
			songList = inKtvGetThemeDuetSongList(
					"('\u513f\u6b4c', '6')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_DJ:// 合唱：迪曲
			songList = inKtvGetThemeDuetSongList(
					"('\u8fea\u66f2', '1')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_OPERA:// 合唱：戏剧
			songList = inKtvGetThemeDuetSongList(
					"('\u620f\u5267', '29')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_DANCE:// 合唱：舞曲
			songList = inKtvGetThemeDuetSongList(
					"('\u821e\u66f2', '2')", offset,
					2);
			break;
		case RQUEST_SONG_THEME_ARMY:// 合唱：军歌
			songList = inKtvGetThemeDuetSongList(
					"('\u519b\u6b4c', '3')", offset,
					2);
			break;
		default:
			break;
		}

		return songList == null ? null : songList;
	}

	public ArrayList<Song> inKtvGetThemeDuetSongList(String songThemes,
			int offset, int type) {
		QueryOption queryOption = new QueryOption();
		queryOption.setOffset(offset);
		StringBuilder where = new StringBuilder();

		// An unknown type leaves where empty, so an empty selection string reaches
		// getThemeSongList.
		switch (type) {
		case 3:// 按照歌曲类型查询
			where.append("song_type in " + songThemes);
			break;
		case 1:// 按照歌单主题查询
			where.append("new_song_theme in " + songThemes);
			break;
		case 2:// 按照歌曲主题查询
			where.append("song_theme in " + songThemes);
			break;
		default:
			break;
		}

		LogUtil.i("inKtvGetThemeDuetSongList", where.toString());
		queryOption.setSelection(where.toString());
		queryOption.setSelectionArgs(null);
		return dbService.getThemeSongList(queryOption);
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>web服务器API操作>>>>>>>>>>>>>>>>>>>>>>>>>>

	public User userLogin(String userName, String userPass) throws AppException {

		// Fails with code -1 before any request when no network is active or connecting.
		if (!isNetworkConnected()) {
			throw new AppException(-1, context.getString(R.string.invalid_server_address));
		}

		// An empty body becomes code 0, the code this class uses throughout for an unusable
		// response.
		String jsonStr = WebApi.userLogin(userName, userPass);
		LogUtil.i("userLogin", jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		// JsonUserResultType supplies the generic type so Gson fills data with a User. Status 0
		// means success; any other status becomes an AppException with the server's summary.
		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new JsonUserResultType(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	/**
	 * 根据音频标题查找Voice
	 */
	public ArrayList<Voice> getVoiceList(String voiceKey)
			throws AppException {
		// Checks the body with JSONUtils.isGoodJson rather than isEmpty, so a body that fails that
		// check is reported as code 0 before Gson parses it.
		String jsonStr = WebApi.findVoice(voiceKey);
		if (!JSONUtils.isGoodJson(jsonStr)) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		// Date fields are parsed with the pattern yyyy-MM-dd HH:mm:ss; a date in any other form
		// makes Gson throw instead of returning a result.
		JsonListResult<Voice> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new VoiceListToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	/**
	 * 通过identityCard 和 偏移量 获取好友音频列表
	 */
	public ArrayList<Voice> getFriendVoiceList(String userIdentityCard,
			int offset) throws AppException {
		// The offset is sent as text, so 20 goes out as "20".
		String jsonStr = WebApi.getFriendVoiceList(userIdentityCard, offset
				+ "");
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Voice> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new VoiceListTokenB(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	public ArrayList<NewsFeed> getFriendVoiceSList(String userIdentityCard,
			int offset) throws AppException {
		// Same request shape as getFriendVoiceList, but through getFriendVoiceSList, and the items
		// are parsed as NewsFeed rather than Voice.
		String jsonStr = WebApi.getFriendVoiceSList(userIdentityCard, offset
				+ "");
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<NewsFeed> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new NewsFeedListToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	/**
	 * 通过列表类型获取我的音频列表
	 */
	public ArrayList<Voice> getMyVoiceList(String type) throws AppException {

		// When logged out the identity card stays empty and the request is still sent with it.
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		String jsonStr = WebApi.getMyVoiceList(type, identityCard);
		if (!JSONUtils.isGoodJson(jsonStr)) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Voice> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new VoiceListTokenC(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	/**
	 * 获取我收藏过的音频列表
	 */
	public ArrayList<Voice> getMyStoreVoiceList()
			throws AppException {

		// The favourites belong to the session user; when logged out an empty identity card is
		// sent.
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		String jsonStr = WebApi.findMyStoreVoice(identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Voice> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new VoiceListTokenD(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();
	}

	/**
	 * 获取音频详细信息
	 */
	public Voice getVoiceDetailInfo(String vociceId) throws AppException {

		String identityCard = "";
		String jsonStr;
		// A logged-in user goes through the identity-card variant of the request; otherwise only
		// the voice id is sent.
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
			jsonStr = WebApi.getVoiceDetailByIdWithIdentityCard(
					vociceId, identityCard);
		} else {
			jsonStr = WebApi.getVoiceDetailById(vociceId);
		}

		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<Voice> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new VoiceResultToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList.getData();
	}

	/**
	 * 用户注册
	 */
	public User registerUser(String photoNum, String pwd,
			String niceName, String gender, String birthday, String provinceId,
			String cityId) throws AppException {

		// All fields are forwarded as given, and the created user comes back in data.
		String jsonStr = WebApi.registerUserByPhone(photoNum, pwd, niceName,
				gender, birthday, provinceId, cityId);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenG(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList.getData();
	}

	/**
	 * 获取验证码
	 */
	public JsonResult<String> getValidateCode(String phoneId)
			throws AppException {

		String jsonStr = WebApi.getValidateCode(phoneId);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		Gson gson = new Gson();
		new UserResultTokenH(Api.this).getType();
		// Parsed against the raw JsonResult class with no type token, so data holds whatever Gson
		// builds for it. The whole result is returned rather than only data.
		JsonResult<String> groupList = gson.fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;
	}

	/**
	 * 获取所有的省份
	 * 
	 * @throws AppException
	 */
	public ArrayList<Province> getProvinces() throws AppException {

		// Supplies the provinces whose ids getCityByProvince needs.
		String jsonStr = WebApi.getProvinces();
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Province> groupList = new Gson().fromJson(jsonStr,
				new ProvinceListType(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList.getData();
	}

	/**
	 * 获取省份下所有的城市
	 * 
	 * @throws AppException
	 */
	public ArrayList<City> getCityByProvince(Province mProvince)
			throws AppException {
		// Only the province id is sent; a null province throws NullPointerException here.
		String jsonStr = WebApi.getCityFromProvince(mProvince.getId());
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<City> groupList = new Gson().fromJson(jsonStr,
				new CityListType(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList.getData();
	}

	public JsonResult<Object> verifyPhone(String phoneID)
			throws AppException {

		// Returns the parsed result only on status 0; any other status is thrown, including the
		// two statuses that verifyPhoneisRegister treats as answers.
		String jsonStr = WebApi.verifyPhone(phoneID);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<Object> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;
	}

	/**
	 * 验证手机号是否已经注册，返回True已经注册，false为未注册
	 * 
	 * @throws AppException
	 */
	public Boolean verifyPhoneisRegister(String phoneID) throws AppException {

		// Same request as verifyPhone, but two statuses count as answers instead of errors.
		String jsonStr = WebApi.verifyPhone(phoneID);
		Log.i("", jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<Object> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		// Status 12 gives false (not registered), 13 gives true (registered), 0 gives false, and
		// any other status throws. A body with Status 13 therefore returns true without an
		// exception.
		if (groupList.getStatus() == 12) {
			return false;
		}
		if (groupList.getStatus() == 13) {
			return true;
		}
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return false;
	}

	/**
	 * 检查网络是否连接
	 */
	public boolean comfirmInternet(String url) {
		boolean flag;
		try {
			// setFollowRedirects is a static switch on HttpURLConnection, so this turns off
			// redirect following for every later connection in the process. A redirect reply such
			// as 302 then ends up as false here.
			HttpURLConnection.setFollowRedirects(false);
			URL url1 = new URL(url);
			HttpURLConnection connt = (HttpURLConnection) url1.openConnection();
			// HEAD fetches only the status line and headers; the check passes only when the code
			// is 200.
			connt.setRequestMethod("HEAD");
			int code = connt.getResponseCode();
			flag = (code == 200) ? true : false;

		} catch (Exception e) {
			// Any failure, from a malformed URL to a failed connection, shows a toast and returns
			// false.
			e.printStackTrace();
			ToastUtils.showShot(context, "网络异常");
			flag = false;
		}
		return flag;

	}

	/**
	 * 用户退出
	 */
	public JsonResult<Object> userLogout() throws AppException {
		// Reads the session user with no isLoggedIn check, so a session user must exist before
		// calling.
		String jsonStr = WebApi
				.userLogout(sessionManager.getUser().getIdentityCard());
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<Object> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList;
	}

	/**
	 * 通过identityCard 获取我的好友列表
	 */
	public ArrayList<Friend> getMyFriendList()
			throws AppException {

		ArrayList<Friend> friendsList = new ArrayList<Friend>();

		// Without a session user no request is made and the empty list is returned; with one, the
		// server's list replaces it.
		if (sessionManager.getUser() != null) {

			String jsonStr = WebApi.getFriends(sessionManager
					.getUser().getIdentityCard());
			if (jsonStr.isEmpty()) {
				throw new AppException(0, context.getString(R.string.wrong_json_format));
			}
			JsonListResult<Friend> groupList = new Gson().fromJson(jsonStr,
					new FriendListTypeToken(this).getType());
			if (groupList.getStatus() != 0) {
				throw new AppException(groupList.getStatus(),
						groupList.getSummary());
			}
			friendsList = groupList.getData();
		}
		return friendsList;

	}

	public ArrayList<NewsFeed> getFriendNewsFeed(int offset)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		// The offset pages through the friend feed; a logged-out caller sends an empty identity
		// card.
		String jsonStr = WebApi.getFriendNewsFeed(offset, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<NewsFeed> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new NewsFeedListTypeToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	public VersionInfo getVersionInfo() throws AppException {

		// Needs no session; the version data comes back in data, with dates parsed in the same
		// pattern as the other calls.
		String jsonStr = WebApi.getVersionInfo();
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<VersionInfo> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr,
						new VersionInfoTypeToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	public User autoLogin(User user) throws AppException {

		// Logs in again with the phone number and password stored in the given user.
		String jsonStr = WebApi.userLogin(user.getPhoneNum(),
				user.getPassord());
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserTypeToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		User user2 = groupList.getData();
		// Copies the caller's password onto the returned user, so the result can itself be passed
		// to autoLogin later.
		user2.setPassord(user.getPassord());
		return user2;

	}

	/**
	 * 音频操作
	 * 
	 * @throws AppException
	 */
	public JsonResult<String> voiceOperate(String voiceId, String operate)
			throws AppException {
		// operate is passed to the server as given; the whole parsed result is returned so callers
		// can read its summary.
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		String jsonStr = WebApi.voiceOperate(voiceId, operate, identityCard);
		Log.i("voiceOperate", jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 取消收藏音频
	 * 
	 * @throws AppException
	 */
	public JsonResult<String> voiceCancelStore(String voiceId)
			throws AppException {

		String identityCard = "";

		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		// Both the voice id and the identity card are sent; any non-zero status becomes an
		// AppException.
		String jsonStr = WebApi.voiceCancelStore(voiceId, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 获取音频评论列表
	 * 
	 * @param audioId
	 *            音频ID
	 * @param offset
	 *            偏移量
	 * @throws AppException
	 */
	public ArrayList<Comment> getVoiceComment(String audioId,
			int offset) throws AppException {
		// Comments for one voice from the given offset; needs no session.
		String jsonStr = WebApi.getVoiceCommentByVoiceId(audioId, offset);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Comment> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
				.fromJson(jsonStr, new CommentListToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 评论音频
	 * 
	 * @param audioId
	 *            音频ID
	 * @throws AppException
	 */
	public JsonResult<String> commentVoice(String audioId, String comment)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// The comment text is sent as given with the voice id and identity card.
		String jsonStr = WebApi.commentVoice(audioId, comment, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 获取用户的照片列表
	 * 
	 * @throws AppException
	 */
	public ArrayList<Photo> getUserPhotoList()
			throws AppException {
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// Photos of the session user; an empty identity card is sent when logged out.
		String jsonStr = WebApi.getUserPhotoList(identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Photo> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new PhotoListToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 设定用户当前头像
	 * 
	 * @throws AppException
	 */
	public User setUserHeadPhoto(String objId)
			throws AppException {
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// objId names the photo to use; the server's updated user comes back in data.
		String jsonStr = WebApi.setUserHeadPhoto(objId, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 上传照片
	 * 
	 * @throws AppException
	 */
	public ArrayList<Photo> uploadPhoto(File file)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// The file goes to WebApi with the identity card, and the photo list in the response is
		// returned.
		String jsonStr = WebApi.uploadPhoto(file, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonListResult<Photo> groupList = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
				.fromJson(jsonStr, new PhotoListTokenB(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	public static boolean getStatusFromJson(String json) {

		String statues = "";
		try {
			// Reads the Status key as text. org.json coerces a number to its string form, so both
			// 0 and "0" count as success. A parse error or missing key leaves the empty string, so
			// the method returns false, and so does an empty body.
			statues = new JSONObject(json).getString("Status");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return "0".equals(statues);
	}

	public JsonResult<String> sheraMyVoice(String voiceId, String voiceTitle,
			String voiceSize, String absPath) throws AppException {
		String jsonStr = "";
		JsonResult<String> groupList = null;
		// When logged out jsonStr stays empty, getStatusFromJson returns false, and the method
		// logs and returns null without throwing.
		if (sessionManager.isLoggedIn()) {

			jsonStr = WebApi.sheraVoice(sessionManager.getUser().getIdentityCard(), voiceId, voiceSize, voiceTitle, absPath);
		}
		// Only a body whose Status is 0 is parsed; any other status is logged and null is
		// returned, so callers must check for null.
		if (getStatusFromJson(jsonStr)) {

			if (jsonStr.isEmpty()) {
				throw new AppException(0, context.getString(R.string.wrong_json_format));
			}

			groupList = new Gson().fromJson(jsonStr,
					JsonResult.class);
			if (groupList.getStatus() != 0) {
				throw new AppException(groupList.getStatus(),
						groupList.getSummary());
			}
		} else {
			LogUtil.i("sheraMyVoice", "分享失败");
		}

		return groupList;
	}

	public JsonResult<String> sheraVoice(String dirPath, String userId,
			String businessId) throws AppException {
		String jsonStr = "";
		if (sessionManager.isLoggedIn()) {

			// When logged out the empty body throws code 0. The parsed result is returned without
			// a status check, so the caller must read getStatus itself.
			jsonStr = WebApi.sheraVoice(sessionManager.getUser().getIdentityCard(), dirPath, userId, businessId);
		}

		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);

		return groupList;
	}

	public boolean modifyPassword(String origin, String password) throws AppException {
		String jsonStr = "";
		if (sessionManager.isLoggedIn()) {

			// True only when the response Status is 0; being logged out, or any other status,
			// gives false rather than an exception.
			jsonStr = WebApi.modifyPassword(sessionManager.getUser().getIdentityCard(), origin, password);
		}

		if (getStatusFromJson(jsonStr)) {
			return getStatusFromJson(jsonStr);
		} else {
			LogUtil.i("modifyPassword", "修改失败");
			return false;
		}

	}

	/**
	 * 提交意见反馈
	 */
	public boolean submitFeedback(String content, String contact,
			String userId, String sdkVersion, String appVersion) throws AppException {

		// Needs no session. An empty body gives false; otherwise getStatusFromJson alone decides
		// success.
		String jsonStr = WebApi.feedback(content, contact, userId,
				sdkVersion, appVersion);
		LogUtil.i("submitFeedback", jsonStr);
		if (jsonStr.isEmpty()) {
			return false;
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		return getStatusFromJson(jsonStr);
	}

	public boolean watchKFriend1(String friendId) throws AppException {
		// Reads the session user before any login check, so a session user is required. If
		// friendId equals the user's own id, false is returned with no request.
		LogUtil.i("watchKFriend",
				sessionManager.getUser().getPhoneNum() + "," + friendId);
		if (sessionManager.getUser().getId().equals(friendId)) {
			return false;
		}
		String jsonStr = "";
		if (sessionManager.isLoggedIn()) {
			jsonStr = WebApi.watchKFriend(sessionManager.getUser()
					.getIdentityCard(), friendId);
		}
		LogUtil.i("watchKFriend", jsonStr + "");
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return getStatusFromJson(jsonStr);
	}

	public JsonResult<String> watchKFriend(String friendId) throws AppException {

		// Unlike watchKFriend1 there is no self check and no status check: the parsed result is
		// returned for the caller to inspect. When logged out the empty body throws code 0.
		String jsonStr = "";
		if (sessionManager.isLoggedIn()) {
			jsonStr = WebApi.watchKFriend(sessionManager.getUser()
					.getIdentityCard(), friendId);
		}

		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);

		return groupList;

	}

	public JsonResult<String> deleteMyVoice(String businessId)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		// The voice to delete is named by businessId; a non-zero status becomes an AppException.
		String jsonStr = WebApi.deleteMyVoice(businessId, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	public JsonResult<String> delPhoto(String businessId)
			throws AppException {
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// The photo to delete is named by businessId, sent with the identity card.
		String jsonStr = WebApi.delPhoto(businessId,
				identityCard);

		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 判断网络是否异常
	 */
	public boolean checkNewWork() {
		// Any non-blank response counts as a working network; its content is not inspected.
		String jsonStr = WebApi.checkNet();
		LogUtil.i("baidu", "str:" + jsonStr);
		if ("".equals(jsonStr.trim())) {
			return false;
		} else {

			return true;
		}
	}

	/**
	 * 关注用户
	 * 
	 * @param friend_id
	 *            用户Id
	 * @throws AppException
	 */
	public JsonResult<String> addFriend(String friend_id)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// Follows friend_id on behalf of the session user; a non-zero status is thrown.
		String jsonStr = WebApi.addFriend(friend_id, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 取消关注用户
	 * 
	 * @throws AppException
	 */
	public JsonResult<String> reduceFriend(String friend_id)
			throws AppException {

		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// Reverse of addFriend, with the same identity and status handling.
		String jsonStr = WebApi.reduceFriend(friend_id, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList;

	}

	/**
	 * 重置密码
	 * 
	 * @throws AppException
	 */
	public boolean resetPassword(String phone, String password, String captcha)
			throws AppException {
		// Needs no session: phone, new password and captcha are sent as given. Status 0 returns
		// true and every other outcome throws, so false is never returned.
		String jsonStr = WebApi.resetPassword(phone, password, captcha);
		Log.i("", jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<String> groupList = new Gson().fromJson(jsonStr,
				JsonResult.class);
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return true;
	}

	/**
	 * 搜索K友
	 * 
	 * @param phone
	 *            手机号
	 * @throws AppException
	 */
	public User searchKFriendByPhone(String phone)
			throws AppException {
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// Looks up one user by phone number; the viewer's identity card goes with it.
		String jsonStr = WebApi.searchKFriendByPhone(phone,
				identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenB(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 搜索K友
	 * 
	 * @param nickname
	 *            昵称字段
	 * @param offset
	 *            下标
	 * @throws AppException
	 */
	public ArrayList<User> searchKFriendByNickName(String nickname,
			String offset) throws AppException {

		String jsonStr = "";
		ArrayList<User> userList = new ArrayList<User>();
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// offset is passed as text, and UserListResultToken makes data a list of users.
		jsonStr = WebApi.searchKFriendByNickName(nickname,
				identityCard, offset);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<ArrayList<User>> groupList = new Gson().fromJson(jsonStr,
				new UserListResultToken(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}

		return groupList.getData();

	}

	public User modifyUserPhone(String phone, String code)
			throws AppException {
		String identityCard = "";
		String jsonStr = "";

		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}
		LogUtil.i("modifyUserPhone", "phone:" + phone);
		// The verification code travels with the new number, and the server's updated user is
		// returned.
		jsonStr = WebApi.modifyUserPhone(phone, code,
				identityCard);
		LogUtil.i("modifyUserPhone", "jsonStr:" + jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenC(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 用户刷新信息
	 * 
	 * @throws AppException
	 */
	public User getUpdataUserInfo() throws AppException {

		String jsonStr = "";
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// Fetches the session user's record by identity card and returns it; this method does not
		// write it back into SessionManager.
		jsonStr = WebApi.getUpdataUserInfo(identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenD(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 *            对方用户Id
	 * @throws AppException
	 */
	public User getUserInfo(String userId) throws AppException {
		User user = new User();
		String jsonStr = "";
		String identityCard = "";
		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// The viewer's identity card goes first and the target userId second.
		jsonStr = WebApi.getUserInfo(identityCard, userId);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenE(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	/**
	 * 修改个人信息
	 * 
	 * @param user
	 *            参数
	 * @throws AppException
	 */
	public User modifyUserInfo(User user) throws AppException {

		String identityCard = "";
		String jsonStr = "";

		if (sessionManager.isLoggedIn()) {
			identityCard = sessionManager.getUser().getIdentityCard();
		}

		// The whole User object goes to WebApi with the identity card, and the server's saved
		// version is returned.
		jsonStr = WebApi.modifyUserInfo(user, identityCard);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}

		JsonResult<User> groupList = new Gson().fromJson(jsonStr,
				new UserResultTokenF(this).getType());
		if (groupList.getStatus() != 0) {
			throw new AppException(groupList.getStatus(),
					groupList.getSummary());
		}
		return groupList.getData();

	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>局域网内KTV操作>>>>>>>>>>>>>>>>>>>>>>>>>>
	public JSONObject inktvLogin(String roomId, String uid, String validCode,
			String phoneType, String deviceType, String clientType) throws AppException {
		String jsonStr = "";
		JSONObject jsonObject = new JSONObject();
		// Unlike the web calls, an empty body here returns an empty JSONObject instead of
		// throwing.
		jsonStr = WebApi.inktvLogin(roomId, uid, validCode, phoneType,
				deviceType, clientType);
		LogUtil.i("inktvLogin", "jsonStr=" + jsonStr);
		if (jsonStr.isEmpty()) {
			LogUtil.i("inktvLogin", "出现异常，没有返回值");
			return jsonObject;
		}
		String result = "";
		try {
			// A body that is not JSON leaves the empty object to be returned; JSON without a
			// result key returns the parsed object with result left empty.
			jsonObject = new JSONObject(jsonStr);
			result = jsonObject.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The values error and close are only logged; the caller must read result from the
		// returned object to act on them.
		if ("error".equals(result)) {
			LogUtil.i("inktvLogin", "验证码错误");
		} else if ("close".equals(result)) {
			LogUtil.i("inktvLogin", "关房");
		} else {
			LogUtil.i("inktvLogin", "验证码正确");
		}
		return jsonObject;
	}

	public boolean inktvLoginout(String roomId, String uid, String validCode,
			String password, String lang) throws AppException {
		String jsonStr = "";
		JSONObject jsonObject;
		// An empty body throws code 0, unlike inktvLogin.
		jsonStr = WebApi.inktvLoginout(roomId, uid, validCode, password,
				lang);
		LogUtil.i("inktvLoginout", "jsonStr=" + jsonStr);
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		String result = "";
		try {
			jsonObject = new JSONObject(jsonStr);
			result = jsonObject.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns false for error or close. Anything else returns true, including a body that
		// failed to parse and left result empty.
		if ("error".equals(result)) {
			LogUtil.i("inktvLogin", "验证码错误");
			return false;
		} else if ("close".equals(result)) {
			LogUtil.i("inktvLogin", "关房");
			return false;
		} else {
			LogUtil.i("inktvLogin", "验证码正确");
			return true;
		}

	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>页面操作>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	public void showToast(String content) {
		// Short toast on the current context.
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int content) {
		// The int is a string resource id, resolved through the current context.
		Toast.makeText(context, context.getString(content), Toast.LENGTH_SHORT)
				.show();
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>系统操作>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	/**
	 * 获取门店信息
	 */
	public Outlets inktvGetOutletsInfo() throws AppException {
		Outlets outlets;
		// The body is mapped straight onto Outlets, with no status wrapper and no date pattern.
		String jsonStr = LanApi.getOutletsInfo();
		if (jsonStr.isEmpty()) {
			throw new AppException(0, context.getString(R.string.wrong_json_format));
		}
		outlets = new Gson().fromJson(jsonStr, Outlets.class);
		// Gson yields null for a body such as the JSON literal null, and that case is reported as
		// code 100.
		if (outlets==null) {
			throw new AppException(100, "服务器异常");
		}

		return outlets;
	}

	/**
	 * 判断网络是否连接 注意：需要<uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 */
	public boolean isNetworkConnected() {
		// Reads the active network from ConnectivityManager. A network that is still connecting
		// counts as connected, and no active network gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

}
