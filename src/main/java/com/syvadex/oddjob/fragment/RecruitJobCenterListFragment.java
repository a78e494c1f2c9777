/*
 * Lists the job postings that are currently recruiting for the member from MyApplication.getLogin,
 * fetched page by page with request Type 1 from URLs.ZHAOPIN_GET_DATA_JOB. onAttach keeps the host
 * activity, onViewCreated builds the list and its listeners, and onResume reloads page 1.
 * getPartnereList posts the request, and MyRequestCallBack returns the reply to onSuccessResult
 * under flag 1. The flags isUpdate and hasMoreData link the two sides: each request path sets both
 * before sending, and the result handler reads them to replace or extend zhiWeisList.
 */
package com.syvadex.oddjob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.syvadex.oddjob.activity.RecruitJobDetailActivity;
import com.syvadex.oddjob.activity.TabRecruitJobActivity;
import com.syvadex.oddjob.adapter.RecruitJobCenterListAdapter;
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

/**
 * 零工专区招聘中
 */
public class RecruitJobCenterListFragment extends BaseFragment implements ListViewScrollStateChanged {

	/**
	 * Read in onViewCreated; its ID and AppPass go into every request, so getPartnereList must not
	 * run before the view has been created.
	 */
	User user;
	/**
	 * Rows in display order; the click handler indexes it by list position, and its size gives the
	 * next page number when appending.
	 */
	List<ZhiWei> zhiWeisList;
	PullToRefreshListView mPullRefreshListView;
	TextView tvError;
	ListView listView;
	/**
	 * Cleared when a page returns fewer than pageSize rows, then passed to setHasMoreData.
	 */
	boolean hasMoreData = true;
	/**
	 * True makes the next reply replace the list with page 1; false appends the reply as the
	 * following page.
	 */
	boolean isUpdate = true;
	int pageNo = 1;
	int pageSize = 10;
	TabRecruitJobActivity activity;
	RecruitJobCenterListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewUtils.inject(activity);
		return inflater.inflate(R.layout.frament_recruit_job_center_list, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		user = MyApplication.getInstance().getLogin();
		zhiWeisList = new ArrayList<ZhiWei>();
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.recruit_job_listview);
		tvError = (TextView) view.findViewById(R.id.text_error);
		// With both drag gestures off, scroll loading is the only loading gesture left enabled.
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
				// Offline, the network error text replaces the list and both indicators are closed
				// so neither keeps spinning.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes zhiWeisList directly, so the adapter's rows must stay in the
				// same order as that list.
				Intent intent = new Intent(activity, RecruitJobDetailActivity.class);
				intent.putExtra("ZhiWeiId", zhiWeisList.get(position).getID());
				startActivity(intent);
			}
		});
	}
	


	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment, including coming back from the detail screen, reloads page
		// 1 without the network check that the refresh callbacks make.
		hasMoreData = true;
		isUpdate = true;
		getPartnereList();
	}

	public void getPartnereList() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("Type", "1");
		// When appending, the next page comes from the rows already held, e.g. 20 rows with
		// pageSize 10 gives 20 / 10 + 1 = 3.
		rp.addBodyParameter("PageNumber", isUpdate ? "1" : String.valueOf((zhiWeisList.size() / pageSize + 1)));
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.ZHAOPIN_GET_DATA_JOB, rp,
						new MyRequestCallBack(RecruitJobCenterListFragment.this, 1));
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host is a TabRecruitJobActivity.
		this.activity = (TabRecruitJobActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void nowState(int scrollState) {
	}

	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		System.out.println(str);
		switch (flag) {
		case 1:
			ZhiWeiListResult lr = ZhiWeiListResult.parseToT(str, ZhiWeiListResult.class);
			// An unreadable reply closes only the pull-up indicator, and break skips the list
			// update.
			if (!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(activity, "网络或服务异常");
				mPullRefreshListView.onPullUpRefreshComplete();
				break;
			}
			// Code -2 opens the session-timeout dialog and leaves the list untouched.
			if (MyConstans.objectNotNull(lr) && lr.getCode() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(activity);
				mPullRefreshListView.onPullUpRefreshComplete();
				break;
			}
			if (!lr.getSuccess()) {
				UIHelper.ToastMessage(activity, lr.getMsg());
				mPullRefreshListView.onPullUpRefreshComplete();
				break;
			}
			// A short page marks the end, e.g. 7 rows against pageSize 10.
			if (lr.getJsondata().size() < pageSize) {
				hasMoreData = false;
			}
			if (isUpdate) {
				zhiWeisList.clear();
			}
			zhiWeisList.addAll(lr.getJsondata());
			if (zhiWeisList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				tvError.setVisibility(View.VISIBLE);
				tvError.setText("暂没有招聘中的职位");
			} else {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				tvError.setVisibility(View.GONE);
			}
			// The adapter is built once from zhiWeisList on the first good reply; later replies
			// just notify it that the list has changed.
			if (listView.getAdapter() == null) {
				adapter = new RecruitJobCenterListAdapter(activity, zhiWeisList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setHasMoreData(hasMoreData);
			mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));
			break;

		}
	}
}
