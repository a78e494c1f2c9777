/*
 * Scales a bitmap to an exact width and height, using a matrix with filtering turned on.
 */
package com.syvadex.oddjob.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

	/**
	 * 把图片缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The x and y factors are separate, so the aspect ratio is not kept. For example, scaling
		// 200x100 to 100x100 uses factors 0.5 and 1.
		matrix.postScale((float) width / w, (float) height / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
