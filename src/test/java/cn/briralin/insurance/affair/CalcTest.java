/*
 * Drives the back-payment calculator and the pension estimate screens from the main screen's tools
 * tab, checking computed amounts and the toast of each input check. Helpers open a screen by
 * clicking and building the started activity; next waits for it, since some screens start only
 * after a server answer. Other helpers pick months through the date dialog and read result rows
 * from the adapters' maps. The worked numbers trace each expected amount to the bases involved.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.other.NoListview;
import cn.briralin.insurance.affair.tool.BuJiaoCalcActivity;
import cn.briralin.insurance.affair.tool.BuJiaoJieGuoActivity;
import cn.briralin.insurance.affair.tool.CalculationActivity;
import cn.briralin.insurance.affair.tool.ChengBaoBuJiaoActivity;
import cn.briralin.insurance.affair.tool.OASActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection.CallbackListener;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 一般补缴计算器 and 养老金估算, from the tools tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CalcTest extends AppTestBase {

	@Test
	public void backPaymentAtAverageBaseGivesAmountsPerInsurance() {
		ChengBaoBuJiaoActivity calc = fromToolsTab(R.id.generaPayBtn, ChengBaoBuJiaoActivity.class);
		pickMonth(calc, R.id.qiShiLayout, 2024, 1);
		pickMonth(calc, R.id.jieZhiLayout, 2024, 6);
		calc.findViewById(R.id.leiXingLayout).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popupWindow_list);
		// Position 1 of the type popup selects 社平, as the label check shows.
		types.performItemClick(null, 1, 1);
		assertEquals("社平", ((TextView) calc.findViewById(R.id.leiXingTv)).getText().toString());
		calc.findViewById(R.id.buJiaoBtn).performClick();

		// 社平 base: 3 × 12183 (from 2023-04) + 3 × 12434 (from 2024-04) = 73851
		BuJiaoJieGuoActivity result = next(calc, BuJiaoJieGuoActivity.class);
		// Unit rows are rates of the 73851 base: 11816.16 is 16% and 147.70 is 0.2%.
		assertEquals("11816.16 元", row(result, R.id.danWeiJieGuoList, 0, "rightDanWei"));
		assertEquals("147.70 元", row(result, R.id.danWeiJieGuoList, 3, "rightDanWei"));
		// 19718.22 is 26.7% of 73851.
		assertEquals("19718.22 元", row(result, R.id.danWeiJieGuoList, 5, "rightDanWei"));
		assertEquals("1477.02 元", row(result, R.id.geRenJieGuoList, 2, "rightGeRen"));
		// Personal row 2 is 2% and row 3 is 10.5% of 73851.
		assertEquals("7754.36 元", row(result, R.id.geRenJieGuoList, 3, "rightGeRen"));
		// 27472.58 is 19718.22 + 7754.36, that is 37.2% of 73851.
		assertEquals("27472.58 元", ((TextView) result.findViewById(R.id.buJiaoHeji)).getText().toString());
	}

	@Test
	public void backPaymentWithTypedBasesChecksEachSegment() {
		ChengBaoBuJiaoActivity calc = fromToolsTab(R.id.generaPayBtn, ChengBaoBuJiaoActivity.class);
		pickMonth(calc, R.id.qiShiLayout, 2023, 1);
		pickMonth(calc, R.id.jieZhiLayout, 2024, 6);
		calc.findViewById(R.id.leiXingLayout).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popupWindow_list);
		// Position 3 chooses typed bases, which leads to BuJiaoCalcActivity instead of straight to
		// the result.
		types.performItemClick(null, 3, 3);
		calc.findViewById(R.id.buJiaoBtn).performClick();

		BuJiaoCalcActivity bases = next(calc, BuJiaoCalcActivity.class);
		NoListview list = (NoListview) bases.findViewById(R.id.JiShuList);
		// The 18 months split into three segments, one row each.
		assertEquals(3, list.getChildCount());
		assertEquals("202304至202403", ((TextView) list.getChildAt(1).findViewById(R.id.leftBuJiao)).getText());
		// The hint bounds are 60% and 300% of 12183: 7309.8 rounded up to 7310, and 36549.
		assertEquals("7310 -- 36549", ((EditText) list.getChildAt(1).findViewById(R.id.rightBuJiao)).getHint());

		// The empty middle base is caught before any range check.
		typeBases(list, "5000", "", "10000");
		bases.findViewById(R.id.buJiaoCalcBtn).performClick();
		assertEquals("请输入缴费基数!", ShadowToast.getTextOfLatestToast());
		// 4000 is below the first segment's range, while 8000 and 10000 pass.
		typeBases(list, "4000", "8000", "10000");
		bases.findViewById(R.id.buJiaoCalcBtn).performClick();
		assertEquals("缴费基数必须在规定范围内!", ShadowToast.getTextOfLatestToast());
		// Only 40000 is outside its segment's range.
		typeBases(list, "5000", "8000", "40000");
		bases.findViewById(R.id.buJiaoCalcBtn).performClick();
		assertEquals("缴费基数必须在规定范围内!", ShadowToast.getTextOfLatestToast());
		typeBases(list, "5000", "8000", "10000");
		bases.findViewById(R.id.buJiaoCalcBtn).performClick();

		// 3 × 5000 + 12 × 8000 + 3 × 10000 = 141000
		BuJiaoJieGuoActivity result = next(bases, BuJiaoJieGuoActivity.class);
		// 22560.00 is 16% of 141000, and 14805.00 is 10.5%.
		assertEquals("22560.00 元", row(result, R.id.danWeiJieGuoList, 0, "rightDanWei"));
		assertEquals("14805.00 元", row(result, R.id.geRenJieGuoList, 3, "rightGeRen"));
		// 52452.00 is 37.2% of 141000.
		assertEquals("52452.00 元", ((TextView) result.findViewById(R.id.buJiaoHeji)).getText().toString());

		// an answer without the list (the stand-in's 404 page) says so, on all three answers
		for (Object[] answer : new Object[][] { { calc, "callbackListener" }, { calc, "ZiDingYiCallback" },
				{ bases, "callback" } }) {
			// Reset each time, so a toast left by the previous answer cannot satisfy the check.
			ShadowToast.reset();
			// The three CallbackListener fields are called directly with a body that holds no
			// list, as a 404 page would.
			ReflectionHelpers.<CallbackListener>getField(answer[0], (String) answer[1]).callBack("not found");
			assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		}
		// Earlier next calls consumed the started intents, so null means none of these answers
		// started a screen.
		assertNull(shadowOf(calc).getNextStartedActivity());
		assertNull(shadowOf(bases).getNextStartedActivity());
	}

	@Test
	public void backPaymentMonthChecks() {
		ChengBaoBuJiaoActivity calc = fromToolsTab(R.id.generaPayBtn, ChengBaoBuJiaoActivity.class);
		pickMonth(calc, R.id.qiShiLayout, 1992, 12);
		pickMonth(calc, R.id.jieZhiLayout, 1995, 6);
		calc.findViewById(R.id.buJiaoBtn).performClick();
		assertEquals("起始年月不能小于1993年！", ShadowToast.getTextOfLatestToast());

		// One month after the current one; Calendar.MONTH is zero-based, hence the + 1 for
		// pickMonth.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MONTH, 1);
		pickMonth(calc, R.id.qiShiLayout, 1993, 1);
		pickMonth(calc, R.id.jieZhiLayout, later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1);
		calc.findViewById(R.id.buJiaoBtn).performClick();
		assertEquals("截止年月不能超过当前年月！", ShadowToast.getTextOfLatestToast());

		// The end month is set one before the start month.
		pickMonth(calc, R.id.qiShiLayout, 2020, 5);
		pickMonth(calc, R.id.jieZhiLayout, 2020, 4);
		calc.findViewById(R.id.buJiaoBtn).performClick();
		assertEquals("截止年月不能小于起始年月！", ShadowToast.getTextOfLatestToast());
		// The idle runs first, so a start posted after any of the three checks would be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(calc).getNextStartedActivity());
	}

	@Test
	public void pensionEstimateFromTheInputs() {
		CalculationActivity calc = toPensionEstimate();
		// The birth month picked on the OAS screen arrives as a year-and-month string.
		assertEquals("196603", calc.getIntent().getStringExtra("csny2"));
		estimate(calc, "1.2", "27800");
		// 12434 × (1 + 1.2) / 2 × 35 years × 1% + 139000 / 139 + 27800 / 139
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.calResultTv) != null);
		// 12434 × 2.2 / 2 = 13677.4, and × 35 × 1% = 4787.09; adding 1000 and 200 gives 5987.09.
		assertEquals("5987.09",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.calResultTv)).getText().toString());
	}

	@Test
	public void pensionEstimateChecks() {
		OASActivity oas = fromToolsTab(R.id.OASBtn, OASActivity.class);
		// retiring at 36, below the age table of the pay-out months: the answer has no amount
		pickMonth(oas, R.id.birthLayout, 1990, 1);
		// Birth and retirement months are 36 years apart; the estimate below fails only when the
		// server answers.
		pickMonth(oas, R.id.tuiXiuLayout, 2026, 1);
		CalculationActivity calc = fillOas(oas);
		estimate(calc, "", "27800");
		assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
		estimate(calc, "3.5", "27800");
		assertEquals("个人平均缴费指数不能大于3！", ShadowToast.getTextOfLatestToast());
		// A lone dot passes the empty check but is not a number.
		estimate(calc, ".", "27800");
		assertEquals("数据无法匹配,无法计算！", ShadowToast.getTextOfLatestToast());
		// A zero amount is refused with the same message.
		estimate(calc, "1.2", "0");
		assertEquals("数据无法匹配,无法计算！", ShadowToast.getTextOfLatestToast());
		// Reset so the wait below sees the toast from the server answer, not the one just shown.
		ShadowToast.reset();
		estimate(calc, "1.2", "27800");
		waitFor(() -> "数据无法匹配,无法计算！".equals(ShadowToast.getTextOfLatestToast()));
		// No result view was added to the dialog.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.calResultTv));

		// a failed request closes the dialog and says so
		breakNetwork();
		estimate(calc, "1.2", "27800");
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private CalculationActivity toPensionEstimate() {
		OASActivity oas = fromToolsTab(R.id.OASBtn, OASActivity.class);
		pickMonth(oas, R.id.birthLayout, 1966, 3);
		pickMonth(oas, R.id.tuiXiuLayout, 2026, 3);
		return fillOas(oas);
	}

	private CalculationActivity fillOas(OASActivity oas) {
		((EditText) oas.findViewById(R.id.edOAS92)).setText("10");
		((EditText) oas.findViewById(R.id.edOAS93)).setText("300");
		((EditText) oas.findViewById(R.id.edOASLeiji)).setText("139000");
		oas.findViewById(R.id.calcBtn).performClick();
		return next(oas, CalculationActivity.class);
	}

	private static void estimate(CalculationActivity calc, String index, String amount) {
		((EditText) calc.findViewById(R.id.edCalZhiShu)).setText(index);
		((EditText) calc.findViewById(R.id.edCalYuan)).setText(amount);
		calc.findViewById(R.id.guSuanBtn).performClick();
	}

	/** MainActivity, tools tab, calculator page, then the button (its android:onClick handler). */
	private static <T extends Activity> T fromToolsTab(int button, Class<T> started) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 4 is the tools tab; each idle lets the tab switch and the page change attach
		// their views before the next findViewById.
		MainActivity.fragmentTabHost.setCurrentTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.calculationTool).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(button).performClick();
		return next(main, started);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		// A one-element array holds the intent because the lambda can capture only effectively
		// final locals; the wait is needed because some screens start the next one only after a
		// server answer.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void pickMonth(Activity activity, int layout, int year, int month) {
		activity.findViewById(layout).performClick();
		// The month dialog is the latest one shown. Its DatePicker takes a zero-based month, hence
		// month - 1, with the day fixed at 1, and its positive button applies the choice.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(year, month - 1, 1);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The rows must already exist as list children; one value goes to each segment, in order.
	 */
	private static void typeBases(ListView list, String... bases) {
		for (int i = 0; i < bases.length; i++) {
			((EditText) list.getChildAt(i).findViewById(R.id.rightBuJiao)).setText(bases[i]);
		}
	}

	@SuppressWarnings("unchecked")
	private static String row(Activity activity, int list, int position, String key) {
		ListView view = (ListView) activity.findViewById(list);
		// Adapter items are maps, and a missing key gives the string "null" rather than an
		// exception.
		return String.valueOf(((Map<String, Object>) view.getAdapter().getItem(position)).get(key));
	}
}
