/*
 * Lets the logged-in user choose a job category and returns the choice to the calling screen.
 * onCreate posts the member id and app password for the category list under flag 1 and registers a
 * receiver for the "zhiwei_type" broadcast. onSuccessResult shows the returned categories in a
 * list. The choice does not come from a click handled here: when the broadcast arrives, its
 * fenlei_1, fenlei_2 and fenlei_name extras are copied into the result and the screen closes.
 * onDestroy unregisters the receiver.
 */
package com.syvadex.oddjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.CheckZhiWeiTypeListAdapter;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.WorkType;
import com.syvadex.oddjob.entity.WorkTypeResult;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.List;

public class CheckZhiWeiTypeActivity extends BaseActivity {
	
	TextView tvBack;
	ListView lv;
	CheckZhiWeiTypeListAdapter adapter;
	User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_zhiwei_type);
		tvBack = (TextView) findViewById(R.id.title_back);
		lv = (ListView) findViewById(R.id.listview_type);
		user = MyApplication.getInstance().getLogin();
		
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, 
				URLs.CREATA_JOB_FEN_LEI, rp,new MyRequestCallBack(CheckZhiWeiTypeActivity.this, 1));
		
		IntentFilter imageIntentFilter = new IntentFilter("zhiwei_type");
		// The receiver field is set when the activity object is built, before onCreate runs, so it
		// is non-null here. This registration must be matched by the single unregister in
		// onDestroy.
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});
	}
	
	/**
	 * 广播接收的地方
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras are forwarded exactly as they arrive; any extra the sender left out is passed
			// on as null.
			String fenlei_1 = intent.getStringExtra("fenlei_1");
			String fenlei_2 = intent.getStringExtra("fenlei_2");
			String fenlei_name = intent.getStringExtra("fenlei_name");
			Intent intent2 = new Intent();
			intent2.putExtra("fenlei_1", fenlei_1);
			intent2.putExtra("fenlei_2", fenlei_2);
			intent2.putExtra("fenlei_name", fenlei_name);
			CheckZhiWeiTypeActivity.this.setResult(RESULT_OK,intent2);
			MyApplication.getInstance().finishActivity();
		}
	};
	
	/**
	 * 在activity销毁的时候,取消注册广播
	 */
	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy pairs with the registration in onCreate; Android
		// throws IllegalArgumentException when asked to unregister a receiver that is not
		// registered.
		unregisterReceiver(imageBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		
		System.out.println(result);
		
		// The flag is not checked because this screen sends only one request, under flag 1.
		WorkTypeResult workTypeResult = WorkTypeResult.parseToT(result, WorkTypeResult.class);
		if(!MyConstans.objectNotNull(workTypeResult)) {
			UIHelper.ToastMessage(this, "网络或服务异常");
			return;
		}
		if(MyConstans.objectNotNull(workTypeResult) && workTypeResult.getCode() == -2) {
			ResultUtils.getInstance().showSessionTimeUotDialog(CheckZhiWeiTypeActivity.this);
			return;
		}
		if(!workTypeResult.getSuccess()) {
			UIHelper.ToastMessage(CheckZhiWeiTypeActivity.this, workTypeResult.getMsg());
			return;
		}
		List<WorkType> workType=workTypeResult.getJsondata().getFenLei();
		if(adapter == null) {
			adapter = new CheckZhiWeiTypeListAdapter(CheckZhiWeiTypeActivity.this, workType);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
