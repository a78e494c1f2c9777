/*
 * Shows a paged list of jobs fetched by POST with Type "2", inside a YingPinHistotyActivity.
 * onResume reloads page 1, and scrolling to the bottom appends the next page, whose number comes
 * from the current list size. Tapping a row opens a bottom dialog that either deletes the record
 * (POST with Type "1", after which the matching item is removed locally) or opens the job detail
 * screen. Both requests answer into onSuccessResult, with flag 1 for the list and flag 2 for a
 * delete. A "clear_jilu" broadcast whose type is "1" switches the view to the empty message.
 * onAttach must run first, because every other method uses the activity it stores.
 */
package com.syvadex.oddjob.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.FindJobDetailActivity;
import com.syvadex.oddjob.activity.YingPinHistotyActivity;
import com.syvadex.oddjob.adapter.FindJobListAdapter;
import com.syvadex.oddjob.dialog.YingPinJiLuTypeDialog;
import com.syvadex.oddjob.entity.IdResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.entity.ZhiWeiListResult;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.TimeUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;
import java.util.List;

public class LiuLanHistoryListFragment extends BaseFragment implements ListViewScrollStateChanged {
	/**
	 * Set in onAttach by a cast, so attaching this fragment to any other activity throws
	 * ClassCastException.
	 */
	YingPinHistotyActivity activity;
	PullToRefreshListView mPullRefreshListView;
	TextView tvError;
	ListView listView;
	User user;
	List<ZhiWei> zhiWeisList;
	/**
	 * Cleared when a page returns fewer than pageSize rows, and passed to the list view to stop
	 * scroll loading.
	 */
	boolean hasMoreData = true;
	/**
	 * True means the next response replaces the list with page 1, and false means it is appended.
	 */
	boolean isUpdate = true;
	int pageNo = 1;
	int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injects into the activity stored by onAttach, which must already have run.
		ViewUtils.inject(activity);
		return inflater.inflate(R.layout.frament_recruit_job_center_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so each view creation pairs with
		// exactly one removal.
		IntentFilter imageIntentFilter = new IntentFilter("clear_jilu");
		activity.registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		// Read once; both requests dereference it, so a logged-in user is required before
		// onResume.
		user = MyApplication.getInstance().getLogin();
		zhiWeisList = new ArrayList<ZhiWei>();
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.recruit_job_listview);
		tvError = (TextView) view.findViewById(R.id.text_error);
		// Only scroll-to-bottom loading is on; pull gestures are disabled.
		mPullRefreshListView.setPullRefreshEnabled(false);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setListViewScrollStateCallBack(this);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUpdate = true;

