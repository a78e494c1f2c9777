/*
 * Shows one job posting, chosen by the ZhiWeiId intent extra, and lets the logged-in user apply
 * for it and call the company. Each onResume posts the member credentials, the job id and the
 * user's latitude and longitude under flag 1, so the page reloads after returning from the login
 * screen. onSuccessResult fills the views and keeps the posting in zhiWei. The apply button posts
 * under flag 2, and that reply's handler reveals the full company phone and opens a call dialog.
 * Until the user has applied, the phone is cut to six characters. The title back button and the
 * back key both finish with RESULT_OK and an empty intent.
 */
package com.syvadex.oddjob.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.TelDailog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.entity.ZhiWeiResult;
import com.syvadex.oddjob.photo.RoundImageView;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

public class FindJobDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.title_back)
	TextView tvBack;
	/**
	 * Read once in onCreate and sent with both the detail request and the apply request.
	 */
	String ZhiWeiId;
	/**
	 * Set in onResume, which runs before any click can reach the apply button, so the apply
	 * handler can use it.
	 */
	User user;
	@ViewInject(R.id.job_detail_iv_header)
	RoundImageView ivHeader;
	@ViewInject(R.id.job_detail_name)
	TextView tvName;
	@ViewInject(R.id.job_detail_tv_start_time)
	TextView startTime;
	@ViewInject(R.id.job_detail_work_han)
	ImageView isHan;
	@ViewInject(R.id.job_detail_work_shu)
	ImageView isShu;
	@ViewInject(R.id.job_detail_work_time)
	TextView workTime;
	@ViewInject(R.id.job_detail_juli)
	TextView tvJuLi;
	@ViewInject(R.id.job_detail_xinzi)
	TextView tvXinzi;
	@ViewInject(R.id.job_detail_jiesuan)
	TextView tvJieSuan;
	@ViewInject(R.id.job_detail_zhaopin_num)
	TextView tvZhaoPinNum;
	@ViewInject(R.id.job_detail_area)
	TextView tvArea;
	@ViewInject(R.id.job_detail_zhaopin_addtime)
	TextView tvAddTime;
	@ViewInject(R.id.job_detail_address)
	TextView tvAddress;
	@ViewInject(R.id.job_detail_shuoming)
	TextView tvShuoMing;
	@ViewInject(R.id.job_detail_gs_name)
	TextView tvGsName;
	@ViewInject(R.id.job_detail_lianxi_name)
	TextView tvLianXiName;
	@ViewInject(R.id.job_detail_tv_tell)
	TextView tvLianXiTell;
	@ViewInject(R.id.job_detail_iv_tell)
	ImageView ivTell;
	@ViewInject(R.id.job_detail_yinpin_bt)
	Button btYingPin;
	@ViewInject(R.id.job_detail_login_bt)
	TextView btLogin;
	@ViewInject(R.id.data_detail_layout)
	LinearLayout data_detail_layout;
	 TelDailog normalDailog;
	 /**
	  * Null until the first flag 1 reply succeeds; the flag 2 handler needs it for the phone
	  * number.
	  */
	 ZhiWei zhiWei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_job_detail);
		ViewUtils.inject(this);
		ZhiWeiId = getIntent().getStringExtra("ZhiWeiId");
		
		// Sets the first button state from the login status; onSuccessResult sets it again once
		// the posting is known.
		if(MyApplication.getInstance().isLogin()) {
			btYingPin.setVisibility(View.VISIBLE);
			btLogin.setVisibility(View.GONE);
		} else {
			btYingPin.setVisibility(View.GONE);
			btLogin.setVisibility(View.VISIBLE);
		}
		
		
		btYingPin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("MemberId", user.getID());
				rp.addBodyParameter("AppPass", user.getAppPass());
				rp.addBodyParameter("ZhiWeiId", ZhiWeiId);
				MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, 
						URLs.QIUZHI_YINGPIN, rp,new MyRequestCallBack(FindJobDetailActivity.this, 2));
			}
		});
		
		btLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FindJobDetailActivity.this, LoginActivity.class));
			}
		});
		
		ivTell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打电话
				Intent intent=new Intent();
				// ACTION_CALL places the call at once rather than opening the dialer, and Android
				// requires the CALL_PHONE permission for it. The number is whatever tvLianXiTell
				// currently shows.
				intent.setAction("android.intent.action.CALL");  
				intent.setData(Uri.parse("tel:" + tvLianXiTell.getText().toString()));
				startActivity(intent);
			}
		});
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				FindJobDetailActivity.this.setResult(RESULT_OK, intent);
				MyApplication.getInstance().finishActivity();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so credentials gained on the login screen are used on
		// return.
		user = MyApplication.getInstance().getLogin();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId", user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("ZhiWeiId", ZhiWeiId);
		rp.addBodyParameter("lat", String.valueOf(user.getLat()));
		rp.addBodyParameter("lng", String.valueOf(user.getLon()));
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, 
				URLs.QIUZHI_GET_DATA_JOB_INFO, rp,new MyRequestCallBack(FindJobDetailActivity.this, 1));
	}
	
	
	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		
		switch (flag) {
		case 1:
			ZhiWeiResult zhiWeiResult = ZhiWeiResult.parseToT(result, ZhiWeiResult.class);
			// Same order as case 2: a missing result, then code -2 for an expired session, then
			// the success flag; each one returns early.
			if(!MyConstans.objectNotNull(zhiWeiResult)) {
				UIHelper.ToastMessage(FindJobDetailActivity.this, "网络或服务异常");
				return;
			}
			if(MyConstans.objectNotNull(zhiWeiResult) && zhiWeiResult.getCode() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(FindJobDetailActivity.this);
				return;
			}
			if(!zhiWeiResult.getSuccess()) {
				UIHelper.ToastMessage(FindJobDetailActivity.this, zhiWeiResult.getMsg());
				return;
			}
			zhiWei = zhiWeiResult.getJsondata();
			BitmapDisplayConfig displayConfig=new BitmapDisplayConfig();
			// If the icon fails to load, the default head image is shown instead.
			displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance().display(ivHeader, zhiWei.getFenLeiIcon(),displayConfig);
			tvName.setText(zhiWei.getMingCheng());
			startTime.setText(zhiWei.getDay_Start()+"~"+zhiWei.getDay_End());
			// Each holiday marker shows only when its flag is exactly "1"; the empty check keeps
			// equals from being called on null.
			if(StringUtil.isNotEmpty(zhiWei.getIsShuJia()) && zhiWei.getIsShuJia().equals("1")) {
				isShu.setBackgroundResource(R.drawable.work_type_shu);
				isShu.setVisibility(View.VISIBLE);
			} else {
				isShu.setVisibility(View.GONE);
			}
			
			if(StringUtil.isNotEmpty(zhiWei.getIsHanJia()) && zhiWei.getIsHanJia().equals("1")) {
				isHan.setBackgroundResource(R.drawable.work_type_han);
				isHan.setVisibility(View.VISIBLE);
			} else {
				isHan.setVisibility(View.GONE);
			}
			
			workTime.setText(zhiWei.getTime_Start()+"~"+zhiWei.getTime_End());
			tvJuLi.setText(zhiWei.getJuLi());
			tvXinzi.setText("薪资待遇 : " + zhiWei.getXinZi()+zhiWei.getXinZiDanWei());
			tvJieSuan.setText("结算方式 : " + zhiWei.getXinZiJieSuan());
			// An empty recruit count is shown as "0".
			tvZhaoPinNum.setText("招聘人数: " + (StringUtil.isEmpty(zhiWei.getZhaoPinNum()) ? "0" : zhiWei.getZhaoPinNum()));
			tvArea.setText("工作区域 : " + zhiWei.getQuYu());
			tvAddTime.setText("发布时间 : " + zhiWei.getAddTime());
			tvAddress.setText(zhiWei.getDiZhi());
			tvShuoMing.setText(zhiWei.getShuoMing());
			if(StringUtil.isNotEmpty(zhiWei.getGs_IsRenZheng()) && zhiWei.getGs_IsRenZheng().equals("1")) {
				// getRedColor colours only the text inside the parentheses, so just the
				// certification note turns red.
				tvGsName.setText(getRedColor(zhiWei.getGs_Name() + "(已认证)"));
			} else {
				tvGsName.setText(getRedColor(zhiWei.getGs_Name() + "(未认证)"));
			}
			
			tvLianXiName.setText(zhiWei.getGs_LianXiRen());
			// Once the user has applied (flag "1"), the full phone and call icon show and both
			// buttons are hidden.
			if(StringUtil.isNotEmpty(zhiWei.getIsYingPin()) && zhiWei.getIsYingPin().equals("1")) {
				tvLianXiTell.setText(zhiWei.getGs_Tel());
				ivTell.setVisibility(View.VISIBLE);
				btYingPin.setVisibility(View.GONE);
				btLogin.setVisibility(View.GONE);
			} else {
				if(MyApplication.getInstance().isLogin()) {
					btYingPin.setVisibility(View.VISIBLE);
					btLogin.setVisibility(View.GONE);
				} else {
					btYingPin.setVisibility(View.GONE);
					btLogin.setVisibility(View.VISIBLE);
				}
				// getGs_Tel must not be null here. A longer number keeps its first six characters,
				// so "0123456789" becomes "012345****". A number of six characters or fewer is not
				// written into the view.
				if(zhiWei.getGs_Tel().length() > 6){
					tvLianXiTell.setText(zhiWei.getGs_Tel().subSequence(0, 6) + "****");
					ivTell.setVisibility(View.GONE);
				}
			}
			// The detail block becomes visible only after a successful load.
			data_detail_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			BaseResult baseResult = BaseResult.parseToT(result, BaseResult.class);
			if(!MyConstans.objectNotNull(baseResult)) {
				UIHelper.ToastMessage(FindJobDetailActivity.this, "网络或服务异常");
				return;
			}
			if(MyConstans.objectNotNull(baseResult) && baseResult.getCode() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(FindJobDetailActivity.this);
				return;
			}
			if(!baseResult.getSuccess()) {
				UIHelper.ToastMessage(FindJobDetailActivity.this, baseResult.getMsg());
				return;
			}
			if(!MyConstans.objectNotNull(zhiWei)) {// 职位详情还没加载到
				return;
			}
			// Shows the now-revealed phone in a call dialog and in the contact line, and hides the
			// apply button; the login button's visibility is left unchanged.
			showDialog(zhiWei.getGs_Tel());
			tvLianXiTell.setText(zhiWei.getGs_Tel());
			ivTell.setVisibility(View.VISIBLE);
			btYingPin.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	void showDialog(final String tel) {
		// Each call builds a new dialog and stores it in normalDailog, which the click listener
		// uses to dismiss it.
		normalDailog = new TelDailog(FindJobDetailActivity.this, R.style.popup_dialog_style);
		Window win = normalDailog.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        win.setWindowManager(mWindowManager, null, null);
        // Not cancelable, so the back key and taps outside the dialog do not close it; only its
        // two buttons do.
        normalDailog.setCancelable(false);
		normalDailog.show();
		normalDailog.setContentText(tel);
		normalDailog.setDoneBtnText("拨打");
		normalDailog.setOnClickLinener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.normal_dialog_cancel:
					normalDailog.dismiss();
					break;
				// Done calls the full number passed in, then closes the dialog.
				case R.id.normal_dialog_done:
					Intent intent=new Intent();
					intent.setAction("android.intent.action.CALL");  
					intent.setData(Uri.parse("tel:" + tel));
					startActivity(intent);
					normalDailog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	 /**
	  * Returns the text with the part between the first "(" and the first ")" drawn in red without
	  * underline, or null when either character is missing. For "ABC(已认证)", start is 3 and end is
	  * 7, so the span covers indices 4 to 6. The ClickableSpan's onClick is empty, so only its
	  * drawing has any effect.
	  */
	 SpannableStringBuilder getRedColor(String text) {

		SpannableStringBuilder style = new SpannableStringBuilder(text);
		int start = text.indexOf("(");
		int end = text.indexOf(")");
		if (start != -1 && end != -1) {
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.color_df0000));
					ds.setUnderlineText(false);
				}
			}, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return style;
		}
		return null;
	}
	 
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Only the first back-key event is handled; it sets the same result as the title back
		  // button, and returning true stops the default back handling from also running.
		  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		       Intent intent=new Intent();
			   setResult(RESULT_OK, intent);
			   MyApplication.getInstance().finishActivity();
			   return true;
		   }
		return super.onKeyDown(keyCode, event);
	}
	
}
