/*
 * Callback contract with paired start and finish notifications for WheelView scrolling.
 */
package com.syvadex.oddjob.timehandler;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
