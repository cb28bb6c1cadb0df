package cn.com.torvania.network.vo;

/**
 * valueOf needs the exact upper-case names. Lower-case input throws IllegalArgumentException.
 */
public enum Parameter {

	NICKNAME, SEX, AGE, BIRTHDAY, PHONE, CITYID, CITYCODE, PASSWORD, PLAT, VALIDATECODE, USERID, ID, USERNAME, TYPE,PAGE,IDENTITYCARD,VOICECODE,PHOTOID,TEXT,OLDPASSWORD,NEWPASSWORD,CONTENT,EMAIL,QQ,CODE
}
