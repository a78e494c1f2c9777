/*
 * Shows one job posting loaded from the server and lets the user phone its contact. onCreate
 * injects the views, reads the posting id from the launching intent and wires the call and back
 * buttons. onResume posts the logged-in user's id, app password, the posting id and the user's
 * coordinates as request 1. onSuccessResult then fills every field from the parsed result. The
 * call button dials whatever text the last successful load put in the phone field, so it depends
 * on that load having happened.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.NormalDailog;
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

public class RecruitJobDetailActivity extends BaseActivity {

	@ViewInject(R.id.title_back)
	TextView tvBack;
	
	@ViewInject(R.id.job_detail_iv_header)
	RoundImageView ivHeader;
	
	@ViewInject(R.id.job_detail_name)
	TextView tvName;
	
	@ViewInject(R.id.job_detail_tv_start_time)
	TextView startTime;
	
	@ViewInject(R.id.job_detail_work_shu)
	ImageView isShu;
	
	@ViewInject(R.id.job_detail_work_han)
	ImageView isHan;
	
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
	
	
	
	ZhiWei zhiWei;
	
	NormalDailog normalDailog;
	
	String ZhiWeiId;
	
	User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_job_detail);
		ViewUtils.inject(this);
		// Read once per creation and reused by every onResume request; a missing extra leaves it
		// null.
		ZhiWeiId = getIntent().getStringExtra("ZhiWeiId");
		ivTell.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// The number is taken from the displayed text rather than from zhiWei, so it
				// matches what the user sees; ACTION_CALL dials directly and needs the call-phone
				// permission.
				intent.setData(Uri.parse("tel:"+tvLianXiTell.getText().toString()));
				startActivity(intent);
			}
		});
		tvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity returns to the foreground, so the posting is fetched again
		// after every resume; the login user is used without a null check.
		user = MyApplication.getInstance().getLogin();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("MemberId",user.getID());
		rp.addBodyParameter("AppPass", user.getAppPass());
		rp.addBodyParameter("ZhiWeiId", ZhiWeiId);
		rp.addBodyParameter("lat", String.valueOf(user.getLat()));
		rp.addBodyParameter("lng", String.valueOf(user.getLon()));
		// The 1 given to the callback is the requestType that onSuccessResult switches on, so the
		// reply lands in case 1.
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.QIUZHI_GET_DATA_JOB_INFO,rp,
				new MyRequestCallBack(this,1));
	}


	@Override
	public void onSuccessResult(String response,int requestType) {
		super.onSuccessResult(response, requestType);
		switch (requestType) {
		case 1:
			ZhiWeiResult zhiWeiResult= ZhiWeiResult.parseToT(response, ZhiWeiResult.class);
			// A reply that fails to parse shows a network or service error toast and leaves all
			// fields as they were.
			if (!MyConstans.objectNotNull(zhiWeiResult)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			// Code -2 is a session timeout and opens the timeout dialog instead of filling the
			// page.
			if (MyConstans.objectNotNull(zhiWeiResult) && zhiWeiResult.getCode() == -2) {
				//会话超时。
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
			}else{
				if (!zhiWeiResult.getSuccess()) {
					UIHelper.ToastMessage(this, zhiWeiResult.getMsg());
				}else {
					// Kept in a field so the loaded posting outlives this callback.
					zhiWei = zhiWeiResult.getJsondata();
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					// Falls back to the default head picture when the category icon cannot be
					// loaded.
					displayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.login_user_head));
					MyApplication.getInstance().getBitmapUtilsInstance().display(ivHeader, zhiWei.getFenLeiIcon(),displayConfig);
					tvName.setText(zhiWei.getMingCheng());
					startTime.setText(zhiWei.getDay_Start()+"~"+zhiWei.getDay_End());
					//显示
					if (StringUtil.isNotEmpty(zhiWei.getIsShuJia()) && zhiWei.getIsShuJia().equals("1")) {
						isShu.setBackgroundResource(R.drawable.work_type_shu);
						isShu.setVisibility(View.VISIBLE);
					}else{
						isShu.setVisibility(View.GONE);
					}
					if (StringUtil.isNotEmpty(zhiWei.getIsHanJia()) && zhiWei.getIsHanJia().equals("1")) {
						isHan.setBackgroundResource(R.drawable.work_type_han);
						isHan.setVisibility(View.VISIBLE);
					}else{
						isHan.setVisibility(View.GONE);
					}
					workTime.setText(zhiWei.getTime_Start()+"~"+zhiWei.getTime_End());
					tvJuLi.setText(zhiWei.getJuLi());
					// Pay and unit are joined with no separator, e.g. pay 100 and unit U render as
					// "薪资待遇 : 100U".
					tvXinzi.setText("薪资待遇 : "+zhiWei.getXinZi()+zhiWei.getXinZiDanWei());
					tvJieSuan.setText("结算方式 : "+zhiWei.getXinZiJieSuan());
					// An empty head count shows "0" instead of a blank.
					tvZhaoPinNum.setText("招聘人数: "+ (StringUtil.isEmpty(zhiWei.getZhaoPinNum()) ? "0" : zhiWei.getZhaoPinNum()));
					tvArea.setText("工作区域 : "+zhiWei.getQuYu());
					tvAddTime.setText("发布时间 : "+zhiWei.getAddTime());
					// An empty address shows "无".
					tvAddress.setText(StringUtil.isEmpty(zhiWei.getDiZhi()) ? "无" : zhiWei.getDiZhi());
					tvShuoMing.setText(zhiWei.getShuoMing());
					
					// Only a flag of "1" adds the certified tag; any other value, including null,
					// adds the uncertified one. Either way the text ends in parentheses, so
					// getRedColor never returns null here.
					if (StringUtil.isNotEmpty(zhiWei.getGs_IsRenZheng()) && zhiWei.getGs_IsRenZheng().equals("1")) {
						tvGsName.setText(getRedColor(zhiWei.getGs_Name()+"(已认证)"));
					}else{
						tvGsName.setText(getRedColor(zhiWei.getGs_Name()+"(未认证)"));
					}
					tvLianXiName.setText(zhiWei.getGs_LianXiRen());
					tvLianXiTell.setText(zhiWei.getGs_Tel());
				}
			}
			break;
		}
	}
	
	void showDialog(){
		normalDailog = new NormalDailog(this, R.style.popup_dialog_style);
		Window win= normalDailog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	win.setWindowManager(mWindowManager, null, null);
		normalDailog.setCancelable(false);
		normalDailog.show();
		normalDailog.setContentText("简历投递成功，您也可以直接给商家拨打电话");
		normalDailog.setCancelVisible(View.GONE);
		normalDailog.setOnClickLinener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.normal_dialog_cancel:
					normalDailog.dismiss();
					
					break;
				case R.id.normal_dialog_done:
					normalDailog.dismiss();
					break;
				}
			}
		});
	}
	
	/**
	 * Colours the text inside the last pair of parentheses red, leaving the brackets themselves
	 * uncoloured. For "X(已认证)", "(" is at 1 and ")" at 5, so the span covers indexes 2 to 4, the
	 * three characters 已认证. Returns null when either bracket is missing.
	 */
	SpannableStringBuilder getRedColor(String text){
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		int start = text.lastIndexOf("(");
		int end = text.lastIndexOf(")");
		if (start != -1 && end != -1) {
			// The span only sets the paint: red and no underline.
			style.setSpan(new ClickableSpan() {
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.color_df0000));
					ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {

				}
			}, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			style = null;
		}
		
		return style;
	}
}
