/*
 * Login-method codes held as the strings "1" to "6", not ints, so compare them with equals.
 */
package cn.com.torvania.network.vo;

public class LoginType {
	public static final String ID = "1";
	public static final String PHONE_NUM = "2";
	public static final String EMAIL = "3";
	public static final String QQ = "4";
	public static final String SINA = "5";
	public static final String RENREN = "6";

}
