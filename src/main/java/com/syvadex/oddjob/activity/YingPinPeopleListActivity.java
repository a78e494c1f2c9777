/*
 * Shows the applicants for one position, whose ID arrives in the intent as zhiWeiID, as a list
 * that loads more pages as it scrolls. getPartnereList posts a page request, and onSuccessResult
 * either replaces the list (isUpdate true) or appends to it. Tapping a row opens
 * YingPinPeopleMsgInfoActivity with request code 0. When that screen returns RESULT_OK,
 * onActivityResult copies the saved mark onto the matching row.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.example.library_listview_pulltofresh.PullToRefreshBase;
import com.example.library_listview_pulltofresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.YingPinZheListAdapter;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.YingPin;
import com.syvadex.oddjob.entity.YingPinListResult;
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
 * 应聘者列表
 */
public class YingPinPeopleListActivity extends BaseActivity implements ListViewScrollStateChanged {
	@ViewInject(R.id.title_back)
	TextView tvBack;
	@ViewInject(R.id.friend_circle_scrollview)
	PullToRefreshListView mPullRefreshListView;
	ListView listView;
	YingPinZheListAdapter adapter;
	List<YingPin> zhiWeisList;
	User user;
	String zhiWeiID;
	/**
	 * Set false once a page returns fewer than pageSize items, and passed to the list view so it
	 * stops offering more.
	 */
	boolean hasMoreData = true;//判断有没有更多数据
	/**
	 * Chooses both the page number getPartnereList asks for and whether onSuccessResult clears the
	 * list before adding the new rows.
	 */
	boolean isUpdate = true;// 判断是否是刷新 false的时候是加载

	int pageNo = 1;//当前页号
	int pageSize = 10;// 每页数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingpin_people_list);
		ViewUtils.inject(this);
		zhiWeiID = getIntent().getStringExtra("zhiWeiID");
		user = MyApplication.getInstance().getLogin();
		zhiWeisList = new ArrayList<YingPin>();
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});
		// Pull-down and pull-up gestures are turned off, so only loading on scroll to the bottom
		// is left on.
		mPullRefreshListView.setPullRefreshEnabled(false);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setListViewScrollStateCallBack(this);
		listView = mPullRefreshListView.getRefreshableView();
		//设置时间
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils
				.timeFormat(TimeUtils.getCurrentDateDetail()));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A refresh starts over: page 1 is requested and the old rows are cleared when the
				// reply arrives.
				isUpdate = true;
				hasMoreData = true;
				if (NetConnect.getInstance().cheackNet(
						YingPinPeopleListActivity.this)) {
					getPartnereList();
				} else {
					// With no network on a refresh, the list is hidden and both loading indicators
					// are stopped so they don't keep spinning.
					mPullRefreshListView.setVisibility(View.GONE);
					// 关闭刷新
					mPullRefreshListView.onPullDownRefreshComplete();
					// 关闭加载
					mPullRefreshListView.onPullUpRefreshComplete();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A load-more keeps the current rows and asks for the page after them.
				isUpdate = false;
				hasMoreData = true;
				if (NetConnect.getInstance().cheackNet(
						YingPinPeopleListActivity.this)) {
					getPartnereList();
				} else {
					mPullRefreshListView.onPullDownRefreshComplete();
					mPullRefreshListView.onPullUpRefreshComplete();
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(YingPinPeopleListActivity.this,
						YingPinPeopleMsgInfoActivity.class);
				// The position is used as an index into zhiWeisList, the list the adapter was
				// built on.
				intent.putExtra("yinpinId", zhiWeisList.get(position).getID());
				intent.putExtra("ZhiWeiID", zhiWeiID);
				// Request code 0 is the case onActivityResult handles to update the edited row.
				startActivityForResult(intent, 0);
			}
		});
		// The first load runs with isUpdate at its default of true, so it asks for page 1.
		getPartnereList();
	}

	public void getPartnereList() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("ZhiWeiID", zhiWeiID);
		// Integer division runs before the string concatenation, so 20 loaded rows with pageSize
		// 10 gives 20 / 10 + 1 = 3.
		rp.addBodyParameter("PageNumber", isUpdate ? "1" : zhiWeisList.size()
				/ pageSize + 1 + "");
		MyApplication
				.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.YINGPINLIST, rp,
						new MyRequestCallBack(this, 1));
	}

	@Override
	public void nowState(int scrollState) {

	}

	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
			case 1:
				YingPinListResult lr = YingPinListResult
						.parseToT(str, YingPinListResult.class);
				// A reply that parses to null is reported as a network or service error, and
				// nothing else happens.
				if (!MyConstans.objectNotNull(lr)) {
					UIHelper.ToastMessage(this, "网络或服务异常");
					return;
				}
				if (MyConstans.objectNotNull(lr)) {
					// Code -2 means the login has expired; the session dialog is shown instead of
					// the list.
					if (lr.getCode() == -2) {
						ResultUtils.getInstance().showSessionTimeUotDialog(this);
						return;
					}
				}
				if (!lr.getSuccess()) {
					UIHelper.ToastMessage(this, lr.getMsg());
					return;
				}

				if (MyConstans.objectNotNull(lr.getJsondata())) {
					// A short page ends paging; for example, 7 rows with pageSize 10 sets
					// hasMoreData to false.
					if (lr.getJsondata().size() < pageSize) {
						hasMoreData = false;
					}
					if (isUpdate) {
						zhiWeisList.clear();
					}
					zhiWeisList.addAll(lr.getJsondata());
					// The adapter is created on the first successful reply and keeps the same list
					// object, so later changes only need a notify.
					if (adapter == null) {
						adapter = new YingPinZheListAdapter(
								YingPinPeopleListActivity.this, zhiWeisList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					adapter.notifyDataSetChanged();
					mPullRefreshListView.onPullDownRefreshComplete();
					mPullRefreshListView.onPullUpRefreshComplete();
					mPullRefreshListView.setHasMoreData(hasMoreData);
					mPullRefreshListView.setLastUpdatedLabel(TimeUtils
							.timeFormat(TimeUtils.getCurrentDateDetail()));
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen sets RESULT_OK only after a mark is saved, and sends back yinpinId and
		// biaoji.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					String yinpinId = data.getStringExtra("yinpinId");
					String biaoji = data.getStringExtra("biaoji");
					for (int i = 0; i < zhiWeisList.size(); i++) {
						// Finds the row with the returned ID, sets its mark, refreshes the list
						// and stops at the first match.
						if (zhiWeisList.get(i).getID().equals(yinpinId)) {
							zhiWeisList.get(i).setBiaoJi(biaoji);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				default:
					break;
			}
		}

	}

}
