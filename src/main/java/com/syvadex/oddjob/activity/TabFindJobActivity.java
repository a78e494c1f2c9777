/*
 * Shows a paged list of job postings fetched from the server and lets the user narrow it with four
 * checkbox-triggered dropdown popups: juli distance, a two-level category, jiesuan and paixu
 * ordering. Each filter choice stores its value in a field, sets isUpdate and calls
 * getPartnereList. Its POST reply comes back through onSuccessResult with flag 1, which either
 * replaces or appends to zhiWeisList. The distance and category popups fetch their option lists
 * only on first open, with flags 2 and 3. The shuaxin flag decides whether onResume resets every
 * filter and reloads; a broadcast sets it and a RESULT_OK return from a child screen clears it.
 */
package com.syvadex.oddjob.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.syvadex.oddjob.adapter.FeiLei1TypeListAdapter;
import com.syvadex.oddjob.adapter.FeiLei2TypeListAdapter;
import com.syvadex.oddjob.adapter.FindJobListAdapter;
import com.syvadex.oddjob.adapter.JuLiTypeListAdapter;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.entity.JuLi;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.WorkType;
import com.syvadex.oddjob.entity.WorkTypeResult;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.entity.ZhiWeiListResult;
import com.syvadex.oddjob.map.MapShowZhiWei;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.NetConnect;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.TimeUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.ArrayList;
import java.util.List;

