/*
 * Runs a start-up version check. Two seconds after creation it asks HttpGetService for the
 * connection type, fetches a page expected to hold <version> and <url> tags, and compares the
 * integer version found there with this package's versionCode. With no network, a page lacking
 * either tag, or a remote number that is not higher, it moves on to MainActivity and finishes.
 * Otherwise it offers the download link in a browser, with a warning dialog on mobile data and a
 * plain prompt on Wi-Fi. All of it runs on the main thread.
 */
package cn.bradavik.affair.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.startactivity.HttpGetService;

public class VersionUpDateActivity extends Activity {
	// 开始请求版本数据的地址
	private String strurl = "http://jobs.insurance-portal.example/jyzxsj/index_2128.shtml";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.activity_version_updat);
		// 解决访问网络的权限问题
		try {
			// Replaces the thread policy with one that only logs network access, so the blocking
			// hs.connect call that urls() makes on the main thread is logged instead of stopping
			// the app.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			// The VM policy ends the process when a leaked SQLite object is detected.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		} catch (Exception e) {
		}
		// 延迟2s执行操作
		Handler handler = new Handler() {

		};
		// The Handler is built without a Looper argument inside onCreate, so it binds to the main
		// thread and urls() runs there 2000 ms later.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				urls();
			}
		}, 2000);
	}

	public void urls() {
		int types = HttpGetService.getConnectedType(VersionUpDateActivity.this);
		// A result of -1 from getConnectedType means no active connection, and the user goes
		// straight to MainActivity.
		if (types == -1) {
			Toast.makeText(VersionUpDateActivity.this, "无网络连接",
					Toast.LENGTH_SHORT).show();
			// 设置意图
			Intent i = new Intent(VersionUpDateActivity.this,
					MainActivity.class);
			// 跳转活动
			startActivity(i);
			// 销毁当前活动
			finish();
		} else {
			// Stays 0 if the package lookup fails, so any remote version of 1 or more then counts
			// as newer.
			int version = 0;
			// 在系统中获取当前的版本号
			try {
				// 获取包管理者
				PackageManager manager = getPackageManager();
				// 获取包信息
				PackageInfo info = manager.getPackageInfo(this.getPackageName(),
						0);
				// 获取版本号
				version = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// 请求数据
			HttpGetService hs = new HttpGetService();
			// 获取传回来的xml文件内容
			String s = hs.connect(strurl);
			// Both tags only need to appear somewhere in the response; anything else counts as a
			// failed request and skips the check.
			if (!s.contains("<version>") || !s.contains("<url>")) {// 请求失败或不是版本信息
				Toast.makeText(this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, MainActivity.class));
				finish();
				return;
			}
			// 版本号开始截取部分
			String[] v1 = s.split("<version>");

			// 截取版本号字段
			String versions = v1[1].split("</version>")[0];
			// 切换特殊字符
			versions = versions.replaceAll("\\s", "");
			versions = versions.replace("\n", "");
			// Only the part before the first hyphen is parsed: "<version> 12-beta </version>"
			// becomes "12-beta" and then 12, and a non-numeric part makes Integer.valueOf throw
			// NumberFormatException. The link is then read from the text after the first <version>
			// tag, so <url> must come after it.
			versions = versions.replace("\t", "");
			// 版本号截取部分
			int version1 = Integer.valueOf(versions.split("-")[0]);
			// 获取网络版本号URL
			String url = v1[1].split("<url>")[1].split("</url>")[0];
			// 比较两个版本号
			if (version1 <= version) {
				// 设置意图
				Intent i = new Intent(VersionUpDateActivity.this,
						MainActivity.class);
				// 跳转活动
				startActivity(i);
				// 销毁当前活动
				finish();
			} else {
				// All three mobile connection types get the warning dialog; its positive button
				// opens the browser but leaves this activity open, while the neutral button moves
				// on to MainActivity.
				if (types == ConnectivityManager.TYPE_MOBILE_MMS || types == ConnectivityManager.TYPE_MOBILE_SUPL || types == ConnectivityManager.TYPE_MOBILE) {
					AlertDialog.Builder ab = new AlertDialog.Builder(
							VersionUpDateActivity.this);
					// With cancel disabled, back or an outside tap cannot close the dialog, so the
					// user has to pick one of its buttons.
					ab.setCancelable(false);
					ab.setTitle("更新提示");
					// 提示更新
					ab.setMessage("有新的版本更新,但检测到您不在wifi网络状态。");
					// 确定更新
					ab.setPositiveButton("继续下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// 封装URI资源
									Uri uri = Uri.parse(url);
									// 打开浏览器
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									// 设置系统浏览器
									intent.setClassName("com.android.browser",
											"com.android.browser.BrowserActivity");
									// Prefers the stock browser component; if no such activity
									// resolves, clearing the component lets any app that handles
									// ACTION_VIEW for the link open it.
									if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
										intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
									}
									// 开启意图
									startActivity(intent);
								}

							});
					// 取消更新
					ab.setNeutralButton("取消下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 弹出Toast
									Toast.makeText(VersionUpDateActivity.this,
											"您已经取消下载最新版本。",
											Toast.LENGTH_SHORT).show();
									// 设置意图
									Intent i = new Intent(
											VersionUpDateActivity.this,
											MainActivity.class);
									// 跳转活动
									startActivity(i);
									// 销毁当前活动
									finish();
								}
							});
					ab.create().show();
				} else if (types == ConnectivityManager.TYPE_WIFI) {
					// 创建对话框
					AlertDialog.Builder ab = new AlertDialog.Builder(
							VersionUpDateActivity.this);
					// 设置标题
					ab.setTitle("更新提示");
					// 设置对话框不可取消
					ab.setCancelable(false);
					// 显示提示信息
					ab.setMessage("有新的版本是否更新");
					// 确定更新
					ab.setPositiveButton("确定更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 封装URI资源
									Uri uri = Uri.parse(url);
									// 打开浏览器
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									// 设置系统浏览器
									intent.setClassName("com.android.browser",
											"com.android.browser.BrowserActivity");
									// Same fallback as in the mobile-data dialog, but on Wi-Fi the
									// activity also finishes once the browser is launched.
									if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
										intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
									}
									// 开启意图
									startActivity(intent);
									// 销毁当前活动
									finish();
								}
							});
					// 取消更新
					ab.setNegativeButton("取消更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 设置意图
									Intent i = new Intent(
											VersionUpDateActivity.this,
											MainActivity.class);
									// 跳转活动
									startActivity(i);
									// 销毁当前活动
									finish();
								}
							});
					// 创建并显示对话框
					ab.create().show();
				} else {
					// Any other connection type only shows this toast with the numeric type
					// appended and leaves the screen open without moving on.
					Toast.makeText(this, "请检查网络连接是否正常"+types,
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
	
}
