/*
 * Adapts xUtils string HTTP callbacks to a receiver implementing SuccessResult, showing and
 * dismissing the host activity's progress dialog around the request. The fragment constructors use
 * the hosting activity for dialogs and toasts but deliver results to the fragment. The flag is
 * passed back unchanged so one receiver can tell requests apart.
 */
package com.syvadex.oddjob.util;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syvadex.oddjob.activity.BaseActivity;
import com.syvadex.oddjob.fragment.BaseFragment;

public class MyRequestCallBack extends RequestCallBack<String> {

	BaseActivity context;
	private SuccessResult sr;

	public static final String TAG = MyRequestCallBack.class.getSimpleName();

	public int flag = 0;
	public boolean showProgress = true;

	public MyRequestCallBack(BaseActivity context, int flag) {

		this.context = context;
		this.flag = flag;

		// Flag 5 turns the progress dialog off by default.
		if (flag == 5) {
			showProgress = false;
		}
		// Fails at construction with ClassCastException if the receiver does not implement
		// SuccessResult.
		try {
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context + " Must implent SuccessResult");
		}
	}

	public MyRequestCallBack(BaseFragment context, int flag) {
		// Dialogs and toasts go through the hosting activity, which must be a BaseActivity.
		this.context = (BaseActivity) context.getActivity();
		this.flag = flag;

		if (flag == 5) {
			showProgress = false;
		}
		try {
			sr = (SuccessResult) context;
		} catch (Exception e) {
			throw new ClassCastException(context + " Must implent SuccessResult");
		}
	}

	public MyRequestCallBack(BaseActivity context, int flag, boolean showProgress) {
		this(context, flag);
		// Set after the delegated constructor, so it overrides the flag-5 default.
		this.showProgress = showProgress;

	}
	
	public MyRequestCallBack(BaseFragment context, int flag, boolean showProgress) {
		this(context, flag);
		this.showProgress = showProgress;

	}
	
	@Override
	public void onStart() {
		if (!UIHelper.isNetworkConnected(context))
			return;
		if (showProgress)
			context.showProgressDialog("请稍候...", false);
		super.onStart();
	}

	public interface SuccessResult {
		void onSuccessResult(String responseInfo, int flag);

		void onFaileResult(String msg, int flag);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		context.cancelProgressDialog();
		String result = responseInfo.result;
		Log.d(TAG, result);
		// Null or empty bodies are dropped without any callback.
		if (sr != null && !TextUtils.isEmpty(result))
			sr.onSuccessResult(result, flag);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		context.cancelProgressDialog();
		// When offline, only a toast is shown and the receiver gets no failure callback.
		if (!UIHelper.isNetworkConnected(context)) {
			UIHelper.ToastMessage(context, "网络无连接，请检查网络");
		} else {
			Log.d(TAG, error.getExceptionCode() + ":" + msg);
			if (sr != null)
				sr.onFaileResult("网络或服务异常", flag);
		}
	}

}
