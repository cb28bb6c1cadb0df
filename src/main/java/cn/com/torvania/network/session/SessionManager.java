/*
 * Keeps the logged-in user, login, sign-in and update flags, outlet choices and list caches in
 * shared preferences through SharedPrefUtils. Objects are stored as Gson JSON strings under fixed
 * keys and read back through type tokens. Outlet, history and cache conversions use the date
 * format yyyy-MM-dd HH:mm:ss, while the user JSON uses a default Gson. Login state is only the
 * IS_LOGIN flag; logout clears it together with the sign-in and update flags and the stored user.
 */
package cn.com.torvania.network.session;

import cn.com.torvania.network.R;
import android.content.Context;

import cn.com.torvania.network.app.UIHelper;
import cn.com.torvania.network.utils.SharedPrefUtils;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Outlets;
import cn.com.torvania.network.vo.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import unnamed.LineVoiceListTypeToken;
import unnamed.LineVoiceListTypeTokenAlt;
import unnamed.NewsFeedListTypeToken2;
import unnamed.NewsFeedListTypeTokenAlt;
import unnamed.OutletsListTypeToken;
import unnamed.OutletsListTypeTokenAlt;
import unnamed.OutletsTypeToken;
import unnamed.OutletsTypeTokenAlt;

public class SessionManager {


	Context context;
	int counter = 0;
	// Shared preferences
	SharedPrefUtils prefUtils;

	public static boolean hasNet;// 判断是否有网络
	// 登陆用户信息
	public static final String USER_NAME = "user_name";
	public static final String USER_SEX = "user_sex";
	public static final String USER_AGE = "user_age";
	public static final String USER_LEVEL = "user_lever";
	public static final String USER_PHONE = "user_phone";
	// 用户是否进行个人资料修改的标志
	public static final String IS_UPDATE = "IS_UPDATE";

	// 用户是否进行连续签到的标志
	public boolean isSign;

