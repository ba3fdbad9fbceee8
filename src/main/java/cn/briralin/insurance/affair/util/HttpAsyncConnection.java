/*
 * Because the executor has one thread, requests run strictly in the order they were submitted, and
 * a slow request delays every later one. The result callback always runs on the main thread.
 */
package cn.briralin.insurance.affair.util;

import android.os.Handler;
import android.os.Looper;

import cn.briralin.insurance.affair.config.AppConfig;

import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * 异步POST请求：后台线程依次提交表单，在主线程回调结果，出错时回调"fail"。
 * 全局共用 AppConfig.httpAsyncClient 和 AppConfig.cookieStore，登录会话在各请求间保持。
 */
public class HttpAsyncConnection {

	/**
	 * A single worker thread serialises all posts across every instance of this class.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public interface CallbackListener {
		void callBack(String result);
	}

	public void post(final String url, final List<NameValuePair> params, final CallbackListener callback) {
		// The client is fetched on the calling thread before the task is queued, so the first call
		// creates it.
		final DefaultHttpClient client = getClient();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(params, "GBK"));
					HttpResponse response = client.execute(post);
					// Any exception, such as an unreachable host, turns into the literal text
					// fail.
					result = EntityUtils.toString(response.getEntity(), "GB18030");
				} catch (Exception e) {
					result = "fail";
				}
				final String answer = result;
				// With no callback the request still runs and its result is dropped.
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.callBack(answer);
						}
					});
				}
			}
		});
	}

	/**
	 * Synchronized so two threads cannot each build a client. The cookie store is replaced only
	 * when the client is created, so the two stay paired.
	 */
	private static synchronized DefaultHttpClient getClient() {
		if (AppConfig.httpAsyncClient == null) {
			DefaultHttpClient client = new DefaultHttpClient();
			// Routes through the default ProxySelector so the device's proxy settings apply.
			client.setRoutePlanner(new ProxySelectorRoutePlanner(
					client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			AppConfig.cookieStore = new BasicCookieStore();
			client.setCookieStore(AppConfig.cookieStore);
			AppConfig.httpAsyncClient = client;
		}
		return (DefaultHttpClient) AppConfig.httpAsyncClient;
	}
}
