/*
 * One static helper that forwards to CommonUtils.close; FileUtils uses it to release its
 * RandomAccessFile.
 */
package cn.com.torvania.common;

import java.io.Closeable;

import cn.com.torvania.protocol.common.CommonUtils;

/**
 * 关闭流，忽略 null；与 protocol.common.CommonUtils.close 相同。
 */
public class IoUtils {

	public static void close(Closeable c) {
		CommonUtils.close(c);
	}
}
