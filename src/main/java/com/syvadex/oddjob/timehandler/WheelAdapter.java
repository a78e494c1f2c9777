/*
 * Contract supplying wheel content: an item count, a string per index, and a maximum length.
 */
package com.syvadex.oddjob.timehandler;

public interface WheelAdapter {
	
	public int getItemsCount();
	
	public String getItem(int index);
	
	public int getMaximumLength();
}
