/*
 * Shares a fixed promotional message carrying the user's code to Sina Weibo, WeChat Moments,
 * WeChat, QQ and QZone through ShareSDK. Each static method first checks connectivity through
 * NetConnect and, if that fails, shows a network-error toast and stops. Otherwise it initialises
 * ShareSDK with the activity, fills that platform's share parameters, attaches a fresh PaListener
 * bound to the activity and starts the share. PaListener turns each outcome into a Message whose
 * arg1 is 1 for completion, 2 for error or 3 for cancel, and hands it to UIHandler with itself as
 * callback, so handleMessage shows the matching toast.
 */
package com.syvadex.oddjob.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.syvadex.oddjob.R;

import java.util.HashMap;

public class ShareSDKManager {

	/**
	 * Set as msg.what on every outcome message, but handleMessage never reads it and switches on
	 * arg1 instead.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	// 新浪微博
	public static void shareToSinaWeibo(Activity activity, String code){
		if(NetConnect.getInstance().cheackNet(activity)){
			ShareSDK.initSDK(activity);
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			// The code is only concatenated into the text, so a null code shows up as the literal
			// text null.
			sp.setText("让你的创业不在困难，在这里聚集天下创业者!"
					+ " 我的未来号："+code+"，来吧英雄! 一起杀出我们自己的光辉岁月");
			// Looked up by name alone, without the activity. No client-installed check is made
			// here, so ShareSDK's own handling decides what happens when Weibo is absent.
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PaListener(activity));
			// 执行分享
			weibo.share(sp);
		}else{
			ToastUtils.getInstance().showNormalToast(activity, activity.getResources().getString(R.string.net_error));
		}
	}

	// 微信朋友圈
	public static void shareToWechatMoment(Activity activity, String code){
		if(NetConnect.getInstance().cheackNet(activity)){
			ShareSDK.initSDK(activity);
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.shareType = 4;
			sp.title = GetResourceUtil.getInstance().getStringById(R.string.share_title);
			sp.text = "让你的创业不在困难，在这里聚集天下创业者!" +
					" 我的未来号："+code+"，来吧英雄! 一起杀出我们自己的光辉岁月";
			sp.setUrl(GetResourceUtil.getInstance().getStringById(R.string.share_imageurl));
			//检测是否安装微信客户端
			Platform plat = ShareSDK.getPlatform(activity,WechatMoments.NAME);
			// The listener is attached and the share runs only when the WeChat client is valid;
			// otherwise a toast asks the user to install WeChat and nothing is sent.
			if (plat.isClientValid()) {
				plat.setPlatformActionListener(new PaListener(activity));
				plat.share(sp);
			}else{
				ToastUtils.getInstance().showNormalToast(activity, "您还没有安装微信，请安装后再分享");
			}
		}else{
			ToastUtils.getInstance().showNormalToast(activity, GetResourceUtil.getInstance().getStringById(R.string.net_error));
		}
	}

	// 微信
	public static void shareToWechat(Activity activity, String code){
		if(NetConnect.getInstance().cheackNet(activity)){
			ShareSDK.initSDK(activity);
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.shareType = 4;
			sp.title = GetResourceUtil.getInstance().getStringById(R.string.share_title);
			sp.text = "让你的创业不在困难，在这里聚集天下创业者!" +
					" 我的未来号："+code+"，来吧英雄! 一起杀出我们自己的光辉岁月";
			sp.setUrl(GetResourceUtil.getInstance().getStringById(R.string.share_imageurl));
			// Mirrors shareToWechatMoment step for step, only with the Wechat parameter class and
			// platform name.
			Platform plat = ShareSDK.getPlatform(activity,Wechat.NAME );
			if (plat.isClientValid()) {
				plat.setPlatformActionListener(new PaListener(activity));
				plat.share(sp);
			}else{
				ToastUtils.getInstance().showNormalToast(activity, "您还没有安装微信，请安装后再分享");
			}
		}else{
			ToastUtils.getInstance().showNormalToast(activity, GetResourceUtil.getInstance().getStringById(R.string.net_error));
		}
	}

	// QQ
	public static void shareToQQ(Activity activity, String code){
		if(NetConnect.getInstance().cheackNet(activity)){
			ShareSDK.initSDK(activity);
			QQ.ShareParams qq = new QQ.ShareParams();
			// 设置分享链接
			qq.title=  GetResourceUtil.getInstance().getStringById(R.string.share_title);
			// The same resource string serves as both the title link and the image URL.
			qq.setTitleUrl(GetResourceUtil.getInstance().getStringById(R.string.share_imageurl));
			qq.text="让你的创业不在困难，在这里聚集天下创业者!" +
					" 我的未来号："+code+"，来吧英雄! 一起杀出我们自己的光辉岁月";
			qq.setImageUrl(GetResourceUtil.getInstance().getStringById(R.string.share_imageurl));
			Platform pf = ShareSDK.getPlatform(activity, QQ.NAME);
			pf.setPlatformActionListener(new PaListener(activity));
			// 执行图文分享
			pf.share(qq);
		}else{
			ToastUtils.getInstance().showNormalToast(activity, GetResourceUtil.getInstance().getStringById(R.string.net_error));
		}
	}

	// QQ空间
	public static void shareToQQZone(Activity activity, String code){
		if(NetConnect.getInstance().cheackNet(activity)){
			ShareSDK.initSDK(activity);
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.title = GetResourceUtil.getInstance().getStringById(R.string.share_title);
			sp.titleUrl = GetResourceUtil.getInstance().getStringById(R.string.share_title); // 标题的超链接
			sp.text = "让你的创业不在困难，在这里聚集天下创业者!" + 
					" 我的未来号："+code+"，来吧英雄! 一起杀出我们自己的光辉岁月";
			sp.imageUrl = GetResourceUtil.getInstance().getStringById(R.string.share_imageurl);
			Platform qzone = ShareSDK.getPlatform (QZone.NAME);
			qzone.setPlatformActionListener(new PaListener(activity));
			qzone.share(sp); // 执行分享
		}else{
			ToastUtils.getInstance().showNormalToast(activity, GetResourceUtil.getInstance().getStringById(R.string.net_error));
		}
	}

	
	/**
	 * Each share call creates its own instance, and the activity it holds is the context for the
	 * result toasts.
	 */
	private static class PaListener implements PlatformActionListener, Handler.Callback{
		private Activity activity;
		public PaListener(Activity activity) {
			this.activity = activity;
		}
		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			// Passing this as the callback routes the message to handleMessage below, so the toast
			// is shown from there rather than inside the SDK callback.
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> result) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, this);
			// 移除授权状态和本地缓存
			platform.removeAccount(true);
			System.out.println("---" + msg.obj);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			// Carries the Throwable instead of the platform; handleMessage never reads obj, so
			// only the failure toast results.
			msg.obj = t;
			UIHandler.sendMessage(msg, this);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// An arg1 outside 1 to 3 matches no case and shows no toast.
			switch (msg.arg1) {
			case 1: {
				Toast.makeText(activity, "分享成功", 10000).show();
				System.out.println("分享回调成功------------");
			}
			break;
			case 2: {
				Toast.makeText(activity, "分享失败",10000).show();
			}
			break;
			case 3: {
				Toast.makeText(activity, "分享取消", 10000).show();
			}
			break;
			}
			return false;
		}

	}

}
