/*
 * Builds request URLs on a caller's StringBuilder, in the order addController, then
 * addActionForGet or addActionForPost, then parameters. addController seeds an empty builder with
 * the WAN base URL. GET values are appended encoded to the query, while POST values go raw into a
 * NameValuePair list. Enum names become lowercase path and parameter names. The box host is one
 * static value shared by all callers.
 */
package cn.com.torvania.network.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import cn.com.torvania.network.vo.Action;
import cn.com.torvania.network.vo.Controller;
import cn.com.torvania.network.vo.Parameter;
import cn.com.torvania.protocol.utils.ConfigTools;

/**
 * 拼接接口地址：服务器地址 + controller/ + action ? 参数=值 & ...
 * 例：http://127.0.0.1:8080/user/login?username=13800000000&password=123&type=2
 * 服务器地址取自配置 webBaseUrl（assets/sysconfig.properties），Java 系统属性 webBaseUrl 优先。
 * 包房盒子的地址由房间代码算出，登录后通过 setLAN_SERVER_IP 设置。
 */
public class URLUtils {

	/** 配置项及系统属性名 */
	public static final String WEB_BASE_URL_KEY = "webBaseUrl";

	public static final String DEFAULT_WEB_BASE_URL = "http://127.0.0.1:8080/";

	/** 包房盒子的 HTTP 端口 */
	public static final int LAN_SERVER_PORT = 4777;

	/**
	 * Read on every getLAN_BASE_URL call, so a new value affects URLs built afterwards, not ones
	 * already built.
	 */
	private static String LAN_SERVER_IP = "127.0.0.1";

	private static final String ENCODING = "UTF-8";

	/**
	 * 外网服务器地址（接口及图片、录音等资源），以 '/' 结尾。
	 */
	public static String getWanBaseUrl() {
		// A system property that is set and non-empty wins. Otherwise the config file value is
		// used, and then the default.
		String url = System.getProperty(WEB_BASE_URL_KEY);
		if (url == null || url.length() == 0) {
			url = ConfigTools.getSysConfig().getProperty(WEB_BASE_URL_KEY, DEFAULT_WEB_BASE_URL);
		}
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}

	/**
	 * 包房盒子地址，不以 '/' 结尾，如 http://127.0.0.1:4777
	 */
	public static String getLAN_BASE_URL() {
		return "http://" + LAN_SERVER_IP + ":" + LAN_SERVER_PORT;
	}

	public static void setLAN_SERVER_IP(String ip) {
		LAN_SERVER_IP = ip;
	}

	/**
	 * 空的 sb 先补上服务器地址，再加 controller 路径。
	 */
	public static void addController(StringBuilder sb, Controller controller) {
		// A builder that already holds text is appended to as is, so it must already end in '/'
		// for the path to join correctly.
		if (sb.length() == 0) {
			sb.append(getWanBaseUrl());
		}
		sb.append(controller.name().toLowerCase(Locale.US)).append("/");
	}

	/**
	 * action 名去掉 controller 前缀后的小写形式，如 USER_LOGIN -> login，GETLASTVERSION -> getlastversion。
	 */
	public static String getAction(Action action) {
		String name = action.name();
		// Only the part after the first underscore is kept, so USER_LOGIN gives login and A_B_C
		// gives b_c.
		int i = name.indexOf('_');
		if (i >= 0) {
			name = name.substring(i + 1);
		}
		return name.toLowerCase(Locale.US);
	}

	/** GET 请求：action 后接 '?'，参数由 addParameter 添加 */
	public static void addActionForGet(StringBuilder sb, Action action) {
		sb.append(getAction(action)).append("?");
	}

	/** POST 请求：参数放在请求体中（addNameValuePair） */
	public static void addActionForPost(StringBuilder sb, Action action) {
		sb.append(getAction(action));
	}

	/**
	 * 添加一个查询参数，值按 UTF-8 编码；null 作空串。
	 */
	public static void addParameter(StringBuilder sb, Parameter parameter, String value) {
		// An empty builder is treated as ending in '?'. The '&' separator is added only after
		// other characters, so "user/login?" plus username gives "user/login?username=x", and the
		// next parameter adds "&password=y".
		char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : '?';
		if (last != '?' && last != '&') {
			sb.append("&");
		}
		sb.append(getParameterName(parameter)).append("=").append(encode(value));
	}

	/** POST 表单参数 */
	public static void addNameValuePair(ArrayList<NameValuePair> params, Parameter parameter, String value) {
		// The value is stored raw, not URL-encoded as in addParameter, and may be null.
		params.add(new BasicNameValuePair(getParameterName(parameter), value));
	}

	private static String getParameterName(Parameter parameter) {
		return parameter.name().toLowerCase(Locale.US);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder uses form encoding, so a space becomes '+' and "a&b" becomes "a%26b".
			return URLEncoder.encode(value, ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			return value;
		}
	}
}
