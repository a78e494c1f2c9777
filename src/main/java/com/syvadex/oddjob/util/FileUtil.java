/*
 * Small path helpers: the name after the last slash of a path or URL, and whether a file exists.
 */
package com.syvadex.oddjob.util;

import java.io.File;

public class FileUtil {

	/**
	 * 服务器地址中的文件名
	 */
	public static String parseServerName(String url) {
		return getFileName(url);
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 路径中最后一个"/"之后的文件名
	 */
	public static String getFileName(String path) {
		// If there is no slash, lastIndexOf gives -1, so the whole string is returned. A trailing
		// slash gives an empty name.
		return path.substring(path.lastIndexOf("/") + 1);
	}
}
