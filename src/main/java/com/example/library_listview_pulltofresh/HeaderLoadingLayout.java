/*
 * Header variant of the loading layout: it maps pull states to header hints and adds a label for
 * the last update time.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字和最后更新时间
 */
public class HeaderLoadingLayout extends LoadingLayout {

	private TextView mHeaderTimeView;

	public HeaderLoadingLayout(Context context) {
		super(context, R.layout.pull_to_refresh_header, R.id.pull_to_refresh_header_content,
				R.id.pull_to_refresh_header_progressbar, R.id.pull_to_refresh_header_hint_textview);
		// Looked up after super(), which has already inflated the header layout into this view.
		mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
	}

	/**
	 * 设置最后更新的时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTimeView.setText(label);
	}

	@Override
	protected int getHintText(State state) {
		// NO_MORE_DATA has no case here and falls through to the normal hint, along with RESET and
		// PULL_TO_REFRESH.
		switch (state) {
		case RELEASE_TO_REFRESH:
			return R.string.pull_to_refresh_header_hint_ready;
		case REFRESHING:
			return R.string.pull_to_refresh_refreshing_label;
		default:
			return R.string.pull_to_refresh_header_hint_normal;
		}
	}
}
