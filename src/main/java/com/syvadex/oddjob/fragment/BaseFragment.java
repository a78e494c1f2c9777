/*
 * Base fragment that implements the request callbacks with empty bodies, so subclasses override
 * only the ones they need.
 */
package com.syvadex.oddjob.fragment;

import android.support.v4.app.Fragment;

import com.syvadex.oddjob.util.MyRequestCallBack;

/**
 * 所有Fragment的基类, 宿主须为BaseActivity (MyRequestCallBack用它显示进度框)
 */
public class BaseFragment extends Fragment implements
		MyRequestCallBack.SuccessResult {

	@Override
	public void onSuccessResult(String result, int flag) {
	}

	@Override
	public void onFaileResult(String msg, int flag) {
	}

}
