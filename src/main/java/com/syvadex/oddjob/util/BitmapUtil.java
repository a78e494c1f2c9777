/*
 * Writes a bitmap to a file as JPEG at quality 100.
 */
package com.syvadex.oddjob.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 把图片以JPEG保存到path, 目录不存在时创建; 保存失败时不留下文件
	 */
	public static File saveBitmapTofile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		boolean saved = false;
		try {
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
			// saved stays false if compress fails or throws, so the partial file is deleted after
			// the stream closes; a thrown exception still propagates.
			if (!saved) {
				file.delete();
			}
		}
		return file;
	}
}
