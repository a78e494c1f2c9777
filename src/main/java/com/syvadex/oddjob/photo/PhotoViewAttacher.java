package com.syvadex.oddjob.photo;

import android.view.View;

/**
 * PhotoView 的回调
 */
public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/**
		 * 点在图片上
		 *
		 * @param x 点击处在图片宽度上的比例(0~1)
		 * @param y 点击处在图片高度上的比例(0~1)
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
