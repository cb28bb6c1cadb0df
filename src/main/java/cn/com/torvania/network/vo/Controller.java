/*
 * Nine controller constants; their declaration order fixes each ordinal, so reordering them
 * changes ordinal() results.
 */
package cn.com.torvania.network.vo;

public enum Controller {
	USER, PROVINCE, VOICE, FRIEND, MYSONG, OTHERS, FEEDBACK, LOGIN, LOGOUT
}
