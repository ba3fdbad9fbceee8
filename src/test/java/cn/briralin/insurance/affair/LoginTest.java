/*
 * Covers login, the my-centre screen and its sub-pages, the version check, and the favourites
 * list. Login results are checked in three places: the toast, the user saved in AppConfig.prefs,
 * and the server's session map, which sessionPerson reads by reflection and matches against the
 * app's JSESSIONID cookie. saveUser seeds prefs directly for tests that start already logged in.
 * Favourites are written straight through ShouCangDao, and favourites() forces the list to lay out
 * its rows, so getChildAt can be used for clicks and reads.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bradavik.affair.refer.FuWuAgreementActivity;
import cn.bradavik.affair.refer.MyCenterActivity;
import cn.bradavik.affair.refer.OperateGuideActivity;
import cn.bradavik.affair.refer.QRCodeActivity;
import cn.bradavik.affair.refer.ShouCangActivity;
import cn.bradavik.affair.refer.ShouCangDetailActivity;
import cn.bradavik.affair.refer.VersionUpDateActivity;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.affiche.FuJianTextPicActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.databaseprovince.ShouCangDao;
import cn.briralin.insurance.affair.model.ShouCangModle;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** 登录, 个人中心, 收藏夹 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private static final String ID = "310101195501011234";
	/**
	 * Picture URL stored in the seeded favourites; the detail page passes only a relative tail of
	 * it to the full-picture page.
	 */
	private static final String PIC = "http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/zxxx/201501/a1.jpg";

	/** The person the stand-in keeps in the session of the app's cookie, or null. */
	@SuppressWarnings("unchecked")
	private static String sessionPerson() throws Exception {
		// A null cookie store means the app never made a request, so there can be no session.
		if (AppConfig.cookieStore == null) {
			return null;
		}
		// The server's session map is private, so it is read by reflection.
		Field f = StandInServer.class.getDeclaredField("sessions");
		f.setAccessible(true);
		Map<String, StandInServer.Session> sessions = (Map<String, StandInServer.Session>) f.get(server);
		for (Cookie c : AppConfig.cookieStore.getCookies()) {
			// Only the JSESSIONID cookie whose value is a key in the map counts; any other cookie
			// or an expired id yields null.
			if ("JSESSIONID".equals(c.getName()) && sessions.containsKey(c.getValue())) {
				return sessions.get(c.getValue()).personId;
			}
		}
		return null;
	}

	private static void saveUser() {
		// Writes the same three keys a successful login writes, without going through the server.
		AppConfig.prefs.edit().putString("userId", ID).putString("userName", "张三").putString("userPwd", "123456")
				.commit();
	}

	private static void login(LoginActivity a, String id, String pwd) {
		((EditText) a.findViewById(R.id.idCardEdit)).setText(id);
		((EditText) a.findViewById(R.id.passwordEdit)).setText(pwd);
		a.findViewById(R.id.login).performClick();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Asserts which activity was started before building it, so a wrong navigation fails here
	 * instead of later.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	@Test
	public void loginSavesTheNameAndKeepsTheSession() throws Exception {
		LoginActivity a = start(LoginActivity.class, new Intent());
		login(a, ID, "123456");
		// A successful login finishes the activity; the checks after this run only once that has
		// happened.
		waitFor(() -> a.isFinishing());
		assertEquals("恭喜登录成功！！", ShadowToast.getTextOfLatestToast());
		assertEquals(ID, AppConfig.prefs.getString("userId", null));
		assertEquals("张三", AppConfig.prefs.getString("userName", null));
		assertEquals("123456", AppConfig.prefs.getString("userPwd", null));
		// The session the server created for this cookie must belong to the account that logged
		// in.
		assertEquals(ID, sessionPerson());
	}

	@Test
	public void emptyFieldSendsNothingAndWrongPasswordIsRefused() throws Exception {
		LoginActivity a = start(LoginActivity.class, new Intent());
		login(a, ID, "");
		// The empty-field check happens before any request: the async client is still null
		// afterwards.
		assertEquals("用户名或密码不能为空!!!", ShadowToast.getTextOfLatestToast());
		assertNull(AppConfig.httpAsyncClient);

		login(a, ID, "654321");
		waitFor(() -> "您的身份证或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves the screen open and writes nothing to prefs, and the server has
		// no session for the cookie.
		assertFalse(a.isFinishing());
		assertNull(AppConfig.prefs.getString("userId", null));
		assertNull(sessionPerson());
	}

	@Test
	public void homeLogsInAgainWithTheSavedUser() throws Exception {
		saveUser();
		start(MainActivity.class, new Intent());
		// MainActivity logs in with the saved user by itself; the reflection's checked exceptions
		// are wrapped because the lambda cannot throw them.
		waitFor(() -> {
			try {
				return ID.equals(sessionPerson());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void myCentreShowsTheUserAndOpensItsPages() {
		saveUser();
		MyCenterActivity c = start(MyCenterActivity.class, new Intent());
		assertEquals("张三", ((TextView) c.findViewById(R.id.userName)).getText().toString());
		// The centre shows the version name and, when logged in, offers log-out.
		assertEquals("v1.0", ((TextView) c.findViewById(R.id.versionTv)).getText().toString());
		assertEquals("退出登录", ((Button) c.findViewById(R.id.exitLogin)).getText().toString());

		c.findViewById(R.id.serviceAgreement).performClick();
		FuWuAgreementActivity agreement = next(c, FuWuAgreementActivity.class);
		assertEquals("服务约定", ((TextView) agreement.findViewById(R.id.page_title)).getText().toString());

		c.findViewById(R.id.operateGuidebook).performClick();
		OperateGuideActivity guide = next(c, OperateGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.operaViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// The guide's indicator buttons are found by an id equal to the page index, so id 2 must
		// be checked after moving to page 2.
		assertTrue(((android.widget.RadioButton) guide.findViewById(2)).isChecked());

		c.findViewById(R.id.QRCode).performClick();
		QRCodeActivity qr = next(c, QRCodeActivity.class);
		assertEquals("二维码", ((TextView) qr.findViewById(R.id.page_title)).getText().toString());

		c.findViewById(R.id.shouCangJia).performClick();
		next(c, ShouCangActivity.class);
	}

	@Test
	public void logOutClearsTheUserAndLogInOpensTheLogin() {
		saveUser();
		MyCenterActivity c = start(MyCenterActivity.class, new Intent());
		c.findViewById(R.id.exitLogin).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming log-out removes the saved id and password, finishes the centre and opens
		// LoginActivity.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppConfig.prefs.getString("userId", null));
		assertNull(AppConfig.prefs.getString("userPwd", null));
		assertTrue(c.isFinishing());
		next(c, LoginActivity.class);

		// A fresh centre with no user offers log-in instead.
		ActivityController<MyCenterActivity> outPage = Robolectric.buildActivity(MyCenterActivity.class).setup();
		MyCenterActivity out = outPage.get();
		assertEquals("未登录", ((TextView) out.findViewById(R.id.userName)).getText().toString());
		assertEquals("点击登录", ((Button) out.findViewById(R.id.exitLogin)).getText().toString());
		out.findViewById(R.id.exitLogin).performClick();
		LoginActivity in = next(out, LoginActivity.class);
		login(in, ID, "123456");
		waitFor(in::isFinishing);
		// Going through stop and restart makes the centre read the user again; without it, the
		// labels would stay as they were at creation.
		outPage.pause().stop().restart().start().resume();
		assertEquals("张三", ((TextView) out.findViewById(R.id.userName)).getText().toString());
		assertEquals("退出登录", ((Button) out.findViewById(R.id.exitLogin)).getText().toString());
	}

	@Test
	public void versionCheckSaysNoneOrOffersTheNewOne() {
		MyCenterActivity c = start(MyCenterActivity.class, new Intent());
		c.findViewById(R.id.versionUpdate).performClick();
		// The version check replies on a delay, so the looper is advanced two seconds before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("暂无新版本", ShadowToast.getTextOfLatestToast());

		String link = "http://www.12333sh.gov.cn/download/insurance-affair-1.1.apk";
		// Putting a version entry into the server state makes the next check find a newer release;
		// the last element is the download link.
		server.state.put("version", new String[] { "2", "1.1", link });
		c.findViewById(R.id.versionUpdate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新的版本更新,但检测到您不在wifi网络状态。", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
		assertNull(browser.getComponent()); // 没有系统浏览器：任一浏览器打开

		// 版本更新页：有新版本时提示更新，取消后进入主页，继续下载则由浏览器打开
		VersionUpDateActivity v = start(VersionUpDateActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The neutral button skips the update and goes on to MainActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		VersionUpDateActivity w = start(VersionUpDateActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The positive button opens the download link in a browser, just as the centre does.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		browser = shadowOf(w).getNextStartedActivity();
		assertEquals(link, browser.getDataString());
		assertNull(browser.getComponent());
	}

	@Test
	public void failedVersionCheckSaysSo() {
		breakNetwork();
		MyCenterActivity c = start(MyCenterActivity.class, new Intent());
		c.findViewById(R.id.versionUpdate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("获取数据失败,请检查网络", ShadowToast.getTextOfLatestToast());
		// On failure the progress dialog is closed and the toast shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		VersionUpDateActivity v = start(VersionUpDateActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("获取数据失败,请检查网络", ShadowToast.getTextOfLatestToast());
		// Even when the check fails, the update screen continues to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
	}

	private static void addFavourite(String title, String wenNum, String pic) {
		// 与DetailsTpListActivity的收藏相同
		new ShouCangDao(RuntimeEnvironment.getApplication()).addShouCang(new ShouCangModle(title, "2015-01-12",
				pic, pic, title + "的正文", wenNum));
	}

	private static ListView favourites(ShouCangActivity s) {
		ListView list = (ListView) s.findViewById(R.id.PictextNewsList);
		// populateItems lays out the rows, so getChildAt returns real row views.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void favouriteOpensItsDetailAndFullPicture() {
		addFavourite("养老金调整通知", "沪人社养发〔2015〕1号", PIC);
		addFavourite("医保卡换发公告", "沪人社医发〔2015〕2号", PIC.replace("a1", "b2"));
		ShouCangActivity s = start(ShouCangActivity.class, new Intent());
		ListView list = favourites(s);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("沪人社养发〔2015〕1号",
				((TextView) list.getChildAt(0).findViewById(R.id.wenNumShouCang)).getText().toString());

		list.getChildAt(0).performClick();
		// 图片不在主线程下载
		ShouCangDetailActivity[] opened = { null };
		// fetchedOnMainThread gives back the fetches made on the main thread; an empty list prints
		// as "[]".
		assertEquals("[]", fetchedOnMainThread(() -> opened[0] = next(s, ShouCangDetailActivity.class)).toString());
		ShouCangDetailActivity d = opened[0];
		assertEquals("养老金调整通知", ((TextView) d.findViewById(R.id.titleShouDetail)).getText().toString());
		TextView text = (TextView) d.findViewById(R.id.textShouDetail);
		assertEquals("养老金调整通知的正文", text.getText().toString());
		ImageView img = (ImageView) d.findViewById(R.id.imgShouDetail);
		waitFor(() -> img.getDrawable() != null);
		assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());

		d.findViewById(R.id.fontShouDetail).performClick();
		AlertDialog font = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the font dialog sets the body to 44 px, within a tolerance of 0.5.
		shadowOf(font).clickOnItem(2);
		assertEquals(44f, text.getTextSize(), 0.5f);

		img.performClick();
		Intent full = shadowOf(d).getNextStartedActivity();
		// The extra is the path tail of PIC, not the full URL.
		assertEquals("sbsj_1/zxxx/201501/a1.jpg", full.getStringExtra("ShouDetailPicUrl"));
		FuJianTextPicActivity f = start(FuJianTextPicActivity.class, full);
		waitFor(() -> ((ImageView) f.findViewById(R.id.fujianImg)).getDrawable() != null);

		// 文章详情传来的附件路径
		Intent fromArticle = new Intent().putExtra("fuJianUrl", "/wsbs/wsbg/sbsj_1/zxxx/201501/c3.jpg")
				.putExtra("FromActivity", "最新消息详情");
		FuJianTextPicActivity g = start(FuJianTextPicActivity.class, fromArticle);
		waitFor(() -> ((ImageView) g.findViewById(R.id.fujianImg)).getDrawable() != null);

		// 没有图片的收藏（如轮播图文章）：大图页不取图
		addFavourite("社保卡申领指南", "", "");
		ShouCangActivity s2 = start(ShouCangActivity.class, new Intent());
		// Favourites are listed in insertion order here, so row 2 is the one without a picture.
		favourites(s2).getChildAt(2).performClick();
		ShouCangDetailActivity d2 = next(s2, ShouCangDetailActivity.class);
		d2.findViewById(R.id.imgShouDetail).performClick();
		FuJianTextPicActivity none = next(d2, FuJianTextPicActivity.class);
		// An empty picture value makes the full-picture page leave the image empty.
		assertNull(((ImageView) none.findViewById(R.id.fujianImg)).getDrawable());
	}

	@Test
	public void deleteSelectedAndSelectAll() {
		// The picture value is the string "null", so no image is involved.
		addFavourite("养老金调整通知", "沪人社养发〔2015〕1号", "null");
		addFavourite("医保卡换发公告", "沪人社医发〔2015〕2号", "null");
		addFavourite("退休人员社会化管理", "沪人社养发〔2015〕3号", "null");
		ShouCangActivity s = start(ShouCangActivity.class, new Intent());
		// rightTv switches the list into select mode.
		s.findViewById(R.id.rightTv).performClick();
		ListView list = favourites(s);
		// 复选框不接点击，由整行切换选中
		CheckBox box = (CheckBox) list.getChildAt(1).findViewById(R.id.checkShouCang);
		assertFalse(box.isClickable());
		list.getChildAt(1).performClick();
		assertTrue(box.isChecked());
		// Deleting the selected second row leaves 2 rows, and the former third row moves up to
		// position 1.
		s.findViewById(R.id.deleteShouCang).performClick();
		list = favourites(s);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("退休人员社会化管理",
				((TextView) list.getChildAt(1).findViewById(R.id.titleShouCang)).getText().toString());

		// 先选一行再全选，取消这一行：它不被删除
		favourites(s).getChildAt(0).performClick();
		s.findViewById(R.id.allShouCang).performClick();
		// Row 0 is selected, then everything is selected, then row 0 is deselected; deleting
		// removes only the other row, leaving 1.
		favourites(s).getChildAt(0).performClick();
		s.findViewById(R.id.deleteShouCang).performClick();
		list = favourites(s);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("养老金调整通知", ((TextView) list.getChildAt(0).findViewById(R.id.titleShouCang)).getText().toString());

		// 撤销、再删除之后，第一次点全选就选中全部
		s.findViewById(R.id.rightTv).performClick();
		s.findViewById(R.id.rightTv).performClick();
		s.findViewById(R.id.allShouCang).performClick();
		s.findViewById(R.id.deleteShouCang).performClick();
		assertEquals(0, favourites(s).getAdapter().getCount());
		// The database must be empty too, not just the list.
		assertEquals(0, new ShouCangDao(s).selectShouCang("").size());
	}
}
