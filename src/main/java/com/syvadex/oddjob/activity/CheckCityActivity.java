/*
 * Lets the logged-in user pick a city, or a xian within a city, and hands the choice back to the
 * calling screen. onCreate shows the user's current city and xian, then posts an empty request for
 * the city dictionary tagged with flag 1. onSuccessResult parses that reply into cityList, binds
 * it to the expandable list and opens its groups. A tap on a group returns that city with an empty
 * xian, while a tap on a child returns the city and that child's name. Both taps record the
 * current time in shared preferences and close the screen.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.CheckCityListAdapter;
import com.syvadex.oddjob.entity.CityBean;
import com.syvadex.oddjob.entity.CityResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.XianBean;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.SharePreferencesUtil;
import com.syvadex.oddjob.util.TimeUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;
import java.util.List;

public class CheckCityActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	

	TextView tvBack;
	ExpandableListView lv;
	/**
	 * Backing list for the adapter; the same instance is kept and refilled, so group positions
	 * from the click callbacks index straight into it.
	 */
	List<CityBean>  cityList;
	User user;
	CheckCityListAdapter adapter;
	TextView tv_error;
	TextView tv_now_city;
	ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_city);
		user = MyApplication.getInstance().getLogin();
		cityList = new ArrayList<CityBean>();
		tvBack = (TextView) findViewById(R.id.title_back);
		lv = (ExpandableListView) findViewById(R.id.city_listview);
		lv.setGroupIndicator(null);			//去掉Group的指示符
		tv_now_city = (TextView) findViewById(R.id.tv_now_city);
		tv_error = (TextView) findViewById(R.id.tv_error);
		// user is dereferenced with no null check, so a logged-in user must exist when this screen
		// opens.
		tv_now_city.setText(user.getCity() + "   " + user.getXian());
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});
		
		RequestParams rp = new RequestParams();
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, 
				URLs.DICT_JSONFOR_CITY, rp, new MyRequestCallBack(CheckCityActivity.this, 1));
	}
	
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		
		switch (flag) {
		case 1:
			CityResult cityResult = CityResult.parseToT(result, CityResult.class);
			// Checks run in a fixed order, and each one stops processing: first a missing parse
			// result, then code -2, which opens the session-timeout dialog ahead of the success
			// test, then the success flag.
			if (!MyConstans.objectNotNull(cityResult)) {
				UIHelper.ToastMessage(CheckCityActivity.this, "网络或服务异常");
				return;
			}
			if(MyConstans.objectNotNull(cityResult) && cityResult.getCode() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(CheckCityActivity.this);
				return;
			}
			if(!cityResult.getSuccess()) {
				UIHelper.ToastMessage(CheckCityActivity.this, cityResult.getMsg());
				return;
			}
			
			// Clearing and refilling rather than replacing the list keeps the instance the adapter
			// was built with, so notifyDataSetChanged on later loads sees the new cities;
			// getJsondata must not be null here.
			cityList.clear();
			cityList.addAll(cityResult.getJsondata());
			if(adapter == null) {
				adapter = new CheckCityListAdapter(CheckCityActivity.this, cityList);
				lv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			int count = lv.getCount();
			//通过循环展开所有group
			for (int i=0; i<count; i++)
			{
			     lv.expandGroup(i); 
			}
			// Click listeners are attached only after a successful load, so taps made before the
			// data arrives get the list's default behaviour.
			lv.setOnChildClickListener(this);
			lv.setOnGroupClickListener(this);
			
			break;

		default:
			break;
		}
		
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		Intent intent = new Intent();
		intent.putExtra("cityName", cityList.get(groupPosition).getCity());
		intent.putExtra("xian", "");
		intent.putExtra("isShowCity", false);
		setResult(RESULT_OK, intent);
		SharePreferencesUtil.getInstance().saveNewTime(CheckCityActivity.this, TimeUtils.getCurrentDateDetail());
		MyApplication.getInstance().finishActivity();
		// Returning true consumes the tap, so the list does not also collapse or expand the group
		// while the screen closes.
		return true;
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		intent.putExtra("cityName", cityList.get(groupPosition).getCity());
		intent.putExtra("xian", ((XianBean) cityList.get(groupPosition).getXian().get(childPosition)).getName());
		intent.putExtra("isShowCity", false);
		setResult(RESULT_OK, intent);
		SharePreferencesUtil.getInstance().saveNewTime(CheckCityActivity.this, TimeUtils.getCurrentDateDetail());
		MyApplication.getInstance().finishActivity();
		return false;
	}

}
