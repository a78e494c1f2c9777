/*
 * Image view for a full-size photo, shown with FIT_CENTER. It reports single taps that land on the
 * picture itself as fractions of the picture's width and height, and it ignores taps in the empty
 * margins or when no listener or drawable is set.
 */
package com.syvadex.oddjob.photo;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示大图的 ImageView,点在图片上时通知 OnPhotoTapListener
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
	private final GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Drawable d = getDrawable();
				if (mPhotoTapListener == null || d == null) {
					return false;
				}
				// 图片在控件中显示的区域
				RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				// Maps the drawable's bounds through the image matrix, and the padding shift on
				// the next line turns them into view coordinates.
				getImageMatrix().mapRect(rect);
				rect.offset(getPaddingLeft(), getPaddingTop());
				if (!rect.contains(e.getX(), e.getY())) {
					return false;
				}
				// Example: a picture drawn at left 0, top 100, 400 by 300, tapped at (100, 250),
				// reports 0.25 and 0.5.
				mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
						(e.getY() - rect.top) / rect.height());
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Always returns true so the view keeps receiving the event stream after ACTION_DOWN;
		// without it, the detector would never see the up event.
		return true;
	}
}
