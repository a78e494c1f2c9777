/*
 * Declares one no-argument callback method, clickOnAndroid, for implementers to supply.
 */
package com.syvadex.oddjob.util;

public interface ChartJsInterface {
	void clickOnAndroid();
}
