/*
 * Opens pages by class name inside the activity package, mostly with a left-slide transition, and
 * shows toasts from string resources. Pages that send back a value are started with
 * REQUEST_CODE_LOCATION, so callers that open several of them tell the results apart by the
 * returned extras. Only toRegisterPageForResult takes its request code from the caller.
 */
package cn.com.torvania.network.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.Province;
import cn.com.torvania.network.vo.Voice;

/**
 * 界面跳转及提示的辅助方法。
 */
public class UIHelper {

	/** 页面按类名打开：核心类（会话、接口）因此不依赖各页面的类 */
	private static final String ACTIVITY = "cn.com.torvania.network.activity.";

	/** 选择省份、城市的请求码，调用方在 onActivityResult 中按 1 判断 */
	public static final int REQUEST_CODE_LOCATION = 1;

	/**
	 * 关闭页面，带退出动画
	 */
	public static void finish(Activity activity) {
		activity.finish();
		// overridePendingTransition must come right after finish to replace the default exit
		// animation.
		activity.overridePendingTransition(R.anim.back_me_activity, R.anim.back_me_activity_1);
	}

	public static void showToast(Context context, int resId) {
		// An unknown resId throws Resources.NotFoundException before any toast is queued.
		ToastUtils.showShot(context, context.getString(resId));
	}

	/**
	 * 注册页选择省份，结果带 "Province"、"City"
	 */
	public static void toProvinceListPage(Activity activity) {
		// A misspelled or unregistered class name is caught only at start time, as
		// ActivityNotFoundException.
		Intent intent = new Intent().setClassName(activity, ACTIVITY + "ProvinceListActivity");
		activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 个人资料页选择省份，结果带 "Province"、"City"
	 */
	public static void mySelfToProvinceListPage(Activity activity) {
		// Same page and request code as the registration flow.
		toProvinceListPage(activity);
	}

	/**
	 * 选择某省的城市
	 */
	public static void toCityListPage(Activity activity, Province province) {
		Intent intent = new Intent().setClassName(activity, ACTIVITY + "CityListActivity");
		intent.putExtra("Province", province);
		activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 录音作者的主页；从 Activity 打开时返回结果带回 "Voice"
	 */
	public static void toUserHomePage(Context context, Voice voice) {
		Intent intent = new Intent().setClassName(context, ACTIVITY + "UserHomeActivity");
		intent.putExtra("Voice", voice);
		// Only an Activity can receive a result; any other context starts the page in a new task
		// and gets nothing back.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_CODE_LOCATION);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// Required when starting an activity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 录音详情页
	 */
	public static void toVoicePage(Context context, Voice voice) {
		Intent intent = new Intent().setClassName(context, ACTIVITY + "VoiceDetailActivity");
		// The key is lowercase "voice" here but "Voice" in toUserHomePage.
		intent.putExtra("voice", voice);
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 帐号资料页
	 */
	public static void toAccountInfoPage(FragmentActivity activity) {
		Intent intent = new Intent().setClassName(activity, ACTIVITY + "MySelfActivity");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 注册页，注册成功后以 RESULT_OK 返回
	 */
	public static void toRegisterPageForResult(FragmentActivity activity, int requestCode) {
		Intent intent = new Intent().setClassName(activity, ACTIVITY + "ZhuCeActivity");
		// The caller's requestCode is used as given, unlike the fixed code of the location pages.
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
