/*
 * Builds one HTTP request per server operation and returns the response as a String. Most methods
 * start a StringBuilder and hand it in turn to URLUtils helpers with Controller, Action and
 * Parameter constants to form the request address. They then log it through LogUtil under TAG and
 * pass it to ShineHttpClinet.httpGet or httpPost. POST methods put their fields in a NameValuePair
 * list sent as the body, so where they log, only the address shows. Every method is static and
 * shares nothing but the constant fields, so callers supply any session value, such as the
 * identity card, on each call.
 */
package cn.com.torvania.network.app;

import cn.com.torvania.network.utils.LogUtil;
import cn.com.torvania.network.utils.URLUtils;
import cn.com.torvania.network.vo.Action;
import cn.com.torvania.network.vo.Controller;
import cn.com.torvania.network.vo.Parameter;
import cn.com.torvania.network.vo.User;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 这是使用 Controller (Parameter) Action 方式调用接口的类
 * */
public class WebApi {
	
	// findVoice 的类型
	public static final String FINDVOICE_TYPE_HOT = "1";
	/**
	 * These codes are for findVoice's type argument. findVoice copies the value into the query
	 * unchanged under Parameter.TYPE, so only the server gives the codes meaning. STORE is "3" and
	 * TIME is "2", so the declaration order is not numeric order.
	 */
	public static final String FINDVOICE_TYPE_STORE = "3";
	public static final String FINDVOICE_TYPE_TIME = "2";
	// getMyVoiceList 的类型
	public static final String MYVOICE_TYPE_SHARING = "1";
	/**
	 * These codes go to getMyVoiceList's type argument. They reuse the values "1" and "2" from the
	 * findVoice codes, and nothing here checks which group a value came from. A caller must pick
	 * from the right group.
	 */
	public static final String MYVOICE_TYPE_UNSHARE = "2";
	// voiceOperate 的类型
	public static final String OPERATE_TYPE_FLOWER = "1";
	/**
	 * These codes go to voiceOperate's operateType and are sent under Parameter.TYPE. Their values
	 * "1" to "3" overlap the other two groups, so the method called, not the value, decides how
	 * the server reads them.
	 */
	public static final String OPERATE_TYPE_LISTEN = "2";
	public static final String OPERATE_TYPE_STORE = "3";
	
	/**
	 * Every LogUtil call in this class uses this tag, so filtering the log on it shows all
	 * requests built here.
	 */
	public static final String TAG = "WebApi";

