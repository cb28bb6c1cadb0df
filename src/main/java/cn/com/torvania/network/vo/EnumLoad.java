/*
 * Five LOAD_ constants; declaration order fixes each ordinal, so inserting one shifts those after
 * it.
 */
package cn.com.torvania.network.vo;

public enum EnumLoad {
	LOAD_INKTV, LOAD_FINDKTV, LOAD_MOBILEKTV, LOAD_FINDSONG, LOAD_FRIEND
}
