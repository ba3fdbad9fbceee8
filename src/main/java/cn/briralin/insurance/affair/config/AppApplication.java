/*
 * Application subclass that runs at process start: it initializes the map SDK, fills the static
 * AppConfig fields with device and version data through UtilMethod, and opens the private
 * preferences store once. It also keeps a list of activities that callers register through
 * addActivity.
 */
package cn.briralin.insurance.affair.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.briralin.insurance.affair.util.UtilMethod;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

	
	public List<Activity> activities = new ArrayList<Activity>();

		
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		initCommonData();
		// 判断存储SharedPreferences是否存在
		if (AppConfig.prefs == null) {
			// The store name is built from AppConfig.appId as it is at this moment, and the null
			// check above keeps an already opened store from being renamed later.
			AppConfig.prfsName = "insuance-affair" + AppConfig.appId;
			AppConfig.prefs = getSharedPreferences(AppConfig.prfsName,Context.MODE_PRIVATE);
		}
	}
	

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity act) {
		activities.add(act);
	}

	
	/**
	 * 初始化基础共用信息
	 */
	public void initCommonData() {
		AppConfig.udId = UtilMethod.getUdId(this); 	// IMEI
		AppConfig.ver = UtilMethod.getAppVersion(this); // 版本编号
		AppConfig.device = UtilMethod.getDevice(); 		// 终端型号
		AppConfig.os = UtilMethod.getOs();
		UtilMethod.getLongitudeLatitude(this);
	}
	
}
