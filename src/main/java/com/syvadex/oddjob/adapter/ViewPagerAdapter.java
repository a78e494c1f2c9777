/*
 * Pager adapter for the guide pages that works with prebuilt views. instantiateItem adds the view
 * for a position to the pager and returns that same view as the page key, so isViewFromObject can
 * be a plain identity check. destroyItem removes the view again.
 */
package com.syvadex.oddjob.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	Context context;
	List<View> views;

	public ViewPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
