/*
 * Turns a raw server response string into user feedback and a success flag. Certain status-code
 * strings, and a null or empty response, count as failures. Feedback is posted with runOnUiThread,
 * so callers may run on a worker thread, but the Context must be an Activity. A "308" response in
 * either method opens the session-expired dialog. Its button clears the stored login and starts
 * LoginActivity.
 */
package com.syvadex.oddjob.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.activity.LoginActivity;
import com.syvadex.oddjob.dialog.NormalDailog;

public class ResultUtils {

	private ResultUtils() {

	}

	private static ResultUtils resultUtils;

	/**
	 * Lazily creates the single shared instance on first call.
	 */
	public static ResultUtils getInstance() {
		if (resultUtils == null) {
			resultUtils = new ResultUtils();
		}
		return resultUtils;
	}

	/**
	 * Any non-empty string other than the five listed codes returns true, so a normal response
	 * body such as "{...}" passes. For example, "500" returns false and posts a server-error
	 * toast, while null or "" returns false with a timeout toast. A Context that is not an
	 * Activity makes the cast throw ClassCastException.
	 */
	public boolean showStatusCodeMsg(final Context context, String result) {
		boolean isSuccess = true;
		if (result != null && !result.equals("")) {
			
			if (result.equals("404")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.getInstance().showNormalToast(context,
								"访问出错");
					}
				});
			} else if (result.equals("500")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.getInstance().showNormalToast(context,
								"服务器异常");
					}
				});
			} else if (result.equals("403")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.getInstance().showNormalToast(context,
								"禁止访问");
					}
				});
			} else if (result.equals("503")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.getInstance().showNormalToast(context,
								"服务器异常");
					}
				});
			} else if (result.equals("308")) {
				// For code 308, no toast is shown; the login-expired dialog is shown instead.
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showSessionTimeUotDialog(context);
					}
				});
			}
		} else {
			// A null or empty response is treated as a failed connection rather than as success.
			isSuccess = false;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.getInstance().showNormalToast(context,
							"连接服务器超时");
				}
			});
		}
		return isSuccess;
	}
	
	
	/**
	 * This method returns the same values as showStatusCodeMsg, but only "308" produces visible
	 * UI, the session dialog; the other failures return false without a message.
	 */
	public boolean showStatusCodeMsgNotitle(final Context context, String result) {
		boolean isSuccess = true;
		if (result != null && !result.equals("")) {
			
			if (result.equals("404")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			} else if (result.equals("500")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			} else if (result.equals("403")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			} else if (result.equals("503")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			} else if (result.equals("308")) {
				isSuccess = false;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showSessionTimeUotDialog(context);
					}
				});
			}
		} else {
			isSuccess = false;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
		return isSuccess;
	}

	/**
	 * Builds a centered dialog that neither the back key nor an outside touch can dismiss. With
	 * the done button set to GONE, its only exit is the cancel button, relabelled for logging in.
	 * The Context must be an Activity for the WindowManager lookup cast.
	 */
	public void showSessionTimeUotDialog(final Context context) {
		final NormalDailog confirmDialog = new NormalDailog(context,
				R.style.popup_dialog_style);
		Window win = confirmDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager mWindowManager = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		win.setWindowManager(mWindowManager, null, null);
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		// These text and button settings are applied after show(), on the already visible dialog.
		confirmDialog.setContentText("登录已过期, 请重新登录!");
		confirmDialog.setTitleText("提示!");
		confirmDialog.setCancelButtonText("登录");
		confirmDialog.setDoneBtnVisible(View.GONE);
		confirmDialog.setOnClickLinener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.normal_dialog_cancel:
					// The stored login is cleared before LoginActivity starts, so the login screen
					// opens with no saved user. The dialog is dismissed only after the activity
					// has been launched.
					MyApplication.getInstance().clearLoginUser();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("TAB","1");
					context.startActivity(intent);
					confirmDialog.dismiss();
					break;
				}
			}
		});
	}
}
