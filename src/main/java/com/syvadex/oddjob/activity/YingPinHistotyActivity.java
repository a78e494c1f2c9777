/*
 * Shows two pages of a member's history in a ViewPager kept in step with two radio buttons:
 * application records on page 0 and browse records on page 1. A title button clears the history of
 * the visible page. After confirmation it posts the clear request for the logged-in user, and
 * onSuccessResult turns the reply into a toast, a session-timeout dialog or a clear_jilu
 * broadcast. clearType carries the chosen type from the request to that reply.
 */
package com.syvadex.oddjob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.adapter.FragmentAda;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.fragment.LiuLanHistoryListFragment;
import com.syvadex.oddjob.fragment.YingPinHistoryListFragment;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;

/**
 * 应聘记录与浏览记录
 */
public class YingPinHistotyActivity extends BaseActivity {

	@ViewInject(R.id.tab_recruit_job_rb1)
	RadioButton rb1;
	/**
	 * rb2 is bound to the view with id tab_recruit_job_rb3, the same id the radio listener maps to
	 * page 1.
	 */
	@ViewInject(R.id.tab_recruit_job_rb3)
	RadioButton rb2;
	NormalDailog normalDailog;

	@ViewInject(R.id.tab_recruit_job_rg)
	RadioGroup rbGroup;
	@ViewInject(R.id.tab_recruit_jobpager)
	ViewPager mViewPager;
	@ViewInject(R.id.title_back)
	TextView tvBack;
	@ViewInject(R.id.title_ciear_jilu)
	TextView tvClear;
	/**
	 * Logged-in user, read once in onCreate; its ID and AppPass are sent with the clear request.
	 */
	User user;
	/**
	 * Type of the last clear sent, "0" or "1", kept so the reply handler can report which list was
	 * emptied.
	 */
	String clearType;

	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_yingpin_history_job);
		ViewUtils.inject(this);
		user = MyApplication.getInstance().getLogin();
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});

		rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_recruit_job_rb1:
					mViewPager.setCurrentItem(0);
					break;
				case R.id.tab_recruit_job_rb3:
					mViewPager.setCurrentItem(1);
					break;

				}
			}
		});
		init();
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page index picks the clear type: page 0 sends "0" with the application
				// prompt, and page 1 sends "1" with the browse prompt.
				if (mViewPager.getCurrentItem()==0) {
					showDiaLog("0","确定清空应聘记录?");
				}else if (mViewPager.getCurrentItem()==1) {
					showDiaLog("1","确定清空浏览记录?");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		YingPinHistoryListFragment yingPinList = new YingPinHistoryListFragment();
		LiuLanHistoryListFragment liuLanList = new LiuLanHistoryListFragment();
		list.clear();
		list.add(yingPinList);
		list.add(liuLanList);

		mViewPager.setAdapter(new FragmentAda(getSupportFragmentManager(), list));
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mViewPager.setOffscreenPageLimit(0);
		// 默认显示第一页
		mViewPager.setCurrentItem(0);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("onNewIntent...............");
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int type = bundle.getInt("result_type");
				System.out.println("type = " + type);
			}
		}
		super.onNewIntent(intent);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Clicking a button checks it and fires the radio listener, which sets the page
			// already shown, so the swipe and the tab stay matched.
			if (index == 0) {
				rb1.performClick();
			} else if (index == 1) {
				rb2.performClick();
			}
		}
	}

	/**
	 * Flag "1" relabels the first tab and "2" the second; any other value, including null, is
	 * ignored.
	 */
	public void onArticleSelected(String flag, String text) {
		if (flag != null && flag.equals("1")) {
			rb1.setText(text);
		} else if (flag != null && flag.equals("2")) {
			rb2.setText(text);
		}
	}
	/**
	 * Type is final so the click listener can send it; name is used only as the dialog text.
	 */
	void showDiaLog(final String Type,String name) {
		// No new dialog is built while one is on screen, so repeated taps do not stack them.
		if (normalDailog == null || (normalDailog != null && !normalDailog.isShowing())) {
			normalDailog = new NormalDailog(this, R.style.popup_dialog_style);
			Window win = normalDailog.getWindow();
			win.setGravity(Gravity.CENTER);
			WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			win.setWindowManager(mWindowManager, null, null);
			normalDailog.setCancelable(false);
			normalDailog.show();
			normalDailog.setContentText(name);
			normalDailog.setOnClickLinener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.normal_dialog_cancel:
						normalDailog.dismiss();
						break;
					case R.id.normal_dialog_done:
						RequestParams rp = new RequestParams();
						rp.addBodyParameter("MemberId", user.getID());
						rp.addBodyParameter("AppPass", user.getAppPass());
						rp.addBodyParameter("ZhiWeiId", "");
						rp.addBodyParameter("Type", Type);
						// Stored here because the reply arrives later in onSuccessResult, which
						// gets only the response text and the flag.
						clearType = Type;
						// Flag 1 routes the response to case 1 of onSuccessResult.
						MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CLEARJILU, rp, new MyRequestCallBack(YingPinHistotyActivity.this, 1));
						normalDailog.dismiss();
						break;
					}
				}
			});
		}
	}
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			BaseResult lr = BaseResult.parseToT(result,BaseResult.class);
			// A reply that does not parse shows a generic network or service error toast and
			// stops.
			if (!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			// Code -2 marks an expired session and opens the timeout dialog; otherwise a failed
			// result shows the server's message.
			if (MyConstans.objectNotNull(lr) && lr.getCode() == -2) {// session过期
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
			} else if (!lr.getSuccess()) {
				UIHelper.ToastMessage(this, lr.getMsg());
			} else {
				Intent imageIntent = new Intent();
				imageIntent.setAction("clear_jilu");
				// Any clearType other than "0" is broadcast as "1"; clearing on page 1, for
				// example, sends type "1".
				if ("0".equals(clearType)) {
					imageIntent.putExtra("type", "0");
				}else{
					imageIntent.putExtra("type", "1");
				}
				// The activity does not touch the fragments itself; this broadcast is the only
				// signal here that the clear succeeded.
				sendBroadcast(imageIntent);
			}
			break;
		}
	}
}
