/*
 * Drives the contact-details screens end to end: the change tab of MainActivity (tab index 3),
 * ChangeActivity opened from the home tab, and the ChangeInfoActivity editor. launchAs seeds the
 * saved user into AppConfig.prefs and passes through WellcomeActivity so the city table is filled
 * before MainActivity is built. changeTab, choose, type and save click through the UI as a user
 * would. details() reads every right-column value of the two result lists back as one pipe-joined
 * string, which is compared with an expected line. The static MainActivity.fragmentTabHost is only
 * usable after a MainActivity has been built, so every test builds one before calling changeTab.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.change.ChangeActivity;
import cn.briralin.insurance.affair.change.ChangeInfoActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.startactivity.WellcomeActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;

import java.time.Duration;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 变更：联系信息的显示与修改，对着替身服务器。 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTest extends AppTestBase {

	/**
	 * Expected details() result for the second account: address, district, street, postcode, phone
	 * and mobile, in the order the address list and then the number list render them.
	 */
	private static final String LISI = "天平路88弄3号|徐汇区|天平路街道|200030|021-64381234|13987654321";

	@Test
	public void detailsOfTheLoggedInPersonOnTheTabAndFromHome() {
		// The credentials are stored before MainActivity is built, so the home tab performs the
		// login itself and no LoginActivity is involved.
		MainActivity main = launchAs("310104196203154321", "李四", "654321");
		View tab = changeTab();
		assertEquals(LISI, details(tab, R.id.addressList, R.id.numberList));
		assertEquals("李四", text(tab, R.id.display_userNameFragment));
		// The full-page loading layout must be gone once the reply has filled the lists.
		assertEquals(View.GONE, tab.findViewById(R.id.fullPageLoadingLayout).getVisibility());

		// Switching to tab 0 and idling the main looper lets the fragment transaction finish, so
		// the home icon exists before it is clicked.
		MainActivity.fragmentTabHost.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.addressImgHome).performClick();
		// Robolectric only records the started intent, so the test feeds it into its own
		// controller to get the real ChangeActivity.
		ChangeActivity home = Robolectric.buildActivity(ChangeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View page = home.getWindow().getDecorView();
		// A non-null adapter on the number list is the sign that the asynchronous reply has been
		// bound; reading details earlier would fail on a null adapter.
		waitFor(() -> ((ListView) page.findViewById(R.id.numberListChange)).getAdapter() != null);
		// The same six values must come out under ChangeActivity's own list ids, so the tab and
		// the stand-alone screen agree.
		assertEquals(LISI, details(page, R.id.addressListChange, R.id.numberListChange));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rightTv).getVisibility());
	}

	@Test
	public void tabAsksForTheLoginFirstThenShowsTheDetails() {
		// Nothing is saved in prefs here, so the app starts with no logged-in user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.fragmentTabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting the change tab while logged out must raise this dialog after the looper idles.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您尚未登录", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog is what starts LoginActivity; the intent is checked before the
		// login is driven.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// 登录成功回到变更页：显示名字和联系信息，不再弹出对话框
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.idCardEdit)).setText("310104196203154321");
		((EditText) login.findViewById(R.id.passwordEdit)).setText("654321");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		// The result is delivered as RESULT_CANCELED with no data, so the tab has to reload the
		// details whatever result code comes back.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		View tab = changeTab();
		assertEquals(LISI, details(tab, R.id.addressList, R.id.numberList));
		assertEquals("李四", text(tab, R.id.display_userNameFragment));
		// The latest dialog is still the first one, which proves no second not-logged-in dialog
		// appeared after returning.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void turningThePhoneBeforeTheDetailsArriveIsNoCrash() {
		// Only the id and password are stored, without the splash step, so the tab sends its
		// request as soon as it is shown.
		AppConfig.prefs.edit().putString("userId", "310104196203154321").putString("userPwd", "654321").commit();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.fragmentTabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle(); // 变更页已发出请求
		main.recreate(); // 旧的变更页离开了它的 activity
		boolean[] after = { false }; // 请求依次发出、依次回调：这个回调在旧变更页的回调之后
		// An extra request with an empty parameter list is queued behind the old tab's request;
		// its callback firing means the old tab's callback has already run, and reaching the end
		// without an exception is the pass condition.
		new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/psnl_regxg.jsp",
				new ArrayList<NameValuePair>(), result -> after[0] = true);
		waitFor(() -> after[0]);
	}

	@Test
	public void changedDetailsAreSavedAndShownOnTheNextRead() {
		// The first account starts with a different district and street, which the editor must
		// show prefilled.
		MainActivity main = launchAs("310101195501011234", "张三", "123456");
		// On the change tab, rightTv is the entry into ChangeInfoActivity.
		changeTab().findViewById(R.id.rightTv).performClick();
		ChangeInfoActivity edit = Robolectric.buildActivity(ChangeInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// District and street labels come from the extras the tab put on the intent.
		assertEquals("黄浦区|外滩街道", text(edit, R.id.countyTv) + "|" + text(edit, R.id.roadTv));

		// choose returns the popup's row count: 5 districts, and row 1 is picked.
		assertEquals(5, choose(edit, R.id.countyLayout, 1)); // 徐汇区
		// Picking a new district resets the street label to its placeholder.
		assertEquals("徐汇区|所在街道", text(edit, R.id.countyTv) + "|" + text(edit, R.id.roadTv));
		save(edit);
		assertEquals("请选择街道！", ShadowToast.getTextOfLatestToast()); // 黄浦区的街道不再作数
		// Only after the district changed does the street popup list that district's streets: 2
		// rows, row 1 picked.
		assertEquals(2, choose(edit, R.id.streetLayout, 1)); // 徐汇区的两条街道里的湖南路街道
		// The phone is typed with a * separator; the final read-back at the end of this test
		// expects it with a hyphen.
		type(edit, "湖南路100号", "200031", "021*64370000", "13900001111");
		save(edit);
		// The save reply is asynchronous, so the test waits for the confirmation dialog to be
		// created.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(done).getMessage().toString().startsWith("您申报地址信息修改的内容"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the dialog closes the editor.
		assertTrue(edit.isFinishing());

		// Leaving for tab 0 makes the following changeTab() re-enter tab 3, which reads the
		// details again from the server and so shows the saved values.
		MainActivity.fragmentTabHost.setCurrentTab(0);
		assertEquals("湖南路100号|徐汇区|湖南路街道|200031|021-64370000|13900001111",
				details(changeTab(), R.id.addressList, R.id.numberList));
	}

	@Test
	public void wrongInputAndARefusedSaveShowTheirToasts() {
		// The editor is opened straight from extras with no login session. lxdz, szqx, szjd,
		// szqxId and szjdId carry the current address and the district and street labels and ids.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeInfoActivity.class)
				.putExtra("lxdz", "天平路88弄3号").putExtra("szqx", "徐汇区").putExtra("szjd", "天平路街道")
				.putExtra("szqxId", "04").putExtra("szjdId", "0401");
		ChangeInfoActivity edit = Robolectric.buildActivity(ChangeInfoActivity.class, intent).setup().get();
		// Each row gets exactly one faulty field, and every field before it is valid, so each
		// expected toast isolates one check; for example "20003" has five digits and fails the
		// postcode check, and "12987654321" has eleven digits but is still refused as a mobile
		// number.
		String[][] cases = {
				// 邮编, 电话, 手机, 提示
				{ "", "021-64381234", "13987654321", "请输入邮政编码！" },
				{ "20003", "021-64381234", "13987654321", "邮政编码输入错误！" },
				{ "200030", "", "13987654321", "请输入联系电话！" },
				{ "200030", "64*381", "13987654321", "联系电话输入错误！" },
				{ "200030", "021-64381234", "", "请输入手机号！" },
				{ "200030", "021-64381234", "1398765432", "手机号输入错误！" },
				{ "200030", "021-64381234", "12987654321", "手机号输入错误！" }, };
		for (String[] c : cases) {
			// The address is left empty in every case, and no row expects an address toast.
			type(edit, "", c[0], c[1], c[2]);
			save(edit);
			// The message names the inputs, so a failing assertion shows which row broke.
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
		}
		// 没有登录会话，服务器不保存，答“保存失败”：显示它的话，不显示申报已受理的提示
		type(edit, "", "200030", "021-64381234", "13987654321");
		save(edit);
		// Without a session the server refuses; the toast is a fixed prefix followed by the
		// server's own reason.
		waitFor(() -> "保存失败您尚未登录".equals(ShadowToast.getTextOfLatestToast()));
		// No dialog was ever created in this test, which shows the accepted-application dialog was
		// not shown on a refused save.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** 启动页（从 dm4.jsp 填好 city.db）之后，带着保存的用户进主页（首页自行登录）。 */
	private MainActivity launchAs(String id, String name, String pwd) {
		// statuCom is stored along with the user so the app starts in the state the saved user
		// implies.
		AppConfig.prefs.edit().putString("userId", id).putString("userName", name).putString("userPwd", pwd)
				.putString("statuCom", "1").commit();
		Activity splash = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		// Advancing the main looper two seconds lets the splash run its posted work, including
		// starting the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ClassCityDao cities = new ClassCityDao(splash);
		// MainActivity is built only once ClassCityDao.checkTableIsEntity() returns false, because
		// the editor's district and street popups read from that table.
		waitFor(() -> !cities.checkTableIsEntity());
		// MainActivity is built from the intent the splash started, so it gets whatever extras the
		// splash passed.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup()
				.get();
	}

	/** 切到变更页，等联系信息到来。 */
	private static View changeTab() {
		MainActivity.fragmentTabHost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The root view of the fragment's name label is the window that holds the tab's lists, so
		// later lookups search there.
		View tab = MainActivity.fragmentTabHost.findViewById(R.id.display_userNameFragment).getRootView();
		// Returns only after the reply is bound, so callers can read the lists straight away.
		waitFor(() -> ((ListView) tab.findViewById(R.id.numberList)).getAdapter() != null);
		return tab;
	}

	/** 打开区县或街道的弹出列表，点第 position 行；返回列表的行数。 */
	private static int choose(Activity a, int layout, int position) {
		// Clicking the layout opens the popup; the latest popup registered with the application
		// shadow is taken as that one.
		a.findViewById(layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.countyStreet_List);
		// A freshly inflated row view is passed to performItemClick, with 0 as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// The count is read from the same adapter after the click, so it reports the list the user
		// chose from.
		return list.getAdapter().getCount();
	}

	/**
	 * All four fields are always overwritten; an empty string clears one so a validation case can
	 * target it.
	 */
	private static void type(Activity a, String address, String post, String tel, String mobile) {
		((EditText) a.findViewById(R.id.addressEd)).setText(address);
		((EditText) a.findViewById(R.id.postEd)).setText(post);
		((EditText) a.findViewById(R.id.telEd)).setText(tel);
		((EditText) a.findViewById(R.id.phoneEd)).setText(mobile);
	}

	private static void save(Activity a) {
		// In the editor, rightTv is the save action; checks and the request start from this click.
		a.findViewById(R.id.rightTv).performClick();
	}

	/** 两个列表右栏显示的六项，以 | 相连。 */
	private static String details(View root, int addressList, int numberList) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { addressList, numberList }) {
			ListView list = (ListView) root.findViewById(id);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				TextView right = (TextView) row.findViewById(R.id.textRightChange);
				// Tab rows put their value in textRightPersonal and ChangeActivity rows in
				// textRightChange, so the fallback lets one helper read both screens.
				if (right == null) {
					right = (TextView) row.findViewById(R.id.textRightPersonal);
				}
				// A separator is added only before non-first values, so six values give five pipes
				// and no trailing pipe.
				sb.append(sb.length() == 0 ? "" : "|").append(right.getText());
			}
		}
		return sb.toString();
	}

	private static String text(Object where, int id) {
		// Accepts either an Activity or a View, because the editor tests hold an activity and the
		// tab tests hold a root view.
		View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
