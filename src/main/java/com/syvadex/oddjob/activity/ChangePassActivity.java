/*
 * Lets the logged-in member change their password. save() checks the three fields in order and,
 * once they pass, POSTs the old and new passwords with the member's credentials. The reply returns
 * under flag 1 to onSuccessResult, which shows a toast on failure and the session-timeout dialog
 * for code -2. On success it clears the stored login, finishes the screen and opens LoginActivity,
 * so the user has to sign in again with the new password.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.view.ClearEditText;

public class ChangePassActivity extends BaseActivity {

	@ViewInject(R.id.et_pass_1)
	ClearEditText etPass1;
	@ViewInject(R.id.et_pass_2)
	ClearEditText etPass2;
	@ViewInject(R.id.et_pass_3)
	ClearEditText etPass3;
	User user;
	@ViewInject(R.id.change_pass_save)
	Button btSave;
	@ViewInject(R.id.title_back)
	TextView titleBack;
	String oldPass;
	String pass1Str;
	String pass2Str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		// Registers with the application's activity list, so the later finishActivity calls can
		// close it.
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity(
						ChangePassActivity.this);
			}
		});
		// Read once here; save() depends on it being non-null when it builds the request.
		user = MyApplication.getInstance().getLogin();
		btSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	public void save() {
		oldPass = getEditTextValue(etPass1);
		// Each field's error is cleared on every attempt, so only the check that fails this time
		// shows a message.
		etPass1.setError(null);
		pass1Str = getEditTextValue(etPass2);
		etPass2.setError(null);
		pass2Str = getEditTextValue(etPass3);
		etPass3.setError(null);
		// Checks run in this order: empty old password, empty new password, empty repeat, length 6
		// to 12, then a match. For example, a new password "abc" falls through to the length
		// error, and "abcdef" against "abcdeg" gets the mismatch error.
		if (oldPass.equals("")) {
			etPass1.setError("请输入原始密码");
		} else if (pass1Str.equals("")) {
			etPass2.setError("请输入新密码");
			etPass2.requestFocus();
		} else if (pass2Str.equals("")) {
			etPass3.requestFocus();
			etPass3.setError("请重复输入新密码");
		} else if (!TextUtils.isEmpty(pass1Str) && pass1Str.length() >= 6
				&& pass1Str.length() <= 12) {
			if (!pass1Str.equals(pass2Str)) {
				etPass2.setError("两次密码不一致");
			} else {
				RequestParams rp = new RequestParams();
				rp.addBodyParameter("MemberId", user.getID());
				rp.addBodyParameter("AppPass", user.getAppPass());
				rp.addBodyParameter("OldPass", oldPass);
				rp.addBodyParameter("Pass", pass1Str);
				MyApplication
						.getInstance()
						.getHttpUtilsInstance()
						.send(HttpRequest.HttpMethod.POST, URLs.SAVE_PASS, rp,
								new MyRequestCallBack(this, 1));
			}
		} else {
			etPass2.setError("密码最少6位,最多12位");
		}

	}

	@Override
	public void onSuccessResult(String result, int flag) {
		super.onSuccessResult(result, flag);
		switch (flag) {
		case 1:
			BaseResult mcr = BaseResult.parseToT(result, BaseResult.class);
			if (mcr == null) {
				ToastUtils.getInstance().showNormalToast(ChangePassActivity.this, "网络或服务异常");
				return;
			}
			// Code -2 is a session timeout and is handled before the success flag is read.
			if (mcr.getCode() == -2) {
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
				return;
			}
			if (!mcr.getSuccess()) {
				ToastUtils.getInstance().showNormalToast(ChangePassActivity.this, mcr.getMsg());
				return;
			}
			ToastUtils.getInstance().showNormalToast(ChangePassActivity.this, "修改成功");
			// The stored login is cleared before LoginActivity starts, so the old session is not
			// reused after the change.
			MyApplication.getInstance().clearLoginUser();
			MyApplication.getInstance().finishActivity();
			Intent intent2=new Intent(this,LoginActivity.class);
			intent2.putExtra("TAB", -1);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFaileResult(String result, int flag) {
		super.onFaileResult(result, flag);
		// Every failed request, whatever its flag, shows the same server-error toast after the
		// base handling.
		UIHelper.ToastMessage(this, "服务器异常！");
	}
}
