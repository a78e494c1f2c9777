/*
 * Confirmation dialog with a title, a message and cancel/done buttons, stretched to the full
 * window width. The views are looked up in onCreate, which Dialog runs on first create or show, so
 * every setter needs that to have happened first.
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
 * 普通确认对话框(标题、内容、取消、确定)
 */
public class NormalDailog extends Dialog {
	private TextView titleTv;
	private TextView contentTv;
	private Button cancelBtn;
	private Button doneBtn;

	public NormalDailog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_normal_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.title);
		contentTv = (TextView) findViewById(R.id.normal_dialog_content);
		cancelBtn = (Button) findViewById(R.id.normal_dialog_cancel);
		doneBtn = (Button) findViewById(R.id.normal_dialog_done);
	}

	/**
	 * 取消和确定按钮的点击, 按id区分
	 */
	public void setOnClickLinener(View.OnClickListener l) {
		// Both buttons share one listener, which tells them apart by view id (normal_dialog_cancel
		// or normal_dialog_done).
		cancelBtn.setOnClickListener(l);
		doneBtn.setOnClickListener(l);
	}

	public void setTitleText(String title) {
		titleTv.setText(title);
	}

	public void setContentText(String content) {
		contentTv.setText(content);
	}

	public void setCancelButtonText(String text) {
		cancelBtn.setText(text);
	}

	/**
	 * Takes a View visibility constant such as View.GONE. Hiding cancel leaves a dialog with only
	 * the done button.
	 */
	public void setCancelVisible(int visible) {
		cancelBtn.setVisibility(visible);
	}

	public void setDoneBtnVisible(int visible) {
		doneBtn.setVisibility(visible);
	}
}
