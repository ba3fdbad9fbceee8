/*
 * Checks the query tab's entry buttons and every query screen against the server's records for a
 * few fixed people. A person is chosen by saving id, password and name in AppConfig.prefs before
 * MainActivity starts; session-based screens are reached by first posting the login form the way
 * the login page does. The helpers click a button or list row, take the intent the activity
 * started, assert its target class and build that activity from the intent, then wait for the list
 * adapter to be set, since each screen fills it when its answer arrives. Toasts and dialogs are
 * global shadows, so failure checks reset toasts and take the latest dialog right after starting
 * the screen they judge.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bradavik.affair.refer.TableNotesQuanYiActivity;
import cn.bradavik.affair.refer.TableNotesTownActivity;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.query.AddInfoEquityActivity;
import cn.briralin.insurance.affair.query.At2012EquityActivity;
import cn.briralin.insurance.affair.query.ByDateEquityActivity;
import cn.briralin.insurance.affair.query.DuringDateEquityActivity;
import cn.briralin.insurance.affair.query.EquityRecordActivity;
import cn.briralin.insurance.affair.query.PaymentDeclareActivity;
import cn.briralin.insurance.affair.query.PaymentDeclareDetailsActivity;
import cn.briralin.insurance.affair.query.PersonalPaymentActivity;
import cn.briralin.insurance.affair.query.PersonalPaymentRecentActivity;
import cn.briralin.insurance.affair.query.PersonalTallyOASRealActivity;
import cn.briralin.insurance.affair.query.QueryFragment;
import cn.briralin.insurance.affair.query.TownCheckingActivity;
import cn.briralin.insurance.affair.query.TransferBasicActivity;
import cn.briralin.insurance.affair.query.TreatmentInfoActivity;
import cn.briralin.insurance.affair.query.YangLaoDaiYuActivity;
import cn.briralin.insurance.affair.query.ZhenBaoYangLaoActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.UtilHttp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 查询：查询页的六个入口及各查询页面，对照替身服务器上的数据 */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends AppTestBase {

	/**
	 * Identity numbers of the test people: ZHANG and LI have full records, WANG has none, ZHAO has
	 * fewer than 24 paid months.
	 */
	static final String ZHANG = "310101195501011234", LI = "310104196203154321", WANG = "310115197807200016",
			ZHAO = "310105200003080025";
	/**
	 * The toast the screens show when a request fails.
	 */
	static final String FAILED = "获取数据失败,请检查网络";

	private static void saveUser(String id, String pwd, String name) {
		// commit writes synchronously, so the values are stored before the next activity reads
		// them.
		AppConfig.prefs.edit().putString("userId", id).putString("userName", name).putString("userPwd", pwd).commit();
	}

	/** 以保存的用户启动主页面（首页自动登录），切到查询页 */
	private MainActivity queryTab(String id, String pwd, String name) {
		// With a null id nothing is saved, so the main page starts with no user.
		if (id != null) {
			saveUser(id, pwd, name);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 2 is the query tab; idling the main looper runs the switch so its buttons
		// exist.
		MainActivity.fragmentTabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 切到首页再回到查询页，查询页仍只有一页 */
	private static void showQueryTabAgain(MainActivity main) {
		// Leaving and coming back recreates the tab's view; the check below makes sure that does
		// not add pager pages each time.
		MainActivity.fragmentTabHost.setCurrentTab(0);
		MainActivity.fragmentTabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPagerQuery)).getAdapter().getCount());
	}

	/** 点击查询页的按钮，按启动的意图建立页面 */
	private <T extends Activity> T open(Activity from, Runnable click, Class<T> screen) {
		// Building from the started intent passes its extras on to the screen.
		return Robolectric.buildActivity(screen, started(from, click, screen)).setup().get();
	}

	private static Intent started(Activity from, Runnable click, Class<?> screen) {
		click.run();
		// The click only records the intent; this takes the first one not yet taken.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private <T extends Activity> T button(MainActivity main, int id, Class<T> screen) {
		return open(main, () -> main.findViewById(id).performClick(), screen);
	}

	private <T extends Activity> T item(Activity from, ListView list, int position, Class<T> screen) {
		// A null view is passed: the screens only use the position.
		return open(from, () -> list.performItemClick(null, position, position), screen);
	}

	private static ListView loaded(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// The adapter is set only once the answer has been handled, so a non-null adapter means
		// the data is in.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** 列表第position行中textId的文字 */
	private static String cell(ListView list, int position, int textId) {
		// A fresh row view from the adapter, read without scrolling.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	private static String right(ListView list, int position) {
		// The right-hand value column of the two-column rows these screens use.
		return cell(list, position, R.id.textRightPersonal);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void queryTabOpensLoginFirstThenTheSixScreens() {
		MainActivity first = queryTab(null, null, null);
		// With no user, a query button opens the login page instead of the screen, with an empty
		// LoginType.
		Intent login = started(first, () -> first.findViewById(R.id.equityRecordBtn).performClick(),
				LoginActivity.class);
		assertEquals("", login.getStringExtra("LoginType"));
		// 再次、第三次回到查询页仍只有一页，按钮照常
		for (int visit = 2; visit <= 3; visit++) {
			showQueryTabAgain(first);
			// Every return to the tab must still route the buttons to login.
			started(first, () -> first.findViewById(R.id.personalPaymentBtn).performClick(), LoginActivity.class);
		}

		// With a saved user each of the six buttons opens its screen directly.
		MainActivity main = queryTab(ZHANG, "123456", "张三");
		showQueryTabAgain(main);
		button(main, R.id.personalPaymentBtn, PersonalPaymentActivity.class);
		button(main, R.id.equityRecordBtn, EquityRecordActivity.class);
		button(main, R.id.townCheckingBtn, TownCheckingActivity.class);
		button(main, R.id.treatmentInfoBtn, TreatmentInfoActivity.class);
		button(main, R.id.cityYanglaoBtn, YangLaoDaiYuActivity.class);
		button(main, R.id.townYangLaoBtn, ZhenBaoYangLaoActivity.class);
		// 第二页有意未开放
		main.findViewById(R.id.applyQuery).performClick();
		// The second page's entry only shows a toast.
		assertEquals("正在建设中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalPaymentShowsAccountDuesAndLedger() {
		MainActivity main = queryTab(ZHANG, "123456", "张三");
		PersonalPaymentActivity pay = button(main, R.id.personalPaymentBtn, PersonalPaymentActivity.class);
		ListView base = loaded(pay, R.id.personalBasenfoList);
		assertEquals("张三", right(base, 0));
		assertEquals(ZHANG, right(base, 1));
		// Items 0–2 of the basic list are name, id number and paid months.
		assertEquals("168个月", right(base, 2));
		// The cumulative heading carries the month the data runs to, here 2024年06月.
		assertEquals("累计缴费（截至2024年06月)", text(pay, R.id.textLeiji));
		ListView sum = (ListView) pay.findViewById(R.id.personalLeiJiList);
		assertEquals("396个月", right(sum, 0));
		assertEquals("186523.40元", right(sum, 1));
		assertEquals("62174.47元", right(sum, 2));

		ListView menu = (ListView) pay.findViewById(R.id.personalJiaoFeiList);
		PersonalPaymentRecentActivity recent = item(pay, menu, 0, PersonalPaymentRecentActivity.class);
		ListView dues = loaded(recent, R.id.rightRecentList);
		// Dates and amounts are two separate lists; the same index pairs a month with its row.
		ListView dates = (ListView) recent.findViewById(R.id.dateRecentList);
		assertEquals(3, dues.getAdapter().getCount());
		assertEquals("2024-04", cell(dates, 2, R.id.dateItemList));
		assertEquals("9500", cell(dues, 2, R.id.jfjishuList));
		// The three personal dues are 9500 × 0.08 = 760.00, 9500 × 0.02 = 190.00 and 9500 × 0.005
		// = 47.50.
		assertEquals("760.00", cell(dues, 2, R.id.yangbgrList));
		assertEquals("190.00", cell(dues, 2, R.id.yibgrList));
		assertEquals("47.50", cell(dues, 2, R.id.shibgrList));
		// The full-page loading layer is hidden once the rows are in.
		assertEquals(View.GONE, recent.findViewById(R.id.fullPageLoadingLayout).getVisibility());

		PersonalTallyOASRealActivity tally = item(pay, menu, 1, PersonalTallyOASRealActivity.class);
		ListView ledger = loaded(tally, R.id.rightTallyList);
		assertEquals(2, ledger.getAdapter().getCount());
		assertEquals("2024-05", cell((ListView) tally.findViewById(R.id.dateTallyList), 0, R.id.dateItemList));
		assertEquals("1568.00", cell(ledger, 0, R.id.sjyjList));
		assertEquals("784.00", cell(ledger, 0, R.id.grjnList));
		// The total is the sum of the two parts: 1568.00 + 784.00 = 2352.00.
		assertEquals("2352.00", cell(ledger, 0, R.id.hjList));
	}

	@Test
	public void equityRecordShowsThePeriodsAndTheSupplement() {
		MainActivity main = queryTab(LI, "654321", "李四");
		EquityRecordActivity equity = button(main, R.id.equityRecordBtn, EquityRecordActivity.class);
		ListView info = loaded(equity, R.id.textEquityList);
		assertEquals("李四", right(info, 0));
		assertEquals(LI, right(info, 1));
		assertEquals("上海市徐汇区某某科技有限公司", right(info, 2));
		assertEquals("96", right(info, 3));
		assertEquals("2", right(info, 4));
		// The year label takes the year from the answer.
		assertEquals("年度:2023", text(equity, R.id.nianduEquity));
		ListView periods = (ListView) equity.findViewById(R.id.imgEquityList);
		assertEquals("2023年1月至12月", cell(periods, 1, R.id.textImgLeftPersonal));

		// Each of the three period rows opens its own screen type.
		At2012EquityActivity at = item(equity, periods, 0, At2012EquityActivity.class);
		ListView atList = loaded(at, R.id.at2012List);
		assertEquals("336个月", right(atList, 0));
		assertEquals("129765.20元", right(atList, 1));
		assertEquals("43255.07元", right(atList, 2));
		DuringDateEquityActivity during = item(equity, periods, 1, DuringDateEquityActivity.class);
		ListView duringList = loaded(during, R.id.duringDateList);
		assertEquals("10个月", right(duringList, 0));
		assertEquals("11696.00元", right(duringList, 3));
		assertEquals("3569.83元", right(duringList, 5));
		ByDateEquityActivity by = item(equity, periods, 2, ByDateEquityActivity.class);
		// The by-date total is 129765.20 + 11696.00 + 3569.83 = 145031.03, the sum of the amounts
		// checked in the two screens above.
		assertEquals("145031.03元", right(loaded(by, R.id.byDateList), 1));

		ListView more = (ListView) equity.findViewById(R.id.replenishEquityList);
		AddInfoEquityActivity add = item(equity, more, 0, AddInfoEquityActivity.class);
		ListView up = loaded(add, R.id.upAddInfoList);
		assertEquals("2023年度您的月平均工资：", cell(up, 0, R.id.textLeftPersonal));
		assertEquals("7120.00元", right(up, 0));
		// The arrears heading uses the year of the average-wage line.
		assertEquals("截至2023年12月31日您的欠费情况：", text(add, R.id.qianfeiAdd));
		ListView arrears = (ListView) add.findViewById(R.id.qianfeiAddList);
		assertEquals("2个月", right(arrears, 0));
		assertEquals("1169.60元", right(arrears, 1));
		TableNotesQuanYiActivity notes = item(equity, more, 1, TableNotesQuanYiActivity.class);
		assertEquals("表式相关说明", text(notes, R.id.page_title));
	}

	@Test
	public void townStatementShowsTheAccountsAndItsNotes() {
		MainActivity main = queryTab(ZHANG, "123456", "张三");
		TownCheckingActivity town = button(main, R.id.townCheckingBtn, TownCheckingActivity.class);
		ListView info = loaded(town, R.id.textTownList);
		assertEquals("张三", right(info, 0));
		assertEquals("上海市浦东新区某某村经济合作社", right(info, 2));
		assertEquals("120个月", right(info, 3));
		assertEquals("36个月", right(info, 4));
		ListView months = (ListView) town.findViewById(R.id.leiJiTownList);
		assertEquals("截至2022年12月31日", cell(months, 0, R.id.textLeftPersonal));
		assertEquals("216个月", right(months, 2));
		ListView accounts = (ListView) town.findViewById(R.id.replenishTownList);
		assertEquals("8620.50元", right(accounts, 0));
		assertEquals("11770.50元", right(accounts, 2));
		assertEquals("年度:2023", text(town, R.id.yearTownList));
		// Only the end of this label is fixed; its start is not checked.
		assertTrue(text(town, R.id.repTownListTv).endsWith("截至2023年"));

		ListView notes = (ListView) town.findViewById(R.id.dianJiList);
		TableNotesTownActivity table = item(town, notes, 0, TableNotesTownActivity.class);
		assertEquals("表式相关说明", text(table, R.id.page_title));
	}

	@Test
	public void cityPensionPaymentsAreListedWithoutTheHeadRecord() {
		MainActivity main = queryTab(ZHANG, "123456", "张三");
		TreatmentInfoActivity treat = button(main, R.id.treatmentInfoBtn, TreatmentInfoActivity.class);
		ListView rows = loaded(treat, R.id.rightTreatList);
		// Three payment rows: the record at the head of the answer is not listed.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("2024-04", cell((ListView) treat.findViewById(R.id.dateTreatList), 2, R.id.dateItemList));
		assertEquals("4810.00", cell(rows, 2, R.id.yffzeList));
		assertEquals("510.00", cell(rows, 2, R.id.bfjeList));
		assertEquals("银行代发", cell(rows, 2, R.id.ffxsList));
		assertEquals("每月8日", cell(rows, 2, R.id.ffrqList));
	}

	@Test
	public void cityPensionShowsThePersonAndTheAmount() {
		MainActivity main = queryTab(LI, "654321", "李四");
		YangLaoDaiYuActivity pension = button(main, R.id.cityYanglaoBtn, YangLaoDaiYuActivity.class);
		ListView rows = loaded(pension, R.id.daiyu_list);
		assertEquals("李四", right(rows, 0));
		assertEquals(LI, right(rows, 1));
		assertEquals("2012年04月", right(rows, 2));
		assertEquals("徐汇区社会保险事业管理中心", right(rows, 3));
		assertEquals("3920.50元", right(rows, 4));
	}

	@Test
	public void townPensionPaymentsAreListedWithoutTheHeadRecord() {
		MainActivity main = queryTab(LI, "654321", "李四");
		ZhenBaoYangLaoActivity town = button(main, R.id.townYangLaoBtn, ZhenBaoYangLaoActivity.class);
		ListView rows = loaded(town, R.id.rightTownList);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 0 is the newest month, 2024-06.
		assertEquals("2024-06", cell((ListView) town.findViewById(R.id.dateTownList), 0, R.id.dateItemList));
		assertEquals("980.00", cell(rows, 0, R.id.yffzeTown));
		assertEquals("860.00", cell(rows, 0, R.id.yffjsTown));
		assertEquals("每月20日", cell(rows, 0, R.id.ffrqTown));
	}

	@Test
	public void aPersonWithoutRecordsGetsEachScreensNoDataPath() {
		MainActivity main = queryTab(WANG, "111111", "王五");
		EquityRecordActivity equity = button(main, R.id.equityRecordBtn, EquityRecordActivity.class);
		ListView info = loaded(equity, R.id.textEquityList);
		// The 暂无数据 toast still leaves the basic info rows filled from the person's own data.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", right(info, 0));
		// Without a year in the answer the label keeps its 20XX placeholder.
		assertEquals("年度:20XX", text(equity, R.id.nianduEquity));

		// Reset so the next screen's toast is not confused with this one's.
		ShadowToast.reset();
		// 未领待遇：服务器只给基本信息一条
		YangLaoDaiYuActivity pension = button(main, R.id.cityYanglaoBtn, YangLaoDaiYuActivity.class);
		assertEquals(WANG, right(loaded(pension, R.id.daiyu_list), 1));
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		ZhenBaoYangLaoActivity town = button(main, R.id.townYangLaoBtn, ZhenBaoYangLaoActivity.class);
		View none = town.findViewById(R.id.noContentLayout);
		// This screen shows its no-content layer instead of a toast and hides the loading layer.
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, town.findViewById(R.id.fullPageLoadingLayout).getVisibility());

		PersonalPaymentActivity pay = button(main, R.id.personalPaymentBtn, PersonalPaymentActivity.class);
		assertEquals("王五", right(loaded(pay, R.id.personalBasenfoList), 0));
		PersonalTallyOASRealActivity tally = item(pay, (ListView) pay.findViewById(R.id.personalJiaoFeiList), 1,
				PersonalTallyOASRealActivity.class);
		View noLedger = tally.findViewById(R.id.noContentLayout);
		waitFor(() -> noLedger.getVisibility() == View.VISIBLE);
	}

	/** 按会话：先像登录页那样登录 */
	private void logIn(String id, String pwd) {
		// The same field names the login form posts.
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("userid", id);
		params.put("userpw", pwd);
		// A one-element array so the callback lambda can hand back its result.
		String[] answer = new String[1];
		new HttpAsyncConnection().post(AppConfig.HTTP_LOGIN_POST_TEST,
				UtilHttp.getParams(RuntimeEnvironment.getApplication(), params), result -> answer[0] = result);
		waitFor(() -> answer[0] != null);
		// A successful login answer starts with 登陆成功; later requests in the same test are treated
		// as logged in, as the following tests show.
		assertTrue(answer[0].startsWith("登陆成功"));
	}

	@Test
	public void transferCertificateShowsTheSessionsPerson() {
		// 未登录：服务器给出网页，不是凭证
		Robolectric.buildActivity(TransferBasicActivity.class).setup();
		// Before any login the transfer screen gets no certificate and shows this toast.
		waitFor(() -> "目前不能查看".equals(ShadowToast.getTextOfLatestToast()));

		logIn(ZHANG, "123456");
		TransferBasicActivity transfer = Robolectric.buildActivity(TransferBasicActivity.class).setup().get();
		ListView base = loaded(transfer, R.id.tDlist);
		assertEquals("张三", right(base, 0));
		assertEquals("男", right(base, 1));
		assertEquals(ZHANG, right(base, 3));
		assertEquals("63609.84", right(base, 7));
		ListView office = (ListView) transfer.findViewById(R.id.tDjingBanlist);
		assertEquals("黄浦区社会保险事业管理中心", right(office, 1));
		assertEquals("200001", right(office, 4));
	}

	@Test
	public void paymentCertificateShowsTheAccountAndTwentyFourMonths() {
		logIn(LI, "654321");
		PaymentDeclareActivity pay = Robolectric.buildActivity(PaymentDeclareActivity.class).setup().get();
		ListView name = loaded(pay, R.id.payNameList);
		assertEquals("李四", right(name, 0));
		assertEquals(LI, right(name, 1));
		assertEquals("346 月", right((ListView) pay.findViewById(R.id.payGeRenList), 0));
		// The heading's year follows the clock: the year before the one the test runs in.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertEquals("截至" + lastYear + "年12月31日个人账户记录情况", text(pay, R.id.payGeRen));

		PaymentDeclareDetailsActivity details = open(pay, () -> pay.findViewById(R.id.payXiangXi).performClick(),
				PaymentDeclareDetailsActivity.class);
		ListView months = (ListView) details.findViewById(R.id.detailsPaymentListView);
		// The details always list 24 months, newest first.
		assertEquals(24, months.getAdapter().getCount());
		assertEquals("2024-05", cell(months, 0, R.id.leftItem));
		assertEquals("已缴", cell(months, 0, R.id.centerItem));
		assertEquals("--", cell(months, 0, R.id.rightItem));
		// Six months back from 2024-05 gives 2023-11 at index 6; an unpaid month shows 欠缴 and a
		// value in the right column, where a paid month shows "--".
		assertEquals("2023-11", cell(months, 6, R.id.leftItem));
		assertEquals("欠缴", cell(months, 6, R.id.centerItem));
		assertEquals("202402", cell(months, 6, R.id.rightItem));
		// 23 months back from 2024-05 is 2022-06, the last of the 24 rows.
		assertEquals("2022-06", cell(months, 23, R.id.leftItem));

		// 缴费不足24个月：其余各月为空
		logIn(ZHAO, "222222");
		// Logging in as ZHAO switches the session, so this screen shows ZHAO's data.
		PaymentDeclareActivity few = Robolectric.buildActivity(PaymentDeclareActivity.class).setup().get();
		assertEquals("10 月", right(loaded(few, R.id.payGeRenList), 0));
		ListView tenMonths = (ListView) open(few, () -> few.findViewById(R.id.payXiangXi).performClick(),
				PaymentDeclareDetailsActivity.class).findViewById(R.id.detailsPaymentListView);
		assertEquals("2023-08", cell(tenMonths, 9, R.id.leftItem));
		// Only 10 months have data; rows 10–23 remain and are empty strings.
		assertEquals("", cell(tenMonths, 10, R.id.leftItem));
		assertEquals("", cell(tenMonths, 23, R.id.centerItem));
	}

	@Test
	public void declaringIsOncePerDayAndCheckingNeedsTheSession() {
		MainActivity main = queryTab(null, null, null);
		// The query fragment is found by the tag set from the R.string.query string.
		QueryFragment query = (QueryFragment) main.getSupportFragmentManager().findFragmentByTag(
				main.getString(R.string.query));
		// 未登录：服务器给出网页，提示其中的文字
		query.httpCheck("城保缴费");
		// Without login the check gets the not-logged-in page and its text becomes the toast.
		waitFor(() -> "您尚未登录或登录已超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		query.httpDeclare("城保缴费");
		// Declaring without login ends in the failure toast.
		waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		logIn(LI, "654321");
		query.httpDeclare("城保缴费");
		waitFor(() -> "请1天以后查看数据".equals(ShadowToast.getTextOfLatestToast()));
		query.httpDeclare("城保缴费");
		// A second declaration of the same type on the same day is refused.
		waitFor(() -> "每天只能申请一次".equals(ShadowToast.getTextOfLatestToast()));
		query.httpDeclare("跨省转移");
		// A different type can still be declared the same day, so the limit is per type.
		waitFor(() -> "请1天以后查看数据".equals(ShadowToast.getTextOfLatestToast()));

		query.httpCheck("跨省转移");
		// peek leaves the intent in place so it can be taken and checked below.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(TransferBasicActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** 页面的加载进度框关闭后，提示text */
	private static void dialogClosesWith(String text) {
		// Takes whatever dialog was opened last; called right after the request starts, that is
		// its loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** 整页加载的页面：加载层隐去 */
	private static void loadingHidden(Activity a) {
		View loading = a.findViewById(R.id.fullPageLoadingLayout);
		// Screens with a full-page loading layer hide it when the request ends, success or
		// failure.
		waitFor(() -> loading.getVisibility() == View.GONE);
	}

	@Test
	public void aFailedRequestClosesTheLoadingAndSaysSo() {
		MainActivity main = queryTab(null, null, null);
		QueryFragment query = (QueryFragment) main.getSupportFragmentManager().findFragmentByTag(
				main.getString(R.string.query));
		// The user is saved after MainActivity is built, so the screens below find a user when
		// they start.
		saveUser(ZHANG, "123456", "张三");
		breakNetwork();
		query.httpDeclare("城保缴费");
		dialogClosesWith(FAILED);
		query.httpCheck("城保缴费");
		dialogClosesWith(FAILED);
		// Screens that show a loading dialog: each must close it and show the failure toast.
		for (Class<? extends Activity> screen : Arrays.asList(PersonalPaymentActivity.class,
				EquityRecordActivity.class, At2012EquityActivity.class, DuringDateEquityActivity.class,
				ByDateEquityActivity.class, AddInfoEquityActivity.class, TownCheckingActivity.class,
				YangLaoDaiYuActivity.class)) {
			ShadowToast.reset();
			Robolectric.buildActivity(screen).setup();
			dialogClosesWith(FAILED);
		}
		ShadowToast.reset();
		PaymentDeclareActivity pay = Robolectric.buildActivity(PaymentDeclareActivity.class).setup().get();
		dialogClosesWith(FAILED);
		// 未取到凭证时点详细：详细页为空
		ListView none = (ListView) open(pay, () -> pay.findViewById(R.id.payXiangXi).performClick(),
				PaymentDeclareDetailsActivity.class).findViewById(R.id.detailsPaymentListView);
		// Without a loaded certificate the details list has 0 rows, not 24 empty ones.
		assertEquals(0, none.getAdapter().getCount());
		// Screens with a full-page loading layer instead of a dialog.
		for (Class<? extends Activity> screen : Arrays.asList(PersonalPaymentRecentActivity.class,
				PersonalTallyOASRealActivity.class, TreatmentInfoActivity.class, ZhenBaoYangLaoActivity.class)) {
			ShadowToast.reset();
			Activity a = Robolectric.buildActivity(screen).setup().get();
			loadingHidden(a);
			assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPasswordNoLongerValidGetsTheNotLoggedInPage() {
		// 网站上已改过密码：服务器给出未登录的网页
		saveUser(ZHANG, "000000", "张三");
		for (Class<? extends Activity> screen : Arrays.asList(TownCheckingActivity.class,
				EquityRecordActivity.class)) {
			ShadowToast.reset();
			Robolectric.buildActivity(screen).setup();
			// These screens treat that page as no data: their dialog closes with 暂无数据.
			dialogClosesWith("暂无数据");
		}
		for (Class<? extends Activity> screen : Arrays.asList(PersonalPaymentRecentActivity.class,
				PersonalTallyOASRealActivity.class, TreatmentInfoActivity.class, ZhenBaoYangLaoActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			loadingHidden(a);
			// These screens show their no-content layer instead.
			assertEquals(View.VISIBLE, a.findViewById(R.id.noContentLayout).getVisibility());
		}
	}
}
