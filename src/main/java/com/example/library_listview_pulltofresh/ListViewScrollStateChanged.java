/*
 * Single callback through which scroll-state changes are reported as integer codes.
 */
package com.example.library_listview_pulltofresh;

public interface ListViewScrollStateChanged {
	/**
	 * 当前状态 0，停止滚动;1，开始滚动; 2，正在由于惯性滚动
	 */
	public void nowState(int nowState);
}
