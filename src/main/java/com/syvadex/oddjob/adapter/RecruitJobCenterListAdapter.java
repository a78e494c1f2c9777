/*
 * Backs a list of job postings, shown with the icon, name, view count, pay, post time and
 * applicant count of each posting. getView binds each row and attaches handlers to its buttons.
 * Edit opens EditPositionActivity and the applicant count opens YingPinPeopleListActivity, each
 * with the posting's ID. Delete and resend first ask for confirmation through the shared dialog
 * field, then POST the logged-in user's ID, AppPass and the posting ID. On success they change the
 * backing list in place and call notifyDataSetChanged so the rows redraw.
 */
package com.syvadex.oddjob.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.EditPositionActivity;
import com.syvadex.oddjob.activity.YingPinPeopleListActivity;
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

public class RecruitJobCenterListAdapter extends BaseAdapter {

	/**
	 * One confirmation dialog shared by the delete and resend handlers of every row. A new one is
	 * built only when none exists or the last one is no longer showing, so a second tap while a
	 * dialog is open does nothing.
	 */
	NormalDailog normalDailog;
	/**
	 * Must be an Activity: getView casts it to get a layout inflater, and the handlers use it to
	 * start activities and send broadcasts.
	 */
	Context context;
	/**
	 * The caller's list itself is stored, so the removals and reordering done after delete and
	 * resend change that same list.
	 */
	List<ZhiWei> list;
	User user;

