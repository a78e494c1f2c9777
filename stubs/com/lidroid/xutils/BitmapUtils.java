// Stand-in for xUtils 2's BitmapUtils: display() downloads and decodes the image off the main thread,
// keeps it in a small memory cache and sets it on the ImageView on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// 每个 view 最后一次请求的 url（列表行会复用），只在主线程读写
	private final WeakHashMap<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	// 和 xUtils 一样，图片最大按屏幕尺寸缩小
	private final int maxWidth, maxHeight;

	public BitmapUtils(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxWidth = Math.max(dm.widthPixels, 1);
		maxHeight = Math.max(dm.heightPixels, 1);
	}

	public void display(ImageView container, String url) {
		display(container, url, null);
	}

	public void display(final ImageView container, final String url, final BitmapDisplayConfig config) {
		requests.put(container, url);
		Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
		if (cached != null) {
			container.setImageBitmap(cached);
			return;
		}
		container.setImageDrawable(null);
		if (TextUtils.isEmpty(url)) {
			showFailed(container, config);
			return;
		}
		// Each uncached request starts its own thread, and the result is kept only in the memory
		// cache. xUtils 2's BitmapUtils instead loads through a bounded thread pool and also keeps
		// downloaded images in a disk cache. This stub therefore downloads an image again once it
		// has been evicted from memory or the process restarts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(url);
				} catch (IOException e) {
					Log.e("BitmapUtils", url, e);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							cache.put(url, result);
						}
						if (!url.equals(requests.get(container))) {
							return;
						}
						if (result != null) {
							container.setImageBitmap(result);
						} else {
							showFailed(container, config);
						}
					}
				});
			}
		}).start();
	}

	private static void showFailed(ImageView container, BitmapDisplayConfig config) {
		if (config != null && config.getLoadFailedDrawable() != null) {
			container.setImageDrawable(config.getLoadFailedDrawable());
		}
	}

	private Bitmap load(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		byte[] data;
		try {
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			data = HttpUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
