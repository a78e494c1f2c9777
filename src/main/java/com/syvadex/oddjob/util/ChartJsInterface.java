package com.syvadex.oddjob.util;

public interface ChartJsInterface {
	public abstract void clickOnAndroid();
}
