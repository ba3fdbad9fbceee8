/*
 * Runs the full-screen welcome screen. Two seconds after onCreate, urls() checks connectivity,
 * fires an async request for code tables, and compares the installed versionCode with a version
 * read from a remote XML page. If there is no newer version, or the user declines it,
 * startMainActivity sends a first run (statuCom "0") to ServiceYueDingActivity and later runs to
 * MainActivity. A newer version opens its download URL in a browser, with different prompts on
 * mobile data and Wi-Fi. The code-table reply reaches cbListener and is split on "</xml>":
 * segments 1 and 2 fill quxianArr and segment 8 fills BankArr, and both are written through
 * ClassCityDao. allXml is shared by every parse step.
 */
package cn.briralin.insurance.affair.startactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.databaseprovince.ShouCangDao;
import cn.briralin.insurance.affair.model.City;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;
import cn.bradavik.affair.refer.ServiceYueDingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description 欢迎页面
 */
public class WellcomeActivity extends CommonBaseActivity {
	private RelativeLayout startPage;
	private ClassCityDao citydao;
	/**
	 * Collects both county entries (segment 1) and street entries (segment 2), because both go
	 * through GetInfolist. It is created in XmlRequestImg, so street parsing must come after it.
	 */
	private ArrayList<City> quxianArr;
	private ArrayList<City> BankArr;

	private ShouCangDao shoucangdao;

	private Activity activity;

	private AlphaAnimation showMainActivityAnimation;

