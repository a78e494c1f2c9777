/*
 * Wraps a refreshable child view under a header in a vertical LinearLayout. Negative top padding
 * hides the header above the top edge, and vertical drags become pull-to-refresh and pull-to-load
 * gestures. onInterceptTouchEvent uses the first move past the touch slop to decide whether a drag
 * is a pull down, a pull up or neither. Once it picks one, onTouchEvent receives the rest of the
 * gesture, scrolls the container for a pull down and passes the pulled fraction to the header or
 * footer. On release, the header's or footer's state either starts a refresh or load, which calls
 * the listener, or resets. Callers end a run with onPullDownRefreshComplete or
 * onPullUpRefreshComplete.
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.library_listview_pulltofresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：上面是头部，下面是可刷新的View，头部平时藏在顶部之外
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新的监听器
	 */
	public static interface OnRefreshListener<V extends View> {
		/**
		 * 下拉松手后会被调用
		 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/**
		 * 加载更多时会被调用或上拉时调用
		 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 阻尼系数 */
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Gesture modes held in mPullMode. Only one applies per gesture: onInterceptTouchEvent picks
	 * it, and the next down or an up/cancel clears it.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private T mRefreshableView;
	private HeaderLoadingLayout mHeaderLayout;
	private FooterLoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	/**
	 * Pull-down refresh starts enabled, while pull-up load and scroll-to-end load start disabled,
	 * so the footer stays hidden until one of the two is turned on.
	 */
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/** 当前手势：不拉、下拉、上拉 */
	private int mPullMode = PULL_NONE;
	/** 当前手势拉出的距离 */
	private float mPullDistance;
	/**
	 * Y of the last event, used as the base for the next delta. It is reset when a pull mode is
	 * chosen, so the slop distance is not counted into the pull.
	 */
	private float mLastMotionY;
	/**
	 * Minimum finger travel in pixels before a drag can become a pull, taken from the system
	 * ViewConfiguration.
	 */
	private int mTouchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Runs inside the base constructor, so createRefreshableView is called before any subclass
	 * field initializers have run. The footer is created and hidden before that call because
	 * subclasses may place it inside the refreshable view.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		mFooterLayout.show(false);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A height of 0 with weight 1 gives the refreshable view all the space left after the
		// header.
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 创建可刷新的View，子类可在这里放入底部布局（getFooterLoadingLayout）
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 是否已滚到顶部，可以下拉
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 是否已滚到底部，可以上拉或加载更多
	 */
	protected abstract boolean isReadyForPullUp();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 用负的上边距把头部藏到顶部之外，可刷新的View占满整个高度
		int headerHeight = mHeaderLayout.getMeasuredHeight();
		// The first measure gives the header's height, and a top padding of minus that height
		// pushes the header out of sight (a 60 px header gets padding -60). The second measure
		// repeats layout with that padding. The equality check keeps later passes from setting
		// padding and measuring twice.
		if (getPaddingTop() != -headerHeight) {
			setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	protected FooterLoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/**
	 * 是否可以在底部上拉加载
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
		// The footer is shown while either way of loading is on, so turning one off keeps it
		// visible if the other is still on.
		mFooterLayout.show(mPullLoadEnabled || mScrollLoadEnabled);
	}

	/**
	 * 是否滚到底部时自动加载更多
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
		mFooterLayout.show(mPullLoadEnabled || mScrollLoadEnabled);
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 设置头部显示的最后更新时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * The REFRESHING states of the header and footer are the only record of an active refresh or
	 * load; no separate flag exists.
	 */
	protected boolean isPullRefreshing() {
		return mHeaderLayout.getState() == State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mFooterLayout.getState() == State.REFRESHING;
	}

	/**
	 * 下拉刷新完成，收起头部
	 */
	public void onPullDownRefreshComplete() {
		// Acts only while a refresh is running, so a call without one leaves the header state and
		// the scroll as they are. Scrolling back to 0 hides the header again.
		if (isPullRefreshing()) {
			mHeaderLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	/**
	 * 加载更多完成
	 */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mFooterLayout.setState(State.RESET);
		}
	}

	/**
	 * 开始下拉刷新：头部停在完全露出的位置
	 */
	protected void startRefreshing() {
		mHeaderLayout.setState(State.REFRESHING);
		// Scrolling to minus the header's content size keeps the header content fully in view
		// while the listener works.
		scrollTo(0, -mHeaderLayout.getContentSize());
		if (null != mRefreshListener) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始加载更多，正在刷新、正在加载或没有更多数据时不加载
	 */
	protected void startLoading() {
		// Refresh and load never run together. A footer in NO_MORE_DATA blocks further loads until
		// its state is changed.
		if (isPullRefreshing() || isPullLoading() || mFooterLayout.getState() == State.NO_MORE_DATA) {
			return;
		}
		mFooterLayout.setState(State.REFRESHING);
		if (null != mRefreshListener) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down records the start Y and clears any mode left from the previous gesture. With
			// the mode cleared the method returns false, so the child still receives the down.
			mLastMotionY = event.getY();
			mPullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullMode == PULL_NONE) {
				// deltaY is measured from the down position until a mode is picked, and positive
				// means the finger moved down. With a slop of 16, a move 20 px below the down
				// point at the top of the list, with nothing running, becomes PULL_DOWN. A pull up
				// needs pull-load enabled (scroll-load alone does not count) and the footer in
				// RESET.
				float deltaY = event.getY() - mLastMotionY;
				if (deltaY > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()
						&& !isPullRefreshing() && !isPullLoading()) {
					mPullMode = PULL_DOWN;
				} else if (deltaY < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()
						&& !isPullRefreshing() && mFooterLayout.getState() == State.RESET) {
					mPullMode = PULL_UP;
				}
				// Resetting the distance and base Y here makes the pull start at zero instead of
				// jumping by the slop.
				if (mPullMode != PULL_NONE) {
					mPullDistance = 0;
					mLastMotionY = event.getY();
				}
			}
			break;
		}
		// Returning true takes the gesture from the child: under Android touch dispatch the child
		// gets a cancel, and later events go to onTouchEvent.
		return mPullMode != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Finger travel is divided by 2.5 as resistance, so 50 px of movement adds 20 to the
			// pull distance.
			float deltaY = (event.getY() - mLastMotionY) / OFFSET_RADIO;
			mLastMotionY = event.getY();
			if (mPullMode == PULL_DOWN) {
				// 拉出头部
				mPullDistance = Math.max(0, mPullDistance + deltaY);
				scrollTo(0, -(int) mPullDistance);
				// The fraction is distance over header content size, for example 20 / 80 = 0.25.
				mHeaderLayout.onPull(mPullDistance / mHeaderLayout.getContentSize());
			} else if (mPullMode == PULL_UP) {
				// Upward movement gives a negative deltaY, so subtracting it grows the distance.
				// The footer only receives the fraction; the container is not scrolled for a pull
				// up.
				mPullDistance = Math.max(0, mPullDistance - deltaY);
				mFooterLayout.onPull(mPullDistance / mFooterLayout.getContentSize());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The header's state at release decides the outcome. RELEASE_TO_REFRESH starts a
			// refresh; any other state resets the header and scrolls it back out of sight.
			if (mPullMode == PULL_DOWN) {
				// 拉过头部高度才刷新，否则收回
				if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					mHeaderLayout.setState(State.RESET);
					scrollTo(0, 0);
				}
			} else if (mPullMode == PULL_UP) {
				if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
					startLoading();
				} else {
					mFooterLayout.setState(State.RESET);
				}
			}
			// The event counts as consumed only if this gesture was a pull. The mode is cleared so
			// the next gesture starts fresh.
			boolean handled = mPullMode != PULL_NONE;
			mPullMode = PULL_NONE;
			return handled;
		}
		return mPullMode != PULL_NONE;
	}
}
