/*
 * Provides a static check of the network type and a blocking GET that reads the whole response
 * body as GB18030 text.
 */
package cn.briralin.insurance.affair.startactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络类型和同步GET请求
 */
public class HttpGetService {

	/** 当前网络类型（ConnectivityManager.TYPE_*），无网络时为-1 */
	public static int getConnectedType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns -1 when there is no active network or it is not available. Otherwise returns the
		// ConnectivityManager TYPE constant.
		if (info == null || !info.isAvailable()) {
			return -1;
		}
		return info.getType();
	}

	/** GET请求，返回服务器文本；失败时返回空字符串 */
	public String connect(String url) {
		try {
			// Runs on the caller's thread. Android forbids network access on the main thread, so
			// call this from a background thread.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// Any exception ends in the empty string, including the one getInputStream throws for
			// an error status. An error therefore looks the same as an empty body.
			return out.toString("GB18030");
		} catch (Exception e) {
			return "";
		}
	}
}
