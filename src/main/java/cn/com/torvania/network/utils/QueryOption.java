/*
 * Mutable holder for one page of a song query. The offset starts at 0 and the page size comes from
 * DBUtils.SongPageCount with no setter, while the selection and its arguments are set by the
 * caller.
 */
package cn.com.torvania.network.utils;

/**
 * 本地歌曲库分页查询的条件：起始位置、每页条数和 where 子句及参数。
 */
public class QueryOption {

	private int offset;
	private int songPageSize = DBUtils.SongPageCount;
	private String selection;
	private String[] selectionArgs;

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getSongPageSize() {
		return songPageSize;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}
}
