/*
 * Custom view that draws the bg_dotmap drawable centred in its bounds, keeping the bitmap and its
 * offsets in static fields shared by all instances.
 */
package com.syvadex.oddjob.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.syvadex.oddjob.R;

public class MyCenterPoint extends View{
	/**
	 * Left and top draw offsets from whichever instance drew last; 0 until onDraw first runs.
	 */
	public static int w;
	public static int h;
	public static Bitmap mBitmap;
	public MyCenterPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyCenterPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCenterPoint(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_dotmap);
		// Half the view minus half the bitmap centres it with integer division, so a 200-pixel
		// view and 40-pixel bitmap give 100 - 20 = 80.
		w = getWidth()/2 - mBitmap.getWidth()/2;
		h = getHeight()/2 - mBitmap.getHeight()/2;
		canvas.drawBitmap( mBitmap, w, h, null);
	}
}
