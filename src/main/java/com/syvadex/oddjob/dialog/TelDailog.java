/*
 * Dialog showing a phone number with cancel and done buttons at full window width. Views are bound
 * in onCreate, so the setters only work after the dialog has been created or shown.
 */
package com.syvadex.oddjob.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.oddjob.R;

/**
 * 拨打电话对话框
 */
public class TelDailog extends Dialog {
	private TextView telTv;
	private Button cancelBtn;
	private Button doneBtn;

	public TelDailog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_tel_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		telTv = (TextView) findViewById(R.id.normal_dialog_tel);
		cancelBtn = (Button) findViewById(R.id.normal_dialog_cancel);
		doneBtn = (Button) findViewById(R.id.normal_dialog_done);
	}

	/**
	 * 取消和确定按钮的点击, 按id区分
	 */
	public void setOnClickLinener(View.OnClickListener l) {
		// One listener serves both buttons and has to switch on the clicked view's id.
		cancelBtn.setOnClickListener(l);
		doneBtn.setOnClickListener(l);
	}

	/**
	 * 电话号码
	 */
	public void setContentText(String tel) {
		telTv.setText(tel);
	}

	/**
	 * Only the done button's label can be set; cancel keeps the text from the layout.
	 */
	public void setDoneBtnText(String text) {
		doneBtn.setText(text);
	}
}