				hasMoreData = true;
				// When offline, the error text replaces the list, and both refresh states are
				// completed so the loading indicator stops.
				if (NetConnect.getInstance().cheackNet(activity)) {
					getPartnereList();
				} else {
					tvError.setText(R.string.network_connect_error);
					tvError.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					mPullRefreshListView.onPullDownRefreshComplete();
					mPullRefreshListView.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUpdate = false;

				hasMoreData = true;
				if (NetConnect.getInstance().cheackNet(activity)) {
					getPartnereList();
				} else {
					mPullRefreshListView.onPullDownRefreshComplete();
					mPullRefreshListView.onPullUpRefreshComplete();
				}
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped row's job id, taken from zhiWeisList at the same position, to
				// the action dialog.
				showJiLuDialog(zhiWeisList.get(position).getID());
			}

		});
	}

	@Override
	public void onDestroyView() {
		activity.unregisterReceiver(imageBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts from page 1, so returning from the detail screen shows fresh data.
		hasMoreData = true;
		isUpdate = true;
		getPartnereList();
	}

	public void getPartnereList() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("Type", "2");
		// Next page is derived from what is loaded: with 10 items and pageSize 10, 10 / 10 + 1 =
		// 2, so page 2 is requested.
		rp.addBodyParameter("PageNumber", isUpdate ? "1" : String.valueOf(zhiWeisList.size() / pageSize + 1));

		// Flag 1 routes the response to case 1 of onSuccessResult.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.GET_DATA_LIULAN, rp,
				new MyRequestCallBack(this, 1, false));

	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type "1" shows the empty message, and the sender must include a "type" extra
			// because equals() is called on the result.
			if (intent.getStringExtra("type").equals("1")) {
				mPullRefreshListView.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				tvError.setText("暂没有浏览记录");
			}

		}
	};

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so that every later callback can use the activity.
		this.activity = (YingPinHistotyActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void nowState(int scrollState) {

	}

	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
		case 1:
			ZhiWeiListResult lr = ZhiWeiListResult.parseToT(str, ZhiWeiListResult.class);
			// An unparseable response shows a toast and ends both refresh states.
			if (!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(activity, "网络或服务异常");
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				return;
			}
			// Code -2 opens the session timeout dialog and returns before the indicators are
			// completed.
			if (MyConstans.objectNotNull(lr) && lr.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(activity);

				return;
			}
			if (!lr.getSuccess()) {
				UIHelper.ToastMessage(activity, lr.getMsg());
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				return;
			}
			if (MyConstans.objectNotNull(lr.getJsondata())) {
				// A short page marks the end, for example 7 rows with pageSize 10 sets hasMoreData
				// to false.
				if (lr.getJsondata().size() < pageSize) {
					hasMoreData = false;
				}

				// Clearing only on isUpdate makes a scroll load append while a resume or refresh
				// replaces the list.
				if (isUpdate) {
					zhiWeisList.clear();
				}

				zhiWeisList.addAll(lr.getJsondata());

				if (zhiWeisList.size() == 0) {
					mPullRefreshListView.setVisibility(View.GONE);
					tvError.setVisibility(View.VISIBLE);
					tvError.setText("暂没有浏览记录");
				} else {
					mPullRefreshListView.setVisibility(View.VISIBLE);
					tvError.setVisibility(View.GONE);
				}
				// A new adapter is built over the whole list instead of notifying the existing
				// one.
				FindJobListAdapter adapter = new FindJobListAdapter(activity, zhiWeisList);
				listView.setAdapter(adapter);
				mPullRefreshListView.onPullDownRefreshComplete();
				mPullRefreshListView.onPullUpRefreshComplete();
				mPullRefreshListView.setHasMoreData(hasMoreData);
				mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

			}
			break;
		case 2:
			IdResult idResult = IdResult.parseToT(str, IdResult.class);
			if (!MyConstans.objectNotNull(idResult)) {
				UIHelper.ToastMessage(activity, "网络或服务异常");
				return;
			}
			if (MyConstans.objectNotNull(idResult) && idResult.getCode().intValue() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(activity);

				return;
			}
			if (!idResult.getSuccess()) {
				UIHelper.ToastMessage(activity, idResult.getMsg());
				return;
			}

			// Removes the first item whose id matches the id echoed back by the server, breaking
			// at once so the index shift after remove() does not matter.
			for (int i = 0; i < zhiWeisList.size(); i++) {
				if (zhiWeisList.get(i).getID().equals(idResult.getJsondata().getID())) {
					zhiWeisList.remove(i);
					FindJobListAdapter adapter = new FindJobListAdapter(activity, zhiWeisList);
					listView.setAdapter(adapter);
					break;
				}
			}

			break;
		default:
			break;
		}
		System.out.println(str);
	}

	private void showJiLuDialog(String id) {
		// A new dialog is created on each tap and kept in the field so that the click listener can
		// dismiss it.
		yingPinJiLuTypeDialog = new YingPinJiLuTypeDialog(activity, R.style.popup_dialog_style);
		Window win = yingPinJiLuTypeDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		yingPinJiLuTypeDialog.setCanceledOnTouchOutside(true);
		win.setWindowAnimations(R.style.ContactAnimationPreview);
		yingPinJiLuTypeDialog.show();
		yingPinJiLuTypeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.check_sex_dialog_nan:
					// The captured id selects the record to delete, and the dialog closes without
					// waiting for the response.
					deleteJilu(id);
					yingPinJiLuTypeDialog.dismiss();
					break;
				case R.id.check_sex_dialog_nv:
					Intent intent = new Intent(activity, FindJobDetailActivity.class);
					intent.putExtra("ZhiWeiId", id);
					startActivity(intent);
					yingPinJiLuTypeDialog.dismiss();
					break;
				case R.id.check_sex_dialog_cancel:
					yingPinJiLuTypeDialog.dismiss();
					break;
				}

			}
		});
	}

	YingPinJiLuTypeDialog yingPinJiLuTypeDialog;

	private void deleteJilu(String id) {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("ZhiWeiId", id);
		// Type "1" marks this as a delete, unlike Type "2" in the list request.
		rp.addBodyParameter("Type", "1");

		// Flag 2 routes the reply to case 2, which removes the item locally.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CLEARJILU, rp,
				new MyRequestCallBack(this, 2));

	}
}
