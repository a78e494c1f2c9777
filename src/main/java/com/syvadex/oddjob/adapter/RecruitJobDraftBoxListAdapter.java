/*
 * Backs the draft-box list of ZhiWei records, binding each to a recycled row with its icon, name,
 * pay and status. Edit opens EditPositionActivity with the item's ID. Delete opens a confirmation
 * NormalDailog and, on confirm, POSTs MemberId, AppPass and the item ID to URLs.ZHIWEI_DELETE. On
 * success, the matched item has its status set to "已删除", is broadcast as "zhiwei_delete" and is
 * removed from the caller's list before the view refreshes.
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
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;

import java.util.List;

/**
 *草稿箱
 */
public class RecruitJobDraftBoxListAdapter extends BaseAdapter{
	/**
	 * Must be an Activity, since getView casts it to get a layout inflater.
	 */
	Context  context;
	/**
	 * Shared with the caller; a successful delete removes the entry from this same list.
	 */
	List<ZhiWei> list;
	
	/**
	 * One dialog shared by every row's delete button; a new one is built only when none is
	 * showing.
	 */
	NormalDailog normalDailog;
	/**
	 * Taken once in the constructor; every request reads MemberId and AppPass from it.
	 */
	User user;
	
	public RecruitJobDraftBoxListAdapter(Context context, List<ZhiWei> list) {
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
		// Position is used as the ID, so IDs move after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its subviews looked up; recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.recruit_job_draft_box_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.roundImage = (RoundImageView) convertView.findViewById(R.id.recruit_draft_box_job_image);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.recruit_draft_box_job_content);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.recruit_draft_box_job_money);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.recruit_draft_box_job_type);
			
			viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.recruit_draft_box_job_edit);
			viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.recruit_draft_box_job_delete);
		
			convertView.setTag(viewHolder);
		}
		
		// Final so the listeners capture the item this row shows now; they are replaced on each
		// bind.
		final ZhiWei zhiWei = getItem(position);
		
		ViewHolder h = (ViewHolder) convertView.getTag();
		if (h != null) {
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(context.getResources()
					.getDrawable(R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance()
					.display(h.roundImage, zhiWei.getFenLeiIcon(), displayConfig);
			
			h.tvName.setText(zhiWei.getMingCheng());
			h.tvMoney.setText(zhiWei.getXinZi()+zhiWei.getXinZiDanWei());
			h.tvType.setText(zhiWei.getZhuangTai());
		}
		
		h.tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditPositionActivity.class);
				intent.putExtra("ID", zhiWei.getID());
				context.startActivity(intent);
			}
		});
		
		h.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps while any row's dialog is open are ignored.
				if (normalDailog == null || !normalDailog.isShowing()) {
					normalDailog = new NormalDailog(context,R.style.popup_dialog_style);
					Window win = normalDailog.getWindow();
					win.setGravity(Gravity.CENTER);
					WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					win.setWindowManager(mWindowManager, null, null);

					// Back presses do not close the dialog; it closes only through its done or
					// cancel buttons.
					normalDailog.setCancelable(false);
					normalDailog.show();
					normalDailog.setContentText("确定删除?");
					
					normalDailog.setOnClickLinener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.normal_dialog_done:
								RequestParams rp1 = new RequestParams();
								rp1.addBodyParameter("MemberId",user.getID() );
								rp1.addBodyParameter("AppPass",user.getAppPass() );
								rp1.addBodyParameter("ID", zhiWei.getID());
								// Asynchronous; the dialog is dismissed right after this call,
								// before any reply arrives.
								MyApplication.getInstance().getHttpUtilsInstance()
								.send(HttpRequest.HttpMethod.POST, URLs.ZHIWEI_DELETE, rp1,new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// An unparseable reply yields null, which gets a generic
										// error toast and stops.
										IdResult idDelete = IdResult.parseToT(responseInfo.result.toString(),IdResult.class);
										if (!MyConstans.objectNotNull(idDelete)) {
											UIHelper.ToastMessage(context, "网络或服务异常");
											return;
										}
										// Code -2 shows the session timeout dialog and changes
										// nothing; any other code is judged by the success flag.
										if(MyConstans.objectNotNull(idDelete) && idDelete.getCode()==-2){
											ResultUtils.getInstance().showSessionTimeUotDialog(context);
										}else{
											if (idDelete.getSuccess()) {
												for (int i = 0; i < list.size(); i++) {
													// Matches on the ID echoed by the server, so the
													// correct entry is found regardless of its current
													// position.
													if (list.get(i).getID().equals(idDelete.getJsondata().getID())) {
														ZhiWei zhiWei =list.get(i);
														// The status is changed before broadcasting, so
														// receivers of "zhiwei_delete" get the item already
														// marked.
														zhiWei.setZhuangTai("已删除");
														Intent imageIntent = new Intent();     
														imageIntent.setAction("zhiwei_delete");    
														imageIntent.putExtra("zhiwei", zhiWei);   
														context.sendBroadcast(imageIntent);    
														// Removal comes after the broadcast and only for the
														// first match; the loop then stops.
														list.remove(i);
														break;
													}
												}
												// Runs on every success, even if no entry matched.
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
	 * Created once per inflated row and reused on recycling.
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
