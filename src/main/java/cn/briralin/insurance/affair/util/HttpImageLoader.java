/*
 * Loads images by URL with a memory cache of soft references, so the collector can free images
 * under memory pressure. A cache hit returns the drawable at once. A miss returns null, downloads
 * on one of two worker threads, caches the result and calls back on the main thread. A failed
 * download never calls back.
 */
package cn.briralin.insurance.affair.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载：已缓存的直接返回，否则后台下载后在主线程回调
 */
public class HttpImageLoader {

	private static HttpImageLoader instance;
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own monitor, because workers write to it while the main thread reads from it.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public static synchronized HttpImageLoader getInstance() {
		if (instance == null) {
			instance = new HttpImageLoader();
		}
		return instance;
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// Both checks are needed because a cleared soft reference stays in the map with a null
			// referent.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Two misses for the same URL before either finishes start two downloads, and the later
		// put replaces the earlier one.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Drawable loadImageFromUrl(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			InputStream is = conn.getInputStream();
			try {
				return Drawable.createFromStream(is, imageUrl);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