	private String strurl = "http://www.12333sh.gov.cn/wsbs/wsbg/sjbb/";
	/**
	 * Overwritten by each XmlRequest method with the latest split reply, and read again by
	 * cbListener after XmlRequestImg returns.
	 */
	private String[] allXml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_wellcome);
		activity = this;
		findViewIds();

		citydao = new ClassCityDao(getApplicationContext());
		shoucangdao = new ShouCangDao(getApplicationContext());

		// The thread policy only logs disk and network access on this thread. The VM policy kills
		// the process when a SQLite object leaks. Any exception while setting them is ignored, so
		// the splash carries on.
		try {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		} catch (Exception e) {

		}
		// The Handler is created on the UI thread, so urls() and every dialog it shows run there
		// after 2000 ms.
		new Handler() {

		}.postDelayed(new Runnable() {
			@Override
			public void run() {
				urls();
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViewIds() {

		startPage = (RelativeLayout) findViewById(R.id.activity_wellcome);
	}

	private void goMainActivity() {
		// Alpha from 1.0 to 1.0 shows no visible fade; it only delays startMainActivity by 800 ms
		// through onAnimationEnd.
		showMainActivityAnimation = new AlphaAnimation(1.0f, 1.0f);
		showMainActivityAnimation.setDuration(800);
		startPage.startAnimation(showMainActivityAnimation);
		showMainActivityAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startMainActivity();
			}
		});
	}

	/**
	 * @description 实现主函数
	 */
	private void startMainActivity() {

		// Without a connection only showNetDialog runs and nothing is finished. statuCom is
		// checked after getAppSta(), and an exception or null both count as "0". Example: on the
		// first run "0" opens ServiceYueDingActivity and stores "1", so the next launch opens
		// MainActivity. Any other value opens nothing but still finishes.
		if (isNetworkAvailable(activity)) {
			try {
				getAppSta();
			} catch (Exception e) {
				statuCom = "0";
			}
			if (statuCom == null) {
				statuCom = "0";
			}
			if ("0".equals(statuCom)) {
				startActivity(new Intent(this, ServiceYueDingActivity.class));
				statuCom = "1";
				setAppSta(statuCom);
			} else if ("1".equals(statuCom)) {
				startActivity(new Intent(this, MainActivity.class));
			}
			// Must follow startActivity so the push-left transition applies to the launch just
			// made.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		} else {
			showNetDialog();
		}

	}

	/**
	 * @description 网络升级
	 */
	public void urls() {
		final int type = HttpGetService.getConnectedType(this);
		// The code treats -1 as no connection and stops at the network dialog.
		if (type == -1) {
			showNetDialog();
		} else {
			// The code-table request is sent before the version check, so it runs whatever the
			// update outcome.
			httpPost();
			int versionSys = 0;
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
				versionSys = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, versionSys stays 0, so any fetched version counts
				// as newer.
				e.printStackTrace();
			}
			HttpGetService hs = new HttpGetService();
			String response = hs.connect(strurl);
			if (!response.contains("<version>") || !response.contains("<url>")) {// 请求失败或不是版本信息
				Toast.makeText(this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
				startMainActivity();
				return;
			}
			// Example: "<version> 12-b </version><url>U</url>" gives v[1] = " 12-b
			// </version><url>U</url>". Stripping whitespace leaves "12-b", the part before "-"
			// gives 12, and url becomes "U", taken from the text after the first <version>.
			String[] v = response.split("<version>");
			String v1 = v[1].split("</version>")[0];
			v1 = v1.replaceAll("\\s", "");
			v1 = v1.replace("\n", "");
			v1 = v1.replace("\t", "");
			final int version = Integer.valueOf(v1.split("-")[0]);

			final String url = v[1].split("<url>")[1].split("</url>")[0];
			// Equal versions skip the prompt; for example, fetched 12 against installed 12 goes
			// straight on.
			if (version <= versionSys) {
				startMainActivity();
			} else if (type == ConnectivityManager.TYPE_MOBILE_MMS || type == ConnectivityManager.TYPE_MOBILE_SUPL || type == ConnectivityManager.TYPE_MOBILE) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setCancelable(false);
				ab.setTitle("更新提示");
				ab.setMessage("有新的版本更新,但检测到您不在wifi网络状态。");
				ab.setPositiveButton("继续下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								// Tries the stock browser component first; if it does not resolve,
								// clearing the component lets any ACTION_VIEW handler open the
								// URL.
								intent.setClassName("com.android.browser",
										"com.android.browser.BrowserActivity");
								if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
									intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
								}
								startActivity(intent);
							}
						});
				ab.setNeutralButton("取消下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(WellcomeActivity.this,
										"您已经取消下载最新版本。", Toast.LENGTH_SHORT).show();
								goMainActivity();
							}
						});
				ab.create().show();
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("更新提示");
				ab.setCancelable(false);
				ab.setMessage("有新的版本是否更新");
				ab.setPositiveButton("确定更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								intent.setClassName("com.android.browser",
										"com.android.browser.BrowserActivity");
								if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
									intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
								}
								startActivity(intent);
								finish();
							}
						});
				ab.setNegativeButton("取消更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startMainActivity();
							}
						});
				ab.create().show();
			} else {
				// Any other connection type only shows a toast with the type number, and no
				// navigation follows.
				Toast.makeText(this, "请检查网络连接是否正常" + type,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @description 区县街道信息请求接口
	 */
	public void httpPost() {
		// The request is sent only when some network is connected. Its parameters come from
		// UtilHttp.getParams with an empty map, and the reply is handled by cbListener.
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
			// 请求网络服务
			HttpAsyncConnection connection = new HttpAsyncConnection();
			String url = "http://www.12333sh.gov.cn/sbsjb/wzb/dm4.jsp";
			connection.post(url, params, cbListener);
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing manager or a null network
	 * array gives false.
	 */
	public static boolean isNetworkAvailable(Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void XmlRequestImg(String result) {
		allXml = result.split("</xml>");
		String countyXml = allXml[1];
		// Takes the text between <sj_dmlist> and </sj_dmlist>, drops the opening tag and splits on
		// "</sj_dm1>". Example: "<sj_dm1>A</sj_dm1><sj_dm1>B</sj_dm1>" becomes ["<sj_dm1>A",
		// "<sj_dm1>B", ""].
		String[] countyStr = countyXml.substring(
				countyXml.indexOf("<sj_dmlist>"),
				countyXml.indexOf("</sj_dmlist>")).replace("<sj_dmlist>", "")
				.split("</sj_dm1>");
		quxianArr = new ArrayList<City>();
		// The loop skips the empty final piece, and each entry gets its closing tag back before it
		// is parsed; an entry that fails to parse is printed and left out.
		for (int i = 0; i < countyStr.length - 1; i++) {
			InputStream is = UtilMethod.getStringInputStream(countyStr[i]
					+ "</sj_dm1>");
			try {
				GetInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Chains county, then street, then bank parsing and the database writes; the order matters
		// because quxianArr is created here.
		XmlStreetRequestImg(result);
	}

	/**
	 * 请求服务器,返回对象中获取xml
	 * 
	 * @param is
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public void GetInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		// Entries are parsed as gb18030 text.
		City infoArray = PullXmlTools.parseQuXianXml(is, "gb18030");
		quxianArr.add(infoArray);
	}

	public void XmlStreetRequestImg(String result) {
		allXml = result.split("</xml>");
		String streetXml = allXml[2];
		String[] streetStr = streetXml.substring(
				streetXml.indexOf("<sj_dmlist>"),
				streetXml.indexOf("</sj_dmlist>")).replace("<sj_dmlist>", "")
				.split("</sj_dm1>");
		for (int i = 0; i < streetStr.length - 1; i++) {
			InputStream is = UtilMethod.getStringInputStream(streetStr[i]
					+ "</sj_dm1>");
			try {
				GetInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Bank entries are parsed before the database writes so both lists are complete; each
		// write runs only when its DAO check returns true.
		XmlRequestBank(result);
		if (citydao.checkTableIsEntity()) {
			inintCitydatebase();

		}
		if (citydao.checkBankTableIsEntity()) {
			inintBankdatebase();

		}
	}

	public void XmlRequestBank(String result) {
		allXml = result.split("</xml>");
		// Index 8 exists because cbListener rejects replies with fewer than 9 segments.
		String countyXml = allXml[8];
		String[] countyStr = countyXml.substring(
				countyXml.indexOf("<sj_dmlist>"),
				countyXml.indexOf("</sj_dmlist>")).replace("<sj_dmlist>", "")
				.split("</sj_dm1>");
		BankArr = new ArrayList<City>();
		for (int i = 0; i < countyStr.length - 1; i++) {
			InputStream is = UtilMethod.getStringInputStream(countyStr[i]
					+ "</sj_dm1>");
			try {
				GetBankInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void GetBankInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		City infoArray = PullXmlTools.parseQuXianXml(is, "gb18030");
		BankArr.add(infoArray);
	}

	private HttpAsyncConnection.CallbackListener cbListener = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// A reply with fewer than 9 "</xml>" segments is dropped silently, which keeps indexes
			// 1, 2 and 8 in range for the parse chain.
			if (result.split("</xml>").length < 9) {// 请求失败或不是代码表
				return;
			}
			XmlRequestImg(result);
			// Parses segment 1 again as a whole, with "</xml>" appended, and adds the result to
			// quxianArr. This happens after the database write, so that entry stays only in the
			// in-memory list.
			InputStream is = UtilMethod.getStringInputStream(allXml[1]
					+ "</xml>");
			try {
				GetInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * @description 数据库信息的加载
	 */
	public void inintCitydatebase() {
		// Writes the whole list, county and street entries together, in one addCity call.
		citydao.addCity(quxianArr);
	}

	public void inintBankdatebase() {
		citydao.addBank(BankArr);
	}
}
