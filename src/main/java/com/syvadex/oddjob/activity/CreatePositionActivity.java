/*
 * Lets an employer post a job by filling in category, name, pay, headcount, dates, times, area,
 * address, description and holiday flags, then sending them as one POST. The category and map
 * location come back through onActivityResult. Dates and times are chosen in two bottom popups
 * whose confirm handlers reject a start later than the end. The area is chosen from a list the
 * server returns. Radio groups, pickers and callbacks write into shared string fields, and
 * checkInfo reloads the text-based fields from the inputs just before the save request is built.
 * Replies reach onSuccessResult and are told apart by flag 1 for the area lookup and flag 2 for
 * the save.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.dialog.CueckCityDialog;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.entity.DistrictName;
import com.syvadex.oddjob.entity.DistrictNameResult;
import com.syvadex.oddjob.entity.User;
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

/**
 * 描述:发布职位
 */
public class CreatePositionActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    TextView tvBack;
    /**
     * Clickable rather than typed into: a click opens the category picker, and the chosen category
     * name is written back here.
     */
    @ViewInject(R.id.create_job_zhiwei_type)
    EditText tvZhiWeiType;
    @ViewInject(R.id.create_job_zhiwei_name)
    EditText etZhiWeiName;
    /**
     * The four date and time views below only display the picked values; the values actually sent
     * are held in startDate, endDate, startTime and endTime.
     */
    @ViewInject(R.id.create_job_data_star)
    TextView tvStartDate;
    @ViewInject(R.id.create_job_data_end)
    TextView tvEndDate;
    @ViewInject(R.id.create_job_time_start)
    TextView tvStartTime;
    @ViewInject(R.id.create_job_time_end)
    TextView tvEndTime;
    /**
     * A click here sends a server lookup for the user's city, and the reply opens a list to pick
     * from.
     */
    @ViewInject(R.id.create_job_work_area)
    EditText etWorkArea;
    @ViewInject(R.id.create_job_work_address)
    EditText etWorkAddress;
    @ViewInject(R.id.create_job_tv_money)
    TextView tvMoneyType;
    @ViewInject(R.id.create_job_map_location)
    ImageView imageCheckAddress;
    /**
     * rg1 sets the settlement mode and the pay unit together, rg2 sets publish or draft, rg3 sets
     * IsShuJia and rg4 sets IsHanJia.
     */
    @ViewInject(R.id.create_job_rg1)
    RadioGroup rg1;
    @ViewInject(R.id.create_job_work_rg2)
    RadioGroup rg2;
    @ViewInject(R.id.create_job_work_rg3)
    RadioGroup rg3;
    @ViewInject(R.id.create_job_work_rg4)
    RadioGroup rg4;
    @ViewInject(R.id.create_job_zhiwei_num)
    EditText etNum;
    @ViewInject(R.id.create_job_money)
    EditText etMoney;
    @ViewInject(R.id.create_job_work_info)
    EditText etWorkInfo;
    @ViewInject(R.id.create_job_save)
    TextView tvCreateJobe;

    /**
     * One popup and view pair serves both date pickers, and the other pair serves both time
     * pickers; each is built once in onCreate and shown again on every click.
     */
    View popView, timeView1, timeView2;
    PopupWindow timePop1, timePop2;
    TextView timeCancle1, timeSure1, tvCenter1;
    TextView timeCancle2, timeSure2, tvCenter2;


    private ScreenInfo screenInfo1, screenInfo2;
    /**
     * Recreated on every picker click, so each one reflects the value passed in at that moment;
     * the confirm handlers read the result from them.
     */
    WheelMain wheelMain1, wheelMain2;

    /**
     * fenlei_1, fenlei_2 and fenlei_name come from the category picker; stName is reloaded by
     * checkInfo.
     */
    String fenlei_1, fenlei_2, fenlei_name, stName;
    /**
     * Starts as per-job settlement, matching stMoneyType's default, so the pair stays consistent
     * even if rg1 is never touched.
     */
    String stJieSuan = "次结";
    /**
     * Province is set only by the map picker and is sent as null if no location was picked; stArea
     * is set only from the area list dialog.
     */
    String stMoney, stArea, stAddress, stMoneyType = "元/次", ZhaoPinNum, stInfo, Province;
    /**
     * Empty until picked; the end pickers fall back to the start value when their own field is
     * still empty.
     */
    String startDate = "", endDate = "", startTime = "", endTime = "";
    /**
     * Flags sent as the strings "0" or "1"; IsFaBu starts as "1", meaning publish rather than save
     * as draft.
     */
    String IsShuJia = "0", IsHanJia = "0", IsFaBu = "1";
    User user;
    CueckCityDialog competeDialog;
    /**
     * 0.0 means no map pick has happened, and the save request then falls back to the user's
     * stored coordinates.
     */
    private double lon = 0.0, lat = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelease_position);
        // Fills every @ViewInject field from the layout just set, so it must run before any of
        // those views is used below.
        ViewUtils.inject(this);

        // Both popups inflate the same layout, so their child views are looked up separately
        // within each inflated copy.
        timeView1 = LayoutInflater.from(this).inflate(R.layout.item_odertimehanlder, null);
        timePop1 = new PopupWindow(timeView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeCancle1 = (TextView) timeView1.findViewById(R.id.time_cancle);
        timeSure1 = (TextView) timeView1.findViewById(R.id.time_sure);
        tvCenter1 = (TextView) timeView1.findViewById(R.id.time_center);
        screenInfo1 = new ScreenInfo(this);

        timeView2 = LayoutInflater.from(this).inflate(R.layout.item_odertimehanlder, null);
        timePop2 = new PopupWindow(timeView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeCancle2 = (TextView) timeView2.findViewById(R.id.time_cancle);
        timeSure2 = (TextView) timeView2.findViewById(R.id.time_sure);
        tvCenter2 = (TextView) timeView2.findViewById(R.id.time_center);
        screenInfo2 = new ScreenInfo(this);

        // Underlines the pay unit text, which rg1 rewrites on each change.
        tvMoneyType.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBack.setOnClickListener(this);
        tvZhiWeiType.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        etWorkArea.setOnClickListener(this);
        imageCheckAddress.setOnClickListener(this);
        tvCreateJobe.setOnClickListener(this);
        // The logged-in user is read once; its ID and AppPass go into both requests, and its
        // address pre-fills the work address field.
        user = MyApplication.getInstance().getLogin();
        etWorkAddress.setText(user.getAddress());

        // Each choice sets the settlement word and its matching unit and shows the unit; for
        // example rb2 gives "周结" (weekly) with "元/周", which the save sends as XinZiJieSuan and
        // XinZiDanWei.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_job_rg1_rb1:
                        stJieSuan = "日结";
                        stMoneyType = "元/日";
                        tvMoneyType.setText(stMoneyType);
                        break;
                    case R.id.create_job_rg1_rb2:
                        stJieSuan = "周结";
                        stMoneyType = "元/周";
                        tvMoneyType.setText(stMoneyType);
                        break;
                    case R.id.create_job_rg1_rb3:
                        stJieSuan = "月结";
                        stMoneyType = "元/月";
                        tvMoneyType.setText(stMoneyType);
                        break;
                    case R.id.create_job_rg1_rb4:
                        stJieSuan = "次结";
                        stMoneyType = "元/次";
                        tvMoneyType.setText(stMoneyType);
                        break;
                }
            }
        });

        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_job_work_rg2_rb1:
                        IsFaBu = "1";
                        break;
                    case R.id.create_job_work_rg2_rb2:
                        IsFaBu = "0";
                        break;
                }
            }
        });
        rg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_job_work_rg3_rb1:
                        IsShuJia = "1";
                        break;
                    case R.id.create_job_work_rg3_rb2:
                        IsShuJia = "0";
                        break;
                }
            }
        });
        rg4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.create_job_work_rg4_rb1:
                        IsHanJia = "1";
                        break;
                    case R.id.create_job_work_rg4_rb2:
                        IsHanJia = "0";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below then act on this screen's own
        // view IDs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                MyApplication.getInstance().finishActivity();
                break;
            case R.id.create_job_zhiwei_type:
                // Request code 0 is matched in onActivityResult, which reads the three category
                // extras.
                startActivityForResult(new Intent(this, CheckZhiWeiTypeActivity.class), 0);
                break;
            case R.id.create_job_data_star:
                // The wheel opens at the current start date, or at today when none is set, before
                // the popup is shown; type 0 marks the start field.
                initTimePicker(timeView1, startDate);
                initTimePop("请选择开始日期", 0);
                break;
            case R.id.create_job_data_end:
                // The end picker opens at the existing end date, or at the start date while no end
                // date has been chosen.
                initTimePicker(timeView1, StringUtil.isEmpty(endDate) ? startDate : endDate);
                initTimePop("请选择结束日期", 1);
                break;
            case R.id.create_job_time_start:
                // Same flow for hour and minute, using the second popup and its own wheel.
                initTimePickerHource(timeView2, startTime);
                initTimePopHource("请选择开始时间", 0);
                break;
            case R.id.create_job_time_end:
                initTimePickerHource(timeView2, StringUtil.isEmpty(endTime) ? startTime : endTime);
                initTimePopHource("请选择结束时间", 1);
                break;
            case R.id.create_job_work_area:
                //输入地区检索
                RequestParams rp1 = new RequestParams();
                rp1.addBodyParameter("MemberId", user.getID());
                rp1.addBodyParameter("AppPass", user.getAppPass());
                rp1.addBodyParameter("City", user.getCity());
                // Flag 1 routes the reply to the district case in onSuccessResult, which opens the
                // area list.
                MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATA_JOB_QU_YU, rp1, new MyRequestCallBack(this, 1));
                break;
            case R.id.create_job_map_location:
                Intent intent = new Intent(this, CustomMapActivity.class);
                intent.putExtra("type", "0");
                // Request code 1 is matched in onActivityResult, which reads coordinates, the
                // address text and the province.
                startActivityForResult(intent, 1);
                break;
            case R.id.create_job_save:
                // Nothing is sent unless checkInfo passes, and checkInfo also refreshes stName,
                // stMoney, ZhaoPinNum, stAddress and stInfo from the inputs.
                if (checkInfo()) {
                    RequestParams rp = new RequestParams();
                    rp.addBodyParameter("MemberId", user.getID());
                    rp.addBodyParameter("AppPass", user.getAppPass());
                    //固定传空
                    rp.addBodyParameter("ID", "");
                    //省份
                    rp.addBodyParameter("Province", Province);
                    // City is always sent, and Xian is added only when the user has a non-empty
                    // value for it.
                    if (StringUtil.isNotEmpty(user.getXian())) {
                        rp.addBodyParameter("City", user.getCity());
                        rp.addBodyParameter("Xian", user.getXian());
                    } else
                        rp.addBodyParameter("City", user.getCity());
                    //一级分类
                    rp.addBodyParameter("FenLei_1", fenlei_1);
                    //二级分类
                    rp.addBodyParameter("FenLei_2", fenlei_2);
                    //该岗位的名称
                    rp.addBodyParameter("MingCheng", stName);
                    //结算方式 仅日结、周结、月结、次结
                    rp.addBodyParameter("XinZiJieSuan", stJieSuan);
                    //薪资数值
                    rp.addBodyParameter("XinZi", stMoney);
                    //结算单位，仅元/日，元/周，元/月和元/次
                    rp.addBodyParameter("XinZiDanWei", stMoneyType);
                    //招聘人数，总数
                    rp.addBodyParameter("ZhaoPinNum", ZhaoPinNum);
                    //开始日期，格式yyyy-MM-dd
                    rp.addBodyParameter("Day_Start", startDate);
                    //结束日期，yyyy-MM-dd
                    rp.addBodyParameter("Day_End", endDate);
                    //开始时间，HH:mm格式
                    rp.addBodyParameter("Time_Start", startTime);
                    //结束时间，HH:mm格式
                    rp.addBodyParameter("Time_End", endTime);
                    //区域
                    rp.addBodyParameter("QuYu", stArea);
                    //详细地址
                    rp.addBodyParameter("DiZhi", stAddress);
                    //纬度信息
                    if (lat == 0.0)
                        rp.addBodyParameter("Lat", String.valueOf(user.getLat()));
                    else
                        rp.addBodyParameter("Lat", String.valueOf(lat));
                    //经度信息
                    if (lon == 0.0)
                        rp.addBodyParameter("lng", String.valueOf(user.getLon()));
                    else
                        rp.addBodyParameter("lng", String.valueOf(lon));
                    //工作说明
                    rp.addBodyParameter("ShuoMing", stInfo);
                    //仅0 无和1 有
                    rp.addBodyParameter("IsHanJia", IsHanJia);
                    // Comes from rg3, while IsHanJia above comes from rg4; both keep "0" unless
                    // changed.
                    rp.addBodyParameter("IsShuJia", IsShuJia);
                    //0草稿，1已发布
                    rp.addBodyParameter("IsFaBu", IsFaBu);
                    // Flag 2 routes the reply to the save case in onSuccessResult, which finishes
                    // the screen on success.
                    MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATA_JOB_SAVE, rp, new MyRequestCallBack(this, 2));
                }
                break;
        }
    }
    /**
     * Checks run in a fixed order and only the first failure shows a toast. The category needs all
     * three extras, then the name, the settlement mode and the pay must be non-empty. Headcount,
     * dates, times, area and address are sent as they are, even when empty.
     */
    private boolean checkInfo() {
        boolean result = false;
        stName = etZhiWeiName.getText().toString().trim();
        stMoney = etMoney.getText().toString().trim();
        ZhaoPinNum = etNum.getText().toString().trim();
        // Overwrites any stAddress set by the map callback, so the sent address is whatever the
        // field holds now, including manual edits.
        stAddress = etWorkAddress.getText().toString().trim();
        stInfo = etWorkInfo.getText().toString().trim();
        if (StringUtil.isEmpty(fenlei_1) || StringUtil.isEmpty(fenlei_2) || StringUtil.isEmpty(fenlei_name)) {
            ToastUtils.getInstance().showNormalToast(this, "请选择职位分类");
        } else if (StringUtil.isEmpty(stName)) {
            ToastUtils.getInstance().showNormalToast(this, "请输入职位名称");
        } else if (StringUtil.isEmpty(stJieSuan)) {
            ToastUtils.getInstance().showNormalToast(this, "请选择结算方式");
        } else if (StringUtil.isEmpty(stMoney)) {
            ToastUtils.getInstance().showNormalToast(this, "请输入薪资待遇");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 初始化日期对话框
     *
     * @param center
     * @param type
     */
    private void initTimePop(String center, final int type) {

        // Focusable so the popup takes touch and back events; it is dismissed only by the cancel
        // or a passing confirm.
        timePop1.setFocusable(true);
        timePop1.setOutsideTouchable(false);
        timePop1.setBackgroundDrawable(new ColorDrawable(0));
        timePop1.setAnimationStyle(R.style.popupBottomAnimation);
        timePop1.showAtLocation(timeView1, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Listeners are reassigned on every show, so the confirm handler always uses the type from
        // the latest click.
        timeCancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePop1 != null && timePop1.isShowing()) {
                    timePop1.setFocusable(false);
                    timePop1.dismiss();
                }
            }
        });
        tvCenter1.setText(center);
        timeSure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked value is stored first and then checked with compare_date; only a
                // result of 1 or 0 is accepted. Any other result restores the previous value from
                // the text view and returns, which keeps the popup open for another pick.
                if (type == 0) {
                    startDate = wheelMain1.getTime();
                    int i = TimeUtils.compare_date(endDate, startDate);
                    if (i == 1 || i == 0) {
                        tvStartDate.setText(startDate);
                    } else {
                        startDate = tvStartDate.getText().toString();
                        ToastUtils.getInstance().showMiddleToast(CreatePositionActivity.this, "您选择的开始日期必须小于结束日期");
                        return;
                    }
                } else {
                    endDate = wheelMain1.getTime();
                    int i = TimeUtils.compare_date(endDate, startDate);
                    if (i == 1 || i == 0) {
                        tvEndDate.setText(endDate);
                    } else {
                        endDate = tvEndDate.getText().toString();
                        ToastUtils.getInstance().showMiddleToast(CreatePositionActivity.this, "您选择的结束日期必须大于开始日期");
                        return;
                    }
                }
                // Reached only after a value is accepted.
                timePop1.setFocusable(false);
                timePop1.dismiss();
            }
        });
    }

    /**
     * 设置日期格式
     *
     * @param view
     * @param time 格式为yyyy-MM-dd
     */
    private void initTimePicker(View view, String time) {

        // Matches the yyyy-MM-dd format that is sent as Day_Start and Day_End.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        wheelMain1 = new WheelMain(view);
        wheelMain1.screenheight = screenInfo1.getHeight();
        // Defaults to now. Only a time that JudgeDate accepts as yyyy-MM-dd replaces it, so an
        // empty value opens the wheel at today.
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                try {
                    calendar.setTime(dateFormat.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, and this value is passed to the wheel without any
        // offset.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain1.initDateTimePicker(year, month, day);
    }

    /**
     * 初始化时分对话框
     *
     * @param center
     * @param type
     */
    private void initTimePopHource(String center, final int type) {

        // Mirrors the date popup setup for the separate hour and minute popup.
        timePop2.setFocusable(true);
        timePop2.setOutsideTouchable(false);
        timePop2.setBackgroundDrawable(new ColorDrawable(0));
        timePop2.setAnimationStyle(R.style.popupBottomAnimation);
        timePop2.showAtLocation(timeView2, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.WRAP_CONTENT);

        timeCancle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePop2 != null && timePop2.isShowing()) {
                    timePop2.setFocusable(false);
                    timePop2.dismiss();
                }
            }
        });
        tvCenter2.setText(center);
        timeSure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same accept-or-restore rule as for dates, but using compare_dateHource on HH:mm
                // values.
                if (type == 0) {
                    startTime = wheelMain2.getHourceTime();
                    int i = TimeUtils.compare_dateHource(endTime, startTime);
                    if (i == 1 || i == 0) {
                        tvStartTime.setText(startTime);
                    } else {
                        startTime = tvStartTime.getText().toString();
                        ToastUtils.getInstance().showMiddleToast(CreatePositionActivity.this, "您选择的开始时间必须小于结束时间");
                        return;
                    }
                } else {
                    endTime = wheelMain2.getHourceTime();
                    int i = TimeUtils.compare_dateHource(endTime, startTime);
                    if (i == 1 || i == 0) {
                        tvEndTime.setText(endTime);
                    } else {
                        endTime = tvEndTime.getText().toString();
                        ToastUtils.getInstance().showMiddleToast(CreatePositionActivity.this, "您选择时间必须大于开始时间");
                        return;
                    }
                }
                timePop2.setFocusable(false);
                timePop2.dismiss();
            }
        });
    }

    /**
     * 设置时分格式
     *
     * @param view
     * @param time 格式为 HH:mm
     */
    private void initTimePickerHource(View view, String time) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // The second constructor argument and the hour initialiser set up this wheel for hours and
        // minutes rather than a date.
        wheelMain2 = new WheelMain(view, true);
        wheelMain2.screenheight = screenInfo2.getHeight();
        Calendar calendar = Calendar.getInstance();
        // An invalid or empty HH:mm leaves the wheel at the current hour and minute.
        if (JudgeDate.isDate(time, "HH:mm")) {
            try {
                try {
                    calendar.setTime(dateFormat.parse(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
        }
        // HOUR_OF_DAY gives the 24-hour value, for example 14 for 2 pm, which matches the HH
        // pattern.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain2.initQuarterPickeraHour(hour, minute);
    }


    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag) {
            case 1:
                // Flag 1 reply: parse the district list, show a toast when parsing yields nothing,
                // and open the session dialog and stop on code -2.
                DistrictNameResult lr = DistrictNameResult.parseToT(result, DistrictNameResult.class);
                if (!MyConstans.objectNotNull(lr)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }
                if (MyConstans.objectNotNull(lr)) {
                    if (lr.getCode() == -2) {
                        //session失效处理逻辑
                        ResultUtils.getInstance().showSessionTimeUotDialog(this);
                        return;
                    }
                }
                // A failed result shows the server message; a successful one opens the list dialog
                // with the returned districts.
                if (lr.getSuccess() == false) {
                    UIHelper.ToastMessage(this, lr.getMsg());
                } else {
                    showCompeteListDialog(lr.getJsondata());
                }
                break;
            case 2:
                // Flag 2 reply, checked in the same order: nothing parsed, then session expiry
                // (-2), then the success flag.
                BaseResult lr1 = BaseResult.parseToT(result, BaseResult.class);
                if (!MyConstans.objectNotNull(lr1)) {
                    UIHelper.ToastMessage(this, "网络或服务异常");
                    break;
                }
                if (MyConstans.objectNotNull(lr1)) {
                    if (lr1.getCode() == -2) {
                        //session失效处理逻辑
                        ResultUtils.getInstance().showSessionTimeUotDialog(this);
                        return;
                    }
                }
                if (lr1.getSuccess() == false) {
                    UIHelper.ToastMessage(this, lr1.getMsg());
                } else {
                    // The toast reflects the publish or draft choice made through rg2, and the
                    // screen then closes.
                    if (IsFaBu.equals("1")) {
                        ToastUtils.getInstance().showNormalToast(this, "发布成功");
                    } else {
                        ToastUtils.getInstance().showNormalToast(this, "保存草稿成功");
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code, so every field keeps its old value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    fenlei_1 = data.getStringExtra("fenlei_1");
                    fenlei_2 = data.getStringExtra("fenlei_2");
                    fenlei_name = data.getStringExtra("fenlei_name");
                    tvZhiWeiType.setText(fenlei_name);
                    break;
                case 1:
                    // The current values are the defaults, so a missing extra keeps the previous
                    // coordinate.
                    lon = data.getDoubleExtra("lon", lon);
                    stAddress = data.getStringExtra("location");
                    Province = data.getStringExtra("Province");
                    lat = data.getDoubleExtra("lat", lat);
                    // The field is filled only when the address is non-empty and both coordinates
                    // print longer than 3 characters: 0.0 prints as "0.0" (3) and is rejected,
                    // while 116.4 prints as "116.4" (5) and passes.
                    if (String.valueOf(lon).length() > 3 && String.valueOf(lat).length() > 3 && stAddress.length() > 0) {
                        etWorkAddress.setText(stAddress);
                    }
                    break;
            }
        }
    }

    private void showCompeteListDialog(final List<DistrictName> list) {
        // Created on first use and reused; its window settings are applied again on every show.
        if (competeDialog == null) {
            competeDialog = new CueckCityDialog(this, R.style.popup_dialog_style);
        }
        Window win = competeDialog.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        win.setWindowManager(mWindowManager, null, null);
        competeDialog.setCanceledOnTouchOutside(true);
        win.setWindowAnimations(R.style.ContactAnimationPreview);
        competeDialog.show();
        // The list is set after show, and the click listener is replaced each time, so it always
        // indexes into the latest list.
        competeDialog.setListAdapterData(list);
        competeDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen district name becomes stArea, which the save sends as QuYu, and it is
                // shown in the area field.
                stArea = list.get(position).getDistrictName();
                etWorkArea.setText(stArea);
                competeDialog.dismiss();
            }
        });
    }
}