public class TabFindJobActivity extends BaseActivity implements
		ListViewScrollStateChanged {

	@ViewInject(R.id.find_job_rb1)
	CheckBox rb1;
	@ViewInject(R.id.find_job_rb2)
	CheckBox rb2;
	@ViewInject(R.id.find_job_rb3)
	CheckBox rb3;
	@ViewInject(R.id.find_job_rb4)
	CheckBox rb4;

	@ViewInject(R.id.friend_circle_scrollview)
	PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.text_error)
	TextView tvError;
	@ViewInject(R.id.title_map)
	TextView tvMap;
	
	@ViewInject(R.id.title_create_shenqing)
	TextView tvShenQing;

	ListView listView;
	ListView juliListView;

	String type = "0";

	FindJobListAdapter adapter;
	JuLiTypeListAdapter juliAdapter;
	FeiLei1TypeListAdapter fenLeiAdapter1;
	FeiLei2TypeListAdapter fenLeiAdapter2;
	ListView lv_feulei_1,lv_feulei_2;
	TextView fenleiTvError;
	View popView;
	TextView zhiweiNo;
	/**
	 * Single popup slot shared by all four filters. Each initRightPop method replaces it, and
	 * every checkbox listener dismisses the current one first, so at most one is shown.
	 */
	private PopupWindow popwindow;
	/**
	 * hasMoreData drops to false once a page returns fewer than pageSize rows, and it is passed to
	 * the list footer. isUpdate chooses between a fresh load from page 1 that clears zhiWeisList
	 * and a load-more that appends to it.
	 */
	boolean hasMoreData = true;
	boolean isUpdate = true;
	/**
	 * Backing list handed once to FindJobListAdapter. It is only cleared and refilled in place, so
	 * the adapter always sees the current rows and item clicks can index it by position.
	 */
	List<ZhiWei> zhiWeisList;

	List<JuLi> juLis;
	/**
	 * Set on every getPartnereList call. The popups' option requests read it, so they rely on
	 * onResume having already run one list load.
	 */
	User user;

	List<WorkType> workType;

	int pageNo = 1;
	/**
	 * Expected rows per page, used both to detect the last page and to compute the next
	 * PageNumber.
	 */
	int pageSize = 10;

	/**
	 * Category id sent as FenLeiId; the empty string is the default that onResume and zhiweiNo
	 * restore.
	 */
	String FenLeiId = "";
	NormalDailog normalDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_find_job);
		ViewUtils.inject(this);

		// Created before any listener or request can write into them.
		zhiWeisList = new ArrayList<ZhiWei>();
		juLis = new ArrayList<JuLi>();
		workType = new ArrayList<WorkType>();

		type = getIntent().getStringExtra("type");
		
		// Listens for the main_chage broadcast, which can schedule a full reset for the next
		// resume; it is unregistered in onDestroy.
		IntentFilter imageIntentFilter = new IntentFilter("main_chage");
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		
		// Opens the application history screen when logged in, otherwise the login screen.
		tvShenQing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().isLogin()){
					Intent intent = new Intent(TabFindJobActivity.this,YingPinHistotyActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(TabFindJobActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		tvMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabFindJobActivity.this,MapShowZhiWei.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				// Request code 1 is shared with the detail screen; a RESULT_OK reply on it
				// suppresses the reset in onResume.
				startActivityForResult(intent, 1);
			}
		});

		// Each checkbox opens its own popup. Dismissing the old popup first fires its dismiss
		// listener, which unchecks that popup's box. Unchecking the sibling boxes re-enters their
		// listeners, which only confirm false. CompoundButton notifies only on a real change, so
		// setting a box to its current state does not loop.
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (popwindow != null) {
					popwindow.dismiss();
				}
				
				if(isChecked){
					rb1.setChecked(true);
					rb2.setChecked(false);
					rb3.setChecked(false);
					initRightPop1();
				}else{
					rb1.setChecked(false);
				}
			}
		});
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (popwindow != null) {
					popwindow.dismiss();
				}
				if(isChecked){
					rb1.setChecked(false);
					rb2.setChecked(true);
					rb3.setChecked(false);
					initRightPop2();
				}else{
					rb2.setChecked(false);
				}
			}
		});
		rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (popwindow != null) {
					popwindow.dismiss();
				}
				if(isChecked){
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(true);
					initRightPop3();
				}else{
					rb3.setChecked(false);
				}
			}
		});
		rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (popwindow != null) {
					popwindow.dismiss();
				}
				if(isChecked){
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(true);
					initRightPop4();
				}else{
					rb4.setChecked(false);
				}
			}
		});
		
		// Pull-down refreshes, and scrolling to the end triggers load-more through
		// onPullUpToRefresh instead of a pull gesture.
		mPullRefreshListView.setPullRefreshEnabled(true);
		mPullRefreshListView.setPullLoadEnabled(false);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setListViewScrollStateCallBack(this);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setLastUpdatedLabel(TimeUtils
				.timeFormat(TimeUtils.getCurrentDateDetail()));

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Refresh restarts at page 1 and replaces the list. On the offline path
						// both indicators are stopped so the header does not keep showing a load
						// in progress.
						isUpdate = true;
						hasMoreData = true;

						if (NetConnect.getInstance().cheackNet(
								TabFindJobActivity.this)) {
							getPartnereList(juli,FenLeiId,jiesuan,paixu);
						} else {
							tvError.setText(R.string.network_connect_error);
							tvError.setVisibility(View.VISIBLE);
							mPullRefreshListView.setVisibility(View.GONE);
							mPullRefreshListView.onPullDownRefreshComplete();
							mPullRefreshListView.onPullUpRefreshComplete();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Load-more: with isUpdate false, getPartnereList requests the page after
						// the rows already held, and onSuccessResult appends them.
						isUpdate = false;
						hasMoreData = true;
						if (NetConnect.getInstance().cheackNet(
								TabFindJobActivity.this)) {
							getPartnereList(juli,FenLeiId,jiesuan,paixu);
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

				// position indexes zhiWeisList directly; request code 1 lets a RESULT_OK return
				// skip the onResume reset.
				Intent intent = new Intent(TabFindJobActivity.this, FindJobDetailActivity.class);
				intent.putExtra("ZhiWeiId", zhiWeisList.get(position).getID());
				startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * Sends the filtered list query. Every call rebuilds the request from the logged-in user, so
	 * the credentials, city and coordinates match the current login. The reply is tagged with the
	 * 1 passed to MyRequestCallBack and is handled in case 1 of onSuccessResult.
	 */
	public void getPartnereList(String JuLi, String FenLeiId,String JieSuanFangShi,String paixu) {

		
		user = MyApplication.getInstance().getLogin();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("MemberId",user.getID());
        rp.addBodyParameter("AppPass",user.getAppPass());
        // Xian is sent only when it is non-empty; City is sent in both branches.
        if (StringUtil.isNotEmpty(user.getXian())){
            rp.addBodyParameter("City",user.getCity());
            rp.addBodyParameter("Xian",user.getXian());
        }else{
            rp.addBodyParameter("City",user.getCity());
        }
        rp.addBodyParameter("Lat",String.valueOf(user.getLat()));
        rp.addBodyParameter("Lng",String.valueOf(user.getLon()));

		rp.addBodyParameter("JuLi", JuLi);
		rp.addBodyParameter("FenLeiId", FenLeiId);
		rp.addBodyParameter("JieSuanFangShi", JieSuanFangShi);
		rp.addBodyParameter("Order", paixu);
		// A refresh always asks for page 1. A load-more derives the page from the rows held; for
		// example, 20 rows with pageSize 10 gives 20 / 10 + 1 = 3.
		rp.addBodyParameter("PageNumber", isUpdate ? "1" : ((zhiWeisList.size() / pageSize) + 1) + "");

		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.QIUZHI_GET_DATA_JOB, rp,
				new MyRequestCallBack(TabFindJobActivity.this, 1));

	}

   @SuppressLint("NewApi")
   private void initRightPop1(){
       
       // Distance popup. It is rebuilt on every open, so its list view and listeners are created
       // anew each time.
       popView= LayoutInflater.from(this).inflate(R.layout.find_job_search_view1, null);

        juliListView = (ListView) popView.findViewById(R.id.listview_juli);

        popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popwindow.setFocusable(true);
        // With outside touches enabled, the content view receives ACTION_OUTSIDE, which the touch
        // listener below turns into a dismiss.
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(new ColorDrawable(0));
        
        popwindow.showAsDropDown(rb1, -50, 0);
        popwindow.setAnimationStyle(R.style.PopupAnimation);
        
        popwindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {  
                	popwindow.dismiss();
                    result = true;  
                }  
                return result; 
			}

		});
        
        // Every way of closing the popup, including a selection, leaves rb1 unchecked so the next
        // tap reopens it.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rb1.setChecked(false);
			}

		});

        // Distance options are fetched only while juLis is empty, from the same endpoint as the
        // categories, and the reply flag 2 makes case 2 read its JuLi part. Later opens reuse
        // juLis and restore the highlighted row from juLiPosition.
        if(juLis.size() == 0){
    		RequestParams rp = new RequestParams();
    		rp.addBodyParameter("MemberId",user.getID());
    		rp.addBodyParameter("AppPass",user.getAppPass());
    		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATA_JOB_FEN_LEI, rp,
    				new MyRequestCallBack(TabFindJobActivity.this, 2));
        }else{
        	juliAdapter = new JuLiTypeListAdapter(TabFindJobActivity.this, juLis);
			juliListView.setAdapter(juliAdapter);
			juliAdapter.setSelectedPosition(juLiPosition);
        }

		juliListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                juLiPosition = position;
				
				
				// When the first row's value is "0", the default caption is restored instead of
				// showing the row's own name.
				if(position == 0 && juLis.get(position).getValue().equals("0")){
					rb1.setText("距离范围");
				}else{
					rb1.setText(juLis.get(position).getName());
				}
				
				// juli holds the value sent as JuLi. The choice reloads from page 1 and leaves the
				// other three filters unchanged.
				juli = juLis.get(position).getValue();
				
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb1.setChecked(false);
			}
		});



   }

	/**
	 * Remembered row selections for the distance list and the two category lists, restored when a
	 * popup is rebuilt; -1 means nothing has been chosen.
	 */
	int juLiPosition = -1;
	int fenlei1Position = -1;
	int fenlei2Position = -1;
	private void initRightPop2(){

		// Category popup with a first-level list, a second-level list filled from the chosen
		// first-level item's getDataEeJi, an error label shown when that sub-list is empty, and
		// zhiweiNo to clear the filter.
		popView= LayoutInflater.from(this).inflate(R.layout.find_job_search_view2, null);
		zhiweiNo = (TextView) popView.findViewById(R.id.tvAll);
		lv_feulei_1 = (ListView) popView.findViewById(R.id.listview_feulei_1);
		lv_feulei_2 = (ListView) popView.findViewById(R.id.listview_feulei_2);
	    fenleiTvError = (TextView) popView.findViewById(R.id.tv_fenlei_error);

	    popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popwindow.setFocusable(true);
		popwindow.setBackgroundDrawable(new ColorDrawable(0));

		popwindow.showAsDropDown(rb2, -50, 0);
		popwindow.setAnimationStyle(R.style.PopupAnimation);


		// Any touch delivered to the content view closes the popup and unchecks rb2.
		popwindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popwindow.setFocusable(true);
				rb2.setChecked(false);
				popwindow.dismiss();
				return true;
			}
		});

		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rb2.setChecked(false);
			}

		});

		// Categories are loaded only while workType is empty, with reply flag 3. Otherwise both
		// levels are rebuilt from workType and the saved positions, the second level only when a
		// first-level row was chosen.
		if(workType.size() == 0){//第一次没有加载分类
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("MemberId",user.getID());
			rp.addBodyParameter("AppPass",user.getAppPass());
			MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.CREATA_JOB_FEN_LEI, rp,
					new MyRequestCallBack(TabFindJobActivity.this, 3));
		}else{
			fenLeiAdapter1 = new FeiLei1TypeListAdapter(TabFindJobActivity.this, workType);
			lv_feulei_1.setAdapter(fenLeiAdapter1);
			fenLeiAdapter1.setSelectedPosition(fenlei1Position);
			fenLeiAdapter1.notifyDataSetChanged();

			if(fenlei1Position != -1){
				fenLeiAdapter2 = new FeiLei2TypeListAdapter(TabFindJobActivity.this, workType.get(fenlei1Position).getDataEeJi());
				lv_feulei_2.setAdapter(fenLeiAdapter2);
				fenLeiAdapter2.setSelectedPosition(fenlei2Position);
				fenLeiAdapter2.notifyDataSetChanged();
			}
		}


        lv_feulei_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				fenLeiAdapter1.setSelectedPosition(position);
			    fenlei1Position = position;

				// Choosing a first-level row only switches the second-level list; no reload
				// happens until a second-level row is picked. A null or empty sub-list hides that
				// list and shows the error label instead.
				if (fenLeiAdapter1.getItem(position).getDataEeJi() != null  && fenLeiAdapter1.getItem(position).getDataEeJi().size()>0){
					fenLeiAdapter2 = new FeiLei2TypeListAdapter(TabFindJobActivity.this, fenLeiAdapter1.getItem(position).getDataEeJi());
					lv_feulei_2.setAdapter(fenLeiAdapter2);
					lv_feulei_2.setVisibility(View.VISIBLE);
					fenleiTvError.setVisibility(View.GONE);
				}else{
					lv_feulei_2.setVisibility(View.GONE);
					fenleiTvError.setVisibility(View.VISIBLE);
					fenleiTvError.setText("暂无二级分类");
				}
				fenLeiAdapter1.notifyDataSetChanged();
			}
		});


		lv_feulei_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

				// Only the second-level id is sent as FenLeiId; fenlei1Position was already stored
				// by the first-level click.
				FenLeiId = fenLeiAdapter2.getItem(position).getID();
				rb2.setText(fenLeiAdapter2.getItem(position).getName());

				fenlei2Position = position;
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb2.setChecked(false);
			}
		});

		// Clears both saved positions and FenLeiId, then reloads with no category id.
		zhiweiNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb2.setText("职位分类");
				fenlei1Position = -1;
				fenlei2Position = -1;
				FenLeiId = "";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb2.setChecked(false);
			}
		});
	}

	private void initRightPop3(){

		// jiesuan popup. The option matching the current jiesuan string is colored blue, and the
		// empty string matches tvBuXian. Each option stores its own string, which is also the
		// JieSuanFangShi value sent, and reloads from page 1.
		popView= LayoutInflater.from(this).inflate(R.layout.find_job_search_view3, null);

		TextView tvBuXian = (TextView) popView.findViewById(R.id.jiesuan_buxian);
		TextView tvRi = (TextView) popView.findViewById(R.id.jiesuan_ri);
		TextView tvZhou = (TextView) popView.findViewById(R.id.jiesuan_zhou);
		TextView tvYue = (TextView) popView.findViewById(R.id.jiesuan_yue);
		TextView tvCi = (TextView) popView.findViewById(R.id.jiesuan_ci);

		if(jiesuan.equals("")){
			tvBuXian.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}else if(jiesuan.equals("日结")){
			tvRi.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}else if(jiesuan.equals("周结")){
			tvZhou.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}else if(jiesuan.equals("月结")){
			tvYue.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}else if(jiesuan.equals("次结")){
			tvCi.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}

		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popwindow.setFocusable(true);

		popwindow.setBackgroundDrawable(new ColorDrawable(0));

		popwindow.showAsDropDown(rb3, -50, 0);
		popwindow.setAnimationStyle(R.style.PopupAnimation);

		popwindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popwindow.dismiss();
				return true;
			}
		});



		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rb3.setChecked(false);
			}

		});

		// The empty jiesuan restores the default caption and sends an empty JieSuanFangShi.
		tvBuXian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb3.setText("结算方式");
				jiesuan = "";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb3.setChecked(false);
			}
		});
		tvRi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb3.setText("日结");
				jiesuan = "日结";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb3.setChecked(false);
			}
		});
		tvZhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb3.setText("周结");
				jiesuan = "周结";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb3.setChecked(false);
			}
		});
		tvYue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb3.setText("月结");
				jiesuan = "月结";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb3.setChecked(false);
			}
		});
		tvCi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb3.setText("次结");
				jiesuan = "次结";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb3.setChecked(false);
			}
		});
	}

	private void initRightPop4(){

		// paixu popup with two choices: "1" highlights tvJuli and "2" highlights tvTime. These
		// match the values their clicks store and send as Order.
		popView= LayoutInflater.from(this).inflate(R.layout.find_job_search_view4, null);

		TextView tvTime = (TextView) popView.findViewById(R.id.paixu_time);
		TextView tvJuli = (TextView) popView.findViewById(R.id.paixu_juli);

		if(paixu.equals("1")){
			tvJuli.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}else if(paixu.equals("2")){
			tvTime.setTextColor(getResources().getColor(R.color.blue_0077cc));
		}

		popwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popwindow.setFocusable(true);

		popwindow.setBackgroundDrawable(new ColorDrawable(0));

		popwindow.showAsDropDown(rb4, -50, 0);
		popwindow.setAnimationStyle(R.style.PopupAnimation);

		popwindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popwindow.dismiss();
				return true;
			}
		});

		popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rb4.setChecked(false);
			}

		});

		tvTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb4.setText("发布时间");
				paixu = "2";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb4.setChecked(false);
			}
		});
		tvJuli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb4.setText("离我距离");
				paixu = "1";
				isUpdate = true;
				hasMoreData = true;
				getPartnereList(juli,FenLeiId,jiesuan,paixu);
				popwindow.dismiss();
				rb4.setChecked(false);
			}
		});
	}




	/**
	 * 检测列表滚动状态
	 * @param scrollState
	 */
	@Override
	public void nowState(int scrollState) {

	}

	/**
	 * Handles request replies by flag: 1 for the job list, 2 for the distance options, 3 for the
	 * categories. Each case checks in order for a failed parse, code -2 for an expired session,
	 * and a false success flag, and returns early on each.
	 */
	@Override
	public void onSuccessResult(String str, int flag) {
		super.onSuccessResult(str, flag);
		switch (flag) {
		case 1:

			  ZhiWeiListResult lr = ZhiWeiListResult.parseToT(str,ZhiWeiListResult.class);
			  if (!MyConstans.objectNotNull(lr)) {
				  UIHelper.ToastMessage(TabFindJobActivity.this, "网络或服务异常");
				  // Stopping both indicators on the error paths keeps the pull header and footer
				  // from staying in their loading state.
				  mPullRefreshListView.onPullDownRefreshComplete();
				  mPullRefreshListView.onPullUpRefreshComplete();
				  return;
			  }

	          if (MyConstans.objectNotNull(lr)
	                  && lr.getCode() == -2) {
	              ResultUtils.getInstance().showSessionTimeUotDialog(TabFindJobActivity.this);
	              return;
	          }
			  if (!lr.getSuccess()) {
				  UIHelper.ToastMessage(TabFindJobActivity.this, lr.getMsg());
				  mPullRefreshListView.onPullDownRefreshComplete();
				  mPullRefreshListView.onPullUpRefreshComplete();
		          return;
		      }

			  if(MyConstans.objectNotNull(lr.getJsondata())){

				  // A short page marks the end. For example, 7 rows with pageSize 10 sets
				  // hasMoreData false, and the footer stops offering more.
				  if(lr.getJsondata().size() < pageSize){
					  hasMoreData = false;
				  }

				  // A refresh replaces the rows and a load-more appends them. clear and addAll
				  // keep the same list object that the adapter holds.
				  if(isUpdate)zhiWeisList.clear();
				  zhiWeisList.addAll(lr.getJsondata());

				  // An empty result after merging hides the list and shows the no-postings message
				  // in tvError.
				  if(zhiWeisList.size() == 0){
					  mPullRefreshListView.setVisibility(View.GONE);
					  tvError.setVisibility(View.VISIBLE);
					  tvError.setText("暂没有招聘信息");
				  }else{
					  mPullRefreshListView.setVisibility(View.VISIBLE);
					  tvError.setVisibility(View.GONE);
				  }

				  // The adapter is created on the first successful reply and reused afterwards.
				  if(adapter == null){
					  adapter = new FindJobListAdapter(TabFindJobActivity.this,zhiWeisList);
					  listView.setAdapter(adapter);
				  }else{
					  adapter.notifyDataSetChanged();
				  }
				  // After a refresh the list jumps back to the top.
				  if(isUpdate)listView.setSelection(0);

				  mPullRefreshListView.onPullDownRefreshComplete();
				  mPullRefreshListView.onPullUpRefreshComplete();
				  mPullRefreshListView.setHasMoreData(hasMoreData);
				  mPullRefreshListView.setLastUpdatedLabel(TimeUtils.timeFormat(TimeUtils.getCurrentDateDetail()));

			  }

			
			break;
		case 2:
			// 距离范围列表

			WorkTypeResult lr1 = WorkTypeResult.parseToT(str,WorkTypeResult.class);
			if (!MyConstans.objectNotNull(lr1)) {
				UIHelper.ToastMessage(TabFindJobActivity.this, "网络或服务异常");
				return;
			}

	          if (MyConstans.objectNotNull(lr1)
	                  && lr1.getCode() == -2) {
	              ResultUtils.getInstance().showSessionTimeUotDialog(TabFindJobActivity.this);
	              return;
	          }
			  if (!lr1.getSuccess()) {
				  UIHelper.ToastMessage(TabFindJobActivity.this, lr1.getMsg());
		          return;
		      }

			  // The reply's JuLi part becomes juLis. juliListView is the one from the most
			  // recently opened distance popup, which issued this request.
			  juLis = lr1.getJsondata().getJuLi();
			if(juliAdapter == null){
				juliAdapter = new JuLiTypeListAdapter(TabFindJobActivity.this, juLis);
				juliListView.setAdapter(juliAdapter);
			}else{
				juliAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// 职位分类
			WorkTypeResult lr2 = WorkTypeResult.parseToT(str,WorkTypeResult.class);	
			if (!MyConstans.objectNotNull(lr2)) {
				UIHelper.ToastMessage(TabFindJobActivity.this, "网络或服务异常");
				return;
			}
			if (MyConstans.objectNotNull(lr2)
                 && lr2.getCode() == -2) {
             ResultUtils.getInstance().showSessionTimeUotDialog(TabFindJobActivity.this);
             return;
            }
			if (!lr2.getSuccess()) {
				 UIHelper.ToastMessage(TabFindJobActivity.this, lr2.getMsg());
		         return;
		     }

			// The reply's FenLei part becomes workType for the first-level list of the category
			// popup that issued this request.
			workType = lr2.getJsondata().getFenLei();

			if(fenLeiAdapter1 == null){
				fenLeiAdapter1 = new FeiLei1TypeListAdapter(TabFindJobActivity.this, workType);
				lv_feulei_1.setAdapter(fenLeiAdapter1);
			}else{
				fenLeiAdapter1.notifyDataSetChanged();
			}

			break;
		default:
			break;

		}
	}

	/**
	 * Starts true so the first onResume loads the list. It is set by the broadcast and cleared
	 * after each reset or by a RESULT_OK return.
	 */
	boolean shuaxin = true;
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String updateType = intent.getStringExtra("type");
	        // Type "1" closes any open popup and schedules a full reset for the next onResume.
	        if(updateType.equals("1")){
				if (popwindow != null) {
					popwindow.dismiss();
				}
	        	shuaxin = true;
	        }
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Reset path: restores all four captions and filter values to their defaults, with paixu
		// "1", then loads page 1. Android delivers onActivityResult before onResume, so a
		// RESULT_OK return clears shuaxin in time to skip this.
		if(shuaxin){//重新加载

			hasMoreData = true;//是否有更多数据标志
			isUpdate = true;//刷新还是新加载

			rb1.setText("距离范围");
			rb2.setText("职位分类");
			rb3.setText("结算方式");
			rb4.setText("排序方式");
			// Unchecking here fires only each listener's false branch, so no popup opens.
			rb1.setChecked(false);
			rb2.setChecked(false);
			rb3.setChecked(false);
			rb4.setChecked(false);

			juli = "";
			fenlei1Position = -1;
			fenlei2Position = -1;
			FenLeiId = "";
			jiesuan = "";
			paixu ="1";

			getPartnereList(juli,FenLeiId,jiesuan,paixu);
			shuaxin = false;
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(imageBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Current filter values sent as JuLi, Order and JieSuanFangShi; onResume resets them to these
	 * same defaults.
	 */
	String juli = "";
	String paixu = "1";
	String jiesuan = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press, not an auto-repeat, shows an exit confirmation and consumes the
		// key. While that dialog is already showing, the method returns false, and other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (normalDailog == null || (!normalDailog.isShowing())) {
				normalDailog = new NormalDailog(TabFindJobActivity.this,
						R.style.popup_dialog_style);
				Window win = normalDailog.getWindow();
				win.setGravity(Gravity.CENTER);
				WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				win.setWindowManager(mWindowManager, null, null);
				// The dialog is not cancelable, so only its two buttons close it; the done button
				// finishes every activity through MyApplication.
				normalDailog.setCancelable(false);
				normalDailog.show();
				normalDailog.setContentText("确定退出应用?");
				normalDailog.setOnClickLinener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.normal_dialog_cancel:
							normalDailog.dismiss();
							break;
						case R.id.normal_dialog_done:

							MyApplication.getInstance().finishAllActivity();
							normalDailog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				return true;
			} else {
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1, from the map or detail screen, clears shuaxin, so
		// returning keeps the current filters and rows.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				shuaxin = false;
				break;

			default:
				break;
			}
		}
	}
	
	
}
