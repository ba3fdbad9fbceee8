/*
 * Base activity that keeps login state in static fields shared by all subclasses and persists it
 * through AppConfig.prefs. The set methods write preferences and the get methods copy them back
 * into the static fields, so getUserInfo or getAppSta must run before those fields are read. The
 * loading and empty-content helpers only toggle visibility, so the subclass must assign the layout
 * fields first. It also offers a network check with a settings dialog, and it finishes the
 * activity on any Back key press.
 */
package cn.briralin.insurance.affair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.briralin.insurance.affair.config.AppConfig;

public class CommonBaseActivity extends Activity {

	
	/**是否登录**/
	public static boolean isLogin = false;
	/**用户id、用户名和密码**/
	protected static String userId , userName , userPwd;
	protected static String statuCom ;

	// 加载中页面
	protected LinearLayout fullPageLoadingLayout;

	// 无详细数据时页面
	protected LinearLayout noContentLayout;

	// 整个页面
	protected RelativeLayout pageLayout; // 顶级容器

	protected void noContent()
	{
		noContentLayout.setVisibility(View.VISIBLE);
	}
	
	protected void hasContent()
	{
		noContentLayout.setVisibility(View.GONE);
	}

	protected void showPageDetails()
	{
		fullPageLoadingLayout.setVisibility(View.GONE);
	}

	protected void showPageLoading()
	{
		fullPageLoadingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Writes all three values through one editor; commit blocks until the write is done, and its
	 * boolean result is ignored.
	 */
	protected static void setUseInfo(String userId,String userName,String userPwd){
		
		SharedPreferences.Editor edit = AppConfig.prefs.edit();
		edit.putString("userId", userId);
		edit.putString("userName", userName);
		edit.putString("userPwd", userPwd);
		edit.commit();
		
	}
	
	protected static void setAppSta(String statuCom){
		SharedPreferences.Editor edit = AppConfig.prefs.edit();
		edit.putString("statuCom", statuCom);
		edit.commit();
	}
	
	protected void getAppSta(){
		statuCom = AppConfig.prefs.getString("statuCom", null);
	}
	
	protected void getUserInfo(){
		
		userId = AppConfig.prefs.getString("userId",null);
		userName = AppConfig.prefs.getString("userName",null);
		userPwd = AppConfig.prefs.getString("userPwd", null);
		// isLogin becomes true only when the stored userId equals this exact literal, and nothing
		// in this class sets it back to false.
		if("登陆成功".equals(userId)){
			isLogin= true;
		}
		
	}
	
	// 检查网络 true：已联网 false：未联网
	public static boolean isNetworkAvailable(Activity mActivity) {
		Context mContext = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Returns true as soon as any network reports CONNECTED; a missing manager or a
				// null network array counts as offline.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 设置网络信息
	public void showNetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否设置网络");
		builder.setTitle("提示：网络未连接");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				startSetNetworkAction();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 系统网络设置界面
	public void startSetNetworkAction() {
		// Opens the general system settings screen rather than a network-specific one.
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivityForResult(intent, 0);
	}

	// activity的分发机制 用来监听返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean fl;
		// 分发返回键事件
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			fl = true;
		} else {
			fl = super.dispatchKeyEvent(event);
		}
		return fl;
	}
}
