/*
 * ListView host for pull-to-refresh. It builds the list with the footer loading layout as a
 * non-selectable footer and registers itself as the scroll listener. The two readiness checks
 * report when the list is at its top or showing its last item. When scrolling stops with the last
 * item visible and scroll loading enabled, it starts loading, and it forwards every scroll state
 * to an optional callback.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

import com.example.library_listview_pulltofresh.ILoadingLayout.State;

/**
 * 可下拉刷新、滚到底部自动加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

	private ListView mListView;
	/** 列表滚动状态的回调 */
	private ListViewScrollStateChanged mScrollStateCallBack;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The footer is added to the fresh list before any adapter is set.
		ListView listView = new ListView(context);
		// 底部作为列表的footer，不可点击
		listView.addFooterView(getFooterLoadingLayout(), null, false);
		listView.setOnScrollListener(this);
		mListView = listView;
		return listView;
	}

	/**
	 * 设置是否还有更多数据，没有时底部显示没有更多数据，也不再加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		getFooterLoadingLayout().setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
	}

	public void setListViewScrollStateCallBack(ListViewScrollStateChanged callBack) {
		mScrollStateCallBack = callBack;
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = mListView.getAdapter();
		// With no adapter or no items, pulling down is always allowed.
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		// The first visible item must sit at or below the top edge; a negative top means it is
		// partly scrolled away.
		int mostTop = (mListView.getChildCount() > 0) ? mListView.getChildAt(0).getTop() : 0;
		return mListView.getFirstVisiblePosition() == 0 && mostTop >= 0;
	}

	/**
	 * 最后一条数据已经显示出来（列表为空时没有可到达的底部）
	 */
	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mListView.getAdapter();
		// An empty list has no bottom to reach, so pull-up is refused.
		if (null == adapter || adapter.isEmpty()) {
			return false;
		}
		// The adapter's count includes the footer. Example: 20 items and 1 footer give a count of
		// 21, so the last data position is 19, and pull-up is ready once position 19 is visible.
		int lastItemPosition = adapter.getCount() - 1 - mListView.getFooterViewsCount();
		return mListView.getLastVisiblePosition() >= lastItemPosition;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时已到底部，加载更多
		if (isScrollLoadEnabled() && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isReadyForPullUp()) {
			startLoading();
		}
		// Forwarded on every state change, whether or not loading started.
		if (null != mScrollStateCallBack) {
			mScrollStateCallBack.nowState(scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 加载更多在onScrollStateChanged里判断
	}
}
