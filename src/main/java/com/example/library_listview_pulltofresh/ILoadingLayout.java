/*
 * Contract for a loading view that holds a State, reports its content size and receives pull
 * scroll amounts.
 */
package com.example.library_listview_pulltofresh;

public interface ILoadingLayout {
	public static enum State {
		/**
		 * 初始状态
		 */
		NONE,
		/**
		 * 初始化包括箭头、加载、显示时间归位
		 */
		RESET,
		/**
		 * 下拉手势
		 */
		PULL_TO_REFRESH,
		/**
		 * 手势松开直接上拉刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新
		 */
		REFRESHING,
		/**
		 * 加载任务中，就是progressbar一直转着
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA;
	}

	public State getState();

	public void setState(State state);

	public int getContentSize();

	/**
	 * The interface fixes no unit or range for scrollValue, so each implementation defines both.
	 */
	public void onPull(float scrollValue);

}
