/*
 * Callback contract with paired start and finish notifications for WheelViewQuarter scrolling.
 */
package com.syvadex.oddjob.timehandler;

public interface OnWheelQuarterScrollListener {
	void onScrollingStarted(WheelViewQuarter wheel);
	
	void onScrollingFinished(WheelViewQuarter wheel);
}
