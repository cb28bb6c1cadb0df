/*
 * Six string constants, each holding exactly its own field name, so a stored value can be matched
 * straight back to the constant that produced it.
 */
package cn.com.torvania.network.vo;

public class CacheType {
	public static final String KFRIENDACTION = "KFRIENDACTION";
	public static final String OUTLETS_HISTORY = "OUTLETS_HISTORY";
	public static final String OUTLETS_DEFAULT = "OUTLETS_DEFAULT";
	public static final String FINDVOICE_HOT = "FINDVOICE_HOT";
	public static final String FINDVOICE_TIME = "FINDVOICE_TIME";
	public static final String FINDVOICE_STORE = "FINDVOICE_STORE";
}
