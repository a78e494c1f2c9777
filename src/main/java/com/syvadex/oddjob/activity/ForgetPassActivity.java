/*
 * Collects a phone number and the registered user name, checks them locally, and POSTs them to the
 * password-reset endpoint. The reply comes back through MyRequestCallBack to onSuccessResult with
 * flag 1. Every way out of the screen (title back, hardware back, a successful reset) first
 * broadcasts "tab_change" with type "1" and then finishes through MyApplication. MainActivity's
 * receiver turns that broadcast into a switch to the home tab.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.BaseResult;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.view.ClearEditText;

public class ForgetPassActivity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	TextView back;
	
	@ViewInject(R.id.forgetpass_name)
	ClearEditText etRegName;
	@ViewInject(R.id.forgetpass_phone)
	ClearEditText etRegPhone;

	@ViewInject(R.id.bt_save)
	Button btSave;

	/**
	 * Snapshots of the two fields, taken again on each submit attempt.
	 */
	private String phoneStr;

	private String nameStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);

		// The broadcast goes out before finishing so the main screen is already back on its home
		// tab when this one closes.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent imageIntent=new Intent();  
	            imageIntent.setAction("tab_change");  
	            imageIntent.putExtra("type", "1");  
	            sendBroadcast(imageIntent);  
				
				MyApplication.getInstance().finishActivity(ForgetPassActivity.this);
			}
		});
		
		btSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionNext();
			}
		});
	}

	/**
	 * The checks form an else-if chain, so only the first failing one is flagged. An empty phone
	 * hides any name error, and a 10- or 12-character phone is rejected before the name is looked
	 * at. Length is the only phone check, so any 11 characters pass.
	 */
	public void actionNext() {
		phoneStr = getEditTextValue(etRegPhone);
		nameStr = getEditTextValue(etRegName);

		if (StringUtil.isEmpty(phoneStr)) {
			etRegPhone.setError("请输入手机号码!");
			etRegPhone.setFocusable(true);
		} else if (!(phoneStr.length() == 11)) {
			etRegPhone.setError("手机号不合法!");
			etRegPhone.setFocusable(true);
		} else if (StringUtil.isEmpty(nameStr)) {
			etRegName.setError("请输入注册时的用户名!");
			etRegName.setFocusable(true);
		}  else {
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("Tel", phoneStr);
			rp.addBodyParameter("Name", nameStr);
			// Flag 1 tags this request so that onSuccessResult can match the reply to it.
			MyApplication.getInstance().getHttpUtilsInstance()
					.send(HttpRequest.HttpMethod.POST, URLs.RESET_PASS, rp,
							new MyRequestCallBack(this, 1));
		}
	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		BaseResult mcr;
		switch (flag) {
		case 1:
			mcr = BaseResult.parseToT(result, BaseResult.class);
			// A reply that parses to null is reported as a network or service error.
			if (mcr == null) {
				ToastUtils.getInstance().showNormalToast(this, "网络或服务异常");
				return;
			}
			// Code -2 is checked before the success flag and opens the session-timeout dialog
			// instead of showing the server message.
			if(mcr.getCode()==-2){
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
				return;
			}
			if (!mcr.getSuccess()) {
				ToastUtils.getInstance().showNormalToast(this,mcr.getMsg());
			} else {
				// On success the user sees a toast saying the new password will come by text
				// message, and the main screen returns to home.
				Intent imageIntent=new Intent();  
                imageIntent.setAction("tab_change");  
                imageIntent.putExtra("type", "1");  
                sendBroadcast(imageIntent); 
                ToastUtils.getInstance().showNormalToast(this,"验证已发送，稍后新密码会以短信方式发送至你的手机");
                MyApplication.getInstance().finishActivity();
			}
			break;
		}

	}
	
	/**
	 * Only the first back event (repeat count 0) is consumed here; held-key repeats and other keys
	 * go to BaseActivity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			consumed = true;
			Intent imageIntent=new Intent();  
            imageIntent.setAction("tab_change");  
            imageIntent.putExtra("type", "1");  
            sendBroadcast(imageIntent);  
			MyApplication.getInstance().finishActivity();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;

	}

}
