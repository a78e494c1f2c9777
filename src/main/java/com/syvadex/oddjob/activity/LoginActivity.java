/*
 * Phone-and-password login screen that can be prefilled from "Tel" and "Pass" intent extras,
 * validates the form, and POSTs phone, password and device IMEI to the login endpoint. On a
 * successful reply it saves the returned user, keeping the location fields of the user stored
 * before. It then reports back to whoever started it, either with a RESULT_OK carrying a "TAB"
 * extra for MainActivity's onActivityResult or with a "tab_change" broadcast. Back actions use the
 * incoming "TAB" extra the same way, while the forgot-password and register links start their
 * screens and finish this one.
 */
package com.syvadex.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.syvadex.oddjob.entity.LoginResult;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.CommonUtil;
import com.syvadex.oddjob.util.MyConstans;
import com.syvadex.oddjob.util.MyRequestCallBack;
import com.syvadex.oddjob.util.ResultUtils;
import com.syvadex.oddjob.util.StringUtil;
import com.syvadex.oddjob.util.UIHelper;
import com.syvadex.oddjob.util.URLs;
import com.syvadex.oddjob.view.ClearEditText;

/**
 * A login screen that offers login via phone/password.
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    // UI references.
    @ViewInject(R.id.phone)
    private ClearEditText mPhoneView;
    @ViewInject(R.id.password)
    private ClearEditText mPasswordView;
    @ViewInject(R.id.sign_in_button)
    private Button btLogin;
    @ViewInject(R.id.title_back)
    private TextView tvBack;
    @ViewInject(R.id.forgetPass)
    private TextView tvForGetPass;
    @ViewInject(R.id.register)
    private TextView tvRegister;

    /**
     * These start out as the prefill extras and are overwritten with the form text at each
     * attempt.
     */
    private String mPhone;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        mPhone = getIntent().getStringExtra("Tel");
        mPassword = getIntent().getStringExtra("Pass");

        // Prefill happens only when a Tel extra is present; in that case the password field is
        // filled too.
        if (StringUtil.isNotEmpty(mPhone)) {
            mPhoneView.setText(mPhone);
            mPasswordView.setText(mPassword);
        }

        // The activity itself is the listener for all four views, and onClick dispatches on view
        // id.
        tvBack.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvForGetPass.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }


    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid phone, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Reset errors.
        mPhoneView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        mPhone = mPhoneView.getText().toString();
        mPassword = mPasswordView.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (mPassword.length() < 6) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid phone number.
        if (TextUtils.isEmpty(mPhone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            focusView = mPhoneView;
            cancel = true;
        } else if (mPhone.length() != 11) {
            mPhoneView.setError(getString(R.string.error_invalid_phone));
            focusView = mPhoneView;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("Tel", mPhone);
            rp.addBodyParameter("Pass", mPassword);
            // The device IMEI is sent with the credentials, and reply flag 1 routes the response
            // to onSuccessResult.
            rp.addBodyParameter("IMEI", CommonUtil.getIMEI(LoginActivity.this));
            MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.LOGIN, rp, new MyRequestCallBack(LoginActivity.this, 1));
        }
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        // Every reply is parsed as a LoginResult without looking at the flag, since this screen
        // sends only one kind of request.
        LoginResult lr = LoginResult.parseToT(result, LoginResult.class);
        if (!MyConstans.objectNotNull(lr)) {
            UIHelper.ToastMessage(LoginActivity.this, "网络或服务异常");
            return;
        }
        // Code -2 opens the session-timeout dialog and skips the success check.
        if (MyConstans.objectNotNull(lr) && lr.getCode() == -2) {
            ResultUtils.getInstance().showSessionTimeUotDialog(LoginActivity.this);
            return;
        }
        if (!lr.getSuccess()) {
            UIHelper.ToastMessage(LoginActivity.this, lr.getMsg());
        } else {
            
            // The city, xian, lat, lon and address of the stored user are copied onto the server's
            // user before saving, so location data already on the device survives the login.
            User user=MyApplication.getInstance().getLogin();
            User u=lr.getJsondata();
            
            u.setCity(user.getCity());
            u.setXian(user.getXian());
            u.setLat(user.getLat());
            u.setLon(user.getLon());
            u.setAddress(user.getAddress());
            
            
            MyApplication.getInstance().saveLogin(u);
            // With no Tel extra this is an ordinary login started by MainActivity. It returns
            // RESULT_OK with TAB 10, which onActivityResult maps to the protected tab that was
            // tapped. With Tel present, the tab_change broadcast sends the main screen to its home
            // tab instead.
            if (StringUtil.isEmpty(getIntent().getStringExtra("Tel"))) {
                //不是从注册过来的登录
                Intent intent=new Intent();
                intent.putExtra("TAB", 10);
                setResult(RESULT_OK, intent);
            }else{
                
                Intent imageIntent=new Intent();  
                imageIntent.setAction("tab_change");  
                imageIntent.putExtra("type", "1");  
                sendBroadcast(imageIntent);  
            }
            MyApplication.getInstance().finishActivity();  
        }
    }

    @Override
    public void onFaileResult(String result, int flag) {
        super.onFaileResult(result, flag);
        // The raw failure text is appended to the login_fail message.
        UIHelper.ToastMessage(LoginActivity.this, getString(R.string.login_fail) + result);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                
                // If the caller passed TAB -1, the main screen is switched to home by broadcast.
                // Otherwise the received TAB (default 0) is echoed back as the result, so
                // MainActivity restores the tab that was showing when login was asked for. For
                // example, index 1 returns to the find-job tab.
                if(getIntent().getIntExtra("TAB", 0)==-1){
                    Intent imageIntent=new Intent();  
                    imageIntent.setAction("tab_change");  
                    imageIntent.putExtra("type", "1");  
                    sendBroadcast(imageIntent);  
                }else{
                    Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("TAB", getIntent().getIntExtra("TAB", 0));
                    setResult(RESULT_OK, intent);
                }
                MyApplication.getInstance().finishActivity();
                break;
            case R.id.sign_in_button:
                attemptLogin();
                break;
            case R.id.forgetPass:
                // Both link screens replace this one instead of stacking on top of it.
                startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
                MyApplication.getInstance().finishActivity();
                break;
            case R.id.register:
                startActivity(new Intent(LoginActivity.this, RegisterStep1Activity.class));
                MyApplication.getInstance().finishActivity();
                break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The first back press follows the same rules as the title back button; repeats and other
        // keys go to BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            consumed = true;
            if(getIntent().getIntExtra("TAB", 0)==-1){
                Intent imageIntent=new Intent();  
                imageIntent.setAction("tab_change");  
                imageIntent.putExtra("type", "1");  
                sendBroadcast(imageIntent);  
            }else{
                Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("TAB", getIntent().getIntExtra("TAB", 0));
                setResult(RESULT_OK, intent);
            }
            MyApplication.getInstance().finishActivity();
    } else {
        consumed = super.onKeyDown(keyCode, event);
    }
    return consumed;

}
}
