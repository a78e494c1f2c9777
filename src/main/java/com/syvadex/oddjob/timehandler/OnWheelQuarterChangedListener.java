/*
 * Callback contract receiving a WheelViewQuarter with its old and new integer values.
 */
package com.syvadex.oddjob.timehandler;

public interface OnWheelQuarterChangedListener {
	
	void onChanged(WheelViewQuarter wheel, int oldValue, int newValue);
}
