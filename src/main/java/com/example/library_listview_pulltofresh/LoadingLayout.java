/*
 * Base for the header and footer loading views. It inflates a layout into itself, keeps the
 * progress bar and hint label, and drives both from one current state. onPull turns the pull
 * distance into PULL_TO_REFRESH or RELEASE_TO_REFRESH, while subclasses supply only the hint
 * string for each state.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 头部和底部加载布局的基类：一个进度条和一行提示文字，随状态切换
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/** 内容布局，它的高度就是拉动的阈值 */
	protected View mContainer;
	protected ProgressBar mProgressBar;
	protected TextView mHintView;
	/**
	 * Starts at NONE so the constructor's first setState(RESET) passes the equality check and the
	 * views get initialized.
	 */
	private State mCurState = State.NONE;

	protected LoadingLayout(Context context, int layoutId, int contentId,
			int progressBarId, int hintId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this);
		mContainer = findViewById(contentId);
		mProgressBar = (ProgressBar) findViewById(progressBarId);
		mHintView = (TextView) findViewById(hintId);
		setState(State.RESET);
	}

	/**
	 * 各状态下显示的提示文字
	 */
	protected abstract int getHintText(State state);

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		// Repeated states return early, so the hint text is not set again on every move event.
		if (mCurState == state) {
			return;
		}
		mCurState = state;
		mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		mHintView.setText(getHintText(state));
	}

	@Override
	public int getContentSize() {
		// Zero until the view has been laid out.
		return mContainer.getHeight();
	}

	/**
	 * 拉动时调用，scale为拉出的距离与内容高度之比，超过1即可松开刷新
	 */
	@Override
	public void onPull(float scale) {
		// Refreshing and no-more-data are held, and pulling cannot change them.
		if (mCurState == State.REFRESHING || mCurState == State.NO_MORE_DATA) {
			return;
		}
		// Example: pulled 120 px over 100 px of content gives scale 1.2, so RELEASE_TO_REFRESH;
		// exactly 1.0 still gives PULL_TO_REFRESH.
		setState(scale > 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}
}
