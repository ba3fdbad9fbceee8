/*
 * Holds process-wide state as public static fields: device and user identity, HTTP client and
 * cookie state, preferences handles and server addresses. AppApplication fills the device fields
 * and preferences at startup. The other fields stay at their initializer or null until a caller
 * assigns them.
 */
package cn.briralin.insurance.affair.config;

import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;

/**
 * Description: 定义全局参数类 
 * 
 */
public class AppConfig {

	public static String udId;
	public static String userId; 		
	public static String nameLogin;
	public static String password;
	public static String apiVer = "1.0";
	public static String ver; 		// 1.0
	public static String device;	// HUAWEI_T8833
	public static String os; 		// 4.2.2
	public static String resolution; // 480*800 DisplayMetrics类里面的好像直接可以，待验证！
	public static String latitude;
	public static String longitude;
	public static HttpClient httpAsyncClient = null;
	public static CookieStore cookieStore = null;//application级 全局的  cookie
	public static String cookie = null;
	public static int allpage;
	public static String appId;
	public static SharedPreferences prefs = null;
	public static SharedPreferences prefs_status = null;
	public static String prfsName = null;
	public static int screenWidth;

	/** 服务器地址 */
	public static String host = "http://www.12333sh.gov.cn/";

	/** 连接服务器地址 */
	public static String HTTP_LOGIN_POST = host + "wsbs/wsbg/sbsj/zcfg/01/index.shtml";
	/**
	 * Both endpoint addresses are computed from host once, when the class is initialised, so
	 * assigning host later leaves them unchanged.
	 */
	public static String HTTP_LOGIN_POST_TEST = host + "sbsjb/sjb/dologin.jsp";
	
	

}
