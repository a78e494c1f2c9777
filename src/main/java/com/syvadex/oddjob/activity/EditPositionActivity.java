/*
 * Lets the user edit an existing job posting, identified by the "ID" intent extra. onCreate builds
 * two bottom popups, one for dates and one for hours. It wires radio groups that keep the
 * settlement, publish and holiday flags in string fields, then posts a load request whose reply,
 * under flag 3, fills every field and view. Later requests use flag 1 for the district list and
 * flag 2 for saving, and onSuccessResult answers all three. The category and map location come
 * back through onActivityResult with request codes 0 and 1. The save request sends the string
 * fields, not the views, so each picker writes its field before its view.
 */
package com.syvadex.oddjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.CueckCityDialog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.DistrictName;
import com.syvadex.oddjob.entity.DistrictNameResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.entity.ZhiWeiResult;
import com.syvadex.oddjob.map.CustomMapActivity;
import com.syvadex.oddjob.timehandler.JudgeDate;
import com.syvadex.oddjob.timehandler.ScreenInfo;
import com.syvadex.oddjob.timehandler.WheelMain;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.TimeUtils;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EditPositionActivity extends BaseActivity {

	/**
	 * The four groups map to settlement method, publish state, summer-internship flag and
	 * winter-internship flag; listeners set in onCreate keep the matching string fields in step.
	 */
	@ViewInject(R.id.create_job_rg1)
	RadioGroup rg1;
	@ViewInject(R.id.create_job_work_rg2)
	RadioGroup rg2;
	@ViewInject(R.id.create_job_work_rg3)
	RadioGroup rg3;
	@ViewInject(R.id.create_job_work_rg4)
	RadioGroup rg4;
	
	/**
	 * These buttons are checked from the loaded posting, which also fires each group's listener.
	 */
	@ViewInject(R.id.create_job_rg1_rb1)
	RadioButton rb11;
	@ViewInject(R.id.create_job_rg1_rb2)
	RadioButton rb12;
	@ViewInject(R.id.create_job_rg1_rb3)
	RadioButton rb13;
	@ViewInject(R.id.create_job_rg1_rb4)
	RadioButton rb14;
	@ViewInject(R.id.create_job_work_rg2_rb1)
	RadioButton rb21;
	@ViewInject(R.id.create_job_work_rg2_rb2)
	RadioButton rb22;
	@ViewInject(R.id.create_job_work_rg3_rb1)
	RadioButton rb31;
	@ViewInject(R.id.create_job_work_rg3_rb2)
	RadioButton rb32;
	@ViewInject(R.id.create_job_work_rg4_rb1)
	RadioButton rb41;
	@ViewInject(R.id.create_job_work_rg4_rb2)
	RadioButton rb42;
	
	
	@ViewInject(R.id.title_back)
	TextView tvBack;
	@ViewInject(R.id.create_job_zhiwei_type)
	EditText tvZhiWeiType;//职位分类
	@ViewInject(R.id.create_job_zhiwei_name)
	EditText etZhiWeiName;//职位名称
	@ViewInject(R.id.create_job_tv_money)
	TextView tvMoneyType;//薪酬单位
	@ViewInject(R.id.create_job_money)
	EditText etMoney;//期望待遇
	@ViewInject(R.id.create_job_data_star)
	TextView tvStartDate;//开始日期
	@ViewInject(R.id.create_job_data_end)
	TextView tvEndDate;//结束日期
	@ViewInject(R.id.create_job_time_start)
	TextView tvStartTime;//开始时间
	@ViewInject(R.id.create_job_time_end)
	TextView tvEndTime;//结束时间
	@ViewInject(R.id.create_job_work_area)
	EditText etWorkArea;//地区
	@ViewInject(R.id.create_job_work_address)
	EditText etWorkAddress;//详细地址
	@ViewInject(R.id.create_job_map_location)
	ImageView imageCheckAddress;//地址
	@ViewInject(R.id.create_job_zhiwei_num)
	EditText etNum;//招聘人数
	@ViewInject(R.id.create_job_work_info)
	EditText etWorkInfo;//工作补充说明
	@ViewInject(R.id.create_job_save)
	TextView tvCreateJobe;//提交
	/**时间选择器**/
	PopupWindow timePop1;
	/**
	 * timePop1 with timeView1 and wheelMain1 serves both the start and end date; timePop2 with
	 * timeView2 and wheelMain2 serves both hours. Each wheel is rebuilt every time its popup
	 * opens.
	 */
	PopupWindow timePop2;
	WheelMain wheelMain1;
	WheelMain wheelMain2;
	
	TextView timeCancle1,timeCancle2,timeSure1,timeSure2;
	TextView tvCenter1,tvCenter2;
	
	/**
	 * These hold trimmed input values. checkInfo refreshes all of them but stArea just before a
	 * save; stArea is set only by the load reply or the district dialog.
	 */
	String stName,stMoney,ZhaoPinNum,stArea,stAddress,stInfo;
	String positionId;
	
	View timeView1,timeView2;
	
	TextView tvYuanDay,tvYuanZhou,tvYuanYue,tvYuanCi;//结算方式
	/**
	 * The defaults match rg1's fourth button, so a save with no loaded or changed choice still
	 * sends a matching settlement and unit pair.
	 */
	String stJieSuan="次结",stMoneyType="元/次";
	/**
	 * Dates use "yyyy-MM-dd" and times "HH:mm", the formats the pickers parse; an empty value
	 * means not chosen yet.
	 */
	String startDate="",endDate="";
	String startTime="",endTime="";
	String fenlei_1,fenlei_2,fenlei_name;
	User user;
	CueckCityDialog competeDialog;
	/**
	 * Each flag is sent as "1" or "0"; only the radio listeners and the load reply write them.
	 */
	String IsShuJia="0",IsHanJia="0",IsFaBu="1";//是否暑期实习，是否寒假实习,是否发布
	/**
	 * Both stay 0 until the map picker returns, and the save request then falls back to the user's
	 * stored coordinates.
	 */
	private double lon=0,lat=0;
	/**
	 * Set by the load reply or by the map picker, and sent unchanged on save.
	 */
	String Province;
	
	private ScreenInfo screenInfo1,screenInfo2;
	
	private PopupWindow popwindow;
	View popView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pelease_position);
        ViewUtils.inject(this);
        // The same id keys the load request (as "Id") and the save request (as "ID").
        positionId=getIntent().getStringExtra("ID");
        
        // Both popups inflate the same picker layout, so each one looks up its own cancel, confirm
        // and title views from its own inflated view.
        timeView1=LayoutInflater.from(this).inflate(R.layout.item_odertimehanlder, null);
		timePop1=new PopupWindow(timeView1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeCancle1=(TextView)timeView1.findViewById(R.id.time_cancle);
		timeSure1=(TextView)timeView1.findViewById(R.id.time_sure);
		tvCenter1=(TextView)timeView1.findViewById(R.id.time_center);
		screenInfo1 = new ScreenInfo(this);
		
		timeView2=LayoutInflater.from(this).inflate(R.layout.item_odertimehanlder, null);
		timePop2=new PopupWindow(timeView2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeCancle2=(TextView)timeView2.findViewById(R.id.time_cancle);
		timeSure2=(TextView)timeView2.findViewById(R.id.time_sure);
		tvCenter2=(TextView)timeView2.findViewById(R.id.time_center);
		screenInfo2 = new ScreenInfo(this);
		
		tvMoneyType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		// The activity itself handles these clicks; onClick dispatches on the view id after the
		// base class's handling.
		tvBack.setOnClickListener(this);
		tvMoneyType.setOnClickListener(this);
		tvZhiWeiType.setOnClickListener(this);
		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		etWorkArea.setOnClickListener(this);
		imageCheckAddress.setOnClickListener(this);
		tvCreateJobe.setOnClickListener(this);
		
		user=MyApplication.getInstance().getLogin();
		
		// Each branch sets the settlement word and its unit together and shows the unit, so after
		// a user choice the two sent values agree. For example, checking the second button gives
		// "周结" with "元/周".
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.create_job_rg1_rb1:
					stJieSuan="日结";
					stMoneyType="元/日";
					tvMoneyType.setText(stMoneyType);
					break;
				case R.id.create_job_rg1_rb2:
					stJieSuan="周结";
					stMoneyType="元/周";
					tvMoneyType.setText(stMoneyType);
					break;
				case R.id.create_job_rg1_rb3:
					stJieSuan="月结";
					stMoneyType="元/月";
					tvMoneyType.setText(stMoneyType);
					break;
				case R.id.create_job_rg1_rb4:
					stJieSuan="次结";
					stMoneyType="元/次";
					tvMoneyType.setText(stMoneyType);
					break;
				default:
					break;
				}
			}
		});
		
		// The first button sets the publish flag to "1" and the second to "0"; rg3 and rg4 below
		// do the same for the summer and winter flags.
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.create_job_work_rg2_rb1:
					IsFaBu="1";
					break;
				case R.id.create_job_work_rg2_rb2:
					IsFaBu="0";
					break;
				default:
					break;
				}
			}
		});
		
		rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.create_job_work_rg3_rb1:
					IsShuJia="1";
					break;
				case R.id.create_job_work_rg3_rb2:
					IsShuJia="0";
					break;
				default:
					break;
				}
			}
		});
		
		rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.create_job_work_rg4_rb1:
					IsHanJia="1";
					break;
				case R.id.create_job_work_rg4_rb2:
					IsHanJia="0";
					break;
				default:
					break;
				}
			}
		});
		
		// The load request is sent only after the listeners are registered, so when the reply
		// checks buttons the listeners fire. Flag 3 matches the load branch of onSuccessResult.
		RequestParams rp1=new RequestParams();
		rp1.addBodyParameter("MemberId", user.getID());
		rp1.addBodyParameter("AppPass", user.getAppPass());
		rp1.addBodyParameter("Id", positionId);
		
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.ZHAOPIN_GETINFO, rp1,new MyRequestCallBack(EditPositionActivity.this, 3));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			MyApplication.getInstance().finishActivity();
			break;
		case R.id.create_job_zhiwei_type:
			// Request code 0 returns the category triple to onActivityResult.
			Intent intent=new Intent(this, CheckZhiWeiTypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.create_job_data_star:
			// The wheel opens on the current start date, or on today when that value is empty or
			// unparsable. Type 0 tells the confirm handler to write the start date.
			initTimePicker(timeView1,startDate);
			initTimePop("请选择开始日期",0);
			break;
		case R.id.create_job_data_end:
			// An empty end date falls back to the start date, so the wheel opens near the range
			// already chosen.
			initTimePicker(timeView1,StringUtil.isEmpty(endDate)?startDate:endDate);
			initTimePop("请选择结束日期",1);
			break;
		case R.id.create_job_time_start:
			// Hours follow the same pattern, using the second popup and wheel.
			initTimePickerHource(timeView2,startTime);
			initTimePopHource("请选择开始时间",0);
			break;
		case R.id.create_job_time_end:
			initTimePickerHource(timeView2,StringUtil.isEmpty(endTime)?startTime:endTime);
			initTimePopHource("请选择结束时间",1);
			break;
		case R.id.create_job_work_area:
			// Asks for the districts of the user's city; the reply comes back under flag 1 and is
			// shown in a bottom dialog for picking the area.
			RequestParams rp1=new RequestParams();
			rp1.addBodyParameter("MemberId", user.getID());
			rp1.addBodyParameter("AppPass", user.getAppPass());
			rp1.addBodyParameter("City", user.getCity());
			MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.CREATA_JOB_QU_YU, rp1,new MyRequestCallBack(EditPositionActivity.this, 1));
			break;
		case R.id.create_job_map_location:
			// Request code 1 returns coordinates, address and province from the map screen.
			Intent intent1=new Intent(this,CustomMapActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.create_job_save:
			// Nothing is sent unless checkInfo passes, and that call also copies the current input
			// text into the fields sent below.
			if(checkInfo())
			{
				RequestParams rp=new RequestParams();
				rp.addBodyParameter("MemberId", user.getID());
				rp.addBodyParameter("AppPass",user.getAppPass());
				rp.addBodyParameter("ID", positionId);
				rp.addBodyParameter("Province", Province);
				rp.addBodyParameter("City", user.getCity());
				rp.addBodyParameter("FenLei_1", fenlei_1);
				rp.addBodyParameter("FenLei_2", fenlei_2);
				rp.addBodyParameter("MingCheng", stName);
				rp.addBodyParameter("XinZiJieSuan", stJieSuan);
				rp.addBodyParameter("XinZi", stMoney);
				rp.addBodyParameter("ZhaoPinNum", ZhaoPinNum);
				rp.addBodyParameter("XinZiDanWei", stMoneyType);
				rp.addBodyParameter("Day_Start", startDate);
				rp.addBodyParameter("Day_End", endDate);
				rp.addBodyParameter("Time_Start", startTime);
				rp.addBodyParameter("Time_End", endTime);
				rp.addBodyParameter("QuYu", stArea);
				rp.addBodyParameter("DiZhi", stAddress);
				// When lat or lon is still 0, the user's stored value is sent instead. For
				// example, lat 0 sends user.getLat(), while a picked lat of 31.2 sends "31.2".
				rp.addBodyParameter("Lat", lat==0?String.valueOf(user.getLat()):String.valueOf(lat));
				rp.addBodyParameter("lng", lon==0?String.valueOf(user.getLon()):String.valueOf(lon));
				rp.addBodyParameter("ShuoMing", stInfo);
				rp.addBodyParameter("IsHanJia", IsHanJia);
				rp.addBodyParameter("IsShuJia", IsShuJia);
				rp.addBodyParameter("IsFaBu", IsFaBu);
				// Flag 2 matches the save branch, which closes the screen on success.
				MyApplication.getInstance().getHttpUtilsInstance().send(HttpMethod.POST, URLs.CREATA_JOB_SAVE, rp,new MyRequestCallBack(EditPositionActivity.this, 2));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the trimmed text of five inputs into fields, then checks category, name, settlement
	 * and pay in that order. The first missing one shows a toast and returns false. Dates, hours,
	 * area, address and headcount are not checked here.
	 */
	private boolean checkInfo()
	{
		boolean idNeed = false;
		stName=etZhiWeiName.getText().toString().trim();
		stMoney=etMoney.getText().toString().trim();
		ZhaoPinNum=etNum.getText().toString().trim();
		stAddress=etWorkAddress.getText().toString().trim();
		stInfo=etWorkInfo.getText().toString().trim();
		if(StringUtil.isEmpty(fenlei_2)||StringUtil.isEmpty(fenlei_name))
		{
			ToastUtils.getInstance().showNormalToast(this, "请选择职位分类");
		}
		else if(StringUtil.isEmpty(stName))
		{
			ToastUtils.getInstance().showNormalToast(this, "请输入职位名称");
		}
		else if(StringUtil.isEmpty(stJieSuan))
		{
			ToastUtils.getInstance().showNormalToast(this, "请选择结算方式");
		}
		else if(StringUtil.isEmpty(stMoney))
		{
			ToastUtils.getInstance().showNormalToast(this, "请输入薪资待遇");
		}
		else
		{
			idNeed=true;
		}
		return idNeed;
	}
	
	/**
	 * Shows the date popup and rebinds both buttons on every call, so the confirm handler captures
	 * this call's type: 0 writes the start date, any other value the end date.
	 */
	private void initTimePop(String center,final int type)
	{		
		timePop1.setFocusable(true);
		timePop1.setOutsideTouchable(false);
		timePop1.setBackgroundDrawable(new ColorDrawable(0));
		timePop1.setAnimationStyle(R.style.popupBottomAnimation);//popwindow出现和消失动画
		timePop1.showAtLocation(timeView1, Gravity.BOTTOM, 0, LayoutParams.WRAP_CONTENT);
		timeCancle1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(null!=timePop1&&timePop1.isShowing())
				{
					timePop1.setFocusable(false);
					timePop1.dismiss();
				}
			}
		});
		tvCenter1.setText(center);
		timeSure1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picked value is written to the field first so compare_date sees it. On any
				// result other than 1 or 0, the field is restored from its text view, a toast
				// explains the bound, and the popup stays open.
				if(type==0)
				{
					startDate=wheelMain1.getTime();
					int l=TimeUtils.compare_date(endDate, startDate);
					if(l==1||l==0)
					{
						tvStartDate.setText(startDate);
					}
					else
					{
						startDate=tvStartDate.getText().toString();
						ToastUtils.getInstance().showMiddleToast(EditPositionActivity.this, "您选择的开始日期必须小于结束日期");
						return;
					}
				}
				else
				{
					endDate=wheelMain1.getTime();
					int l=TimeUtils.compare_date(endDate, startDate);
					if(l==1||l==0)
					{
						tvEndDate.setText(endDate);
					}
					else
					{
						endDate=tvEndDate.getText().toString();
						ToastUtils.getInstance().showMiddleToast(EditPositionActivity.this, "您选择时间必须大于开始日期");
						return;
					}
				}
				timePop1.setFocusable(false);
				timePop1.dismiss();
			}
		});
	}
	
	/**
	 * Builds a fresh wheel on the shared view and seeds it with the given date; an empty or
	 * invalid string leaves the calendar at the current date. Calendar.MONTH is zero-based, so a
	 * March date passes month 2 to the wheel.
	 */
	private void initTimePicker(View view,String time){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		wheelMain1 = new WheelMain(view);
		wheelMain1.screenheight = screenInfo1.getHeight();
		Calendar calendar =Calendar.getInstance();
		// Parsing is guarded by the format check, and the catch blocks only log, so a parse
		// failure also keeps the current date.
		if(JudgeDate.isDate(time, "yyyy-MM-dd")){
			try {
				calendar.setTime(format.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain1.initDateTimePicker(year,month,day);
	}
	
	/**
	 * Works like initTimePop but for hours, using timePop2, wheelMain2 and compare_dateHource;
	 * type 0 writes the start time.
	 */
	private void initTimePopHource(String center,final int type)
	{
		timePop2.setFocusable(true);
		timePop2.setOutsideTouchable(false);
		timePop2.setBackgroundDrawable(new ColorDrawable(0));
		timePop2.setAnimationStyle(R.style.popupBottomAnimation);//popwindow出现和消失动画
		timePop2.showAtLocation(timeView2, Gravity.BOTTOM, 0, LayoutParams.WRAP_CONTENT);
		timeCancle2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(null!=timePop2&&timePop2.isShowing())
				{
					timePop2.setFocusable(false);
					timePop2.dismiss();
				}
			}
		});
		tvCenter2.setText(center);
		timeSure2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// As with dates, a rejected pick restores the previous text and leaves the popup
				// open.
				if(type==0)
				{
					startTime= wheelMain2.getHourceTime();
					int l=TimeUtils.compare_dateHource(endTime, startTime);
					if(l==1||l==0)
					{
						tvStartTime.setText(startTime);
					}
					else
					{
						startTime=tvStartTime.getText().toString();
						ToastUtils.getInstance().showMiddleToast(EditPositionActivity.this, "您选择的开始时间必须小于结束时间");
						return;
					}
				}
				else
				{

					endTime=wheelMain2.getHourceTime();
					int l=TimeUtils.compare_dateHource(endTime, startTime);
					if(l==1||l==0)
					{
						tvEndTime.setText(endTime);
					}
					else
					{
						endTime=tvEndTime.getText().toString();
						ToastUtils.getInstance().showMiddleToast(EditPositionActivity.this, "您选择时间必须大于开始时间");
						return;
					}
				}
				timePop2.setFocusable(false);
				timePop2.dismiss();
			}
		});
	}
	
	/**
	 * Seeds the hour wheel from an "HH:mm" string, or else from the current time. HOUR_OF_DAY is 0
	 * to 23, so "18:30" seeds 18 and 30.
	 */
	private void initTimePickerHource(View view,String time){
		SimpleDateFormat format=new SimpleDateFormat("HH:mm");
		wheelMain2 = new WheelMain(view,true);
		wheelMain2.screenheight = screenInfo2.getHeight();
		Calendar calendar =Calendar.getInstance();
		if(JudgeDate.isDate(time, "HH:mm")){
			try {
				calendar.setTime(format.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		wheelMain2.initQuarterPickeraHour( hour,min);
	}
	
	/**
	 * Dispatches on the flag each request was sent with: 1 is the district list, 2 the save, 3 the
	 * load. Each branch toasts when the reply does not parse, and a code of -2 shows the
	 * session-timeout dialog and returns before success is read.
	 */
	@Override
	public void onSuccessResult(String response, int flag) {
		super.onSuccessResult(response, flag);
		switch (flag) {
		case 1:
			DistrictNameResult lr=DistrictNameResult.parseToT(response, DistrictNameResult.class);
			if(!MyConstans.objectNotNull(lr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			if(MyConstans.objectNotNull(lr)) {
				if (lr.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
					return;
				}
			}
			// On success the district list goes to the picker dialog; otherwise the server's
			// message is shown.
			if(lr.getSuccess())
			{
				List<DistrictName> list=lr.getJsondata();
				showCompeteListDialog(list);
			}
			else
			{
				UIHelper.ToastMessage(this, lr.getMsg());
			}
			break;
		case 2:
			BaseResult lr1=BaseResult.parseToT(response, BaseResult.class);
			if(!MyConstans.objectNotNull(lr1)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			if(MyConstans.objectNotNull(lr1)) {
				if (lr1.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
					return;
				}
			}
			if(lr1.getSuccess())
			{
				// A successful save closes the screen after the toast.
				ToastUtils.getInstance().showNormalToast(this, "修改成功");
				finish();
			}
			else
			{
				UIHelper.ToastMessage(this, lr1.getMsg());
			}
			break;
		case 3:
			ZhiWeiResult zhiWeiResult=ZhiWeiResult.parseToT(response, ZhiWeiResult.class);
			if(!MyConstans.objectNotNull(zhiWeiResult)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			if(MyConstans.objectNotNull(zhiWeiResult)) {
				if (zhiWeiResult.getCode()==-2){
					ResultUtils.getInstance().showSessionTimeUotDialog(this);
					return;
				}
			}
			if(zhiWeiResult.getSuccess())
			{
				// Fills both the string fields and the views from the stored posting, so an
				// unchanged screen saves the loaded values back.
				ZhiWei zhiWei=zhiWeiResult.getJsondata();
				fenlei_1=zhiWei.getFenLei_1();
				fenlei_2=zhiWei.getFenLei_2();
				fenlei_name=zhiWei.getFenLeiName();
				tvZhiWeiType.setText(fenlei_name);//职位分类
				stName=zhiWei.getMingCheng();
				etZhiWeiName.setText(stName);
				
				// Checking a button fires rg1's listener, which sets stJieSuan and stMoneyType
				// from the button. A value matching none of the four leaves the buttons as they
				// were.
				if(zhiWei.getXinZiJieSuan().equals("日结"))
				{
					rb11.setChecked(true);
				}
				else if(zhiWei.getXinZiJieSuan().equals("周结"))
				{
					rb12.setChecked(true);
				}
				else if(zhiWei.getXinZiJieSuan().equals("月结"))
				{
					rb13.setChecked(true);
				}
				else if(zhiWei.getXinZiJieSuan().equals("次结"))
				{
					rb14.setChecked(true);
				}
				// This assignment runs after the check, so the server's exact settlement word
				// replaces the listener's value.
				stJieSuan=zhiWei.getXinZiJieSuan();
				
				stMoney=zhiWei.getXinZi();
				etMoney.setText(zhiWei.getXinZi());
				etNum.setText(zhiWei.getZhaoPinNum());
				
				// Likewise set after the check, so the server's unit wins over the one the
				// listener derived.
				stMoneyType=zhiWei.getXinZiDanWei();
				tvMoneyType.setText(zhiWei.getXinZiDanWei());
				
				startDate=zhiWei.getDay_Start();
				endDate=zhiWei.getDay_End();
				tvStartDate.setText(startDate);
				tvEndDate.setText(endDate);
				
				startTime=zhiWei.getTime_Start();
				endTime=zhiWei.getTime_End();
				tvStartTime.setText(startTime);
				tvEndTime.setText(endTime);
				
				stArea=zhiWei.getQuYu();
				etWorkArea.setText(stArea);
				stAddress=zhiWei.getDiZhi();
				etWorkAddress.setText(stAddress);
				// Province is not shown anywhere; it is kept only to send back on save.
				Province=zhiWei.getProvince();
				
				// The flag is stored before its button is checked, and the listener then writes
				// the same value. An empty or other value checks neither button.
				IsShuJia=zhiWei.getIsShuJia();
				if(StringUtil.isNotEmpty(IsShuJia)&&IsShuJia.equals("1"))
				{
					rb31.setChecked(true);
				}
				else if(StringUtil.isNotEmpty(IsShuJia)&&IsShuJia.equals("0"))
				{
					rb32.setChecked(true);
				}
				
				IsHanJia=zhiWei.getIsHanJia();
				if(StringUtil.isNotEmpty(IsHanJia)&&IsHanJia.equals("1"))
				{
					rb41.setChecked(true);
				}
				else if(StringUtil.isNotEmpty(IsHanJia)&&IsHanJia.equals("0"))
				{
					rb42.setChecked(true);
				}
				
				stInfo=zhiWei.getShuoMing();
				etWorkInfo.setText(stInfo);
				
				// Same rule for the publish flag: "1" checks the first button, "0" the second, and
				// anything else neither.
				IsFaBu=zhiWei.getIsFaBu();
				if(StringUtil.isNotEmpty(IsFaBu)&&IsFaBu.equals("1"))
					rb21.setChecked(true);
				else if(StringUtil.isNotEmpty(IsFaBu)&&IsFaBu.equals("0"))
					rb22.setChecked(true);
			}
			else
			{
				UIHelper.ToastMessage(this, zhiWeiResult.getMsg());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled: code 0 comes from the category picker and 1 from
		// the map.
		if (resultCode==Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				fenlei_1=data.getStringExtra("fenlei_1");
				fenlei_2=data.getStringExtra("fenlei_2");
				fenlei_name=data.getStringExtra("fenlei_name");
				tvZhiWeiType.setText(fenlei_name);
				break;
			case 1:// 获取当前地址
				lon = data.getDoubleExtra("lon",lon);
				stAddress = data.getStringExtra("location");
				Province=data.getStringExtra("Province");
				lat = data.getDoubleExtra("lat",lat);//返回纬度
				
				// The length test skips coordinates that print as "0.0" (three characters), so the
				// address field is filled only for non-default values. For example, 116.4 prints
				// as "116.4" and passes. stAddress, lat, lon and Province are assigned either way.
				if (String.valueOf(lon).length() > 3&& String.valueOf(lat).length() > 3) {
					if(stAddress.length()>0)
					{
						etWorkAddress.setText(stAddress);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The dialog is created once and reused. Each call reapplies its window placement and
	 * animation, reloads the list and rebinds the item listener to this call's list.
	 */
	private void showCompeteListDialog(final List<DistrictName> list) {
		if (competeDialog == null) {
			competeDialog = new CueckCityDialog(this,R.style.popup_dialog_style);
		}
		Window win = competeDialog.getWindow();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		competeDialog.setCanceledOnTouchOutside(true);
		win.setWindowAnimations(R.style.ContactAnimationPreview);
		competeDialog.show();

		competeDialog.setListAdapterData(list);
		competeDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Picking an item is the only way the user changes stArea, since checkInfo does
				// not read the area field.
				stArea=list.get(position).getDistrictName();
				etWorkArea.setText(stArea);
				competeDialog.dismiss();
			}
		});
	}
}
