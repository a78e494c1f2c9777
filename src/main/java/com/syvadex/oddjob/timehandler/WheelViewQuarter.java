/*
 * A WheelView that keeps its own lists of quarter change and scroll listeners. Each notification
 * goes first to the inherited listeners and then to the quarter ones. Both kinds therefore hear
 * every selection change, scroll start and scroll finish, with the same arguments.
 */
package com.syvadex.oddjob.timehandler;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻钟(分钟)滚轮:即 WheelView,变化和滚动另通知 OnWheelQuarter* 监听
 */
public class WheelViewQuarter extends WheelView {
	private final List<OnWheelQuarterChangedListener> quarterChangingListeners = new ArrayList<OnWheelQuarterChangedListener>();
	private final List<OnWheelQuarterScrollListener> quarterScrollingListeners = new ArrayList<OnWheelQuarterScrollListener>();

	public WheelViewQuarter(Context context) {
		super(context);
	}

	public WheelViewQuarter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewQuarter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This overloads, rather than overrides, the inherited method. Which list a listener joins
	 * depends on the argument's declared type, and an OnWheelChangedListener still goes to the
	 * inherited list.
	 */
	public void addChangingListener(OnWheelQuarterChangedListener listener) {
		quarterChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelQuarterScrollListener listener) {
		quarterScrollingListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		// The base listeners run first, and then the quarter listeners get the same old and new
		// indices.
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelQuarterChangedListener listener : quarterChangingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingStarted() {
		// The quarter scroll listeners are told after the inherited ones, once per gesture,
		// because WheelView only calls this when scrolling starts.
		super.notifyScrollingStarted();
		for (OnWheelQuarterScrollListener listener : quarterScrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		super.notifyScrollingFinished();
		for (OnWheelQuarterScrollListener listener : quarterScrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
