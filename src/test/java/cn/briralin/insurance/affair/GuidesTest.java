/*
 * Exercises the tools tab (tab index 4) and the screens its buttons open: the service guide lists
 * with paging and categories, document and video detail pages, the form-guide lists and article,
 * and the service hotline. tapOnToolsTab builds one MainActivity per test on first use and returns
 * the intent each button starts, which the test feeds into its own controller. Lists are measured
 * with rows(), which drops footer views, so paging shows up as 2 rows growing to 3. The
 * network-failure tests use base-class helpers and check that the loading dialog closes and a
 * toast appears.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.tool.BanShiZhiNanActivity;
import cn.briralin.insurance.affair.tool.ChengBaoBuJiaoActivity;
import cn.briralin.insurance.affair.tool.DetailsChengZhenActivity;
import cn.briralin.insurance.affair.tool.DetailsShiPinYinDaoActivity;
import cn.briralin.insurance.affair.tool.GrantOrganizationActivity;
import cn.briralin.insurance.affair.tool.JingBanJiGouActivity;
import cn.briralin.insurance.affair.tool.OASActivity;
import cn.briralin.insurance.affair.tool.ServiceHotlineActivity;
import cn.briralin.insurance.affair.tool.StreetIntAdressActivity;
import cn.briralin.insurance.affair.tool.TianBiaoActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** 工具页：两页按钮、办事指南（含视频引导）、填表指南、服务热线，对着替身服务器。 */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest extends AppTestBase {

	/**
	 * Null until the first tapOnToolsTab call; JUnit makes a new instance for each test, so every
	 * test gets its own MainActivity.
	 */
	private MainActivity main;

	/** 从工具页（第5个tab）点一个按钮，返回它启动的 Intent。 */
	private Intent tapOnToolsTab(int buttonId) {
		// Building MainActivity and selecting tab 4 happens once, so later taps in the same test
		// reuse the same tab.
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			MainActivity.fragmentTabHost.setCurrentTab(4);
			shadowOf(Looper.getMainLooper()).idle();
		}
		main.findViewById(buttonId).performClick();
		// getNextStartedActivity consumes the recorded intent, so every tap must be read before
		// the next one.
		return shadowOf(main).getNextStartedActivity();
	}

	private static int rows(ListView list) {
		// The footer views are excluded, so an adapter count of 3 with one footer gives 2 data
		// rows.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void tapRow(ListView list, int position) {
		// The row position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void toolsTabButtonsOpenTheirScreens() {
		// buttons and screens are parallel arrays: index n pairs a button with the activity it
		// must start.
		int[] buttons = { R.id.guideBtn, R.id.tianBiaoZhiNan, R.id.dealOrganizationBtn, R.id.grantOrganizationBtn,
				R.id.streetIntAdressBtn, R.id.serviceHotlineBtn, R.id.OASBtn, R.id.generaPayBtn };
		Class<?>[] screens = { BanShiZhiNanActivity.class, TianBiaoActivity.class, JingBanJiGouActivity.class,
				GrantOrganizationActivity.class, StreetIntAdressActivity.class, ServiceHotlineActivity.class,
				OASActivity.class, ChengBaoBuJiaoActivity.class };
		for (int n = 0; n < buttons.length; n++) {
			assertEquals(screens[n].getName(), tapOnToolsTab(buttons[n]).getComponent().getClassName());
		}
		// 回到工具页仍是两页
		MainActivity.fragmentTabHost.setCurrentTab(0);
		MainActivity.fragmentTabHost.setCurrentTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPagerTool)).getAdapter().getCount());
	}

	@Test
	public void serviceGuidePagesAndOpensADocument() {
		BanShiZhiNanActivity guide = Robolectric.buildActivity(BanShiZhiNanActivity.class,
				tapOnToolsTab(R.id.guideBtn)).setup().get();
		ListView list = guide.findViewById(R.id.dothingsBanShi);
		// The first page holds 2 rows; loading more brings 3, and then the button hides because
		// there is no further page.
		waitFor(() -> rows(list) == 2);
		Button more = guide.findViewById(R.id.bt_load);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list) == 3);
		assertEquals(View.GONE, more.getVisibility());

		// Row 2 is the one loaded by the second page; its intent carries number "01" for the
		// document request.
		tapRow(list, 2);
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals("01", intent.getStringExtra("number"));
		DetailsChengZhenActivity details = Robolectric.buildActivity(DetailsChengZhenActivity.class, intent).setup()
				.get();
		// The title fills in asynchronously, so it is awaited before the fields are compared.
		waitFor(() -> text(details, R.id.titleChengZhenDetail).length() > 0);
		assertEquals("城镇职工退休待遇申领", text(details, R.id.titleChengZhenDetail));
		assertEquals("沪人社养〔2014〕31号", text(details, R.id.wenNumChengZhenDetail));
		// Each paragraph is indented with two spaces and paragraphs are joined by a newline.
		assertEquals("  达到法定退休年龄且累计缴费满十五年的，可申领基本养老金。\n  本人或单位持退休审批表到户籍所在区县经办机构办理。",
				text(details, R.id.textChengZhenDetail));
		// 没有配图（无 <pic> 段）的文档同样显示
		tapRow(list, 0);
		DetailsChengZhenActivity plain = Robolectric.buildActivity(DetailsChengZhenActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();
		waitFor(() -> text(plain, R.id.titleChengZhenDetail).length() > 0);
		assertEquals("城镇职工基本养老保险参保登记", text(plain, R.id.titleChengZhenDetail));
		assertEquals("沪人社养〔2014〕12号", text(plain, R.id.wenNumChengZhenDetail));

		// 另一类目换成它自己的列表，尚有下一页时仍可加载更多
		guide.findViewById(R.id.gongshangBanShi).performClick();
		// Switching category replaces the list rather than appending to it, so the count starts
		// again at 2.
		waitFor(() -> rows(list) == 2);
		assertEquals("工伤认定申请", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textTitleChengZhen)).getText());
		// The load-more button shows again because the new category has a second page of its own.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(list) == 3);
		assertEquals(View.GONE, more.getVisibility());
		guide.findViewById(R.id.leftSearch).performClick();
	}

	@Test
	public void videoGuideShowsItsTextAndPlays() throws Exception {
		BanShiZhiNanActivity guide = Robolectric.buildActivity(BanShiZhiNanActivity.class,
				tapOnToolsTab(R.id.guideBtn)).setup().get();
		ListView list = guide.findViewById(R.id.dothingsBanShi);
		waitFor(() -> rows(list) == 2);
		guide.findViewById(R.id.videoBanShi).performClick();
		// The row count is 2 both before and after the switch, so only the first row's title
		// prefix shows the video list has arrived.
		waitFor(() -> rows(list) == 2 && ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textTitleChengZhen)).getText().toString().startsWith("网上办事视频引导"));
		tapRow(list, 0);
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(DetailsShiPinYinDaoActivity.class.getName(), intent.getComponent().getClassName());
		// Row 1 is the video guide without a poster; its intent is kept for the last part of the
		// test.
		tapRow(list, 1);
		Intent noPoster = shadowOf(guide).getNextStartedActivity();
		guide.findViewById(R.id.leftSearch).performClick();

		DetailsShiPinYinDaoActivity video = Robolectric.buildActivity(DetailsShiPinYinDaoActivity.class, intent)
				.setup().get();
		waitFor(() -> text(video, R.id.titleShiPinYinDaoDetail).length() > 0);
		// 标题和正文在改写后的文本里截取（<pic> 在前，改写后长度变了）
		assertEquals("网上办事视频引导：个人缴费查询", text(video, R.id.titleShiPinYinDaoDetail));
		assertEquals("视频〔2014〕1号", text(video, R.id.wenNumShiPinYinDaoDetail));
		assertEquals("  本视频演示如何登录网上办事大厅查询个人缴费记录。\n  输入身份证号和查询密码后，选择缴费年度即可查看。",
				text(video, R.id.textShiPinYinDaoDetail));

		// Registers a 3000 ms clip with no preparation delay for that source; without registered
		// info the shadow player cannot prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/bszn/08/201405/P020140506_1.mp4"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		View play = video.findViewById(R.id.bt_play);
		play.performClick();
		// The elapsed/total label ends with "0:03" once the 3000 ms duration is known, which is
		// the sign that playback started.
		waitFor(() -> text(video, R.id.tv_time).endsWith("/0:03"));
		// The player is a private field, so it is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(video, "mediaplayer");
		assertTrue(player.isPlaying());
		// Each click on the same button toggles between pause and play on the same player.
		play.performClick();
		assertFalse(player.isPlaying());
		play.performClick();
		assertTrue(player.isPlaying());
		// 切到后台再回来：从原处接着播，再点一下是暂停这一个播放器，不另起一个
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		SurfaceView surface = video.findViewById(R.id.sv_video);
		SurfaceHolder holder = surface.getHolder();
		// Destroying and recreating the surface through every registered callback mimics leaving
		// and returning to the screen.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer resumed = ReflectionHelpers.getField(video, "mediaplayer");
		assertTrue(resumed.isPlaying());
		play.performClick();
		// The same player instance must remain after the resume, otherwise this click would pause
		// a player the screen no longer uses.
		assertSame(resumed, ReflectionHelpers.getField(video, "mediaplayer"));
		assertFalse(resumed.isPlaying());
		play.performClick();
		// 播完即停，按钮回到“播放”
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		waitFor(() -> DetailsShiPinYinDaoActivity.btn == 0);
		assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

		// 没有海报（无 <pic> 段）的视频引导同样显示标题、正文和文号
		DetailsShiPinYinDaoActivity other = Robolectric.buildActivity(DetailsShiPinYinDaoActivity.class, noPoster)
				.setup().get();
		waitFor(() -> text(other, R.id.titleShiPinYinDaoDetail).length() > 0);
		assertEquals("网上办事视频引导：联系信息变更", text(other, R.id.titleShiPinYinDaoDetail));
		assertEquals("视频〔2014〕2号", text(other, R.id.wenNumShiPinYinDaoDetail));
	}

	@Test
	public void guideListsRecreatedShowTheFirstPageOnce() {
		// Built without an intent, so the default category loads.
		ActivityController<BanShiZhiNanActivity> guide = Robolectric.buildActivity(BanShiZhiNanActivity.class).setup();
		waitFor(() -> rows(guide.get().findViewById(R.id.dothingsBanShi)) == 2);
		// After recreating, the test waits for the loading dialog to close; the list must then
		// hold 2 rows, not 4, so the first page is not added twice.
		guide.recreate();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows(guide.get().findViewById(R.id.dothingsBanShi)));

		ActivityController<TianBiaoActivity> forms = Robolectric.buildActivity(TianBiaoActivity.class).setup();
		waitFor(() -> rows(forms.get().findViewById(R.id.dothingsTianBiao)) == 2);
		forms.recreate();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows(forms.get().findViewById(R.id.dothingsTianBiao)));
	}

	@Test
	public void guideListsWithoutNetworkCloseTheirDialog() {
		// With no connection the check happens during setup itself, so the dialog is already
		// closed and the toast shown without any waiting.
		disconnect();
		Robolectric.buildActivity(BanShiZhiNanActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(TianBiaoActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guidesSayWhenTheRequestFails() {
		// Here the request is sent but fails, so the toast arrives asynchronously and is awaited
		// before the dialog state is checked.
		breakNetwork();
		Robolectric.buildActivity(BanShiZhiNanActivity.class).setup();
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		Robolectric.buildActivity(TianBiaoActivity.class).setup();
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// One intent serves both detail screens; each must show the same failure toast.
		Intent document = new Intent().putExtra("number", "01").putExtra("url", "/201403/t20140305_1.shtml");
		for (Class<? extends Activity> details : Arrays.asList(DetailsChengZhenActivity.class,
				DetailsShiPinYinDaoActivity.class)) {
			ShadowToast.reset();
			Robolectric.buildActivity(details, document).setup();
			waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void formGuideRowOpensTheFormGuideArticle() throws Exception {
		TianBiaoActivity forms = Robolectric.buildActivity(TianBiaoActivity.class,
				tapOnToolsTab(R.id.tianBiaoZhiNan)).setup().get();
		ListView list = forms.findViewById(R.id.dothingsTianBiao);
		waitFor(() -> rows(list) == 2);
		forms.findViewById(R.id.bt_load).performClick();
		waitFor(() -> rows(list) == 3);
		// 单位、个人之间切换从第一页取起
		forms.findViewById(R.id.geRenTianBiao).performClick();
		// The personal list has a single row on its first page, which shows the earlier load-more
		// state was dropped.
		waitFor(() -> rows(list) == 1);
		forms.findViewById(R.id.danWeiTianBiao).performClick();
		waitFor(() -> rows(list) == 2);
		forms.findViewById(R.id.geRenTianBiao).performClick();
		waitFor(() -> rows(list) == 1);
		forms.findViewById(R.id.gongshangTianBiao).performClick();
		// The work-injury list also has one row, so the title prefix is what shows the switch has
		// arrived.
		waitFor(() -> rows(list) == 1 && ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textTitleChengZhen)).getText().toString().startsWith("个人工伤"));
		tapRow(list, 0);
		Intent intent = shadowOf(forms).getNextStartedActivity();
		assertEquals(DetailsTpListActivity.class.getName(), intent.getComponent().getClassName());
		// The intent tells DetailsTpListActivity which section it belongs to and which relative
		// article path to load.
		assertEquals("填表指南", intent.getStringExtra("type"));
		assertEquals("/sbsj/tbzn/02/201403/t20140313_1.shtml", intent.getStringExtra("url"));
		forms.findViewById(R.id.leftTable).performClick();

		// 文章页按填表指南显示该文章
		DetailsTpListActivity article = Robolectric.buildActivity(DetailsTpListActivity.class, intent).setup().get();
		TextView title = article.findViewById(R.id.titleDetailsNews);
		// The article loads asynchronously; a non-empty title means the content has been bound.
		waitFor(() -> title.getText().length() > 0);
		assertEquals("个人工伤认定申请表填写说明", title.getText().toString());
		assertEquals("填表指南", ((TextView) article.findViewById(R.id.typeDetailsNews)).getText().toString());
		// Only part of the body is checked, including the newline that ends a paragraph.
		assertTrue(((TextView) article.findViewById(R.id.contentDetailsNews)).getText().toString()
				.contains("由职工本人或近亲属填写。\n"));
	}

	@Test
	public void hotlineTapCallsThatNumber() {
		ServiceHotlineActivity hotline = Robolectric.buildActivity(ServiceHotlineActivity.class,
				tapOnToolsTab(R.id.serviceHotlineBtn)).setup().get();
		hotline.findViewById(R.id.phone2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping an entry asks for confirmation before anything is dialled.
		assertEquals("是否拨打此电话", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(hotline).getNextStartedActivity();
		// Confirming starts ACTION_CALL with a tel: URI holding the tapped number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345", call.getDataString());
	}
}
