/*
 * GridView that measures to its full content height, so a scrolling parent shows every row.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ListView中显示全部行的GridView
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid take the height of all its rows. Shifting
		// by 2 keeps the size inside the 30 bits a MeasureSpec has for it.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
