package cn.com.torvania.network.utils;

/**
 * FileService 的下载器字段的类型；下载由 cn.com.torvania.common.FileUtils 完成。
 */
public class FileDownloader {
}
