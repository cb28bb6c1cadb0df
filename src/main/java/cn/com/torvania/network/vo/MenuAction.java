/*
 * Eight menu actions; declaration order fixes each constant's ordinal.
 */
package cn.com.torvania.network.vo;

public enum MenuAction {
	LOGIN, OUTLETS, FINDVOICE, KFRIEND, MYVOICE, PLAYING, INKTV, SETTING
}
