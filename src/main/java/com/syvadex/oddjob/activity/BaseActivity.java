/*
 * Base screen class. Each instance adds itself to the application's activity stack in onCreate and
 * removes itself in onDestroy. It provides empty request and click callbacks for subclasses to
 * override, a single reused progress dialog, and a helper that reads trimmed EditText text.
 */
package com.syvadex.oddjob.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.util.MyRequestCallBack;

/**
 * 所有界面的基类: 网络请求回调、点击事件、进度框
 */
public class BaseActivity extends FragmentActivity implements
		MyRequestCallBack.SuccessResult, View.OnClickListener {

	protected ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		MyApplication.getInstance().addActivity(this);// 加入Activity管理器
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onSuccessResult(String result, int flag) {
	}

	/**
	 * 请求失败, 子类自行提示
	 */
	@Override
	public void onFaileResult(String msg, int flag) {
	}

	@Override
	public void onClick(View v) {
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, true);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// One dialog per activity; later calls only update its message and cancelable flag.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setCancelable(cancelable);// 是否可以按回退键取消
		mProgressDialog.setMessage(msg);
		// If the dialog is already showing, the new message replaces the old one without a second
		// show().
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		// Does nothing when no dialog has been created or it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	/**
	 * 输入框去掉首尾空格后的内容
	 */
	public String getEditTextValue(EditText editText) {
		return editText.getText().toString().trim();
	}

}
