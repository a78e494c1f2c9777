/*
 * Checks in a Robolectric activity that a list with only scroll-to-end loading enabled requests a
 * load when it comes to rest at the last row. No request is made while a load runs or after more
 * data has been declared absent. The listener counts requests in pullUps, and the scroll-state
 * callback records the latest state in lastState.
 */
package com.example.library_listview_pulltofresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private int pullUps;
	/**
	 * Stays -1 until the callback first reports a state.
	 */
	private int lastState = -1;

	@Test
	public void idleAtTheEndLoadsOnceWhileMoreDataIsExpected() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setPullLoadEnabled(false);
		list.setScrollLoadEnabled(true);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				pullUps++;
			}
		});
		list.setListViewScrollStateCallBack(new ListViewScrollStateChanged() {
			public void nowState(int nowState) {
				lastState = nowState;
			}
		});
		ListView listView = list.getRefreshableView();
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Collections.nCopies(40, "工作")));
		activity.setContentView(list);
		// Running the queued main-looper work lays the list out before any scroll position is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_IDLE); // 停在顶部
		assertEquals(0, pullUps);
		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, lastState);
		// Jumps to the last of the 40 rows. A selection alone, without an idle state, starts no
		// load.
		listView.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pullUps);

		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, pullUps);
		assertEquals(OnScrollListener.SCROLL_STATE_IDLE, lastState);
		// A second rest at the end while the first load is still marked running adds no request.
		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_IDLE); // 正在加载
		assertEquals(1, pullUps);

		list.onPullUpRefreshComplete();
		// Ending the load with more data still expected lets the next rest load again. With no
		// more data, the count stays at two.
		list.setHasMoreData(true);
		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, pullUps);

		list.onPullUpRefreshComplete();
		list.setHasMoreData(false);
		list.onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, pullUps);
	}
}