	public RecruitJobCenterListAdapter(Context context, List<ZhiWei> list) {
		this.context = context;
		this.list = list;
		// Read once when the adapter is built, so every delete and resend request sends the
		// credentials of whoever was logged in at that moment.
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
		// The position doubles as the ID, so IDs follow row order and shift when a posting is
		// removed or moved to the top.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered. The holder is stored in the tag
		// so later binds can skip the findViewById lookups.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.recruit_job_center_item, null);
			ViewHolder h = new ViewHolder();
			h.roundImage = (RoundImageView) convertView
					.findViewById(R.id.recruit_center_job_image);
			h.tvName = (TextView) convertView
					.findViewById(R.id.recruit_center_job_content);
			h.tvSeeNum = (TextView) convertView
					.findViewById(R.id.recruit_center_job_see_num);
			h.tvMoney = (TextView) convertView
					.findViewById(R.id.recruit_center_job_money);
			h.tvTime = (TextView) convertView
					.findViewById(R.id.recruit_center_job_time);
			h.tvEdit = (TextView) convertView
					.findViewById(R.id.recruit_center_job_edit);
			h.tvDelete = (TextView) convertView
					.findViewById(R.id.recruit_center_job_delete);
			h.tvSend = (TextView) convertView
					.findViewById(R.id.recruit_center_job_send);
			h.tvPeopleNum = (TextView) convertView
					.findViewById(R.id.recruit_center_job_people_num);
			convertView.setTag(h);
		}
		ViewHolder h = (ViewHolder) convertView.getTag();
		final ZhiWei zhiWei = getItem(position);
		if (h != null) {
			// A fresh config on each bind makes the default user-head drawable appear when the
			// category icon fails to load.
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setLoadFailedDrawable(context.getResources()
					.getDrawable(R.drawable.login_user_head));
			MyApplication.getInstance().getBitmapUtilsInstance()
					.display(h.roundImage, zhiWei.getFenLeiIcon(), displayConfig);
			h.tvName.setText(zhiWei.getMingCheng());
			h.tvSeeNum.setText(zhiWei.getIIS() + "次");
			h.tvMoney.setText(zhiWei.getXinZi() + zhiWei.getXinZiDanWei());
			h.tvTime.setText(zhiWei.getAddTime());
			// For example, a posting with 12 applicants shows "应聘人数(12)" with only "12" coloured.
			h.tvPeopleNum.setText(getRedColor("应聘人数(" + zhiWei.getYingPinNum()
					+ ")"));
		}
		// Handlers are set again on every bind because recycled rows are reused for other
		// positions. Each handler captures this bind's zhiWei, so the buttons act on the posting
		// now shown in the row.
		h.tvEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditPositionActivity.class);
				intent.putExtra("ID", zhiWei.getID());
				context.startActivity(intent);
			}
		});
		h.tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap is ignored while the shared dialog is already on screen.
				if (normalDailog == null || !normalDailog.isShowing()) {
					normalDailog = new NormalDailog(context,
							R.style.popup_dialog_style);
					Window win = normalDailog.getWindow();
					win.setGravity(Gravity.CENTER);
					WindowManager mWindowManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					win.setWindowManager(mWindowManager, null, null);
					// The dialog cannot be cancelled, so it closes only through its cancel or
					// confirm buttons.
					normalDailog.setCancelable(false);
					normalDailog.show();
					normalDailog.setContentText("确定删除?");
					normalDailog.setOnClickLinener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Both dialog buttons report to this one listener, which tells them
							// apart by view ID.
							switch (v.getId()) {
							case R.id.normal_dialog_cancel:
								normalDailog.dismiss();
								break;
							case R.id.normal_dialog_done:
								RequestParams rp1 = new RequestParams();
								rp1.addBodyParameter("MemberId", user.getID());
								rp1.addBodyParameter("AppPass", user.getAppPass());
								rp1.addBodyParameter("ID", zhiWei.getID());
								// The request is sent asynchronously; the dialog is closed right
								// after sending, without waiting for the reply.
								MyApplication
										.getInstance()
										.getHttpUtilsInstance()
										.send(HttpMethod.POST,
												URLs.ZHIWEI_DELETE,
												rp1,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														UIHelper.ToastMessage(
																context,
																"网络或服务异常");
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														IdResult idDelete = IdResult
																.parseToT(
																		responseInfo.result
																				.toString(),
																		IdResult.class);
														// A reply that cannot be parsed into an IdResult is
														// reported as a network or service error.
														if (!MyConstans
																.objectNotNull(idDelete)) {
															UIHelper.ToastMessage(
																	context,
																	"网络或服务异常");
															return;
														}
														// Code -2 means the session has expired, and the
														// user is shown the session-timeout dialog. Any
														// other code falls through to the success flag.
														if (MyConstans
																.objectNotNull(idDelete)
																&& idDelete
																		.getCode() == -2) {
															ResultUtils
																	.getInstance()
																	.showSessionTimeUotDialog(context);
														} else {
															if (idDelete
																	.getSuccess()) {
																// The row is found by the ID the server returns, not
																// by position, so the right entry is removed even if
																// the list changed while the request ran.
																for (int i = 0; i < list
																		.size(); i++) {
																	if (list.get(
																			i)
																			.getID()
																			.equals(idDelete
																					.getJsondata()
																					.getID())) {
																		ZhiWei zhiWei = list
																				.get(i);
																		// This local zhiWei shadows the captured one. Its
																		// status is set to "已删除" before the "zhiwei_delete"
																		// broadcast so receivers get the entry already
																		// marked deleted; only after that is it removed from
																		// the list.
																		zhiWei.setZhuangTai("已删除");
																		Intent imageIntent = new Intent();
																		imageIntent
																				.setAction("zhiwei_delete");
																		imageIntent
																				.putExtra(
																						"zhiwei",
																						zhiWei);
																		context.sendBroadcast(imageIntent);
																		list.remove(i);
																		break;
																	}
																}
																// This runs even when no row matched the returned
																// ID, in which case the list is unchanged.
																notifyDataSetChanged();
															} else {
																UIHelper.ToastMessage(
																		context,
																		idDelete.getMsg());
															}
														}
													}
												});
								normalDailog.dismiss();
								break;
							default:
								break;
							}
						}
					});
				}
			}
		});

		// Resend follows the same confirmation and request flow as delete, but posts to the resend
		// URL.
		h.tvSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (normalDailog == null || !normalDailog.isShowing()) {
					normalDailog = new NormalDailog(context,
							R.style.popup_dialog_style);
					Window win = normalDailog.getWindow();
					win.setGravity(Gravity.CENTER);
					WindowManager mWindowManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					win.setWindowManager(mWindowManager, null, null);
					normalDailog.setCancelable(false);
					normalDailog.show();
					normalDailog.setContentText("确定重新发送?");
					normalDailog.setOnClickLinener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.normal_dialog_cancel:
								normalDailog.dismiss();
								break;
							case R.id.normal_dialog_done:
								RequestParams rp1 = new RequestParams();
								rp1.addBodyParameter("MemberId", user.getID());
								rp1.addBodyParameter("AppPass", user.getAppPass());
								rp1.addBodyParameter("ID", zhiWei.getID());
								MyApplication
										.getInstance()
										.getHttpUtilsInstance()
										.send(HttpMethod.POST,
												URLs.ZHIWEI_CHONGFA,
												rp1,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														UIHelper.ToastMessage(
																context,
																"网络或服务异常");
													}

													@Override
													public void onSuccess(
															ResponseInfo responseInfo) {
														IdResult idChongFa = IdResult
																.parseToT(
																		responseInfo.result
																				.toString(),
																		IdResult.class);
														if (!MyConstans
																.objectNotNull(idChongFa)) {
															UIHelper.ToastMessage(
																	context,
																	"网络或服务异常");
															return;
														}
														if (MyConstans
																.objectNotNull(idChongFa)
																&& idChongFa
																		.getCode() == -2) {
															ResultUtils
																	.getInstance()
																	.showSessionTimeUotDialog(context);
														} else {
															if (idChongFa
																	.getSuccess()) {
																// move the republished position to the top with its new time
																for (int i = 0; i < list
																		.size(); i++) {
																	if (list.get(
																			i)
																			.getID()
																			.equals(idChongFa
																					.getJsondata()
																					.getID())) {
																		ZhiWei zhiWei = list
																				.get(i);
																		// The posting takes the add time from the server
																		// reply, then moves to index 0. For example, [A, B,
																		// C] with C resent becomes [C, A, B], with C showing
																		// its new time.
																		zhiWei.setAddTime(idChongFa
																				.getJsondata()
																				.getAddTime());
																		list.remove(i);
																		list.add(0,
																				zhiWei);
																		break;
																	}
																}
																// The success toast appears whenever the server
																// reports success, even if no row matched.
																ToastUtils
																		.getInstance()
																		.showNormalToast(
																				context,
																				"职位已重新发布，请等待应聘者投递简历！");
																notifyDataSetChanged();
															} else {
																UIHelper.ToastMessage(
																		context,
																		idChongFa
																				.getMsg());
															}
														}
													}
												});
								normalDailog.dismiss();
								break;
							default:
								break;
							}
						}
					});
				}
			}
		});
		// Opens the applicant list for this posting, passed under the "zhiWeiID" key.
		h.tvPeopleNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						YingPinPeopleListActivity.class);
				intent.putExtra("zhiWeiID", zhiWei.getID());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	// colors the text between the parentheses; null if there are none
	SpannableStringBuilder getRedColor(String str) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// getView always passes "应聘人数(n)", so both indexes are found there. For n = 12, '(' is at
		// 4 and ')' at 7, and the span [5, 7) covers "12".
		int index = str.indexOf("(");
		int index2 = str.indexOf(")");
		if (index != -1 && index2 != -1) {
			style.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.color_ffa800)), index + 1, index2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			style = null;
		}
		return style;
	}

	/**
	 * Caches the views of one row so that rebinding a recycled row does not search its view tree
	 * again.
	 */
	static class ViewHolder {
		RoundImageView roundImage;
		TextView tvName;
		TextView tvSeeNum;
		TextView tvMoney;
		TextView tvTime;
		TextView tvEdit;
		TextView tvDelete;
		TextView tvSend;
		TextView tvPeopleNum;
	}
}
