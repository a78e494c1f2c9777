/*
 * Collects phone, SMS code, name, password and sex for a new account and registers it in two
 * server round trips. The code button sends request 1; its reply stores the server's code and
 * starts a 60-second countdown on the button, driven by handler and runnable. The register button
 * runs actionNext, which checks the inputs locally, including that the typed code equals the
 * stored one. It then posts the account with device details as request 2; on success it opens
 * LoginActivity with the phone and password. Back, by button or key, broadcasts "tab_change" with
 * type "1" before finishing.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvadex.oddjob.MyApplication;
import com.syvadex.oddjob.R;
import com.syvadex.oddjob.entity.MessageCheckCode;
import com.syvadex.oddjob.entity.MessageCodeResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.entity.UserResult;
import com.syvadex.oddjob.util.CommonUtil;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.ToastUtils;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.view.ClearEditText;

public class RegisterStep1Activity extends BaseActivity {

	@ViewInject(R.id.tv_back)
	TextView back;

	@ViewInject(R.id.bt_getcode)
	TextView tv_getCode;

	@ViewInject(R.id.tv_register)
	Button tv_register;

	@ViewInject(R.id.register_phone)
	ClearEditText etRegPhone;

	@ViewInject(R.id.register_name)
	ClearEditText etRegName;

	@ViewInject(R.id.register_password)
	ClearEditText etPass;

	@ViewInject(R.id.register_code)
	ClearEditText etCode;
	
	@ViewInject(R.id.register_rg1)
	RadioGroup rg;
	
	@ViewInject(R.id.register_xieyi)
	TextView xieyi;

	/**
	 * Filled from the inputs by actionNext; pass is read again when registration succeeds, to hand
	 * it to the login screen.
	 */
	private String name, phoneStr, srCode, pass;// 用户名，手机号，验证码,密码

	/**
	 * Set from the request 1 reply and compared in actionNext; until a code arrives it is null, so
	 * any typed code fails the match.
	 */
	private String code;

	/**
	 * Used as is when the radio group never reports a change.
	 */
	private String sex="男";
	
	/**
	 * Static, so one countdown value is shared by every instance; 60 means no countdown is
	 * running, which onSuccessResult checks before starting one.
	 */
	static int secondsLeft = 60;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	/**
	 * Each tick lowers the count and reposts itself one second later. Starting from 60, the first
	 * tick shows 59; on the sixtieth tick the count reaches 0, the button reads "重新发送" and is
	 * enabled again, and the count goes back to 60. No further post is made, so the countdown
	 * stops.
	 */
	void update() {
		secondsLeft--;
		if (secondsLeft != 0) {
			tv_getCode.setText(String.valueOf(secondsLeft));
			handler.postDelayed(runnable, 1000);
		} else {
			tv_getCode.setText("重新发送");
			tv_getCode.setEnabled(true);
			secondsLeft = 60;
			try {
				handler.removeCallbacks(runnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step_1);
		MyApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		// getRedColor returns null when the text lacks 《 or 》.
		xieyi.setText(getRedColor(xieyi.getText().toString()));
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent imageIntent = new Intent();
				imageIntent.setAction("tab_change");
				imageIntent.putExtra("type", "1");
				RegisterStep1Activity.this.sendBroadcast(imageIntent);
				MyApplication.getInstance()
						.finishActivity(RegisterStep1Activity.this);
			}
		});

		tv_getCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneStr = getEditTextValue(etRegPhone);
				if (StringUtil.isEmpty(phoneStr)) {
					etRegPhone.setError("请输入手机号码!");
					etRegPhone.setFocusable(true);
				} else {
					// Only the length is checked; any 11 characters pass.
					if (phoneStr.length() == 11) {
						RequestParams rp = new RequestParams();
						rp.addQueryStringParameter("Tel", phoneStr);
						// Tells the SMS service which purpose the code is for.
						rp.addQueryStringParameter("Type", "会员注册");
						// 获取验证码
						MyApplication
								.getInstance()
								.getHttpUtilsInstance()
								.send(HttpRequest.HttpMethod.GET,
										URLs.GET_SMS_VERCODE,
										rp,
										new MyRequestCallBack(
												RegisterStep1Activity.this, 1));

					} else {
						etRegPhone.setError("手机号不合法!");
						etRegPhone.setFocusable(true);
					}
				}
			}
		});

		tv_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionNext();
			}
		});
		
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.register_rg1_rb1:
					sex = "男";
					break;
				case R.id.register_rg1_rb2:
					sex = "女";
					break;
				}
			}
		});
		
		xieyi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterStep1Activity.this, RegisterXieyiActivity.class));
			}
		});
	}

	/**
	 * Checks run in a fixed order: phone, code, name, password, password length. The first failure
	 * marks that field and stops, so one error shows at a time. Each field is read fresh here, not
	 * reused from the code request.
	 */
	public void actionNext() {
		phoneStr = getEditTextValue(etRegPhone);
		name = getEditTextValue(etRegName);
		pass = getEditTextValue(etPass);
		srCode = getEditTextValue(etCode);
		if (StringUtil.isEmpty(phoneStr)) {
			etRegPhone.setError("请输入手机号码!");
			etRegPhone.requestFocus();
		} else {
			if (phoneStr.length() == 11) {
				if (StringUtil.isEmpty(srCode)) {
					etCode.setError("请输入您收到的验证码!");
					etCode.requestFocus();
				} else if (!srCode.equals(code)) {
					ToastUtils.getInstance().showNormalToast(this, "验证码错误");
				} else {
					if (StringUtil.isEmpty(name)) {
						etRegName.setError("请输入您的用户名!");
						etRegName.requestFocus();
					} else {
						if (StringUtil.isEmpty(pass)) {
							etPass.setError("请输入登陆密码!");
							etPass.requestFocus();
						} else {
							// A 5-character password such as "abc12" is rejected here; 6 or more
							// pass.
							if (StringUtil.isNotEmpty(pass) && pass.length() < 6) {
								etPass.setError("密码长度不能小于6位!");
								etPass.requestFocus();
							} else {

								RequestParams rp = new RequestParams();
								rp.addBodyParameter("Tel", phoneStr);// 手机号
								rp.addBodyParameter("pass", pass);// 密码
								rp.addBodyParameter("Code", srCode);// 验证码，服务器再核对
								rp.addBodyParameter("Name", name);
								rp.addBodyParameter("Sex", sex);
								// Device identity and build details travel with the registration.
								rp.addBodyParameter("IMEI",CommonUtil.getIMEI(this));
								rp.addBodyParameter("ShouJi_OS","Android");
								rp.addBodyParameter("ShouJi_PinPai",Build.BRAND);
								rp.addBodyParameter("ShouJi_XingHao",Build.MODEL);
								rp.addBodyParameter("ShouJi_Ver",Build.VERSION.RELEASE);
								MyApplication
										.getInstance()
										.getHttpUtilsInstance()
										.send(HttpRequest.HttpMethod.POST,
												URLs.REGISTER,
												rp,
												new MyRequestCallBack(
														RegisterStep1Activity.this,
														2));
							}
						}
					}
				}
			} else {
				etRegPhone.setError("手机号不合法!");
				etRegPhone.requestFocus();
			}
		}
	}

	@Override
	public void onSuccessResult(String response, int requestType) {
		super.onSuccessResult(response, requestType);
		switch (requestType) {
		case 1:
			MessageCodeResult mcr = MessageCodeResult.parseToT(response,
					MessageCodeResult.class);
			if (!MyConstans.objectNotNull(mcr)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			if (MyConstans.objectNotNull(mcr) && mcr.getCode() == -2) {
				// 会话超时。
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
			} else {
				if (!mcr.getSuccess()) {
					UIHelper.ToastMessage(this, mcr.getMsg());
				} else {
					MessageCheckCode mcc = mcr.getJsondata();
					if (MyConstans.objectNotNull(mcc)) {
						this.code = mcc.getCode();
						// A second code reply that arrives mid-countdown only replaces code; it
						// posts no extra runnable, which would make the count tick twice a second.
						if (secondsLeft == 60) {
							tv_getCode.setText(String.valueOf(secondsLeft));
							tv_getCode.setEnabled(false);
							handler.postDelayed(runnable, 1000);
						}
					}
				}
			}
			break;
		case 2:
			UserResult ur = UserResult.parseToT(response, UserResult.class);
			if (!MyConstans.objectNotNull(ur)) {
				UIHelper.ToastMessage(this, "网络或服务异常");
				break;
			}
			if (MyConstans.objectNotNull(ur) && ur.getCode() == -2) {
				// 会话超时。
				ResultUtils.getInstance().showSessionTimeUotDialog(this);
			} else {
				if (!ur.getSuccess()) {
					UIHelper.ToastMessage(this, ur.getMsg());
				} else {
					User u = ur.getJsondata();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("Tel", u.getTel());
					intent.putExtra("Pass", pass);
					// Phone and the locally typed password go to the login screen together with
					// TAB -1.
					intent.putExtra("TAB", -1);
					startActivity(intent);
					MyApplication.getInstance().finishActivity();
				}
			}
			break;
		}
	}
	
	/**
	 * Colours the text between the first 《 and the first 》 blue and underlines it, without the
	 * brackets. For "a《b》", 《 is at 1 and 》 at 3, so the span covers index 2, "b". Returns null
	 * when either bracket is missing.
	 */
	SpannableStringBuilder getRedColor(String text){
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		int start = text.indexOf("《");
		int end = text.indexOf("》");
		if (start != -1 && end != -1) {
			style.setSpan(new ClickableSpan() {
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.color_086cc9));
					ds.setUnderlineText(true);
				}
				
				@Override
				public void onClick(View widget) {

				}
			}, start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			style = null;
		}

		return style;
	}
	
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static count so the next instance starts idle. The removal keeps a
		// pending tick from touching this screen's views after it is gone.
		secondsLeft = 60;
		handler.removeCallbacks(runnable);
		this.code="";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first event of a press, not on key repeats; returning true stops the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent imageIntent = new Intent();
			imageIntent.setAction("tab_change");
			imageIntent.putExtra("type", "1");
			this.sendBroadcast(imageIntent);
			MyApplication.getInstance().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
