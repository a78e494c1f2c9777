/*
 * Backs a list of deleted ZhiWei records, binding each to a recycled row that shows its icon,
 * name, pay and status, and wiring three row buttons. Edit opens EditPositionActivity with the
 * item's ID. Resend and delete each open a confirmation NormalDailog. On confirm, they POST the
 * logged-in user's MemberId and AppPass plus the item ID. A successful reply removes the matching
 * item from the caller's list, sends a broadcast carrying a ZhiWei and refreshes the view with
 * notifyDataSetChanged. One dialog field is shared by every row.
 */
package com.syvadex.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.EditPositionActivity;
import com.syvadex.oddjob.dialog.NormalDailog;
import com.syvadex.oddjob.entity.IdResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.ZhiWei;
import com.syvadex.oddjob.photo.RoundImageView;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.List;

/**
 *1.已删除
 */
public class RecruitJobDeleteListAdapter extends BaseAdapter{
	/**
	 * Must be an Activity, because getView casts it to inflate rows; it also starts activities,
	 * sends broadcasts and hosts the dialogs.
	 */
	Context  context;
	/**
	 * Held by reference, and the server callbacks remove entries from it, so the list the caller
	 * passed in shrinks as well.
	 */
	List<ZhiWei> list;
	
	/**
	 * Single dialog slot shared by the resend and delete buttons of all rows; a new dialog is
	 * built only when none is currently showing.
	 */
	NormalDailog normalDailog;
	/**
	 * Fetched once at construction; every request reads MemberId and AppPass from this reference.
	 */
	User user;
	
	public RecruitJobDeleteListAdapter(Context context, List<ZhiWei> list) {
		super();
		this.context = context;
		this.list = list;
		user = MyApplication.getInstance().getLogin();
	}

	@Override
	public int getCount() {
		 return list.size();
	}

	@Override
	public ZhiWei getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and findViewById run only when there is no recycled row; the holder stored as
		// the tag lets later binds skip the lookups.
		if (convertView == null) {
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.recruit_job_delete_item, null);
			ViewHolder h = new ViewHolder();
			h.roundImage = (RoundImageView) convertView.findViewById(R.id.recruit_delete_job_image);
			h.tvName = (TextView) convertView.findViewById(R.id.recruit_delete_job_content);
			h.tvMoney = (TextView) convertView.findViewById(R.id.recruit_delete_job_money);
			h.tvType = (TextView) convertView.findViewById(R.id.recruit_delete_job_type);
			
			h.tvEdit = (TextView) convertView.findViewById(R.id.recruit_delete_job_edit);
			h.tvSend = (TextView) convertView.findViewById(R.id.recruit_delete_job_send);
			h.tvDelete = (TextView) convertView.findViewById(R.id.recruit_delete_job_delete);
		
