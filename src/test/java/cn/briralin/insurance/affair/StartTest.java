/*
 * Drives the app end to end under Robolectric, from the launcher entry onward. Each test follows
 * the app by taking the intent an activity started last and building that activity from it,
 * checking screens, dialogs, toasts and preferences along the way. The server, waitFor and
 * breakNetwork come from AppTestBase. Tests that write statuCom "1" before launching expect the
 * splash to go straight to MainActivity instead of the agreement. Data that arrives over the
 * network is awaited with waitFor, while timed steps on the main thread run by idling the main
 * looper.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.briralin.insurance.affair.activity.BannerView;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.affiche.NewsAfficheActivity;
import cn.briralin.insurance.affair.change.ChangeActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.query.PersonalPaymentActivity;
import cn.briralin.insurance.affair.query.TreatmentInfoActivity;
import cn.briralin.insurance.affair.startactivity.GuideHowtoUseActivity;
import cn.briralin.insurance.affair.startactivity.WellcomeActivity;
import cn.briralin.insurance.affair.tool.BanShiZhiNanActivity;
import cn.briralin.insurance.affair.tool.TianBiaoActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.bradavik.affair.refer.MyCenterActivity;
import cn.bradavik.affair.refer.ServiceYueDingActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	/** Starts the app from its launcher and lets the splash's 2 s pass. */
	private static WellcomeActivity launch() {
		// Resolves the launcher entry the way a home screen would, so the test fails if the
		// manifest's MAIN/LAUNCHER activity is not the splash.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		assertEquals(WellcomeActivity.class.getName(), name);
		// setup() takes the splash through creation to resume. Nothing may be started yet, because
		// the splash moves on only after its delay.
		WellcomeActivity splash = Robolectric.buildActivity(WellcomeActivity.class, launcher).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return splash;
	}

	/**
	 * Takes the intent the given activity started last, checks that it targets cls, and builds
	 * that activity from the same intent so its extras arrive as on a device.
	 * getNextStartedActivity removes the intent it returns, so each call sees only starts made
	 * after the previous call. If nothing was started, the null intent makes the test fail.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void firstRunAgreementGuideMain() {
		WellcomeActivity splash = launch();
		ServiceYueDingActivity agreement = next(splash, ServiceYueDingActivity.class);
		assertTrue(splash.isFinishing());
		// The splash has already written statuCom "1" on its way to the agreement, before any
		// button is pressed.
		assertEquals("1", AppConfig.prefs.getString("statuCom", null));
		ClassCityDao dao = new ClassCityDao(RuntimeEnvironment.getApplication());
		// The code tables may not be filled yet, so the test polls until the bank table has its
		// four rows before it reads cities and streets.
		waitFor(() -> dao.selectBank().size() == 4);
		assertEquals(5, dao.selectCity("000").size());
		assertEquals("外滩街道", dao.selectStreet("01").get(2).getName());

		// Agreeing closes the agreement and opens the usage guide.
		agreement.findViewById(R.id.agreeThisSA).performClick();
		assertTrue(agreement.isFinishing());
		GuideHowtoUseActivity guide = next(agreement, GuideHowtoUseActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.caozuoViewPager);
		RadioGroup dots = (RadioGroup) guide.findViewById(R.id.dianButton);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Moving the pager to its third page must check the third dot, so the dots follow the
		// pager.
		pages.setCurrentItem(2);
		assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
		// A ViewPager holds only the pages near the current one as children, so the loop searches
		// those for the page titled 查询服务搜索 and taps its image, which must lead on to MainActivity.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if ("查询服务搜索".equals(((TextView) page.findViewById(R.id.caotitle)).getText().toString())) {
				page.findViewById(R.id.caoimage).performClick();
			}
		}
		next(guide, MainActivity.class);

		// 以后启动直接进入首页
		next(launch(), MainActivity.class);
	}

	/**
	 * Disagreeing closes the agreement without starting anything, and the next launch shows the
	 * agreement again.
	 */
	@Test
	public void disagreeLeavesAndAsksAgain() {
		ServiceYueDingActivity agreement = next(launch(), ServiceYueDingActivity.class);
		agreement.findViewById(R.id.disAgreeThisSA).performClick();
		assertTrue(agreement.isFinishing());
		assertNull(shadowOf(agreement).getNextStartedActivity());
		next(launch(), ServiceYueDingActivity.class);
	}

	@Test
	public void withoutNetworkAsksForSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the splash shows the settings prompt and starts no activity
		// after its delay.
		shadowOf(cm).setActiveNetworkInfo(null);
		WellcomeActivity splash = launch();
		assertEquals("提示：网络未连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void newerVersionOffersTheUpdate() {
		String link = "http://www.12333sh.gov.cn/download/insurance-affair-2.0.apk";
		// Seeds the server's version answer with three values; the last is the download link the
		// browser must open later in this test.
		server.state.put("version", new String[] { "2", "2.0", link });
		AppConfig.prefs.edit().putString("statuCom", "1").commit();
		// 移动网络（Robolectric默认）：取消下载 → 提示后进入首页
		WellcomeActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新的版本更新,但检测到您不在wifi网络状态。", shadowOf(dialog).getMessage());
		// The neutral button is the cancel choice on the mobile-network dialog. The 1 s idle lets
		// the steps posted after the click run, including the toast.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("您已经取消下载最新版本。", ShadowToast.getTextOfLatestToast());
		next(splash, MainActivity.class);
		// wifi：确定更新 → 浏览器打开下载地址
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected wifi network turns the dialog into a plain confirmation on the next launch.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		splash = launch();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新的版本是否更新", shadowOf(dialog).getMessage());
		// Confirming hands the link to any app that views it and finishes the splash. The idle
		// runs the steps posted by the click.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
		assertNull(browser.getComponent()); // 没有系统浏览器：任一浏览器打开
		assertTrue(splash.isFinishing());
	}

	/**
	 * Every request fails here, yet the splash still shows the failure toast and opens the main
	 * screen.
	 */
	@Test
	public void failedRequestsShowTheFailureAndGoOn() {
		AppConfig.prefs.edit().putString("statuCom", "1").commit();
		breakNetwork();
		WellcomeActivity splash = launch();
		assertEquals("获取数据失败,请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		waitForAnswers(); // 代码表的失败回答
	}

	/** Waits until the answers to the requests sent so far have been handled (one at a time, in order). */
	private static void waitForAnswers() {
		// A one-element array, because the callback lambda may only capture effectively final
		// locals.
		boolean[] done = { false };
		// Posts an empty form to AppConfig.host. Answers are handled in order, so this callback
		// runs only after every earlier answer, and nothing from the test is still pending when it
		// returns.
		new HttpAsyncConnection().post(AppConfig.host, new ArrayList<NameValuePair>(), result -> done[0] = true);
		waitFor(() -> done[0]);
	}

	@Test
	public void mainScreenTabsAndBackTwice() {
		AppConfig.prefs.edit().putString("statuCom", "1").commit();
		MainActivity main = next(launch(), MainActivity.class);
		// fragmentTabHost is static on MainActivity, so the test reaches it without the activity
		// instance.
		TabWidget tabs = MainActivity.fragmentTabHost.getTabWidget();
		String[] labels = { "首页", "公告", "查询", "变更", "工具" };
		int[] icons = { R.drawable.tap_bar_main_48, R.drawable.tap_bar_affiche, R.drawable.tap_bar_query,
				R.drawable.tap_bar_change, R.drawable.tap_bar_tool };
		assertEquals(5, tabs.getChildCount());
		// The selected tab carries tap_bg_pressed. Robolectric records the resource id each
		// drawable was made from, which is what these checks compare.
		assertEquals(R.drawable.tap_bg_pressed, shadowOf(tabs.getChildAt(0).getBackground()).getCreatedFromResId());
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tabTextview)).getText());
			Drawable icon = ((ImageView) tabs.getChildAt(i).findViewById(R.id.tabImageview)).getDrawable();
			// getCurrent() picks the drawable the icon shows in its present state, and that
			// drawable's source resource is compared.
			assertEquals(icons[i], shadowOf(icon.getCurrent()).getCreatedFromResId());
		}
		// The order ends on tab 0, so home is left selected. Each switch is idled because the tab
		// host changes fragments through the main looper.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			MainActivity.fragmentTabHost.setCurrentTab(tab);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 5; i++) {
				// Exactly one background is pressed at a time; every other tab shows
				// icon_home_tap.
				assertEquals(i == tab ? R.drawable.tap_bg_pressed : R.drawable.icon_home_tap,
						shadowOf(tabs.getChildAt(i).getBackground()).getCreatedFromResId());
			}
			if (tab == 2) {
				main.findViewById(R.id.applyQuery).performClick();
				assertEquals("正在建设中...", ShadowToast.getTextOfLatestToast());
			}
			// Only tabs other than home and query are expected to show their label in page_title.
			if (tab != 0 && tab != 2) {
				assertEquals(labels[tab], ((TextView) main.findViewById(R.id.page_title)).getText());
			}
		}

		// 按两次返回键退出：第二次关闭所有页面并调用System.exit(0)
		SecurityManager before = System.getSecurityManager();
		// Lets every other permission check pass but turns System.exit into a SecurityException
		// carrying the status. The test can then see the exit without the JVM ending.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The first back press only warns with a toast and leaves the activity open.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			try {
				// The second press must call System.exit(0); reaching fail means the press
				// returned normally.
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				fail("no exit");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			assertTrue(main.isFinishing());
		} finally {
			// Restores the previous manager even when an assertion fails, so later tests in the
			// same JVM can exit normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void homeDateBannersAndTiles() throws Exception {
		AppConfig.prefs.edit().putString("statuCom", "1").commit();
		MainActivity main = next(launch(), MainActivity.class);
		Calendar c = Calendar.getInstance();
		// The month is zero-based, hence the +1, and no part is padded, so a single-digit month or
		// day appears without a leading zero.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
				text(main, R.id.data));
		// EEEE with Locale.CHINA gives the full weekday name in Chinese.
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(c.getTime()), text(main, R.id.weeks));
		assertEquals("未登录", text(main, R.id.loginStatus));

		// 轮播图：三张图、三个点，自动轮播，图片从服务器取得；点一张 → 它的文章
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPage);
		waitFor(() -> banners.getAdapter() != null);
		// Five pages for three images and three dots.
		assertEquals(3 + 2, banners.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_ViewLay);
		assertEquals(3, dots.getChildCount());
		// One auto-advance interval on the main looper must bring the pager to item 2 while the
		// first dot stays focused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerView.DEFAULT_INTERVAL));
		assertEquals(2, banners.getCurrentItem());
		assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Each banner image carries its image URL as its tag.
		ImageView second = (ImageView) banners.findViewWithTag("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/jmtp/jmtp_102.jpg");
		Drawable.ConstantState placeholder = main.getResources().getDrawable(R.drawable.news_nopic).getConstantState();
		// Waits until the downloaded image replaces the news_nopic placeholder. Drawables loaded
		// from the same resource share a ConstantState, so a different one means the image was
		// set.
		waitFor(() -> second.getDrawable().getConstantState() != placeholder);
		second.performClick();
		// The tap passes type "首页" and the article page URL as extras.
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailsTpListActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("首页", article.getStringExtra("type"));
		assertEquals("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/jmtp/01/t20150112_102.shtml", article.getStringExtra("url"));
		// The article screen loads its text from the server, and the title stays empty until the
		// answer comes, hence the wait.
		DetailsTpListActivity details = Robolectric.buildActivity(DetailsTpListActivity.class, article).setup().get();
		TextView title = (TextView) details.findViewById(R.id.titleDetailsNews);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("2015年度社会保险缴费基数申报开始", title.getText().toString());
		assertTrue(text(details, R.id.contentDetailsNews).startsWith("2015年度社会保险缴费基数申报工作自1月12日开始"));

		// 六个入口；未登录时账户、待遇、地址先登录
		Object[][] tiles = { { R.id.newsImgHome, NewsAfficheActivity.class },
				{ R.id.guideImgHome, BanShiZhiNanActivity.class }, { R.id.tableImgHome, TianBiaoActivity.class },
				{ R.id.accountImgHome, LoginActivity.class }, { R.id.treatmentImgHome, LoginActivity.class },
				{ R.id.addressImgHome, LoginActivity.class }, { R.id.rightText, MyCenterActivity.class },
				{ R.id.loginStatus, MyCenterActivity.class } };
		// Every tap is checked against its own start, because each getNextStartedActivity call
		// consumes the intent it returns.
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			assertEquals(((Class<?>) tile[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// 回到首页，轮播图不重复
		MainActivity.fragmentTabHost.setCurrentTab(2);
		MainActivity.fragmentTabHost.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle(); // the tab changes are fragment transactions
		// Looked up again after the round trip through tab 2. The counts must still be five pages
		// and three dots.
		ViewPager again = (ViewPager) main.findViewById(R.id.viewPage);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(3 + 2, again.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.home_ViewLay)).getChildCount());
	}

	@Test
	public void homeLeftBeforeTheBannersArrive() throws IOException {
		try (ServerSocket silent = new ServerSocket(0)) { // 服务器迟迟不答
			// Port 0 lets the system pick a free port. Nobody accepts connections there, so
			// requests sent through the proxy wait until the socket closes at the end of the try.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			// The main screen goes through its whole life before any banner answer can arrive.
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// Waits until the failed answers have been handled, so their handling after the screen has
		// gone runs inside this test.
		waitForAnswers();
	}

	@Test
	public void loggedInTilesOpenTheirScreens() {
		// A stored user id, name and password make the home screen show the user as logged in, so
		// these tiles open their screens directly instead of LoginActivity.
		AppConfig.prefs.edit().putString("statuCom", "1").putString("userId", "310104196203154321")
				.putString("userName", "李四").putString("userPwd", "654321").commit();
		MainActivity main = next(launch(), MainActivity.class);
		assertEquals("退出登录", text(main, R.id.loginStatus));
		Object[][] tiles = { { R.id.accountImgHome, PersonalPaymentActivity.class },
				{ R.id.treatmentImgHome, TreatmentInfoActivity.class }, { R.id.addressImgHome, ChangeActivity.class } };
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			assertEquals(((Class<?>) tile[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
