/*
 * Round image view with up to two concentric border rings of equal thickness, read from the
 * roundedimageview attributes. A ring whose color is 0 is not drawn and takes no space, because
 * the border width counts only the colored rings.
 */
package com.syvadex.oddjob.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.syvadex.oddjob.R;

/**
 * 圆形头像,外圈 border_outside_color、内圈 border_inside_color,每圈宽 border_thickness(未设颜色的圈不画)
 */
public class CircleImageView extends RoundImageView {
	private int mThickness;
	private int mInsideColor;
	private int mOutsideColor;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview, defStyle, 0);
		mThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		// Example: thickness 4 with both colors gives a border width of 8, so the picture is
		// clipped 8 px in; with only the inside color, the width is 4.
		mBorderWidth = mThickness * ((mInsideColor != 0 ? 1 : 0) + (mOutsideColor != 0 ? 1 : 0));
	}

	@Override
	protected void drawBorder(Canvas canvas) {
		// With no outer color, the inner ring moves to the edge, at offset 0 and width 4 for
		// thickness 4, and drawRing skips the zero-width outer call.
		int outside = mOutsideColor != 0 ? mThickness : 0;
		drawRing(canvas, 0, outside, mOutsideColor);
		drawRing(canvas, outside, mThickness, mInsideColor);
	}
}
