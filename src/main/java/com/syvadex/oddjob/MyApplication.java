/*
 * Process-wide holder reached through getInstance(), which is set in onCreate. It lazily creates
 * one HttpUtils and one BitmapUtils and reads and writes the logged-in user through
 * SharePreferencesUtil. It keeps a flag for update downloads and tracks open activities in a
 * stack, so they can be finished one at a time or all at once.
 */
package com.syvadex.oddjob;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.syvadex.oddjob.entity.User;
import com.syvadex.oddjob.util.Common;
import com.syvadex.oddjob.util.SharePreferencesUtil;

import java.io.File;
import java.util.Stack;

public class MyApplication extends Application {

	private static MyApplication instance;

	private HttpUtils httpUtils;
	private BitmapUtils bitmapUtils;

	// Activity管理栈
	private Stack<Activity> activityStack = new Stack<Activity>();

	// true: 没有正在进行的更新下载
	private boolean isDownload = true;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 外部存储上的缓存和下载目录：保存图片和下载更新都直接往里写
		new File(Common.CACHE_DIR).mkdirs();
		new File(Common.DOWNLOAD_DIR).mkdirs();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public HttpUtils getHttpUtilsInstance() {
		// Created on the first call and reused after that.
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	public BitmapUtils getBitmapUtilsInstance() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		return bitmapUtils;
	}

	/**
	 * 当前登录用户, 未登录时各字段为空
	 */
	public User getLogin() {
		return SharePreferencesUtil.getInstance().getLoginUser(this);
	}

	public void saveLogin(User user) {
		SharePreferencesUtil.getInstance().saveLoginUser(this, user);
	}

	public void clearLoginUser() {
		SharePreferencesUtil.getInstance().clearLoginUser(this);
	}

	/**
	 * 退出登录时保存的是空的User, 所以以ID判断
	 */
	public boolean isLogin() {
		// Logged in only when the stored user has a non-empty ID; TextUtils.isEmpty treats null as
		// empty.
		return !TextUtils.isEmpty(getLogin().getID());
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**
	 * 添加Activity到栈, 已在栈中的不重复添加
	 */
	public void addActivity(Activity activity) {
		// contains uses equals, so the same activity added twice is stored once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 从栈中移除Activity (Activity销毁时调用)
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束当前Activity (栈中最后一个)
	 */
	public void finishActivity() {
		// Precondition: the stack must not be empty, because Stack.lastElement throws on an empty
		// stack.
		finishActivity(activityStack.lastElement());
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		// Removed first, so a later removeActivity from onDestroy finds nothing left to remove.
		activityStack.remove(activity);
		activity.finish();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		// Cleared after the loop instead of removing inside it, which would disturb the iteration.
		activityStack.clear();
	}

}
