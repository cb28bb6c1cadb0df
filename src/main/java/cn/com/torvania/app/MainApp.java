/*
 * Base application with two operations: verifyPwd matches input against the exitPassword property
 * of the system config, and shutdown kills this process.
 */
package cn.com.torvania.app;

import android.app.Application;
import cn.com.torvania.protocol.utils.ConfigTools;

/**
 * 公共库的 Application：管理密码键盘（DoubleStatusButton）输入正确的密码时关闭程序。
 * 密码取自配置文件的 exitPassword，未配置时任何输入都不匹配。
 */
public class MainApp extends Application {

	public boolean verifyPwd(String pwd) {
		String exitPassword = ConfigTools.getSysConfig().getProperty("exitPassword");
		// A null pwd simply fails equals.
		return exitPassword != null && exitPassword.length() > 0 && exitPassword.equals(pwd);
	}

	/**
	 * 关闭程序
	 */
	public void shutdown() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