	// Constructor
	public SessionManager(Context context) {
		this.context = context;
		isSign = false;
		prefUtils = SharedPrefUtils.getPref(this.context);
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(User user) {
		// isLoggedIn checks only this flag, not whether a user string is stored.
		prefUtils.putBooleanValue("IS_LOGIN", true);
		String userStr = new Gson().toJson(user);
		prefUtils.putStringValue("user", userStr);
	}

	/**
	 * Check login method will check user login status; if the user is not
	 * logged in it shows a toast and returns false
	 * */
	public boolean checkLogin() {
		if (!this.isLoggedIn()) {
			UIHelper.showToast(context, R.string.string_0061);
			return false;
		} else {
			return true;
		}
	}

	public void login(User user) {
		createLoginSession(user);
	}

	/**
	 * Update Session information
	 */
	public void updateUser(User user) {
		// Overwrites the stored user and raises IS_UPDATE without touching IS_LOGIN.
		String userStr = new Gson().toJson(user);
		prefUtils.putStringValue("user", userStr);
		this.setUpdate(true);
	}

	/**
	 * Get stored session data
	 * */
	public User getUser() {
		// With no stored user this is the empty string, which Gson parses to null, so callers get
		// null after logout.
		String userStr = prefUtils.getString("user", "");
		User user = new Gson().fromJson(userStr, User.class);
		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logout() {
		// Clears the flags and the user, but leaves the outlet choices and list caches in place.
		prefUtils.putBooleanValue("IS_LOGIN", false);
		prefUtils.putBooleanValue(IS_UPDATE, false);
		prefUtils.putBooleanValue("IS_SIGN", false);
		prefUtils.removeValue("user");
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn() {
		return prefUtils.getBoolean("IS_LOGIN", false);
	}

	public boolean isSignIn() {
		return prefUtils.getBoolean("IS_SIGN", false);
	}

	public void setSignIn(boolean isSign) {
		prefUtils.putBooleanValue("IS_SIGN", isSign);
	}

	public void setUpdate(boolean temp) {
		prefUtils.putBooleanValue(IS_UPDATE, temp);
	}

	public boolean isUpdate() {
		return prefUtils.getBoolean(IS_UPDATE, false);
	}
	
	/**
	 * 设置缓存
	 * @param mKey
	 * @param t
	 */
	public <T>void setCache(String mKey, T t) {
		// Only these three keys are written; any other key is ignored without notice, and t must
		// be an ArrayList or toJsonCache throws ClassCastException.
		if(mKey.equals("FINDVOICE_HOT") ||mKey.equals("FINDVOICE_TIME") || mKey.equals("FINDVOICE_STORE")){
			String str = toJsonCache(t);
			prefUtils.putStringValue(mKey, str);
		}
	}
	
	/**
	 * 判断已经选择默认门店
	 */
	public boolean getIssetDefaultOutlets() {
		return prefUtils.getBoolean("issetDefaultOutlets", false);
	}

	/**
	 * 设置是否存在默认门店
	 * 
	 * @param issetOutlets
	 */
	public void setIssetDefaultOutlets(boolean issetOutlets) {
		prefUtils.putBooleanValue("issetDefaultOutlets", issetOutlets);
	}

	/**
	 * 设置默认门店
	 * 
	 * @param outlets
	 */
	public void setDefaultOutlets(Outlets outlets) {
		String str = toJsonOutlets(outlets);
		prefUtils.putStringValue("OUTLETS_DEFAULT", str);
	}

	/**
	 * 获得默认门店
	 */
	public Outlets getDefaultOutlets() {
		String str = prefUtils.getString("OUTLETS_DEFAULT", "");
		Outlets outlets = null;
		// An empty string means nothing was stored, so the method returns null.
		if (!str.isEmpty()) {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();
			outlets = gson.fromJson(str, new OutletsTypeToken(this).getType());
		}
		return outlets;
	}
	/**
	 * 删除默认门店
	 */
	public void deleteDefaultOutLet(){
		// Removes the key instead of writing an empty value, so getDefaultOutlets returns null
		// afterwards.
		prefUtils.edit().remove("OUTLETS_DEFAULT").commit();
	}

	/**
	 * 增加门店历史选择
	 * 
	 */
	public void addOutletsHistory(Outlets outlets) {
		ArrayList<Outlets> outletsList = getOutletsHistory();
		// An entry with equal city, province and outlet name counts as a duplicate and ends the
		// method without writing; for example, adding the same three values twice stores the
		// outlet once.
		for (Outlets outl : outletsList) {
			if(outlets.getCity().equals(outl.getCity()) &&
					outlets.getProvince().equals(outl.getProvince()) &&
					outlets.getOutletsName().equals(outl.getOutletsName())){
				return;
			}
		}
		// As a second check, contains compares with Outlets.equals.
		if (!outletsList.contains(outlets)) {
			outletsList.add(outlets);
		}
		String str = toJsonHistory(outletsList);
		prefUtils.putStringValue("OUTLETS_HISTORY", str);
	}

	/**
	 * 删除门店历史选择
	 * 
	 */
	public void deleteOutletsHistory(Outlets outlets) {
		ArrayList<Outlets> outletsList = getOutletsHistory();
		if (!outletsList.contains(outlets)) {
			outletsList.remove(outlets);
		}
		// Keeps only entries whose city, province or outlet name differs from the given outlet, so
		// every matching entry is dropped, not just the first.
		ArrayList<Outlets> deletedOutletsList = new ArrayList<Outlets>();
		for (Outlets outl : outletsList) {
			if(outlets.getCity().equals(outl.getCity()) &&
					outlets.getProvince().equals(outl.getProvince()) &&
					outlets.getOutletsName().equals(outl.getOutletsName())){
			}else{
				deletedOutletsList.add(outl);
			}
		}
		String str = toJsonHistory(deletedOutletsList);
		// Removing and then writing replaces the stored history with the filtered list.
		prefUtils.edit().remove("OUTLETS_HISTORY").commit();//先删除所有历史门店
		prefUtils.putStringValue("OUTLETS_HISTORY", str);
	}

	/**
	 * 获得门店历史记录
	 */
	public ArrayList<Outlets> getOutletsHistory() {
		String str = prefUtils.getString("OUTLETS_HISTORY", "");
		ArrayList<Outlets> outletsList = null;
		if (!str.isEmpty()) {
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();
			outletsList = gson.fromJson(str, new OutletsListTypeToken(this).getType());
		}
		// Never returns null: a missing key or JSON that parses to null yields a new empty list
		// that callers can iterate and add to.
		return outletsList == null ? new ArrayList<Outlets>() : outletsList;
	}
	
	/**
	 * 获取缓存
	 * @param mKey
	 */
	public Object getCache(String mKey) {
		Object t = null;
		// Other keys return null; a listed key that was never set reads as the empty string, which
		// also parses to null.
		if(mKey.equals("FINDVOICE_HOT") || mKey.equals("FINDVOICE_TIME") || mKey.equals("FINDVOICE_STORE")){
			String str = prefUtils.getString(mKey, "");
			Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd HH:mm:ss").create();
			t = gson.fromJson(str, new LineVoiceListTypeToken(this).getType());
		}
		return t;
	}
	/**
	 * 获取我的动态缓存
	 */
	public Object getCacheOfNewsFeed(){
		// Returns null when nothing is cached, since the empty default parses to null.
		String str = prefUtils.getString("KFRIENDACTION", "");
		Gson gson = new GsonBuilder().setDateFormat(
				"yyyy-MM-dd HH:mm:ss").create();
		return gson.fromJson(str, new NewsFeedListTypeToken2(this).getType());
	}
	
	/**
	 * 设置我的动态缓存
	 * @param list
	 */
	public void setCacheOfNewsFeed(ArrayList<NewsFeed> list) {
		Gson gson = new GsonBuilder().setDateFormat(
				"yyyy-MM-dd HH:mm:ss").create();
		// The explicit list type token makes Gson serialize the list by its declared element type.
		String str = gson.toJson(list, new NewsFeedListTypeTokenAlt(this).getType());
		prefUtils.putStringValue("KFRIENDACTION", str);
	}
	
	public boolean hasCache(String mKey){
		// True whenever the key exists, even if it holds an empty list.
		return prefUtils.contains(mKey);
	}
	
	/**
	 * 将缓存类转换为json格式数据
	 * @param t
	 * @return
	 */
	private <T>String toJsonCache(T t){
		// Raw cast: any value that is not an ArrayList throws ClassCastException here.
		ArrayList lineVoices = (ArrayList) t;
		Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
		String str = gson.toJson(lineVoices, new LineVoiceListTypeTokenAlt(this).getType());
		return str;
	}
	
	/**
	 * 将门店历史类转换为json格式数据
	 * @param t
	 * @return
	 */
	private <T>String toJsonHistory(T t){
		// Unchecked cast: a non-list value fails here, and a list of other element types is only
		// caught during serialization.
		ArrayList<Outlets> outletslist = (ArrayList<Outlets>) t;
		Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
		String str = gson.toJson(outletslist, new OutletsListTypeTokenAlt(this).getType());
		return str;
	}
	/**
	 * 转换单个门店
	 * @param t
	 * @return
	 */
	private <T>String toJsonOutlets(T t){
		// Fails with ClassCastException if t is not an Outlets.
		Outlets outlets = (Outlets) t;
		Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
		String str = gson.toJson(outlets, new OutletsTypeTokenAlt(this).getType());
		return str;
	}
}
