/*
 * Drives the 公告 screens under Robolectric against the server that AppTestBase routes HTTP through.
 * It covers news paging, the article screen's font, favourite, share and picture actions, video
 * playback, search, and regulations by category. Each test reaches a screen as a user would: it
 * taps an entry, takes the started intent, and builds that activity with start(), which first
 * checks the target class. Answers come from other threads, so checks on loaded data go through
 * waitFor. breakNetwork, restoreNetwork and disconnect switch between failing requests and no
 * network, and freshScreens empties static lists that would otherwise carry rows into the next
 * test.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bradavik.affair.refer.ShouCangActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.affiche.DetailsYangLaoActivity;
import cn.briralin.insurance.affair.affiche.FuJianTextPicActivity;
import cn.briralin.insurance.affair.affiche.NewsAfficheActivity;
import cn.briralin.insurance.affair.affiche.PlayVideoActivity;
import cn.briralin.insurance.affair.affiche.SearchTextActivity;
import cn.briralin.insurance.affair.affiche.SheBaoFaGuiActivity;

import java.time.Duration;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AfficheTest extends AppTestBase {

	/** As in a new process: the screens' static lists are empty and no player is built yet. */
	@Before
	public void freshScreens() {
		((List<?>) ReflectionHelpers.getStaticField(NewsAfficheActivity.class, "staticArray")).clear();
		((List<?>) ReflectionHelpers.getStaticField(SheBaoFaGuiActivity.class, "staticArray")).clear();
		PlayVideoActivity.btn = 0;
	}

	/** 公告 tab of the main screen; a tap on one of its entries gives the intent it starts. */
	private Intent fromAfficheTab(int entry) {
		// Each call builds a new MainActivity, so the entry is tapped on a fresh main screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 1 is the 公告 tab; idling the looper lets the tab switch attach its fragment's
		// views before findViewById looks for the entry.
		MainActivity.fragmentTabHost.setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		// Robolectric only records the started intent and launches nothing, so the caller builds
		// the screen itself.
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// The intent must name a component explicitly; a wrong target fails here rather than as a
		// confusing view lookup later.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so requests fired on
		// creation are already under way when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps row n of the list as a user would and returns the intent it starts. */
	private static Intent tapRow(Activity activity, ListView list, int n) {
		ListAdapter adapter = list.getAdapter();
		// getView with a null convertView builds a row even when the list was never laid out;
		// performItemClick hands it, with position n and the adapter's id, to the list's click
		// listener as a real tap would.
		list.performItemClick(adapter.getView(n, null, list), n, adapter.getItemId(n));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Undoes breakNetwork(): the proxy points at the stand-in again. */
	private static void restoreNetwork() {
		// The port is read from the running server because setUpApp starts it on a free port.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** After the screen is created again (as on rotation), its list shows the first page once. */
	private static void createdAgainListsOnePage(ActivityController<? extends Activity> screen, int listId, int rows) {
		ListView list = (ListView) screen.get().findViewById(listId);
		// Counts are rows + 1 throughout: the list carries one entry beyond the data rows.
		waitFor(() -> list.getCount() == rows + 1);
		// recreate() destroys this activity and builds a new one from the same intent, while the
		// static list keeps the rows already loaded.
		screen.recreate();
		// The old ListView belonged to the destroyed instance, so the view is looked up again.
		ListView again = (ListView) screen.get().findViewById(listId);
		// The new instance asks for its first page again; the dialog closing marks that answer as
		// handled.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Had the reload been appended to the kept rows, the count would be 3 + 3 + 1 = 7 instead
		// of 4.
		assertEquals(rows + 1, again.getCount());
	}

	@Test
	public void afficheTabOpensNewsAndRegulations() {
		assertEquals(NewsAfficheActivity.class.getName(), fromAfficheTab(R.id.newsAffiche).getComponent().getClassName());
		assertEquals(SheBaoFaGuiActivity.class.getName(),
				fromAfficheTab(R.id.policyRuleAffiche).getComponent().getClassName());
	}

	@Test
	public void newsPagesToTheEndAndOpensTheArticle() {
		NewsAfficheActivity news = start(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche));
		ListView list = (ListView) news.findViewById(R.id.PictextNewsList);
		View more = news.findViewById(R.id.bt_load);
		// Pages hold 3 rows: the first page gives 3 + 1, the second 6 + 1.
		waitFor(() -> list.getCount() == 3 + 1);
		more.performClick();
		waitFor(() -> list.getCount() == 6 + 1);
		// After a full second page the load button stays; the third page brings one row (7 + 1)
		// and the button is hidden.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> list.getCount() == 7 + 1);
		assertEquals(View.GONE, more.getVisibility());

		Intent open = tapRow(news, list, 0);
		// The row passes its document number as an extra; the same number appears later in the
		// favourites list.
		assertEquals("沪人社养发〔2015〕8号", open.getStringExtra("wenNumStrNew"));
		DetailsTpListActivity article = start(DetailsTpListActivity.class, open);
		// The title is filled in when the answer arrives, so an empty title means the article is
		// still loading.
		waitFor(() -> text(article, R.id.titleDetailsNews).length() > 0);
		assertEquals("关于调整本市城镇职工养老金的通知", text(article, R.id.titleDetailsNews));
		assertEquals("自2015年1月1日起，本市城镇职工养老金按规定调整。\n调整所需资金由养老保险基金支付。",
				text(article, R.id.contentDetailsNews));
		ImageView picture = (ImageView) article.findViewById(R.id.imgTpList1);
		// The picture arrives apart from the text and is set on its own.
		waitFor(() -> picture.getDrawable() != null);

		// 字体：大
		article.findViewById(R.id.fontNewDet).performClick();
		AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is the third choice of the font dialog; the size is read back in pixels, with
		// half a pixel of tolerance.
		shadowOf(fonts).clickOnItem(2);
		TextView content = (TextView) article.findViewById(R.id.contentDetailsNews);
		assertEquals(44f, content.getTextSize(), 0.5f);

		// 收藏 once, then it is already saved
		article.findViewById(R.id.collectNewDet).performClick();
		// Only the start of this toast is fixed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
		// A second tap on the same article is recognised and saves nothing; the count of 1 below
		// confirms it.
		article.findViewById(R.id.collectNewDet).performClick();
		assertEquals("这条信息已收藏！", ShadowToast.getTextOfLatestToast());
		// 收藏夹列出这条收藏和它的文号
		ListView saved = (ListView) start(ShouCangActivity.class, new Intent(article, ShouCangActivity.class))
				.findViewById(R.id.PictextNewsList);
		// Robolectric does no layout pass here, so populateItems creates the row views that
		// getChildAt reads.
		shadowOf(saved).populateItems();
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals("关于调整本市城镇职工养老金的通知",
				((TextView) saved.getChildAt(0).findViewById(R.id.titleShouCang)).getText().toString());
		assertEquals("沪人社养发〔2015〕8号",
				((TextView) saved.getChildAt(0).findViewById(R.id.wenNumShouCang)).getText().toString());

		article.findViewById(R.id.shareDetailsNews).performClick();
		// Sharing goes through a chooser, and the inner send intent sits in its EXTRA_INTENT.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("关于调整本市城镇职工养老金的通知", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text carries the article's address and date as query parameters.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
				"newsUrl=http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/201503/t20150312_1.shtml&newsDate=2015-03-12"));

		picture.performClick();
		Intent enlarge = shadowOf(article).getNextStartedActivity();
		assertEquals(FuJianTextPicActivity.class.getName(), enlarge.getComponent().getClassName());
		// The enlarged-picture screen receives the picture's path relative to the site, not a full
		// address.
		assertEquals("/wsbs/wsbg/sbsj_1/zxxx/201503/P020150312_1.jpg", enlarge.getStringExtra("fuJianUrl"));
		ImageView full = (ImageView) start(FuJianTextPicActivity.class, enlarge).findViewById(R.id.fujianImg);
		waitFor(() -> full.getDrawable() != null);
	}

	@Test
	public void articleFetchesItsPictureOffTheMainThreadOrSaysWhyItDidNotLoad() {
		// Built directly rather than from a list tap; url and type are enough to open the article.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsTpListActivity.class)
				.putExtra("url", "/201501/t20150120_5.shtml").putExtra("type", "最新消息");
		// fetchedOnMainThread records every address requested from the main thread while the
		// screen opens and its picture loads; an empty list means neither the text nor the picture
		// was fetched there.
		assertEquals("[]", fetchedOnMainThread(() -> {
			ImageView picture = (ImageView) start(DetailsTpListActivity.class, open).findViewById(R.id.imgTpList1);
			waitFor(() -> picture.getDrawable() != null);
		}).toString());

		// From here every request fails at connect time, while the device still reports a network.
		breakNetwork();
		DetailsTpListActivity failed = start(DetailsTpListActivity.class, open);
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After a failed load the favourite button stays hidden.
		assertEquals(View.GONE, failed.findViewById(R.id.collectNewDet).getVisibility());
	}

	@Test
	public void newsWithoutNetworkOrAnswerClosesTheDialog() {
		NewsAfficheActivity news = start(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche));
		ListView list = (ListView) news.findViewById(R.id.PictextNewsList);
		View more = news.findViewById(R.id.bt_load);
		waitFor(() -> list.getCount() == 3 + 1);
		// the request fails: the dialog closes; once the network is back, load more asks for page 2 again
		breakNetwork();
		more.performClick();
		// This screen's failure toast uses a full-width comma, unlike the other screens, and the
		// comparison is exact.
		waitFor(() -> "获取数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		restoreNetwork();
		more.performClick();
		waitFor(() -> list.getCount() == 6 + 1);

		// With no active network the screen gives up before sending anything, so the toast is
		// checked at once, without waitFor.
		disconnect();
		more.performClick();
		assertEquals("网络未连接或网络异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// opened without a network, then load more
		NewsAfficheActivity offline = start(NewsAfficheActivity.class, new Intent(news, NewsAfficheActivity.class));
		offline.findViewById(R.id.bt_load).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listsShowOnePageWhenTheScreenIsCreatedAgain() {
		// Built through a controller instead of start() because recreate() needs it; both screens
		// use pages of 3.
		createdAgainListsOnePage(Robolectric.buildActivity(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche))
				.setup(), R.id.PictextNewsList, 3);
		createdAgainListsOnePage(Robolectric.buildActivity(SheBaoFaGuiActivity.class,
				fromAfficheTab(R.id.policyRuleAffiche)).setup(), R.id.dothingsSheBao, 3);
	}

	@Test
	public void newsItemWithoutPictureOpens() {
		NewsAfficheActivity news = start(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche));
		ListView list = (ListView) news.findViewById(R.id.PictextNewsList);
		waitFor(() -> list.getCount() == 3 + 1);
		// Row 1 has no small picture, so its extra is an empty string, and the article must still
		// load.
		Intent open = tapRow(news, list, 1);
		assertEquals("", open.getStringExtra("picSmallStrNew"));
		DetailsTpListActivity article = start(DetailsTpListActivity.class, open);
		waitFor(() -> text(article, R.id.titleDetailsNews).length() > 0);
		assertEquals("医保年度转换有关事项的公告", text(article, R.id.titleDetailsNews));
	}

	@Test
	public void videoPlaysAndPauses() {
		NewsAfficheActivity news = start(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche));
		// This switches the screen to its video list, which fills a separate ListView.
		news.findViewById(R.id.videoInfoNews).performClick();
		ListView list = (ListView) news.findViewById(R.id.videoInfoNewsList);
		// The video list has no extra entry, so 2 rows count as 2; its adapter is set only once
		// the answer arrives.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		PlayVideoActivity video = start(PlayVideoActivity.class, tapRow(news, list, 0));
		waitFor(() -> text(video, R.id.titleVideolist1).length() > 0);
		assertEquals("网上查询个人缴费记录", text(video, R.id.titleVideolist1));
		assertEquals("演示如何登录后查询个人缴费记录。\n查询结果可按年度筛选。", text(video, R.id.textVideolist1));

		// as on a device, a call in the wrong state puts the player in its error state
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Duration 75000 ms is 75 s, or 1:15, the total that the time label shows below, with no
		// preparation delay. It is registered before the play tap so the shadow player knows this
		// source when it is set.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/zxxx_1/201502/V020150215_1.mp4"),
				new ShadowMediaPlayer.MediaInfo(75000, 0));
		View play = video.findViewById(R.id.bt_playPlay);
		play.performClick();
		// The label ends in the total length once the player has prepared and started.
		waitFor(() -> text(video, R.id.tv_timePlay).endsWith("/1:15"));
		// mediaplayer is private and read by reflection, so the check sees the real playing state
		// rather than the button.
		MediaPlayer player = ReflectionHelpers.getField(video, "mediaplayer");
		assertTrue(player.isPlaying());
		// The same button toggles: pause, then play again.
		play.performClick();
		assertFalse(player.isPlaying());
		play.performClick();
		assertTrue(player.isPlaying());

		// leaving the screen after 5 s destroys the surface, which stops the player; back on the
		// screen it plays on from there, and the play button, pressed while that player is still
		// preparing, neither builds a second player nor puts this one in its error state
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.sv_videoPlay);
		// Robolectric has no real surface, so the holder's registered callbacks are called by
		// hand: destroyed, then created, as when leaving and returning.
		Collection<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceDestroyed(surface.getHolder());
		}
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(surface.getHolder());
		}
		// Read again, since coming back to the surface may have set a different player.
		MediaPlayer resumed = ReflectionHelpers.getField(video, "mediaplayer");
		play.performClick();
		// Right after the tap the player is still preparing; under EMULATE, a call made in the
		// wrong state would already have moved it to ERROR.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(resumed).getState());
		waitFor(resumed::isPlaying);
		// The field still holds the same instance, so the tap built no second player.
		assertSame(resumed, ReflectionHelpers.getField(video, "mediaplayer"));
		// Destroying the surface once more stops playback before the test ends.
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceDestroyed(surface.getHolder());
		}
	}

	@Test
	public void searchFindsArticlesOrSaysThereAreNone() {
		NewsAfficheActivity news = start(NewsAfficheActivity.class, fromAfficheTab(R.id.newsAffiche));
		// The search icon starts SearchTextActivity; its intent is taken from the news screen and
		// built like any other.
		news.findViewById(R.id.searchImg).performClick();
		SearchTextActivity search = start(SearchTextActivity.class, shadowOf(news).getNextStartedActivity());
		ListView list = (ListView) search.findViewById(R.id.searchTextList);
		EditText word = (EditText) search.findViewById(R.id.searchTextEd);
		word.setText("社保");
		search.findViewById(R.id.searchTextImg).performClick();
		// The adapter is set only when an answer with results arrives; this list has no extra
		// entry, so 3 means three results.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getCount());

		Intent open = tapRow(search, list, 0);
		// Articles opened from search carry the type 搜索.
		assertEquals("搜索", open.getStringExtra("type"));
		DetailsTpListActivity article = start(DetailsTpListActivity.class, open);
		waitFor(() -> text(article, R.id.titleDetailsNews).length() > 0);
		assertEquals("社保缴费基数申报工作开始", text(article, R.id.titleDetailsNews));

		word.setText("公积金");
		search.findViewById(R.id.searchTextImg).performClick();
		// A word with no matches gives a toast instead of a list.
		waitFor(() -> "没有结果".equals(ShadowToast.getTextOfLatestToast()));

		// two words with a space between them
		word.setText("养老金 调整");
		search.findViewById(R.id.searchTextImg).performClick();
		// The two-word query gives one result.
		waitFor(() -> list.getCount() == 1);

		// the request fails: that is said, not "no matching results"
		breakNetwork();
		search.findViewById(R.id.searchTextImg).performClick();
		// This is the same message the screens show with no network at all.
		waitFor(() -> "网络未连接或网络异常,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void regulationsLoadEachCategoryAndOpenTheDocument() {
		SheBaoFaGuiActivity rules = start(SheBaoFaGuiActivity.class, fromAfficheTab(R.id.policyRuleAffiche));
		ListView list = (ListView) rules.findViewById(R.id.dothingsSheBao);
		View more = rules.findViewById(R.id.bt_load);
		// The first page has 3 rows and the second only 1, so after 4 + 1 the load button goes.
		waitFor(() -> list.getCount() == 3 + 1);
		more.performClick();
		waitFor(() -> list.getCount() == 4 + 1);
		assertEquals(View.GONE, more.getVisibility());

		int[] tabs = { R.id.yanglaoSheBao, R.id.yiliaoSheBao, R.id.shiyeSheBao, R.id.gongshangSheBao,
				R.id.shengyuSheBao, R.id.xiaochengzhenSheBao, R.id.nongCunSheBao };
		String[] firsts = { "本市城镇职工基本养老保险办法", "城镇职工基本医疗保险办法", "失业保险办法", "工伤保险实施办法",
				"城镇生育保险办法", "小城镇社会保险暂行办法", "农村社会养老保险办法" };
		// Runs from the last tab to the first, so the list ends on the first category, whose row 1
		// is the document opened below.
		for (int n = 6; n >= 0; n--) {
			rules.findViewById(tabs[n]).performClick();
			// At least one row besides the extra entry means this category's answer has arrived.
			waitFor(() -> list.getCount() > 1);
			// The row is built straight from the adapter, so its title can be read without a
			// layout pass.
			TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textTitleChengZhen);
			assertEquals(firsts[n], title.getText().toString());
			// Each category passes a two-digit number: n = 6 gives "07" and n = 0 gives "01"; the
			// "0" prefix works only up to the ninth tab.
			assertEquals("0" + (n + 1), tapRow(rules, list, 0).getStringExtra("number"));
		}

		// the document has no picture block
		DetailsYangLaoActivity doc = start(DetailsYangLaoActivity.class, tapRow(rules, list, 1));
		// Title, document number and text are all filled; there is no picture view to wait for.
		waitFor(() -> text(doc, R.id.titleYangLaoDetail).length() > 0);
		assertEquals("关于养老保险关系转移接续的实施意见", text(doc, R.id.titleYangLaoDetail));
		assertEquals("沪人社养发〔2014〕30号", text(doc, R.id.wenNumYangLaoDetail));
		assertEquals("参保人员跨地区流动时，养老保险关系随同转移。", text(doc, R.id.textYangLaoDetail));
	}

	@Test
	public void regulationsWithoutNetworkOrAnswerCloseTheDialog() {
		SheBaoFaGuiActivity rules = start(SheBaoFaGuiActivity.class, fromAfficheTab(R.id.policyRuleAffiche));
		ListView list = (ListView) rules.findViewById(R.id.dothingsSheBao);
		View more = rules.findViewById(R.id.bt_load);
		waitFor(() -> list.getCount() == 3 + 1);
		// the request fails: the dialog closes; once the network is back, load more asks for page 2 again
		breakNetwork();
		more.performClick();
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		restoreNetwork();
		more.performClick();
		waitFor(() -> list.getCount() == 4 + 1);

		disconnect();
		// Switching category without a network shows this screen's own message at once, which
		// differs from the news screen's.
		rules.findViewById(R.id.yiliaoSheBao).performClick();
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void regulationDocumentThatDoesNotLoadSaysWhy() {
		// The server's answer for this url holds no document, so the screen says 暂无数据 rather than
		// a network message.
		Intent withdrawn = new Intent(RuntimeEnvironment.getApplication(), DetailsYangLaoActivity.class)
				.putExtra("number", "01").putExtra("url", "/201412/t20141230_19.shtml");
		start(DetailsYangLaoActivity.class, withdrawn);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A copy of the first intent that keeps its number and changes only the url.
		Intent open = new Intent(withdrawn).putExtra("url", "/201412/t20141201_11.shtml");
		breakNetwork();
		start(DetailsYangLaoActivity.class, open);
		waitFor(() -> "获取数据失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With no network the toast comes at once, so there is no waitFor.
		disconnect();
		start(DetailsYangLaoActivity.class, open);
		assertEquals("请检查网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
