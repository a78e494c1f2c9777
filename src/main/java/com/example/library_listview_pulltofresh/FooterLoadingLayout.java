/*
 * Footer variant of the loading layout. It inflates the footer layout and maps each pull state to
 * a footer hint string. show() sets the content to GONE, so a hidden footer adds no height to the
 * list it sits in.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.view.View;

/**
 * 加载更多的底部：加载中、上拉提示和没有更多数据
 */
public class FooterLoadingLayout extends LoadingLayout {

	public FooterLoadingLayout(Context context) {
		super(context, R.layout.newpull_to_load_footer, R.id.pull_to_load_footer_content,
				R.id.pull_to_load_footer_progressbar, R.id.pull_to_load_footer_hint_textview);
	}

	/**
	 * 显示或隐藏底部，隐藏时不占高度
	 */
	public void show(boolean show) {
		mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getHintText(State state) {
		// Any state not listed, such as RESET or PULL_TO_REFRESH, gets the normal pull-up hint.
		switch (state) {
		case RELEASE_TO_REFRESH:
			return R.string.pull_to_refresh_footer_hint_ready;
		case REFRESHING:
			return R.string.pull_to_refresh_header_hint_loading;
		case NO_MORE_DATA:
			return R.string.pull_to_refresh_no_more_data;
		default:
			return R.string.pull_to_refresh_header_hint_normal2;
		}
	}
}
