/*
 * Drives the tools tab's three lookup screens (agencies, bank outlets, street offices) under
 * Robolectric and checks what they list against the rows the server answers with. Each test sets a
 * GPS fix through the shadow LocationManager, clicks the screen's button on MainActivity and
 * builds the activity from the started intent, then waits until the ListView, which is filled
 * asynchronously, has rows. The helpers follow one pattern: read a row by asking the adapter for a
 * fresh view, tap a row and build the activity it starts, and pick a filter item by opening its
 * PopupWindow and clicking inside it. Dialog and toast shadows are global, so each check takes the
 * latest dialog or resets toasts right before the step it judges.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.model.City;
import cn.briralin.insurance.affair.model.GrantInfo;
import cn.briralin.insurance.affair.tool.GrantOrganizationActivity;
import cn.briralin.insurance.affair.tool.JingBanJiGouActivity;
import cn.briralin.insurance.affair.tool.MapDetaiActivity;
import cn.briralin.insurance.affair.tool.MapViewActivity;
import cn.briralin.insurance.affair.tool.StreetIntAdressActivity;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Tools tab: agencies, bank outlets and street offices on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrgsTest extends AppTestBase {

	/** 人民广场 */
	private static final double LAT = 31.2317, LNG = 121.4726;

	@Test
	public void agenciesShowTheirDistanceAndOpenTheMap() {
		// The shadow is kept so the fix can be set before the screen starts; the screen then finds
		// a last known GPS location at once instead of waiting for an update.
		ShadowLocationManager gps = gps();
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
		Activity screen = open(R.id.dealOrganizationBtn);
		ListView list = (ListView) screen.findViewById(R.id.jingBanList);
		// A count of 1 is only the "load more" footer, so anything above it means the first page
		// has arrived.
		waitFor(() -> list.getAdapter().getCount() > 1); // more than the footer

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The first page holds 20 agencies, and the footer makes the adapter count 21.
		assertEquals(21, list.getAdapter().getCount()); // 20 and "load more"
		assertEquals("黄浦区社会保险事业管理中心", text(list, 0, R.id.tv_name));
		// Distances are shown in kilometres with two decimals, measured from the fixed location.
		assertEquals("0.34km", text(list, 0, R.id.tv_gap));
		assertEquals("长宁区社保中心仙霞受理点", text(list, 17, R.id.tv_name));
		assertEquals("11.65km", text(list, 17, R.id.tv_gap));

		Activity map = tap(screen, list, 2, MapViewActivity.class);
		assertEquals("经办机构", ((TextView) map.findViewById(R.id.textView2Tool)).getText().toString());
		assertEquals("黄浦区社保中心南京东路受理点", ((TextView) map.findViewById(R.id.tv_nameTool)).getText().toString());
		assertEquals("黄浦区福建中路188号", ((TextView) map.findViewById(R.id.tv_addressTool)).getText().toString());
		assertEquals("12333", ((TextView) map.findViewById(R.id.tv_telTool)).getText().toString());
		// The map screen's view shows the coordinate pair joined by a comma, here
		// "31.2317,121.4726".
		assertEquals(LAT + "," + LNG, ((TextView) map.findViewById(R.id.bmapViewTool)).getText().toString());
	}

	@Test
	public void agencyRowsFollowLoadMoreAndTheFilters() {
		gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
		Activity screen = open(R.id.dealOrganizationBtn);
		ListView list = (ListView) screen.findViewById(R.id.jingBanList);
		View area = screen.findViewById(R.id.bankLayoutJingBan), range = screen.findViewById(R.id.diQuLayoutJingBan);
		waitFor(() -> list.getAdapter().getCount() > 1); // more than the footer

		screen.findViewById(R.id.bt_load).performClick();
		// Page 2 adds the last 3 agencies and removes the footer, so 20 + 3 = 23 rows with nothing
		// after them.
		waitFor(() -> list.getAdapter().getCount() == 23); // page 2 of 2, no more "load more"
		assertEquals("静安区社保中心石门二路受理点", name(tap(screen, list, 20, MapViewActivity.class)));
		// Row 0 is still the first agency, so the second page was appended after it and not
		// swapped in for the first page.
		assertEquals("黄浦区社会保险事业管理中心", name(tap(screen, list, 0, MapViewActivity.class)));

		// closed without a choice and opened again: each label once
		range.performClick();
		// Dismissing the popup directly closes it without a selection, which is the case where
		// labels could be added twice.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		range.performClick();
		// Five range labels; a popup that re-added its labels on each opening would show 10 here.
		assertEquals(5, popupList().getAdapter().getCount());
		choose(range, 1); // 500米, over both pages
		// The range filter runs over the rows of both loaded pages, leaving 2 agencies within 500
		// m and no footer.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("静安区社保中心南京西路受理点", name(tap(screen, list, 1, MapViewActivity.class)));
		choose(range, 0);
		// Choosing item 0 clears the range and brings back all 23 loaded rows.
		assertEquals(23, list.getAdapter().getCount());

		choose(area, 1); // 黄浦区
		// The district filter alone leaves 6 agencies in 黄浦区.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("黄浦区社保中心外滩受理点", name(tap(screen, list, 1, MapViewActivity.class)));
		choose(range, 2); // 1000米 within 黄浦区
		// Both filters combine: 黄浦区 and within 1000 m leave 2 rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("黄浦区社保中心南京东路受理点", name(tap(screen, list, 1, MapViewActivity.class)));
		choose(area, 0);
		// Clearing the district while the range is already cleared restores the full 23.
		assertEquals(23, list.getAdapter().getCount());
	}

	@Test
	public void agenciesWaitForALateLocationFixAndLeavingStopsTheLocation() {
		// The agency and street-office screens share one check, parameterised by screen class and
		// list id.
		waitsForTheFixThenStops(JingBanJiGouActivity.class, R.id.jingBanList);
	}

	@Test
	public void streetOfficesWaitForALateLocationFixAndLeavingStopsTheLocation() {
		waitsForTheFixThenStops(StreetIntAdressActivity.class, R.id.lv_CZjigou);
	}

	/** The first page comes before any fix: it is asked for once more when the fix arrives. */
	private static void waitsForTheFixThenStops(Class<? extends Activity> screen, int listId) {
		// The provider is enabled but no last known location is set, so the screen starts without
		// a fix.
		ShadowLocationManager gps = gps();
		// The controller is kept so the activity can be destroyed at the end.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		ListView list = (ListView) controller.get().findViewById(listId);
		// The first request goes out without a fix; once its dialog has closed the screen must not
		// ask again on its own.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // answered without a fix: not asked again
		// Dialogs seen so far, so the request triggered by the fix can be counted on its own.
		int shown = ShadowDialog.getShownDialogs().size();
		// Delivers the fix to the listeners the screen registered.
		gps.simulateLocation(here());
		waitFor(() -> list.getAdapter().getCount() > 1);

		// The fix causes exactly one more request, and so one more dialog.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		controller.destroy();
		// Destroying the screen must unregister its location listener; a leftover listener would
		// keep getting updates after the screen is gone.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aFailedRequestOrNoNetworkClosesTheDialogAndSaysSo() {
		int[] buttons = { R.id.dealOrganizationBtn, R.id.grantOrganizationBtn, R.id.streetIntAdressBtn };
		breakNetwork();
		for (int button : buttons) {
			// Reset per screen so showedToast cannot match the previous screen's toast.
			ShadowToast.reset();
			open(button);
			// The dialog opened by the failed request must close, not stay up after the error.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertTrue(ShadowToast.showedToast("获取数据失败,请检查网络"));
		}
		disconnect();
		for (int button : buttons) {
			ShadowToast.reset();
			open(button);
			// Checked right after opening, without waiting: with no connection there is no
			// request, so no dialog stays showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(ShadowToast.showedToast("请检查网络连接是否正常"));
		}
	}

	@Test
	public void grantXmlKeepsEveryOutlet() throws Exception {
		String xml = "<xml><sjbdzlist><sjbdz><danwmc>中国银行黄浦支行</danwmc></sjbdz>"
				+ "<sjbdz><danwmc>中国银行静安支行</danwmc></sjbdz></sjbdzlist></xml>";
		// The string is turned into a stream and parsed with the named gb2312 encoding.
		List<GrantInfo> outlets = PullXmlTools.grantXml(UtilMethod.getStringInputStream(xml), "gb2312");
		assertEquals(2, outlets.size());
		assertEquals("中国银行黄浦支行", outlets.get(0).getDanwmc());
		assertEquals("中国银行静安支行", outlets.get(1).getDanwmc());
	}

	@Test
	public void bankOutletsOfTheChosenBankOpenTheMap() {
		ArrayList<City> banks = new ArrayList<City>();
		// Rows of the "codes" table whose first column is "8" are the banks; columns 1 and 2 feed
		// the City constructor.
		for (String[] c : server.table("codes")) {
			if (c[0].equals("8")) {
				banks.add(new City(c[1], "", c[2]));
			}
		}
		// Stores the banks so the bank filter's popup has entries to choose from.
		new ClassCityDao(RuntimeEnvironment.getApplication()).addBank(banks);
		Activity screen = open(R.id.grantOrganizationBtn);
		ListView list = (ListView) screen.findViewById(R.id.grantList);
		waitFor(() -> list.getAdapter().getCount() > 1);

		// The loading dialog must be closed once the list is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("中国银行静安支行", text(list, 2, R.id.grant_name));

		choose(screen.findViewById(R.id.bankLayoutGrant), 0);
		// Choosing bank 0 sends a new request; its list has 2 rows, told apart from the first
		// list's 3 by the count.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The label takes the chosen bank's name.
		assertEquals("工商银行", ((TextView) screen.findViewById(R.id.bankTv)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity map = tap(screen, list, 1, MapViewActivity.class);
		assertEquals("银行网点", ((TextView) map.findViewById(R.id.textView2Tool)).getText().toString());
		assertEquals("工商银行长宁支行", name(map));
		assertEquals("长宁区延安西路1300号", ((TextView) map.findViewById(R.id.tv_addressTool)).getText().toString());
		assertEquals("021-62281001", ((TextView) map.findViewById(R.id.tv_telTool)).getText().toString());

		choose(screen.findViewById(R.id.bankLayoutGrant), 1); // 农业银行, 21 outlets: load more is back
		waitFor(() -> list.getAdapter().getCount() == 21); // 20 and "load more"
		screen.findViewById(R.id.bt_load).performClick();
		// After load more, the 21st outlet is the last one, so the footer goes away.
		waitFor(() -> list.getFooterViewsCount() == 0);
		// 20 rows plus footer before, 21 rows and no footer after: the count stays 21 but row 20
		// is now an outlet.
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("农业银行曹家渡分理处", text(list, 20, R.id.grant_name));
	}

	@Test
	public void streetOfficesOfTheChosenDistrictOpenTheDetail() {
		ArrayList<City> districts = new ArrayList<City>();
		// Rows whose first column is "1" are the districts, each stored with "000" as its second
		// constructor argument.
		for (String[] c : server.table("codes")) {
			if (c[0].equals("1")) {
				districts.add(new City(c[1], "000", c[2]));
			}
		}
		// Stores the districts so the district popup can list them.
		new ClassCityDao(RuntimeEnvironment.getApplication()).addCity(districts);
		gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
		Activity screen = open(R.id.streetIntAdressBtn);
		ListView list = (ListView) screen.findViewById(R.id.lv_CZjigou);
		View district = screen.findViewById(R.id.layout_Diqu);
		waitFor(() -> list.getAdapter().getCount() > 1);

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The first answer has 3 offices, and the footer makes 4.
		assertEquals(4, list.getAdapter().getCount()); // 3 and "load more"
		assertEquals("南京东路街道社区事务受理服务中心", text(list, 0, R.id.tv_name));
		assertEquals("0.67km", text(list, 0, R.id.tv_gap));

		choose(district, 1); // 徐汇区
		// After choosing 徐汇区 the new answer has 3 rows and no footer.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("徐汇区", ((TextView) screen.findViewById(R.id.addressChose)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Activity detail = tap(screen, list, 1, MapDetaiActivity.class);
		assertEquals("湖南路街道社区事务受理服务中心", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("徐汇区五原路300号", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
		// The detail screen must show the same distance as the row that was tapped.
		assertEquals(text(list, 1, R.id.tv_gap), ((TextView) detail.findViewById(R.id.tv_gap)).getText().toString());
		assertEquals(LAT + "," + LNG, ((TextView) detail.findViewById(R.id.bmapView)).getText().toString());

		district.performClick(); // each district once, however many answers came; the list's last (98) left out
		// Four districts, counted once each whatever number of answers has come in.
		assertEquals(4, popupList().getAdapter().getCount());
		choose(district, 3); // 静安区
		// The count alone cannot tell this list from the 徐汇区 one, which also has 3 rows, so the
		// first name is checked as well.
		waitFor(() -> list.getAdapter().getCount() == 3 && text(list, 0, R.id.tv_name).startsWith("江宁路"));
	}

	/**
	 * Enables the GPS provider on the application's shadow LocationManager; screens that check
	 * provider state see GPS as on.
	 */
	private static ShadowLocationManager gps() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager gps = shadowOf(manager);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return gps;
	}

	/**
	 * A GPS fix at LAT/LNG, stamped with the current time.
	 */
	private static Location here() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LAT);
		location.setLongitude(LNG);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** From the tools tab, the page's button starts the screen. */
	private static Activity open(int button) {
		// A fresh MainActivity per call; tab index 4 is the tools tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.fragmentTabHost.setCurrentTab(4);
		// Runs the pending tab switch so the tab's buttons exist before the click.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(button).performClick();
		// The click only records an intent; the next started activity is built from it below, so
		// its extras reach the screen.
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(activityClass(started), started).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The target class comes from the intent's component name; the unchecked cast holds
			// because only activities are started here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded fails the test instead of returning null.
			throw new IllegalStateException(e);
		}
	}

	private static String text(ListView list, int row, int id) {
		// A new row view with no convertView, so the text is what the adapter binds at that
		// position, with no need to scroll the list.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row and starts the screen it opens. */
	private static Activity tap(Activity screen, ListView list, int row, Class<? extends Activity> expected) {
		// The row's position is also passed as its id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Fails at once if the row opens a different screen than expected.
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	private static String name(Activity map) {
		// The map screen's title field, used to tell which row was opened.
		return ((TextView) map.findViewById(R.id.tv_nameTool)).getText().toString();
	}

	/** Opens a filter's popup and picks the item. */
	private static void choose(View box, int position) {
		// The click must open a new popup; popupList reads the latest one, so a click that opened
		// nothing would read a stale popup.
		box.performClick();
		ListView list = popupList();
		// Clicking inside the popup's list is what applies the filter and updates the screen's
		// list.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static ListView popupList() {
		// Takes the application's most recent popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.popupWindow_list);
	}
}
