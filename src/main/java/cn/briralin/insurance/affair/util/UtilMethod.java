/*
 * Static helpers for device and app facts, closing the app and reading the last known location.
 * Two of them also write shared AppConfig fields: getResolution stores the screen width, and
 * getLongitudeLatitude stores the coordinates as strings.
 */
package cn.briralin.insurance.affair.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.briralin.insurance.affair.config.AppApplication;
import cn.briralin.insurance.affair.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 公用方法
 */
public class UtilMethod {

	/** 把服务器返回的文本转换成GB18030编码的输入流 */
	public static InputStream getStringInputStream(String str) {
		// Encodes with GB18030, the same charset the HTTP helpers use to decode responses.
		return new ByteArrayInputStream(str.getBytes(Charset.forName("GB18030")));
	}

	/** 屏幕分辨率，如 480*800 */
	public static String getResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is cached in AppConfig as a side effect; only the height is left out of it.
		AppConfig.screenWidth = dm.widthPixels;
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 关闭所有打开的页面 */
	public static void exitApp(Activity activity) {
		AppApplication app = (AppApplication) activity.getApplicationContext();
		// Iterates over a copy so the loop is unaffected if the shared list changes while
		// activities finish.
		for (Activity act : new ArrayList<Activity>(app.getActivities())) {
			act.finish();
		}
		// The list is cleared afterwards so no finished activity stays referenced.
		app.getActivities().clear();
	}

	/** 设备标识 */
	public static String getUdId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 版本名称 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns the empty string if the package lookup fails.
			return "";
		}
	}

	/** 终端型号 */
	public static String getDevice() {
		return Build.MODEL;
	}

	/** 系统版本 */
	public static String getOs() {
		return Build.VERSION.RELEASE;
	}

	/** 最后已知的经纬度，存入 AppConfig */
	public static void getLongitudeLatitude(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are asked, in the order the manager returns them. The first
			// non-null last known fix wins, and AppConfig is left unchanged if none has one.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					AppConfig.latitude = String.valueOf(location.getLatitude());
					AppConfig.longitude = String.valueOf(location.getLongitude());
					return;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限
		}
	}
}
