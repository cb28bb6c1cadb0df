package cn.com.torvania.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：短提示和长提示。
 */
public class ToastUtils {

	public static void showShot(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
