/*
 * Draws adapter items in rows around a centre row, shifted together by scrollingOffset. A drag
 * calls doScroll directly with the finger's movement. A fling starts the Scroller, and
 * computeScroll feeds its travel into doScroll. doScroll turns each full row of offset into a
 * change of currentItem through setCurrentItem, which notifies the change listeners. When motion
 * ends, justify animates the leftover offset to the nearest row, and finishScrolling then sends
 * the scroll-finished notice.
 */
package com.syvadex.oddjob.timehandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件:当前项显示在中间,上下拖动或快速滑动切换,松手后对齐到某一项
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画时长(ms) */
	private static final int JUSTIFY_DURATION = 200;
	private static final int CENTER_COLOR = 0xFF333333;
	private static final int ITEMS_COLOR = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label = "";
	private int textSize;
	/** 当前项偏离中间的像素,向下为正 */
	private int scrollingOffset;
	/**
	 * This is true from the first drag or fling until the wheel settles. It ensures that
	 * scroll-started and scroll-finished are each sent once per gesture.
	 */
	private boolean scrolling;
	/**
	 * This marks the Scroller animation as a justify. When that animation ends, computeScroll
	 * finishes scrolling instead of justifying again.
	 */
	private boolean justifying;
	/**
	 * This is the Scroller's previous position. Both fling and justify restart the Scroller from
	 * 0, so this is reset with them to keep the deltas right.
	 */
	private int lastScrollY;
	private int lastTouchY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default text size is 18sp, converted to pixels.
		setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or justify animation that is running, so the finger
				// takes over from the current offset.
				scroller.forceFinished(true);
				justifying = false;
				lastTouchY = Math.round(e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 按手指的绝对位置算,避免逐次取整累积误差
				int y = Math.round(e2.getY());
				startScrolling();
				// Moving the finger down gives a positive delta, which shifts the rows down and
				// brings earlier items to the centre.
				doScroll(y - lastTouchY);
				lastTouchY = y;
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts at 0 with very wide bounds, so only the velocity limits how far
				// it travels.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// This clamps the selection to the new last index without notifying listeners. With an
		// empty adapter, the selection becomes -1.
		currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 显示在选中项右侧的单位 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** 字号(px),行高为字号的两倍 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		paint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中某项,超出范围时循环滚轮取模,否则取最近的一端 */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// For example, with 12 items on a cyclic wheel, -1 becomes 11 and 12 becomes 0. On a
		// non-cyclic wheel, 15 becomes 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run only on a real change, after currentItem has been updated, so they
			// read the new value.
			notifyChangingListeners(old, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	private int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// The width is the longest item counted as that many '0' glyphs, plus the label, plus
		// textSize of padding.
		int width = (int) (paint.measureText("0") * length + paint.measureText(label)) + textSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中区的上下两条线
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// 文字垂直居中于行时基线的偏移
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int count = adapter.getItemsCount();
		// half is 3, which draws one row beyond the five visible rows on each side. Rows that are
		// partly scrolled into view therefore still appear at the edges.
		int half = VISIBLE_ITEMS / 2 + 1;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? CENTER_COLOR : ITEMS_COLOR);
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + scrollingOffset + baseline, paint);
		}
		paint.setColor(CENTER_COLOR);
		paint.setTextAlign(Paint.Align.LEFT);
		// The label sits a quarter of textSize to the right of the centre item's text. It stays
		// fixed while the rows scroll.
		canvas.drawText(label, centerX + paint.measureText(adapter.getItem(currentItem)) / 2 + textSize / 4f,
				centerY + baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// 拖动松手且没有惯性滑动时对齐
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		// The Scroller reports an absolute position, so only the change since the last frame is
		// applied.
		doScroll(y - lastScrollY);
		lastScrollY = y;
		if (!scroller.isFinished()) {
			return;
		}
		if (justifying) {
			justifying = false;
			finishScrolling();
		} else {
			justify();
		}
	}

	/** 滚动 delta 像素,每滚过一行换一项;不循环时停在两端 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int last = adapter.getItemsCount() - 1;
		scrollingOffset += delta;
		// Integer division truncates toward zero, so the offset stays strictly between -itemHeight
		// and itemHeight. For example, with itemHeight 100, an offset of 30 plus a delta of 150
		// gives 180. That is count 1, the previous item, and a remaining offset of 80.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		scrollingOffset -= count * itemHeight;
		// At either end of a non-cyclic wheel the offset is dropped, so the rows cannot be dragged
		// past the first or last item. setCurrentItem then clamps pos.
		if (!cyclic && (pos < 0 || pos > last || pos == 0 && scrollingOffset > 0 || pos == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		setCurrentItem(pos);
		invalidate();
	}

	/** 滚到离中间最近的一项 */
	private void justify() {
		int itemHeight = getItemHeight();
		// For example, with itemHeight 100, an offset of 70 gives a delta of 30. doScroll then
		// reaches a full row of 100 and steps to the previous item. An offset of 30 gives a delta
		// of -30 back to 0.
		int delta = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		}
		if (delta == 0) {
			// There is no leftover offset, so scrolling ends at once without an animation.
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			notifyScrollingStarted();
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			notifyScrollingFinished();
		}
	}
}