			convertView.setTag(h);
		}
		
		final ViewHolder h = (ViewHolder) convertView.getTag();
		// Both are final so the click listeners below capture this row's holder and item;
		// listeners are reassigned on every bind, so a recycled row acts on the item it currently
		// shows.
		final ZhiWei zhiWei = getItem(position);
		if (h != null) {
			// If the icon cannot be loaded, the login_user_head drawable is shown in its place.
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(context.getResources()
					.getDrawable(R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance()
					.display(h.roundImage, zhiWei.getFenLeiIcon(), displayConfig);
			
			h.tvName.setText(zhiWei.getMingCheng());
			h.tvMoney.setText(zhiWei.getXinZi()+zhiWei.getXinZiDanWei());
			h.tvType.setText(zhiWei.getZhuangTai());
		}
		
		// Only the item's ID travels to the edit screen, under the extra key "ID".
		h.tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditPositionActivity.class);
				intent.putExtra("ID", zhiWei.getID());
				context.startActivity(intent);
			}
		});
		
		h.tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping while a dialog from any row is still open does nothing.
				if (normalDailog == null || !normalDailog.isShowing()) {
					normalDailog = new NormalDailog(context,R.style.popup_dialog_style);
					Window win = normalDailog.getWindow();
					win.setGravity(Gravity.CENTER);
					WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					win.setWindowManager(mWindowManager, null, null);

					// Back presses do not close it, so it is closed by the done and cancel
					// branches of the listener.
					normalDailog.setCancelable(false);
					normalDailog.show();
					normalDailog.setContentText("确定重新发送?");
					normalDailog.setOnClickLinener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clicks inside the dialog are told apart by view ID; any ID other
							// than done or cancel is ignored.
							switch (v.getId()) {
							case R.id.normal_dialog_done:
								RequestParams rp1 = new RequestParams();
								rp1.addBodyParameter("MemberId",user.getID() );
								rp1.addBodyParameter("AppPass",user.getAppPass() );
								rp1.addBodyParameter("ID", zhiWei.getID());
								// The request runs asynchronously; the reply is handled in the
								// callbacks below after the dialog has already been dismissed.
								MyApplication.getInstance().getHttpUtilsInstance()
								.send(HttpRequest.HttpMethod.POST, URLs.ZHIWEI_CHONGFA, rp1,new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo responseInfo) {
										// A null parse result gets the generic error toast and
										// stops here, before the code or success flag is read.
										IdResult idChongFa = IdResult.parseToT(responseInfo.result.toString(),IdResult.class);
										if (!MyConstans.objectNotNull(idChongFa)) {
											UIHelper.ToastMessage(context, "网络或服务异常");
											return;
										}
										// A code of -2 shows the session timeout dialog and leaves
										// the list untouched; any other code defers to the success
										// flag.
										if(MyConstans.objectNotNull(idChongFa) && idChongFa.getCode()==-2){
											ResultUtils.getInstance().showSessionTimeUotDialog(context);
										}else{
											if (idChongFa.getSuccess()) {
												// The match uses the ID the server returns in
												// Jsondata rather than the row's position, so the
												// right entry is found even if earlier removals
												// shifted positions.
												for (int i = 0; i < list.size(); i++) {
													if (list.get(i).getID().equals(idChongFa.getJsondata().getID())) {
														// This local shadows the captured row item; it
														// receives the AddTime from the reply before being
														// broadcast as "zhiwei_chongfa".
														ZhiWei zhiWei =list.get(i);
														zhiWei.setAddTime(idChongFa.getJsondata().getAddTime());
														list.remove(i);
														Intent imageIntent = new Intent();     
														imageIntent.setAction("zhiwei_chongfa");    
														imageIntent.putExtra("zhiwei", zhiWei);   
														context.sendBroadcast(imageIntent);    
														// Stops at the first match, so only one entry per ID
														// is removed.
														break;
													}
												}
												// The toast and the refresh run on success whether
												// or not a list entry matched.
												ToastUtils.getInstance().showNormalToast(context, "职位已重新发布，请等待应聘者投递简历！");
												notifyDataSetChanged();
											}else {
												UIHelper.ToastMessage(context,idChongFa.getMsg());
											}
										}
									}
									
									@Override
									public void onFailure(HttpException error, String msg) {
										UIHelper.ToastMessage(context, "网络或服务异常");
									}
								});
								// Closes the dialog as soon as the request is queued, without
								// waiting for the reply.
								normalDailog.dismiss();
								break;
							case R.id.normal_dialog_cancel:
								normalDailog.dismiss();
								break;
							}
						}
					});
				}
			}
		});
		
		h.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (normalDailog == null || !normalDailog.isShowing()) {
					normalDailog = new NormalDailog(context,R.style.popup_dialog_style);
					Window win = normalDailog.getWindow();
					win.setGravity(Gravity.CENTER);
					WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					win.setWindowManager(mWindowManager, null, null);

					normalDailog.setCancelable(false);
					normalDailog.show();
					normalDailog.setContentText("确定彻底删除?");
					
					normalDailog.setOnClickLinener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.normal_dialog_done:
								RequestParams rp1 = new RequestParams();
								rp1.addBodyParameter("MemberId",user.getID() );
								rp1.addBodyParameter("AppPass",user.getAppPass() );
								rp1.addBodyParameter("ID", zhiWei.getID());
								MyApplication.getInstance().getHttpUtilsInstance()
								.send(HttpRequest.HttpMethod.POST, URLs.ZHIWEI_DELETETRUE, rp1,new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										IdResult idDelete = IdResult.parseToT(responseInfo.result.toString(),IdResult.class);
										if (!MyConstans.objectNotNull(idDelete)) {
											UIHelper.ToastMessage(context, "网络或服务异常");
											return;
										}
										if(MyConstans.objectNotNull(idDelete) && idDelete.getCode()==-2){
											ResultUtils.getInstance().showSessionTimeUotDialog(context);
										}else{
											if (idDelete.getSuccess()) {
												// Removes the first entry whose ID equals the one
												// the server returned.
												for (int i = 0; i < list.size(); i++) {
													if (list.get(i).getID().equals(idDelete.getJsondata().getID())) {
														list.remove(i);
														break;
													}
												}
												// The broadcast carries the captured row item and is
												// sent on every success, even when no list entry
												// matched.
												Intent imageIntent = new Intent();     
												imageIntent.setAction("zhiwei_delete");       
												imageIntent.putExtra("zhiwei", zhiWei);   
												context.sendBroadcast(imageIntent);    
												notifyDataSetChanged();
											}else {
												UIHelper.ToastMessage(context,idDelete.getMsg());
											}
										}
									}
									
									@Override
									public void onFailure(HttpException error, String msg) {
										UIHelper.ToastMessage(context, "网络或服务异常");
									}
								});
								normalDailog.dismiss();
								break;
							case R.id.normal_dialog_cancel:
								normalDailog.dismiss();
								break;
							}
						}
					});
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches one row's subviews; it is created once per inflated row and reused whenever the row
	 * is recycled.
	 */
	static class ViewHolder{
		RoundImageView roundImage;
		TextView tvName;
		TextView tvMoney;
		TextView tvType;
		
		TextView tvEdit;
		TextView tvSend;
		TextView tvDelete;
	}
}
