/*
 * Loads the logged-in member's saved locations with one POST and, when a row is tapped, returns
 * that entry's name, longitude and latitude to the calling screen as the activity result. onCreate
 * reads the login user, sets the back and item-click handlers and sends the request. The reply
 * comes back through onSuccessResult under flag 1. There it is parsed and checked for a null
 * result, a session timeout (code -2) and a failure message. Only then does it fill zhiWeisList,
 * the one list that both the adapter and the click handler read.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.library_listview_pulltofresh.ListViewScrollStateChanged;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.ChangYongWeiZhiListAdapter;
import com.syvadex.oddjob.entity.ChangYongWeiZhiListResult;
import com.syvadex.oddjob.entity.ChangyongWeizhi;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;
import java.util.List;

public class ChangYongDiZhiListActivity extends BaseActivity implements
		ListViewScrollStateChanged {
	ChangYongWeiZhiListAdapter adapter;
	@ViewInject(R.id.friend_circle_scrollview)
	ListView listView;
	User user;
	@ViewInject(R.id.title_back)
	TextView tvBack;
	String zhiWeiID;
	List<ChangyongWeizhi> zhiWeisList;
	/**
	 * Cleared once a reply holds fewer rows than pageSize; with pageSize 10, a reply of 7 rows
	 * sets it to false.
	 */
	boolean hasMoreData = true;
	// 为true时收到数据先清空列表
	boolean isUpdate = true;
	int pageNo = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changyongweizhi_list);
		ViewUtils.inject(this);
		zhiWeiID = getIntent().getStringExtra("zhiWeiID");
		// Needs a logged-in user, since getPartnereList reads its ID and AppPass.
		user = MyApplication.getInstance().getLogin();
		zhiWeisList = new ArrayList<ChangyongWeizhi>();
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});
		getPartnereList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				// position indexes zhiWeisList directly, which is the same list the adapter shows,
				// so the tapped row and the returned entry match.
				intent.putExtra("location", zhiWeisList.get(position).getName());
				intent.putExtra("lon", zhiWeisList.get(position).getLng());
				intent.putExtra("lat", zhiWeisList.get(position).getLat());
				// The result is set before finishing, so the caller receives RESULT_OK with the
				// three extras.
				ChangYongDiZhiListActivity.this.setResult(RESULT_OK, intent);
				MyApplication.getInstance().finishActivity();
			}
		});
		getPartnereList();
	}

	public void getPartnereList() {
		RequestParams rp = new RequestParams();
		// The member is identified by ID and AppPass. The callback's flag 1 routes the reply to
		// case 1 in onSuccessResult.
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		MyApplication.getInstance()
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST, URLs.GET_DATA_WEIZHI, rp,
						new MyRequestCallBack(this, 1));
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			ChangYongWeiZhiListResult lr = ChangYongWeiZhiListResult.parseToT(
					result, ChangYongWeiZhiListResult.class);
			// A reply that does not parse leaves the list untouched and shows a network or service
			// error toast.
			if (!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				return;
			}
			if (MyConstans.objectNotNull(lr)) {
				// Code -2 means the session has timed out; the dialog is shown and no data is
				// applied.
				if (lr.getCode() == -2) {
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
					return;
				}
			}
			if (!lr.getSuccess()) {
				UIHelper.ToastMessage(ChangYongDiZhiListActivity.this,
						lr.getMsg());
				return;
			}
			if (MyConstans.objectNotNull(lr.getJsondata())) {
				if (lr.getJsondata().size() < pageSize) {
					hasMoreData = false;
				}
				// Clearing before addAll makes a reload replace the rows rather than append
				// duplicates.
				if (isUpdate) {
					zhiWeisList.clear();
				}
				zhiWeisList.addAll(lr.getJsondata());
				// The adapter is built on the first reply that carries data and keeps a reference
				// to zhiWeisList. Later replies change that same list and only call
				// notifyDataSetChanged.
				if (adapter == null) {
					adapter = new ChangYongWeiZhiListAdapter(this, zhiWeisList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void nowState(int nowState) {
	}
}