	// 用户登录
	public static String userLogin(String username, String password){
		// The credentials travel as query parameters of a GET, so they are part of the address
		// string handed to httpGet.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_LOGIN);
		URLUtils.addParameter(sb, Parameter.USERNAME, username);
		URLUtils.addParameter(sb, Parameter.PASSWORD, password);
		URLUtils.addParameter(sb, Parameter.TYPE, "2");
		// 请求地址含密码，不写入日志
		LogUtil.i(TAG, "用户登录 HTTP 请求");
		// The string from httpGet is returned untouched. No method in this class parses the
		// response or checks it for failure, so callers deal with the response format and error
		// cases.
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 短信验证
	public static String getValidateCode(String mobile_phone){
		// The phone number goes into the query string, so it also appears in the log line below.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETVALIDATECODE);
		URLUtils.addParameter(sb, Parameter.PHONE, mobile_phone);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 用户注册
	public static String registerUserByPhone(String mobile_phone, String password,
			String nickname, String sex, String birthday, String cityCode,
			String validateCode){
		// Only the controller and action go into the address. All user fields, including the
		// password, go into the POST body list, so the log line below shows none of them.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_REGISTER);
		
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		
		URLUtils.addNameValuePair(requestParams, Parameter.PHONE, mobile_phone);
		URLUtils.addNameValuePair(requestParams, Parameter.PASSWORD, password);
		URLUtils.addNameValuePair(requestParams, Parameter.NICKNAME, nickname);
		URLUtils.addNameValuePair(requestParams, Parameter.SEX, sex);
		URLUtils.addNameValuePair(requestParams, Parameter.BIRTHDAY, birthday);
		URLUtils.addNameValuePair(requestParams, Parameter.CITYCODE, cityCode);
		URLUtils.addNameValuePair(requestParams, Parameter.VALIDATECODE, validateCode);
		// The platform code is fixed to "3", the same PLAT value the room login and logout
		// requests send in their query strings.
		URLUtils.addNameValuePair(requestParams, Parameter.PLAT, "3");
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 获取省份
	public static String getProvinces(){
		// This request takes no parameters, so the address is only the controller and action.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.PROVINCE);
		URLUtils.addActionForGet(sb, Action.PROVINCE_GETPROVINCE);
		LogUtil.i(TAG, sb.toString());
		return  ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取城市
	public static String getCityFromProvince(String id){
		// The id is sent as given under Parameter.ID. Nothing here checks that it is non-null or
		// non-empty before it reaches URLUtils.addParameter.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.PROVINCE);
		URLUtils.addActionForGet(sb, Action.PROVINCE_GETCITY);
		URLUtils.addParameter(sb, Parameter.ID, id);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 信息激活（以手机号参数发送）
	public static String verifyPhone(String identityCard){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_VERIFYPHONE);
		URLUtils.addParameter(sb, Parameter.PHONE, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 用户登出
	public static String userLogout(String identityCard){
		// This logout is a GET carrying only the identity card. In contrast, inktvLoginout targets
		// a caller-given host and sends username and password instead.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_LOGOUT);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 根据手机号搜索K友
	public static String getKFriendInfoByPhone(String phone){
		// This sends the same action as searchKFriendByPhone, but without the identity card, so
		// the request carries no caller identity.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETUSERINFOBYPHONE);
		URLUtils.addParameter(sb, Parameter.PHONE, phone);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 根据昵称搜索K友
	public static String getKFriendInfoByNickname(String nickname){
		// This sends the same action as searchKFriendByNickName, but without the identity card or
		// a page value.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETUSERINFOBYNICKNAME);
		URLUtils.addParameter(sb, Parameter.NICKNAME, nickname);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取好友列表
	public static String getFriends(String identityCard){
		// The identity card is the only parameter, and it is written to the log along with the
		// address.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.FRIEND);
		URLUtils.addActionForGet(sb, Action.FRIEND_GETLIST);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取好友记录
	public static String getFriendNewsFeed(int page, String identityCard){
		// The int page becomes a string by concatenation, so page 3 is sent as "3". Zero or
		// negative pages are sent unchanged, with no range check.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.FRIEND);
		URLUtils.addActionForGet(sb, Action.FRIEND_GETVOICELIST);
		URLUtils.addParameter(sb, Parameter.PAGE, page + "");
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取录音
	public static String findVoice(String type){
		// The type is not checked against the FINDVOICE_TYPE codes, so any string, including null,
		// reaches URLUtils.addParameter.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETLIST);
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取他人的收藏列表 
	public static String findMyStoreVoice(String identityCard){
		// This requests the VOICE_GETOTHERLIST action for whatever identity card is passed in.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETOTHERLIST);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获得录音详情
	public static String getVoiceDetailById(String voice_id){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETDETAILINFO);
		URLUtils.addParameter(sb, Parameter.ID, voice_id);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获得录音详情（带用户身份标识）    
	public static String getVoiceDetailByIdWithIdentityCard(String voice_id,
			String identitycard){
		// This sends the same action as getVoiceDetailById and only adds Parameter.IDENTITYCARD
		// after the id.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETDETAILINFO);
		URLUtils.addParameter(sb, Parameter.ID, voice_id);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identitycard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 包房登录（只带房间代码）
	public static String inktvLogin(String code){
		StringBuilder sb = new StringBuilder();
		URLUtils.addActionForGet(sb, Action.USER_LOGOUT);
		URLUtils.addParameter(sb, Parameter.PLAT, "3");
		URLUtils.addParameter(sb, Parameter.CODE, code);
		// This overload's log line carries the full address, room code included, unlike the two
		// overloads below.
		LogUtil.i(TAG, "包房登录，建立HTTP请求！：" + sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 包房登录，请求发往指定的 ip 和 port
	public static String inktvLogin(String ip, String port, String username, String password,
			String type, String code){
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(ip).append(":").append(port).append("/");
		URLUtils.addActionForGet(sb, Action.USER_LOGIN);
		URLUtils.addParameter(sb, Parameter.PLAT, "3");
		URLUtils.addParameter(sb, Parameter.USERNAME, username);
		URLUtils.addParameter(sb, Parameter.PASSWORD, password);
		// The type comes from the caller here, while userLogin always sends "2".
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		URLUtils.addParameter(sb, Parameter.CODE, code);
		// 请求地址含密码，不写入日志
		LogUtil.i(TAG, "包房登录 HTTP 请求");
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 包房登出，请求发往指定的 ip 和 port
	public static String inktvLoginout(String ip, String port, String username, String password,
			String type){
		StringBuilder sb = new StringBuilder();
		// This uses the same hand-built base as the login overload and sends the same credentials
		// and type, but no room code.
		sb.append("http://").append(ip).append(":").append(port).append("/");
		URLUtils.addActionForGet(sb, Action.USER_LOGOUT);
		URLUtils.addParameter(sb, Parameter.PLAT, "3");
		URLUtils.addParameter(sb, Parameter.USERNAME, username);
		URLUtils.addParameter(sb, Parameter.PASSWORD, password);
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		// 请求地址含密码，不写入日志
		LogUtil.i(TAG, "包房登出");
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	
	// 获取录音留言列表
	public static String getVoiceCommentByVoiceId(String voice_id, int page){
		// The int page is concatenated into a string after the id, so page 1 is sent as "1".
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETCOMMENT);
		URLUtils.addParameter(sb, Parameter.ID, voice_id);
		URLUtils.addParameter(sb, Parameter.PAGE, page + "");
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 录音评论
	public static String commentVoice(String voiceId, String text, String identityCard){
		// The voice id, text and identity card all go into the POST body, and the address holds
		// only the controller and action. This method writes nothing to the log.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForPost(sb, Action.VOICE_COMMENT);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams, Parameter.ID, voiceId);
		URLUtils.addNameValuePair(requestParams, Parameter.TEXT, text);
		URLUtils.addNameValuePair(requestParams, Parameter.IDENTITYCARD, identityCard);
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 获取用户相册
	public static String getUserPhotoList(String identityCard){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETALBUMPHOTOLIST);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 添加相片
	public static String uploadPhoto(File photo, String identityCard){
		// This uses the three-argument httpPost overload, handing the File alongside the body
		// list. The identity card is the only named field. Nothing here checks that the file
		// exists or can be read.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_UPLOADPHOTO);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), photo, requestParams);
	}
	
	// 删除相片
	public static String delPhoto(String photoId, String identityCard){
		// The photo id is sent under Parameter.ID here, while setUserHeadPhoto sends a photo id
		// under Parameter.PHOTOID.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_DELETEIMAGE);
		URLUtils.addParameter(sb, Parameter.ID, photoId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 删除录音
	public static String deleteMyVoice(String voiceId, String identityCard){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_DELETE);
		URLUtils.addParameter(sb, Parameter.ID, voiceId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 设置个人照片
	public static String setUserHeadPhoto(String photoId, String identityCard){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_SETHEADPHOTO);
		URLUtils.addParameter(sb, Parameter.PHOTOID, photoId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 添加好友
	public static String addFriend(String userId, String identityCard){
		// This sends the same USER_WATCH action as watchKFriend, with the parameters in the other
		// order. The two methods also take their arguments in reverse order, so swapping the calls
		// swaps the values.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_WATCH);
		URLUtils.addParameter(sb, Parameter.USERID, userId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 减少好友
	public static String reduceFriend(String userId, String identityCard){
		// This uses USER_UNWATCH, the counterpart action to the USER_WATCH request in addFriend,
		// with the same two parameters.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_UNWATCH);
		URLUtils.addParameter(sb, Parameter.USERID, userId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取自己的录音列表
	public static String getMyVoiceList(String type, String identityCard){
		// The type is meant to be a MYVOICE_TYPE code but is not checked, so any string is sent as
		// Parameter.TYPE.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETMYLIST);
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取好友的录音列表
	// 参数：userId page
	public static String getFriendVoiceList(String userId, String page){
		// The page is a String here and goes into the query unchanged, unlike the methods that
		// take an int page.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETVOICEBYFRIENDID);
		URLUtils.addParameter(sb, Parameter.ID, userId);
		URLUtils.addParameter(sb, Parameter.PAGE, page);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取好友的分享列表 
	// 参数：userId page
	public static String getFriendVoiceSList(String userId, String page){
		// This differs from getFriendVoiceList only in the action, VOICE_GETVOICESBYFRIENDID, and
		// sends the same id and page parameters.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_GETVOICESBYFRIENDID);
		URLUtils.addParameter(sb, Parameter.ID, userId);
		URLUtils.addParameter(sb, Parameter.PAGE, page);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 录音操作(送花，听过，收藏)
	public static String voiceOperate(String voiceId, String operateType,
			String identityCard){
		// The operateType is meant to be one of the OPERATE_TYPE codes but is not checked, so an
		// unknown value still produces a request.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_OPERATOR);
		URLUtils.addParameter(sb, Parameter.ID, voiceId);
		URLUtils.addParameter(sb, Parameter.TYPE, operateType);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 取消收藏录音
	public static String voiceCancelStore(String voiceId, String identityCard){
		// This uses a separate VOICE_CANCELSTORE action with the same id and identity card as
		// voiceOperate, but without a type parameter.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_CANCELSTORE);
		URLUtils.addParameter(sb, Parameter.ID, voiceId);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 查找K友
	public static String searchKFriendByPhone(String phone, String identityCard){
		// This sends the same action as getKFriendInfoByPhone, with the identity card added after
		// the phone.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETUSERINFOBYPHONE);
		URLUtils.addParameter(sb, Parameter.PHONE, phone);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取K友信息（根据昵称）
	public static String searchKFriendByNickName(String nickname, String identityCard,
			String page){
		// The parameters go out as identity card, nickname, then page, which is not the argument
		// order. The page String is sent unchanged.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETUSERINFOBYNICKNAME);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		URLUtils.addParameter(sb, Parameter.NICKNAME, nickname);
		URLUtils.addParameter(sb, Parameter.PAGE, page);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取当前用户信息
	public static String getUpdataUserInfo(String identityCard){
		// This request carries only the identity card. getUserInfo uses a different action and
		// adds the target user's id.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETCURUSERINFO);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 获取指定用户信息
	public static String getUserInfo(String identityCard, String userId){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_GETINFO);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		URLUtils.addParameter(sb, Parameter.ID, userId);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	//录音点播  
	public static String sheraVoice(String phone, String vid, String pid, String msg, String type){
		// The two sheraVoice overloads are told apart only by how many arguments they take. Five
		// strings select VOICE_CLAIMVOICE with a PHOTOID field, and four select VOICE_SHARE
		// without one, so a wrong argument count silently changes the action.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_CLAIMVOICE);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, phone);
		URLUtils.addParameter(sb, Parameter.ID, vid);
		URLUtils.addParameter(sb, Parameter.PHOTOID, pid);
		// The message text goes into the query string of a GET, so it also appears in the log line
		// below.
		URLUtils.addParameter(sb, Parameter.TEXT, msg);
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 分享录音
	public static String sheraVoice(String identityCard, String voiceId, String text, String type){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.VOICE);
		URLUtils.addActionForGet(sb, Action.VOICE_SHARE);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		URLUtils.addParameter(sb, Parameter.ID, voiceId);
		URLUtils.addParameter(sb, Parameter.TEXT, text);
		URLUtils.addParameter(sb, Parameter.TYPE, type);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 修改手机号
	public static String modifyUserPhone(String phone, String validateCode,
			String identityCard){
		// The phone, validate code and identity card go in the POST body, so the log shows only
		// the address.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_MODIFYPHONE);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams, Parameter.PHONE, phone);
		URLUtils.addNameValuePair(requestParams, Parameter.VALIDATECODE, validateCode);
		URLUtils.addNameValuePair(requestParams, Parameter.IDENTITYCARD, identityCard);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 重置密码
	public static String resetPassword(String phone, String newPassword,
			String validateCode){
		// The body fields go in the order phone, validate code, new password, which is not the
		// argument order. Callers must still pass newPassword as the second argument.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_RESETPASSWORD);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams,Parameter.PHONE, phone);
		URLUtils.addNameValuePair(requestParams,Parameter.VALIDATECODE, validateCode);
		URLUtils.addNameValuePair(requestParams,Parameter.NEWPASSWORD, newPassword);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 修改用户基本信息
	public static String modifyUserInfo(User user, String identityCard){
		// This calls four getters on user before any request is built, so a null user throws
		// NullPointerException and no request is sent.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_MODIFYUSERINFO);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams,Parameter.IDENTITYCARD, identityCard);
		URLUtils.addNameValuePair(requestParams,Parameter.NICKNAME, user.getUserName());
		URLUtils.addNameValuePair(requestParams,Parameter.SEX, user.getSex());
		URLUtils.addNameValuePair(requestParams,Parameter.CITYCODE, user.getCityCode());
		URLUtils.addNameValuePair(requestParams,Parameter.PASSWORD, user.getPassord());
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 修改密码
	public static String modifyPassword(String identityCard, String oldPassword,
			String newPassword){
		// The old and new passwords travel only in the POST body, so the log line below holds the
		// address alone.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForPost(sb, Action.USER_MODIFYPASSWORD);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams,Parameter.IDENTITYCARD, identityCard);
		URLUtils.addNameValuePair(requestParams,Parameter.OLDPASSWORD, oldPassword);
		URLUtils.addNameValuePair(requestParams,Parameter.NEWPASSWORD, newPassword);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 关注K友
	public static String watchKFriend(String identityCard, String userId){
		// Same USER_WATCH action as addFriend, with the identity card first in both the arguments
		// and the query.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.USER);
		URLUtils.addActionForGet(sb, Action.USER_WATCH);
		URLUtils.addParameter(sb, Parameter.IDENTITYCARD, identityCard);
		URLUtils.addParameter(sb, Parameter.USERID, userId);
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 反馈意见
	public static String feedback(String type, String content, String email,
			String phone, String qq){
		// The type and content are always added. The email, phone and qq fields are added only
		// when they are not equal to "". For example, email "", phone "123" and qq "" give a body
		// of type, content and phone. A null value is not equal to "", so it passes this check and
		// is added.
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.FEEDBACK);
		URLUtils.addActionForPost(sb, Action.SUBMITFEEDBACK);
		ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		URLUtils.addNameValuePair(requestParams,Parameter.TYPE, type);
		URLUtils.addNameValuePair(requestParams,Parameter.CONTENT, content);
		
		if(!"".equals(email)){
			URLUtils.addNameValuePair(requestParams,Parameter.EMAIL, email);
		}
		if(!"".equals(phone)){
			URLUtils.addNameValuePair(requestParams,Parameter.PHONE, phone);
		}
		if(!"".equals(qq)){
			URLUtils.addNameValuePair(requestParams,Parameter.QQ, qq);
		}
		
		LogUtil.i(TAG, sb.toString());
		return ShineHttpClinet.httpPost(sb.toString(), requestParams);
	}
	
	// 获取版本信息
	public static String getVersionInfo(){
		StringBuilder sb = new StringBuilder();
		URLUtils.addController(sb, Controller.OTHERS);
		// The action is appended from URLUtils.getAction rather than through addActionForGet, so
		// whatever that method returns goes into the address as is.
		sb.append(URLUtils.getAction(Action.GETLASTVERSION));
		LogUtil.i(TAG, "获取版本信息:" + sb.toString());
		return ShineHttpClinet.httpGet(sb.toString());
	}
	
	// 检测网络是否可以连通
	public static String checkNet(){
		// This is the only method that does not build an address from the shared constants. It
		// calls httpGetforcheck on a fixed public site, so its result reflects reaching that site,
		// not the app's own server.
		return ShineHttpClinet.httpGetforcheck("http://www.baidu.com");
	}

}
