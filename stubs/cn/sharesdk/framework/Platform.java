// Stand-in for ShareSDK's Platform: share() reports its outcome to the listener right away (nothing is
// sent anywhere): completion, or as the system property oddjob.share.outcome says, "error" or "cancel";
// isClientValid() is true when the platform's NAME is listed in the system property
// oddjob.share.clients (comma-separated, e.g. "Wechat,WechatMoments,QQ").
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String title;
		public String text;
		public String titleUrl;
		public String imageUrl;
		public String url;
		public int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		String outcome = System.getProperty("oddjob.share.outcome", "");
		if (listener == null) {
			return;
		} else if (outcome.equals("error")) {
			listener.onError(this, ACTION_SHARE, new Throwable("share failed"));
		} else if (outcome.equals("cancel")) {
			listener.onCancel(this, ACTION_SHARE);
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public boolean isClientValid() {
		for (String client : System.getProperty("oddjob.share.clients", "").split(",")) {
			if (client.trim().equals(name)) {
				return true;
			}
		}
		return false;
	}

	// 没有保存授权信息，无需清除
	public void removeAccount(boolean removeCookie) {
	}
}
