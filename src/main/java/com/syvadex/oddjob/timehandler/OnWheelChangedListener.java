/*
 * Callback contract receiving a WheelView with its old and new integer values.
 */
package com.syvadex.oddjob.timehandler;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
